// Stand-in for com.ai.appframe2.common.DataContainerInterface (outside framework, not served by any registry): a row that knows its object type.
package com.ai.appframe2.common;

public interface DataContainerInterface extends DataStructInterface {

	public ObjectType getObjectType();

	public String[] getKeyPropertyNames();
}
