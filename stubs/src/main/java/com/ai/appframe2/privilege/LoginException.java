// Stand-in for com.ai.appframe2.privilege.LoginException (outside framework, not served by any registry): a sign-in or sign-out failure.
package com.ai.appframe2.privilege;

public class LoginException extends Exception {

	public LoginException(String message) {
		super(message);
	}
}
