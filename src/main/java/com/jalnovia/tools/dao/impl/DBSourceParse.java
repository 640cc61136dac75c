/*
 * Loads dbsource.properties from the classpath and keeps the data source type, a maximum query
 * size, an optional ID generator and a path-to-data-source map. getDB resolves a class path
 * against that map by substring and memoizes hits in cache, which each load and clear empty. init
 * loads once and sets isInit, which blocks later setDataFromFile calls until clear.
 */
package com.jalnovia.tools.dao.impl;

import com.jalnovia.stru.LenTreeMap;
import com.jalnovia.tools.resource.IDataFormate;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.dom4j.Element;

/**
 * 数据源解析类，主要获取DB 相关的 数据 
 * 1. 获取路径相匹配的数据源
 * 2. 获取数据源类型
 * 3. 获取ID 生成规则
 */
public class DBSourceParse implements IDataFormate{
	
	private Map<String,String> cache =new ConcurrentHashMap<String,String>();
	
	//路径相配置的数据源 相关
	TreeMap<String,String> map=null;
	
	//数据源的类型
	String dbtype = null;//oracle,mysql ...

    //ID生成器
    IIDGenerator idg = null;

    //查询数据的最大条数
    int QUERY_MAX_SIZE=5000;
	
	public IIDGenerator getIDGenerator(){
		return idg;
	}
	
	/**
	 * 获取class路径对应的数据源
	 * @param classpath
	 * @return
	 */
	public String getDB(String classpath){
		if(cache.containsKey(classpath)){
			return cache.get(classpath);
		}
		if(null!=map){
			
			// The first key in the map's order, set by LenTreeMap with SORT_DESC, that occurs
			// anywhere in classpath wins, e.g. key com.x mapped to db1 resolves com.x.dao.Foo to
			// db1.
			for (Map.Entry<String,String> ent:map.entrySet()) {
				if(classpath.indexOf(ent.getKey())>=0){
					cache.put(classpath, ent.getValue());
					return ent.getValue();
				}
				
			}
		}
			
		// Misses are not cached, so each one rescans the map.
		return null;
	}

	/**
	 * 获取数据库方言
	 * @return
	 */
	public String getDBType(){
		return dbtype;
	}
	
	public int getQueryMaxCount(){
		return QUERY_MAX_SIZE;
	}
	String fileName="dbsource.properties";

	/**
	 * Set once init has loaded the file; setDataFromFile on this instance then returns at once,
	 * until clear().
	 */
	boolean isInit = false;
	@Override
	public void init(Element element) {
		
		// The element argument is ignored; if the file is absent nothing loads and isInit stays
		// false.
		InputStream in =this.getClass().getClassLoader().getResourceAsStream(fileName);
		
		if(null!= in){
			try{
				Properties p = new Properties();
				p.load(in);
				setDataFromFile(p);
				isInit =true;
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				try{
					in.close();
				}catch(Exception e){}
			}
		}
	}
	@Override
	public void setDataFromDB(Object rs) throws Exception {
		
	}
	@Override
	public void setDataFromFile(Object file) throws Exception {
		if(isInit){
			return;
		}
		cache.clear();
		Properties p=(Properties)file;
		if(null!=p){
			this.dbtype=p.getProperty("dbtype");
			// A missing or non-numeric value keeps the current limit, 5000 by default.
			if(null!=p.getProperty("querymaxcount") && !"".equals(p.getProperty("querymaxcount")) ){
				try{
				QUERY_MAX_SIZE=Integer.parseInt(p.getProperty("querymaxcount"));
				}catch(Exception e){}
			}
			
			String id = p.getProperty("generatoridimpl");
			if(null!=id){
				Object o;
				try {
					// Instantiated by its no-argument constructor and kept only if it implements
					// IIDGenerator; any failure leaves idg as it was.
					o = Class.forName(id).newInstance();
					if(IIDGenerator.class.isAssignableFrom(o.getClass())){
						idg=(IIDGenerator)o;
					}
				} catch (Exception e) {
					
				}
			}
			
			map=new  LenTreeMap<String, String>(LenTreeMap.SORT_DESC);
			Enumeration en=p.keys();
			while(en.hasMoreElements()){
				String path = (String)en.nextElement();
				// Every key becomes a path entry, including dbtype, querymaxcount and
				// generatoridimpl, with key and value trimmed.
				map.put(path.trim(), p.getProperty(path).trim());
			}
		}
	}
	
	@Override
	public void clear() {
		// dbtype and idg are kept; isInit is reset, so a later setDataFromFile or init reloads.
		cache.clear();
		isInit = false;
		if(null!=map){
			map=null;
		}
	}

}
