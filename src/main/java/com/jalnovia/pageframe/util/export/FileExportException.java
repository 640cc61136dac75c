package com.jalnovia.pageframe.util.export;

/**
 * An export file (Excel, PDF) could not be built.
 */
public class FileExportException extends Exception {

	private static final long serialVersionUID = 1L;

	public FileExportException(String message) {
		super(message);
	}
}
