// Stand-in for com.ai.appframe2.privilege.UserManagerFactory (outside framework, not served by any registry): the one UserManager of the
// class named by the setting UserManagerClass.
package com.ai.appframe2.privilege;

import com.ai.appframe2.common.AIConfigManager;

public class UserManagerFactory {

	private static UserManager userManager;

	public static synchronized UserManager getUserManager() {
		if (userManager == null) {
			String name = AIConfigManager.getConfigItem("UserManagerClass");
			try {
				userManager = (UserManager) Class.forName(name).getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new IllegalStateException("Cannot create UserManagerClass " + name, e);
			}
		}
		return userManager;
	}
}
