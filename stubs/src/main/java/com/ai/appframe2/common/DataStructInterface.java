// Stand-in for com.ai.appframe2.common.DataStructInterface (outside framework, not served by any registry): a row of named values.
package com.ai.appframe2.common;

public interface DataStructInterface {

	public Object get(String name);

	public void set(String name, Object value);
}
