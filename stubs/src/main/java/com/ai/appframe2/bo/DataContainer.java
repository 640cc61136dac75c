// Stand-in for com.ai.appframe2.bo.DataContainer (outside framework, not served by any registry): a row of named values that keeps the values it was
// loaded with (initProperty) apart from later changes (set), so the data store knows whether to insert or update it.
package com.ai.appframe2.bo;

import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.DataContainerInterface;
import com.ai.appframe2.common.DataType;
import com.ai.appframe2.common.ObjectType;

import java.util.LinkedHashMap;
import java.util.Map;

public class DataContainer implements DataContainerInterface {

	private ObjectType objectType;

	private final Map<String, Object> props = new LinkedHashMap<String, Object>();

	/** Values as loaded or last saved; empty for a new row. */
	private final Map<String, Object> oldProps = new LinkedHashMap<String, Object>();

	public DataContainer() {
	}

	public DataContainer(ObjectType objectType) throws AIException {
		this.objectType = objectType;
	}

	public ObjectType getObjectType() {
		return objectType;
	}

	public void setObjectType(ObjectType objectType) throws AIException {
		this.objectType = objectType;
	}

	public String[] getKeyPropertyNames() {
		return objectType == null ? new String[0] : (String[]) objectType.getKeyProperties().keySet().toArray(new String[0]);
	}

	public Object get(String name) {
		return props.get(name);
	}

	public void set(String name, Object value) {
		props.put(name, value);
	}

	/** Sets a value as loaded from the database: it is not a change. */
	public void initProperty(String name, Object value) {
		props.put(name, value);
		oldProps.put(name, value);
	}

	public Object getOldObj(String name) {
		return oldProps.get(name);
	}

	public boolean isNew() {
		return oldProps.isEmpty();
	}

	/** Whether the property was set since the row was loaded or saved. */
	public boolean isChanged(String name) {
		return props.containsKey(name) && (!oldProps.containsKey(name) || !String.valueOf(props.get(name)).equals(String.valueOf(oldProps.get(name))));
	}

	public Map getProperties() {
		return new LinkedHashMap<String, Object>(props);
	}

	public void copy(DataContainer dc) {
		props.putAll(dc.props);
		oldProps.putAll(dc.oldProps);
	}

	public String getAsString(String name) {
		return DataType.getAsString(get(name));
	}

	public long getAsLong(String name) {
		return DataType.getAsLong(get(name));
	}

	public int getAsInt(String name) {
		return DataType.getAsInt(get(name));
	}

	public boolean getAsBoolean(String name) {
		Object o = get(name);
		String s = String.valueOf(o);
		return o instanceof Number ? ((Number) o).intValue() == 1 : "1".equals(s) || "true".equalsIgnoreCase(s);
	}
}
