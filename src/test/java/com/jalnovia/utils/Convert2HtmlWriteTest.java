package com.jalnovia.utils;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

/** The command writes the header between the marks of every .html file, its paths relative to each file. */
public class Convert2HtmlWriteTest {
	static final String MARK = "<!--@@include('base/header.html')@@-->";

	@Test
	public void writesHeaderWithRelativePathsBetweenTheMarks() throws Exception {
		Path root = Files.createTempDirectory("html");
		Files.createDirectories(root.resolve("base"));
		Files.createDirectories(root.resolve("pages/sub"));
		Files.write(root.resolve("base/header.html"), "<link href=\"../css/s.css\"/><script src=\"../js/a.js\"></script>".getBytes(UTF_8));
		Files.write(root.resolve("index.html"), ("<head>" + MARK + "<!--EOI--></head>").getBytes(UTF_8));
		Files.write(root.resolve("pages/sub/p.html"), ("<head>" + MARK + "old<!--EOI--></head>").getBytes(UTF_8));
		Files.write(root.resolve("pages/plain.html"), "<head></head>".getBytes(UTF_8));
		Convert2HtmlWrite.main(new String[] { root.toString(), root.resolve("base/header.html").toString() });
		assertEquals("<head>" + MARK + "\n<link href=\"css/s.css\"/><script src=\"js/a.js\"></script>\n<!--EOI--></head>",
				new String(Files.readAllBytes(root.resolve("index.html")), UTF_8));
		assertEquals("<head>" + MARK + "\n<link href=\"../../css/s.css\"/><script src=\"../../js/a.js\"></script>\n<!--EOI--></head>",
				new String(Files.readAllBytes(root.resolve("pages/sub/p.html")), UTF_8));
		assertEquals("<head></head>", new String(Files.readAllBytes(root.resolve("pages/plain.html")), UTF_8));
	}
}
