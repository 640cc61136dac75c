/*
 * Holds the configuration of one page service: target class, method and parameter classes, its
 * group, code, name and description, plus event, rule, type and timeout settings kept as strings.
 * The eight-argument constructor fills the identifying fields and then derives decliare from
 * clazz, method and parameterClazzes through ClassUtil.createDecliare.
 */
package com.jalnovia.tools.osdi.data;

import com.jalnovia.utils.ClassUtil;

import java.io.Serializable;

/*
 * 页面服务配置属性
 * 
 */
public class SrvInfo implements Serializable{

	
	String clazz;
	String method;
	String decliare;
	String code;
	String name;
	String desc;
	String parameterClazzes;
	String group;
	String beforeInvokeEvent;
	/**
	 * Kept as text; nothing in this class parses it as a number.
	 */
	String invokeTimeout;
	String invokeTimeoutEvent;
	String returnEvent;
	String returnSchemaEvent;
	String rules;
	String rulesEvent;
	String type;
	/**
	 * Set by the constructor argument; ServiceConfigParse always passes false.
	 */
	boolean modify;
	public boolean isModify() {
		return modify;
	}


	public void setModify(boolean ismodify) {
		this.modify = ismodify;
	}


	public String getRules() {
		return rules;
	}


	public void setRules(String rules) {
		this.rules = rules;
	}


	public String getBeforeInvokeEvent() {
		return beforeInvokeEvent;
	}


	public void setBeforeInvokeEvent(String beforeInvokeEvent) {
		this.beforeInvokeEvent = beforeInvokeEvent;
	}


	public String getRulesEvent() {
		return rulesEvent;
	}


	public void setRulesEvent(String rulesEvent) {
		this.rulesEvent = rulesEvent;
	}


	public String getType() {
		return type;
	}


	public void setType(String type) {
		this.type = type;
	}


	public String getInvokeTimeoutEvent() {
		return invokeTimeoutEvent;
	}


	public void setInvokeTimeoutEvent(String invokeTimeoutEvent) {
		this.invokeTimeoutEvent = invokeTimeoutEvent;
	}


	public String getInvokeTimeout() {
		return invokeTimeout;
	}


	public void setInvokeTimeout(String invokeTimeout) {
		this.invokeTimeout = invokeTimeout;
	}


	public String getReturnEvent() {
		return returnEvent;
	}


	public void setReturnEvent(String returnEvent) {
		this.returnEvent = returnEvent;
	}


	public String getReturnSchemaEvent() {
		return returnSchemaEvent;
	}


	public void setReturnSchemaEvent(String returnSchemaEvent) {
		this.returnSchemaEvent = returnSchemaEvent;
	}


	public String getGroup() {
		return group;
	}


	public void setGroup(String group) {
		this.group = group;
	}


	public String getParameterClazzes() {
		return parameterClazzes;
	}


	public void setParameterClazzes(String parameterClazzes) {
		this.parameterClazzes = parameterClazzes;
	}


	public String getDecliare() {
		return decliare;
	}


	public void setDecliare(String decliare) {
		this.decliare = decliare;
	}


	/**
	 * Leaves every field null or false, including decliare.
	 */
	public SrvInfo(){
		
	}
	
	public SrvInfo(String group,String code,String name,String clazz,String method,String parameterClazzes,String desc,boolean modify){
		this.setGroup(group);
		this.setCode(code);
		this.setClazz(clazz);
		this.setMethod(method);
		this.setDesc(desc);
		this.setName(name);
		this.setModify(modify);
		this.setParameterClazzes(parameterClazzes);
		// Runs last because it reads clazz, method and parameterClazzes through their getters;
		// before those setters it would receive nulls. The setters never recompute decliare, so
		// changing clazz, method or parameterClazzes later leaves it holding the old value.
		this.setDecliare(ClassUtil.createDecliare(getClazz(), getMethod(), getParameterClazzes()));
	}
	
	public String getClazz() {
		return clazz;
	}
	public void setClazz(String clazz) {
		this.clazz = clazz;
	}
	public String getMethod() {
		return method;
	}
	public void setMethod(String method) {
		this.method = method;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
}
