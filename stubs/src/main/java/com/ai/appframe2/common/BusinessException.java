// Stand-in for com.ai.appframe2.common.BusinessException (outside framework, not served by any registry): a business failure with a message.
package com.ai.appframe2.common;

public class BusinessException extends Exception {

	public BusinessException(String message) {
		super(message);
	}
}
