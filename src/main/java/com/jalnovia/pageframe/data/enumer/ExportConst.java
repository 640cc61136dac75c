/*
 * Holds export option key names, each string equal to its constant name, with Excel and Pdf keys
 * in nested classes.
 */
package com.jalnovia.pageframe.data.enumer;

public interface ExportConst {
	public static String IS_NEED_WATERMARK = "IS_NEED_WATERMARK";

	/**
	 * These nested classes are implicitly public and static as interface members, but their
	 * fields, unlike interface fields, are not final.
	 */
	static class Excel {
		public static String IS_NEED_ENCTYPT = "IS_NEED_ENCTYPT";

		public static String EXCEL_FONT_SIZE = "EXCEL_FONT_SIZE";

		public static String EXCEL_FONT_STYLE = "EXCEL_FONT_STYLE";
	}

	static class Pdf {
		public static String PDF_FONT_SIZE = "PDF_FONT_SIZE";

		public static String PDF_FONT_STYLE = "PDF_FONT_STYLE";
	}
}
