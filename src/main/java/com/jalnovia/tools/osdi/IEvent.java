/*
 * Event handler set up once from a dom4j config element, then called with an event type, a
 * parameter context and data.
 */
package com.jalnovia.tools.osdi;

import com.jalnovia.tools.osdi.data.ExtMethodParameterProperty;

import org.dom4j.Element;

public interface IEvent {
	/**
	 * 事件处理初始化
	 */
	public void init(Element cfg)throws Exception;
	/**
	 * 事件所调用的方法
	 */
	public Object doEvent(String type,ExtMethodParameterProperty context,Object data)throws Exception;
}
