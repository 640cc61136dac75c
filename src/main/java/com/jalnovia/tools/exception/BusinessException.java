package com.jalnovia.tools.exception;

/**
 * A failure to show to the user: a code (key) and a message.
 */
public class BusinessException extends Exception {

	private static final long serialVersionUID = 1L;

	private String key;

	public BusinessException(String message) {
		super(message);
	}

	public BusinessException(String key, String message) {
		super(message);
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
