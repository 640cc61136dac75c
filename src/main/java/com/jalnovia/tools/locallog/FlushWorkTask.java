package com.jalnovia.tools.locallog;

import java.util.Map;

import org.dom4j.Element;

/**
 * Writes out what an AsynContainer has buffered. Built from its class name (public no-argument
 * constructor), then given its &lt;log&gt; element and its name.
 */
public abstract class FlushWorkTask {

	protected String name;

	public FlushWorkTask() {
	}

	/**
	 * @param cfg the &lt;log&gt; element of locallog.xml that declares this task
	 */
	public abstract void init(Element cfg);

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param map the buffered entries, in the order they were inserted
	 */
	public abstract void work(Map map) throws Exception;
}
