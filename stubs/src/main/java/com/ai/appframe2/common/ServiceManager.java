// Stand-in for com.ai.appframe2.common.ServiceManager (outside framework, not served by any registry): the data-access entry points
// (connections, data store, object types, ids).
package com.ai.appframe2.common;

public class ServiceManager {

	private static final Session SESSION = new Session();
	private static final DataStore DATA_STORE = new DataStore();
	private static final ObjectTypeFactory OBJECT_TYPE_FACTORY = new ObjectTypeFactory();
	private static final IdGenerator ID_GENERATOR = new IdGenerator();

	public static Session getSession() {
		return SESSION;
	}

	public static DataStore getDataStore() {
		return DATA_STORE;
	}

	public static ObjectTypeFactory getObjectTypeFactory() {
		return OBJECT_TYPE_FACTORY;
	}

	public static IdGenerator getIdGenerator() {
		return ID_GENERATOR;
	}
}
