// Stand-in for com.ai.appframe2.common.AIException (outside framework, not served by any registry): the framework's checked exception.
package com.ai.appframe2.common;

public class AIException extends Exception {

	public AIException(String msg) {
		super(msg);
	}
}
