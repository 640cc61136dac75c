/*
 * Groups channel constants: three enums pair each constant with a text code read through getType,
 * and nested interfaces hold FTP key names, a size limit and notice file patterns. Code that
 * matches an incoming type string should compare it with getType rather than name(), because the
 * two texts differ.
 */
package com.jalnovia.pageframe.data.enumer;

public interface ChannelConst {

	/**
	 * @Description: 请求类型枚举
	 */
	public static enum RequestType {
		/**
		 * The codes differ from the constant names in case and spelling, for example ContextPath
		 * maps to "contextpath" and DownloadFile to "downFile".
		 */
		Data("Data"), ContextPath("contextpath"), Page("Page"),DownloadFile("downFile"),UploadFile("UpFile"),Export("Export")
		,IOFile("ioFile");
		/**
		 * Package-visible and not final; only the constructor assigns it.
		 */
		String type;

		private RequestType(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}
	}

	/**
	 * @Description: 导出类型枚举
	 */
	public static enum ExportType {
		Excel("excel"), Pdf("pdf");
		String type;

		private ExportType(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}
	}

	/**
	 * @Description: 加载页面类型（立即加载、文件加载）
	 */
	public static enum PageType {
		Code("code"), File("file");
		String type;

		private PageType(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}
	}

	/**
	 * @Description: FTP类常量
	 */
	public static interface FRAME_FTP {
		public final static String AICCS_COMMON_FTP_CODE = "AICCS_FTP";

		public final static String FTP_BASE_PATH_KEY = "FTP_BASE_PATH_KEY";

		public final static String FTP_FILE_PATH_KEY = "FTP_FILE_PATH_KEY";

		public final static String FTP_FILE_STYLE_KEY = "FILE_STYLE";

		/**
		 * 1048576 equals 1024 × 1024.
		 */
		public final static long FILE_MAX_SIZE = 1048576;

		/**
		 * @Description: 通知类常量
		 */
		public static interface FTP_NOTICE {
			public final static String AICCS_NOTICE_FTP_PATH = "AICCS_NOTICE_PATH";

			/**
			 * Semicolon-separated wildcard patterns covering eight extensions.
			 */
			public final static String COMMON_NOTICE_FILE_STYLE = "*.doc;*.docx;*.pdf;*.xls;*.xlsx;*.txt;*.pptx;*.ppt";// 上传文件格式

		}
	}
}
