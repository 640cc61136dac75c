/*
 * Builds a CommonMsg that carries the success code; the no-argument constructor leaves code and
 * message to CommonMsg's own no-argument constructor.
 */
package com.jalnovia.pageframe.data;

public class SuccessMsg extends CommonMsg {
	public SuccessMsg() {
	}

	public SuccessMsg(String msg) {
		super(SYSTEM_SUCCESS_CODE_VALUE, msg);
	}
}
