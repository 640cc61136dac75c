package com.jalnovia.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * File helpers. A null encoding means UTF-8.
 */
public final class FileUtil {

	static String enc(String encoding) {
		return null == encoding ? "UTF-8" : encoding;
	}

	/**
	 * The whole stream as UTF-8 text; the stream is closed.
	 */
	public static StringBuffer getFileContentStringBuffer(InputStream in) throws IOException {
		try {
			return new StringBuffer(IOUtils.toString(in, "UTF-8"));
		} finally {
			in.close();
		}
	}

	public static StringBuffer getFileContentStringBuffer(String fileName, String encoding) throws IOException {
		return new StringBuffer(FileUtils.readFileToString(new File(fileName), enc(encoding)));
	}

	/**
	 * The lines of a UTF-8 file.
	 */
	public static String[] getFileContent(String fileName) throws IOException {
		return FileUtils.readLines(new File(fileName), "UTF-8").toArray(new String[0]);
	}

	/**
	 * Writes the text to the file, replacing it or appending to it.
	 */
	public static void saveStringBufferFile(StringBuffer sb, String encoding, String fileName, boolean append) throws IOException {
		FileUtils.writeStringToFile(new File(fileName), sb.toString(), enc(encoding), append);
	}

	/**
	 * Creates the directory and its missing parents; false when it could not be made.
	 */
	public static boolean makeDirectoryPath(String path) {
		File f = new File(path);
		return f.isDirectory() || f.mkdirs();
	}

	/**
	 * Adds to list the path of every file under dir (sub-folders included) whose name ends with
	 * suffix, in the form dir was given (relative or absolute).
	 */
	public static void getAllDirectoryMarchFiles(File dir, String suffix, List list) {
		File[] fs = dir.listFiles();
		if (null == fs)
			return;
		for (File f : fs) {
			if (f.isDirectory())
				getAllDirectoryMarchFiles(f, suffix, list);
			else if (f.getName().endsWith(suffix))
				list.add(f.getPath());
		}
	}

	/**
	 * Every text found between begin and end, in order, marks left out.
	 */
	public static List<String> getTagsNoMark(String content, String begin, String end) {
		List<String> ret = new ArrayList<String>();
		int b = content.indexOf(begin);
		while (b >= 0) {
			int e = content.indexOf(end, b + begin.length());
			if (e < 0)
				break;
			ret.add(content.substring(b + begin.length(), e));
			b = content.indexOf(begin, e + end.length());
		}
		return ret;
	}

	/**
	 * In the file, replaces the text from beginMark through the next endMark by replacement;
	 * without that endMark, only beginMark is replaced. A file without beginMark stays as it is.
	 */
	public static void replaceFromBegin2EndMark(File file, String encoding, String beginMark, String endMark, String replacement) throws IOException {
		String content = FileUtils.readFileToString(file, enc(encoding));
		int b = content.indexOf(beginMark);
		if (b < 0)
			return;
		int e = content.indexOf(endMark, b + beginMark.length());
		e = e < 0 ? b + beginMark.length() : e + endMark.length();
		saveStringBufferFile(new StringBuffer(content.substring(0, b)).append(replacement).append(content.substring(e)), encoding, file.getPath(), false);
	}
}
