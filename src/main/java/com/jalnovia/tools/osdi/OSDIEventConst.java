/*
 * Declares the event type names that are used to look up the event classes configured for a
 * service.
 */
package com.jalnovia.tools.osdi;

import java.util.ArrayList;
import java.util.List;

public class OSDIEventConst {
	
	// 定义事件类型
	public static enum EventType{
		ReturnEvent("ReturnEvent"),
		ReturnSchemaEvent("ReturnSchemaEvent"),
		InvokeTimeout("InvokeTimeout"),
		BeforeInvoke("BeforeInvoke"),
		RuleCheck("RuleCheck");
		
		String type="";
		/**
		 * Each constant gets its own list holding just its own type, so getAllType returns a
		 * one-element array, e.g. {"ReturnEvent"} for ReturnEvent.
		 */
		List list = new ArrayList();
		
		EventType(String type) {
			this.type = type;
			list.add(this.type);
		}
		
		public String getType() {
			return type;
		}
		
		public String[] getAllType() {
			return (String[]) list.toArray(new String[0]);
		}
	};
	
	public  String[] getDefaultEvents() {
		return EventType.ReturnEvent.getAllType();
	}
}
