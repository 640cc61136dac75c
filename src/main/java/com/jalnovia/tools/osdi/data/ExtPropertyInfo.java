/*
 * Describes one configured property of a page service, keeping its flags and attributes (required,
 * max length, cache, dependent field, check pattern, alias, action, value, visibility) as
 * key/value entries on the inherited PropertyInfo through put and get. The constructor fetches the
 * osdi OSDIConfig resource to learn the extra property names. set() fills the type data and, for
 * simple non-collection types only, seeds those entries with defaults plus an empty string for
 * each extra name. The typed getters cast whatever is stored, and addChild builds nested entries
 * of this same class.
 */
package com.jalnovia.tools.osdi.data;

import com.jalnovia.tools.osdi.srvcfg.OSDIConfig;
import com.jalnovia.tools.osdi.util.OSDIUtil;
import com.jalnovia.tools.pojo.POJOUtil;
import com.jalnovia.tools.pojo.PropertyInfo;
import com.jalnovia.tools.resource.ResourceUtil;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * 页面服务配置属性
 * 
 */
public class ExtPropertyInfo extends com.jalnovia.tools.pojo.PropertyInfo implements Serializable{
	/**
	 * Keys under which each attribute is stored through put and get; they are per-instance fields,
	 * not constants.
	 */
	String v_must = "must";
	String v_maxlen = "maxlen";
	String v_cache = "iscache";
	String v_dependField = "dependfield";
	String v_patterncheck = "patterncheck";
	String v_aliasname = "aliasname";
	String v_action = "action";
	String v_value = "value";
	String v_isshow = "isshow";
	long id;
	long parentId;
	/**
	 * Extra property names from OSDIConfig; stays null when the config lookup fails or the config
	 * lists none.
	 */
	String[] extProperty = null;
	String v_analyseClass = "analyse";
	
	public ExtPropertyInfo(){
		try{
			// Runs on every construction, including each child made by addChild; any exception is
			// printed and leaves extProperty null, so set() then adds no extra entries.
			OSDIConfig cfg = (OSDIConfig)ResourceUtil.getResource("osdi", null, null);
			extProperty = cfg.getExtParametersProperty();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void set(String typeName,String variableName, boolean isBinary, boolean isArray, boolean isPrimitive, int modifier){
		this.setType(typeName);
		this.setBinary(isBinary);
		this.setArray(isArray);
		this.setPrimitive(isPrimitive);
		this.setName(variableName);
		this.setModifier(modifier);
	    // Only simple types that are not collections get defaults; other types keep these entries
	    // unset until a setter stores them. Example: with extra names {"a","b"}, a simple field
	    // ends with nine default entries plus a="" and b="".
	    if (POJOUtil.isSimpleType(typeName)&&OSDIUtil.isNotCollectionType(typeName)){//简单类型
			this.setValue("");
			this.setPatterncheck("");
			this.setCache(false);
			this.setDependField("");
			this.setMaxlen(0);
			this.setMust(false);
			this.setAction("");
			this.setAliasName("");
			this.setShow(true);
			if(null!=extProperty&&extProperty.length>0){//扩展属性
				for(String e:extProperty){
					this.put(e, "");
				}
			}
		}
	}
	

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getParentId() {
		return parentId;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}
	
	public boolean isShow(){
		// The cast unboxes the stored entry, so it expects setShow or set() to have stored a
		// Boolean first.
		return (Boolean)this.get(v_isshow);
	}
	
	public void setShow(boolean isshow){
		this.put(v_isshow, isshow);
	}
	
	public void setValue(Object value){
		this.put(v_value, value);
	}
	public Object getValue(){
		return this.get(v_value);
	}
	
	
	/**
	 * 增加子属性
	 */
	public PropertyInfo addChild()
	{
		// Creates the child list on the first call only, so getChildren() stays null for a
		// property that never had children.
		if(null == this.getChildren())
		{
			this.setChildren(new ArrayList<PropertyInfo>());
		}
		// The child repeats the configuration lookup in its own constructor and is returned empty
		// for the caller to fill through set().
		ExtPropertyInfo info = new ExtPropertyInfo();
		this.getChildren().add(info);
		return info;
	}

	/**
	 * 是否必填
	 * @return
	 */
	public boolean getMust(){
		return (Boolean)this.get(v_must);
	}
	
	/**
	 * 是否必填
	 */
	public void setMust(boolean must){
		this.put(v_must, must);
	}
	
	/**
	 * 属性最大长度
	 * @return
	 */
	public int getMaxlen(){
		// Unboxes to int, so it expects setMaxlen or set() to have stored an Integer first.
		return (Integer)this.get(v_maxlen);
		
	}	
	
	public void setMaxlen(int maxlen){
		this.put(v_maxlen, maxlen);
	}
	
	/**
	 * 是否能够缓存
	 * @return
	 */
	public boolean getCache(){
		return (Boolean)this.get(v_cache);
	}
	
	public void setCache(boolean cache){
		this.put(v_cache, cache);
	}
	
	/**
	 * 依赖属性（指定属性被填写，使此属性必填）
	 * @return
	 */
	public String getDependField(){
		return (String)this.get(v_dependField);
	}
	
	public void setDependField(String dependField){
		this.put(v_dependField, dependField);
	}

	/**
	 * 校验正则表达式
	 * @return
	 */
	public String getPatterncheck(){
		return (String)this.get(v_patterncheck);
	}
	
	public void setPatterncheck(String patterncheck){
		this.put(v_patterncheck, patterncheck);
	}
	
	/**
	 * 别名·
	 * @return
	 */
	public String getAliasName(){
		return (String)this.get(v_aliasname);
	}
	
	public void setAliasName(String aliasName){
		this.put(v_aliasname, aliasName);
	}
	
	/**
	 * 扩展属性专用（actioncode）
	 * @return
	 */
	public String getAction(){
		return (String)this.get(v_action);
	}
	
	public void setAction(String action){
		this.put(v_action, action);
	}
	
	/**
	 * 子参数分析器
	 * @return
	 */
	public String getAnalyse(){
		// Not seeded by set(); only setAnalyse stores this entry.
		return (String)this.get(v_analyseClass);
	}
	
	public void setAnalyse(String analyseClass){
		this.put(v_analyseClass, analyseClass);
	}
	

}
