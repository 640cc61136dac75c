// Stand-in for com.ai.appframe2.service.ServiceFactory (outside framework, not served by any registry): a new instance of the implementation
// of a service interface, found by name: <pkg>.interfaces.I<Name> -> <pkg>.impl.<Name>Impl (a name not of that form is instantiated itself).
package com.ai.appframe2.service;

public class ServiceFactory {

	public static Object getService(Class clazz) {
		return getService(clazz.getName());
	}

	public static Object getService(String name) {
		int i = name.lastIndexOf(".interfaces.I");
		String impl = i < 0 ? name : name.substring(0, i) + ".impl." + name.substring(i + 13) + "Impl";
		try {
			return Class.forName(impl).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("No implementation " + impl + " of service " + name, e);
		}
	}
}
