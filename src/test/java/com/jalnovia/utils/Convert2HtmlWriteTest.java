/*
 * Builds a small site in a temporary folder and runs Convert2HtmlWrite.main on it with the root
 * folder and the header file. It then checks three pages: one at the root, one two levels down
 * whose old text between the mark and <!--EOI--> must be replaced, and one without the mark. A
 * second test checks that convertFile2HtmlWriteFile writes a .js file beside the page.
 */
package com.jalnovia.utils;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

/** The command writes the header between the marks of every .html file, its paths relative to each file; a file becomes a script writing it. */
public class Convert2HtmlWriteTest {
	/**
	 * The include comment that each page carries; the expected output keeps it, then a newline,
	 * the header, a newline and <!--EOI-->.
	 */
	static final String MARK = "<!--@@include('base/header.html')@@-->";
	/** a query string, a path in the header's own folder, an external and an absolute link */
	static final String OTHERS = "<link href=\"../css/s.css?v=1\"/><link href=\"s.css\"/><link href=\"https://cdn.example/c.css\"/><script src=\"/js/b.js\"></script>";

	/**
	 * Expected OTHERS for a page whose path up to the root is up: ../css/s.css keeps its query and
	 * becomes up + css/s.css, s.css from base becomes up + base/s.css, and the https and
	 * root-absolute /js/b.js links stay as they are.
	 */
	static String others(String up) {
		return "<link href=\"" + up + "css/s.css?v=1\"/><link href=\"" + up + "base/s.css\"/><link href=\"https://cdn.example/c.css\"/><script src=\"/js/b.js\"></script>";
	}

	@Test
	public void writesHeaderWithRelativePathsBetweenTheMarks() throws Exception {
		Path root = Files.createTempDirectory("html");
		Files.createDirectories(root.resolve("base"));
		Files.createDirectories(root.resolve("pages/sub"));
		// The header lives in base/, so its ../ links point at the root-level css and js folders.
		Files.write(root.resolve("base/header.html"), ("<link href=\"../css/s.css\"/><script src=\"../js/a.js\"></script>" + OTHERS).getBytes(UTF_8));
		Files.write(root.resolve("index.html"), ("<head>" + MARK + "<!--EOI--></head>").getBytes(UTF_8));
		// "old" sits between the marks and must not survive the rewrite.
		Files.write(root.resolve("pages/sub/p.html"), ("<head>" + MARK + "old<!--EOI--></head>").getBytes(UTF_8));
		// No mark, so this file's bytes must stay unchanged.
		Files.write(root.resolve("pages/plain.html"), "<head></head>".getBytes(UTF_8));
		Convert2HtmlWrite.main(new String[] { root.toString(), root.resolve("base/header.html").toString() });
		// From the root, base/../css/s.css reduces to css/s.css.
		assertEquals("<head>" + MARK + "\n<link href=\"css/s.css\"/><script src=\"js/a.js\"></script>" + others("") + "\n<!--EOI--></head>",
				new String(Files.readAllBytes(root.resolve("index.html")), UTF_8));
		// Two folders deep, so each rebased link gains ../../, for example ../../css/s.css.
		assertEquals("<head>" + MARK + "\n<link href=\"../../css/s.css\"/><script src=\"../../js/a.js\"></script>" + others("../../") + "\n<!--EOI--></head>",
				new String(Files.readAllBytes(root.resolve("pages/sub/p.html")), UTF_8));
		assertEquals("<head></head>", new String(Files.readAllBytes(root.resolve("pages/plain.html")), UTF_8));
		// a header named without a directory is in the working directory
		assertEquals("<a href=\"../css/s.css\">", Convert2HtmlWrite.chgRelactivePath("<a href=\"css/s.css\">", new String[] { "href" }, new File("h.html"), new File("pages/p.html")));
	}

	@Test
	public void eachLineIsWrittenByAScriptThatWritesItAsItIs() throws Exception {
		Path html = Files.createTempDirectory("html").resolve("a.html");
		Files.write(html, "<p class=\"x\">1\\2</p>".getBytes(UTF_8));
		Convert2HtmlWrite.convertFile2HtmlWriteFile(html.toString());
		// Double quotes and backslashes are escaped inside the JavaScript string: `class="x"`
		// becomes `class=\"x\"`, and `1\2` becomes `1\\2`.
		assertEquals("document.write(\"<p class=\\\"x\\\">1\\\\2</p>\");\n", new String(Files.readAllBytes(html.resolveSibling("a.js")), UTF_8));
	}
}
