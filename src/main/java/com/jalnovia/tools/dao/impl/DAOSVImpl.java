/*
 * Gives the application one generic data access service built on the appframe DataStore. It serves
 * three kinds of request. Bean reads, counts and saves are routed to a connection chosen from the
 * object type's full name. Filter conditions are built from the non-empty properties of a
 * DataContainer. Named or raw SQL uses ":name" parameters, which are type-converted from database
 * column metadata, paged for Oracle or MySQL, and returned as plain DataContainers. The static
 * database config (sp), the SQL file (parse) and the metadata cache are shared by every instance.
 * setSqlFile must run before any method that looks up SQL by id, and each public method opens and
 * closes its own connection.
 */
package com.jalnovia.tools.dao.impl;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.common.DataContainerInterface;
import com.ai.appframe2.common.DataStructInterface;
import com.ai.appframe2.common.ObjectType;
import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.util.criteria.Criteria;
import com.jalnovia.tools.dao.interfaces.IDAOSV;
import com.jalnovia.tools.resource.ResourceUtil;
import com.jalnovia.utils.ArrayUtil;
import com.jalnovia.utils.DateTimeUtil;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.sql.CLOB;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DAOSVImpl implements IDAOSV{

	private static Log log = LogFactory.getLog(DAOSVImpl.class);

	/**
	 * Maps the exact SQL text to its column [type name, column name] pairs, so the metadata probe
	 * runs once per distinct SQL string; this class never removes entries.
	 */
	private static Map QUERY_TABLE_FIELDS_CACHE = new ConcurrentHashMap();
	
	private static String SQL_FILE = "cs/sql/sqlfile.properties";

	/**
	 * Lazily loaded database configuration, filled by getParse and then reused by every later
	 * call.
	 */
	private static DBSourceParse sp = null;

	/**
	 * Parsed SQL file; it stays null until setSqlFile runs, so the SQL-id methods (getDbAndSql,
	 * querySql, queryCountSql, exeSql by id) depend on that call.
	 */
	private static SqlFileParse parse = null;
	
	public DAOSVImpl(){
		
	}
	
	/**
	 * Registers the properties file and loads the database configuration at once; any failure is
	 * only logged, so a later getParse call retries the load.
	 */
	public static void setConfigFile(String propertiesFile){
		try{
			ResourceUtil.addFileList(propertiesFile);
			getParse();
		}catch(Exception e){
			log.error(e);
		}
	}
	
	public static DBSourceParse getParse() throws Exception{
		// Returns the cached config after the first successful load; a null result from
		// ResourceUtil is not cached, so the lookup repeats next time.
		if( null!=sp ) return sp;
		sp = (DBSourceParse)ResourceUtil.getResource("simple_db_config", null,null);
		return sp;
	}
	
	public String[] getDbAndSql(String sqlid) throws Exception{
		return parse.getStringById(sqlid);
	}
	
	/**
	 * A SQL id resolves to one element (SQL only, default database) or two (database id, then
	 * SQL), and the result is passed to getBeansFromSql. For example ["crm","select ..."] runs on
	 * "crm" with rows start..end.
	 */
	public Object[] querySql(String sqlid,HashMap parMap,int start,int end) throws Exception{
		String[] vs = parse.getStringById(sqlid);
		String dbid = null;
		String sql  = null;
		if( vs.length==1 ) sql = vs[0];
		if( vs.length==2 ) {
			dbid = vs[0];
			sql  = vs[1];
		}
		return getBeansFromSql(dbid, sql, parMap, start, end);
	}
	
	public int queryCountSql(String sqlid,HashMap parMap) throws Exception{
		String[] vs = parse.getStringById(sqlid);
		String dbid = null;
		String sql  = null;
		if( vs.length==1 ) sql = vs[0];
		if( vs.length==2 ) {
			dbid = vs[0];
			sql  = vs[1];
		}
		return getBeansCountFromSql(dbid, sql, parMap);
	}
	
	/**
	 * Sets the static parse used by all SQL-id lookups; call it after registering the file, before
	 * any querySql or exeSql(sqlId).
	 */
	public static void setSqlFile(String sqlFile) throws Exception{
		ResourceUtil.addFileList(sqlFile);
		parse = (SqlFileParse)ResourceUtil.getResource("simple_db_sql", null,null);
	}
	
	public Connection getConnection(String classpath) throws Exception{
		// A null name selects the configured "default" database.
		if( null==classpath ){
			return ServiceManager.getSession().getConnection(getParse().getDB("default"));
		}else{
			// A class or object type name is first mapped through the config. If no mapping
			// exists, the string itself is used as the datasource name, so callers may pass either
			// form.
			String dbid = getParse().getDB(classpath);
			if( null!=dbid )
				return ServiceManager.getSession().getConnection(dbid);
			else
				return ServiceManager.getSession().getConnection(classpath);
		}
	}
	
	public Connection getConnection(ObjectType objectType) throws Exception{
		if( null==objectType )
			return ServiceManager.getSession().getConnection(getParse().getDB("default"));
		else{
			return ServiceManager.getSession().getConnection(getParse().getDB(objectType.getFullName()));
		}
	}
	
	@SuppressWarnings("unchecked")
	public Object getBeanById(Class beanclass,ObjectType objectType,long Id) throws Exception{
		// Only single-column keys are supported; the key value is bound as P_KEY in a "KEY =
		// :P_KEY" condition.
		String[] keys = ((String[])objectType.getKeyProperties().keySet().toArray(new String[0]));;
		try{
			if(null!=keys && keys.length==1){
				String condition = keys[0]+" = :P_KEY";
				HashMap map = new HashMap();
				map.put("P_KEY", new Long(Id));
				DataContainer[] beans = (DataContainer[])getBeans(beanclass,objectType,condition,map);
				// Zero or several matches both raise an exception in this long-id variant, whereas
				// the String-id variant below returns null.
				if(beans!=null && beans.length==1){
					return beans[0];
				}else{
					throw new Exception("[ERROR]no find one record data");
				}
			}else{
				throw new Exception("ObjectType has Key over one");
			}
		}catch(Exception e){
			throw e;
		}
	}
	@SuppressWarnings("unchecked")
	public Object getBeanById(Class beanclass,ObjectType objectType,String Id) throws Exception{
		String[] keys = ((String[])objectType.getKeyProperties().keySet().toArray(new String[0]));;
		if(null!=keys && keys.length==1){
			String condition = keys[0]+" = :P_KEY";
			HashMap map = new HashMap();
			map.put("P_KEY", Id);
			DataContainer[] beans = (DataContainer[])getBeans(beanclass,objectType,condition,map);
			if(beans!=null && beans.length==1){
				return beans[0];
			}else{
				return null;
			}
		}else{
			throw new Exception("ObjectType has Key over one");
		}
	}
	public Object[] getBeans(Class beanclass,ObjectType objectType,DataContainer dc) throws Exception{
		return getBeans(beanclass, objectType,dc,-1,-1);
	}
	/**
	 * Turns the filled properties of dc into an AND-joined condition with bound parameters, then
	 * reuses the condition-based getBeans; -1 bounds mean no paging.
	 */
	public Object[] getBeans(Class beanclass,ObjectType objectType,DataContainer dc,int startNum,int endNum) throws Exception{
		StringBuffer buffer = new StringBuffer();
		HashMap pList = new HashMap();
		buildCriteria(dc, null, buffer, pList);
		return getBeans(beanclass, objectType,buffer.toString(),pList,startNum,endNum);
	}
	
	public int getBeansCount(ObjectType objectType,DataContainer dc,String addCond,HashMap parameters) throws Exception{
		Connection conn = null;
		try{
			// buildCriteria puts parameters into this map, so a fresh map is made when none is
			// given.
			if( null==parameters ) parameters = new HashMap();
			conn = getConnection(objectType.getFullName());
			StringBuffer buffer = new StringBuffer();
			buildCriteria(dc, addCond, buffer, parameters);
			return ServiceManager.getDataStore().retrieveCount(conn, objectType, buffer.toString(), parameters, null);
		}catch(Exception e){
			throw e;
		}finally{
			if( conn!=null )
				conn.close();
		}
	}
	
	public Object[] getBeansByCriteria(Class beanclass,ObjectType objectType,Criteria sql) throws Exception{
		return getBeansByCriteria(beanclass,objectType,sql,-1,-1,false);
	}
	/**
	 * A null Criteria gives an empty condition and no selected columns, which retrieves every row
	 * with default columns.
	 */
	public Object[] getBeansByCriteria(Class beanclass,ObjectType objectType,Criteria sql,int startNum,int endNum,boolean isShowFK) throws Exception{
		String[] cols = null;
		String condition = "";
		if(sql!=null){
			cols = (String[])sql.getSelectColumns().toArray(new String[0]);
			condition = sql.toString();
		}
		return getBeans(beanclass,objectType,cols,condition,sql!=null ? sql.getParameters() : null,startNum,endNum,isShowFK);
	}
	public Object[] getBeans(Class beanclass,ObjectType objectType,String condition,HashMap parameter) throws Exception{
		return getBeans(beanclass,objectType,null,condition,parameter,-1,-1,false);
	}
	public Object[] getBeans(Class beanclass,ObjectType objectType,String condition,HashMap parameter,int startNum,int endNum) throws Exception{
		return getBeans(beanclass,objectType,null,condition,parameter,startNum,endNum,false);
	}
	/**
	 * The connection is picked from the object type's full name and closed in finally whether the
	 * retrieve succeeds or throws.
	 */
	public Object[] getBeans(Class beanclass,ObjectType objectType,String[] cols,String condition,HashMap parameter,int startNum,int endNum,boolean isShowFK) throws Exception{
		Connection conn = null;
		try{
			conn = getConnection(objectType.getFullName());
			return ServiceManager.getDataStore().retrieve(conn,beanclass,objectType,cols,condition, parameter, startNum, endNum, isShowFK, false,null);
		}catch(Exception e){
			throw e;
		}finally{
			if( conn!=null )
				conn.close();
		}
	}
	
	public Object[] getBeans(Class beanclass,ObjectType objectType,String[] cols,String condition,HashMap parameter,int startNum,int endNum,boolean isShowFK,String[] extendBOAttrs) throws Exception{
		Connection conn = null;
		try{
			conn = getConnection(objectType.getFullName());
			return ServiceManager.getDataStore().retrieve(conn,beanclass,objectType,cols,condition, parameter, startNum, endNum, isShowFK, false,extendBOAttrs);
		}catch(Exception e){
			throw e;
		}finally{
			if( conn!=null )
				conn.close();
		}
	}
	
	public int getBeansCount(ObjectType objectType,String condition,HashMap parameter) throws Exception{
		Connection conn = null;
		try{
			conn = getConnection(objectType.getFullName());
			return ServiceManager.getDataStore().retrieveCount(conn, objectType, condition, parameter,null);
		}catch(Exception e){
			throw e;
		}finally{
			if( conn!=null )
				conn.close();
		}
	}
	
	public int getBeansCount(ObjectType objectType,String condition,HashMap parameter,String[] extendBOAttrs) throws Exception{
		Connection conn = null;
		try{
			conn = getConnection(objectType.getFullName());
			return ServiceManager.getDataStore().retrieveCount(conn, objectType, condition, parameter,extendBOAttrs);
		}catch(Exception e){
			throw e;
		}finally{
			if( conn!=null )
				conn.close();
		}
	}
	/**
	 * A bean without an object type falls back to its Java class name when the connection is
	 * chosen.
	 */
	public void save(DataContainerInterface aBean) throws Exception{
		Connection conn = null;
		try{
			String fullName = null;
			if( null!=aBean.getObjectType() ) fullName = aBean.getObjectType().getFullName();
			else fullName = aBean.getClass().getName();
			conn = getConnection(fullName);
			// The key must be filled before the DataStore save, because setId assigns it only when
			// it is still null.
			setId(conn,aBean);

			ServiceManager.getDataStore().save(conn, aBean);
		}catch(Exception e){
			throw e;
		}finally{
			if( null!=conn ) conn.close();
		}
	}
	
	/**
	 * Only the first key property is filled. A generator from the config file is tried first; if
	 * it is absent or returns null, the framework id generator supplies the value on the same
	 * connection.
	 */
	private void setId(Connection conn,DataContainerInterface aBean) throws Exception{
		String[] key = aBean.getKeyPropertyNames();
		if( null!=key && key.length>0 ){
			if( null==aBean.get(key[0]) ){
				Object id = null;
				if( null!=getParse().getIDGenerator() ){
					id = getParse().getIDGenerator().generatorID(aBean.getObjectType().getFullName());
				}
				if( null==id ){
					id = ServiceManager.getIdGenerator().getNewId(conn, aBean.getObjectType()).longValue();
				}
				aBean.set(key[0], id);
			}
		}
	}
	 

	/**
	 * The connection is chosen from the first bean only and used for all of them; an empty array
	 * fails on aBeans[0].
	 */
	public void save(DataContainerInterface[] aBeans) throws Exception{
		Connection conn = null;
		try{
			String fullName = null;
			if( null!=aBeans[0].getObjectType() ) fullName = aBeans[0].getObjectType().getFullName();
			else fullName = aBeans[0].getClass().getName();
			conn = DAOSVImpl.this.getConnection(fullName);
			for( DataContainerInterface bean: aBeans ){
				setId(conn,bean);
			}
			ServiceManager.getDataStore().save(conn, aBeans);
		}catch(Exception e){
			throw e;
		}finally{
			if( conn!=null )
				conn.close();
		}
	}
	/**
	 * Same id assignment as save, but the DataStore batch save is used for the write.
	 */
	public void saveBatch(DataContainerInterface[] aBeans) throws Exception{
		Connection conn = null;
		try{
			String fullName = null;
			if( null!=aBeans[0].getObjectType() ) fullName = aBeans[0].getObjectType().getFullName();
			else fullName = aBeans[0].getClass().getName();
			conn = DAOSVImpl.this.getConnection(fullName);
			for( DataContainerInterface bean: aBeans )
				setId(conn,bean);
			ServiceManager.getDataStore().saveBatch(conn, aBeans);
		}catch(Exception e){
			throw e;
		}finally{
			if( conn!=null )
				conn.close();
		}
	}
	public Object[] getBeansFromQueryBO(Class beanClass,ObjectType objectType,String soureBO,HashMap parameter) throws Exception{
		return getBeansFromQueryBO(beanClass,objectType,soureBO,parameter,-1,-1);
	}
	/**
	 * The SQL is the mapping entity of a separate object type (soureBO). Rows are paged, then
	 * built into beanClass instances described by objectType.
	 */
	public Object[] getBeansFromQueryBO(Class beanClass,ObjectType objectType,String soureBO,HashMap parameter,int startNum,int endNum) throws Exception{
		ResultSet resultset = null;
		Connection conn = null;
		try{
			conn = getConnection(objectType.getFullName());

			String sql = ServiceManager.getObjectTypeFactory().getInstance(soureBO).getMapingEnty();
			StringBuffer sqlbuffer = new StringBuffer(sql);
			if(null==parameter) parameter = new HashMap();
	        getPagingSQL(sqlbuffer, startNum, endNum, parameter);

            resultset = ServiceManager.getDataStore().retrieve(conn, sqlbuffer.toString(), parameter);
            return ServiceManager.getDataStore().crateDtaContainerFromResultSet(beanClass,objectType, resultset, null, true);

		}catch(Exception e){
			throw e;
		}finally{
			if(resultset!=null){
				resultset.close();
			}
			if(conn!=null){
				conn.close();
			}
		}
	}
	/**
	 * Runs raw SQL on a database id with no paging (-1, -1).
	 */
	public Object[] getBeansFromSql(String dbid,String sql,HashMap parameter) throws Exception{
		return getBeansFromSql(dbid,sql, parameter, -1, -1);
	}

	/**
	 * Unlike the dbid variant, parameters are not type-converted and no extra conditions are
	 * appended; the SQL is only paged before the rows are turned into beans of beanClass.
	 */
	public Object[] getBeansFromSql(Class beanClass,ObjectType objectType,String sql,HashMap parameter,int startNum,int endNum) throws Exception{
		ResultSet resultset = null;
		Connection conn = null;
		try{
			conn = getConnection(objectType.getFullName());
			StringBuffer sqlbuffer = new StringBuffer(sql);
            if(null==parameter) parameter = new HashMap();
	        getPagingSQL(sqlbuffer, startNum, endNum, parameter);
            resultset = ServiceManager.getDataStore().retrieve(conn, sqlbuffer.toString(), parameter);
            return ServiceManager.getDataStore().crateDtaContainerFromResultSet(beanClass,objectType, resultset, null, true);
		}catch(Exception e){
			throw e;
		}finally{
			if(resultset!=null)
				resultset.close();
			if(conn!=null)
				conn.close();
		}
	}
	/**
	 * Each row becomes a DataContainer keyed by the column label, so SQL aliases become property
	 * names.
	 */
	private DataContainer[] getDataContainerFromResultSet(ResultSet rs) throws Exception{
		List cols = new ArrayList();
		for( int i=1;i<=rs.getMetaData().getColumnCount();i++ ){
			cols.add(rs.getMetaData().getColumnLabel(i));
		}
		List datas = new ArrayList();
		int c = 0;
		while( rs.next() ){
			DataContainer ds = new DataContainer();
			for( int i=0;i<cols.size();i++ ){
				ds.set((String)cols.get(i), rs.getObject((String)cols.get(i)));
			}
			datas.add(ds);
			c++;
		}
		if( datas.size()>0 )
			return (DataContainer[])datas.toArray(new DataContainer[0]);
		else
			return new DataContainer[0];
	}
	//检测不能超过recLimit条件
	private boolean isUnderLimit(String dbid,String sql,HashMap map,int recLimit ) throws Exception{
		// True when the count is at most recLimit; a count equal to the limit still passes.
		int count = getBeansCountFromSql(dbid, sql, map);
		if( count>recLimit ) return false;
		return true;
	}
	/**
	 * Returns 0 when the generator yields null.
	 */
	public long getNewId(ObjectType objectType) throws Exception{
		Connection conn = null;
		try{
			conn = getConnection(objectType.getFullName());
			java.math.BigDecimal id = ServiceManager.getIdGenerator().getNewId(conn,objectType);
			if(null!=id) return id.longValue();
			else return 0;
		}finally{
			if( null!=conn ) conn.close();
		}
	}
	
	/**
	 * Reads the time from the database through the id generator rather than from the local clock.
	 */
	public Timestamp getSysDate(ObjectType objectType) throws Exception{
		Connection conn = null;
		try{
			conn = getConnection(objectType.getFullName());
			return ServiceManager.getIdGenerator().getSysDate(conn, objectType);
		}finally{
			if( null!=conn ) conn.close();
		}
	}

	public Object[] getBeans(Class beanclass, ObjectType objectType,
			DataContainer aCond, String AddInCond, HashMap parameter)
	throws Exception {
		return getBeans(beanclass,objectType,aCond,AddInCond,parameter,-1,-1);
	}

	/**
	 * The DataContainer conditions come first, then AddInCond joined with " and "; for example
	 * {NAME="a%"} plus "STATE=1" gives "NAME  like :NAME  and STATE=1".
	 */
	public Object[] getBeans(Class beanclass, ObjectType objectType,
			DataContainer aCond, String AddInCond, HashMap parameter,int startNum,int endNum)
			throws Exception {
		StringBuffer VarCondition = new StringBuffer();
		if( null==parameter ) parameter = new HashMap();
		buildCriteria(aCond, AddInCond, VarCondition, parameter);
		return getBeans(beanclass,objectType,null,VarCondition.toString(),parameter,startNum,endNum,false);
	}

	/**
	 * sql here is a where-clause fragment that the DataStore places into the object type's own
	 * query.
	 */
	public int getBeansCountFromWhereSql(ObjectType objectType,String sql,HashMap map) throws Exception{
		Connection conn = null;
		try{
			conn = getConnection(objectType.getFullName());
			return ServiceManager.getDataStore().retrieveCount(conn, objectType, sql, map,null);
		}finally{
			if( null!=conn ) conn.close();
		}
	}
	
	public Object[] getBeansFromWhereSql(Class beanClass,
			ObjectType objectType, String sql, HashMap map, int start, int end) throws Exception {
		Connection conn = null;
		try{
			conn = getConnection(objectType.getFullName());
			return ServiceManager.getDataStore().retrieve(conn,beanClass,objectType,null,sql,map, start, end,false,false,null);
		}finally{
			if( null!=conn ) conn.close();
		}
	}
	
	/**
	 * Builds the same filtered SQL as getBeansFromSql without paging and wraps it as a count.
	 * "select * from t where 1=1" with NAME="x" becomes "select count(0) as countnum from ( select
	 * * from t where 1=1 and NAME = :NAME ) c_t ". The map gains the bound values.
	 */
	String chgCountSql(String dbid,String sql,HashMap map) throws Exception{
		StringBuffer sb = new StringBuffer(sql);
		if( null==map ) map = new HashMap();
		convertQuerySql(dbid, sb, map);
		appendWhere(sb,map);
		sql = "select count(0) as countnum from ( "+sb.toString()+" ) c_t ";
		return sql;
	}
	
	/**
	 * The map passed in is changed by chgCountSql, which adds the converted parameter values used
	 * by the count query.
	 */
	public int getBeansCountFromSql(String dbid,String sql,HashMap map) throws Exception{
		ResultSet resultset = null;
		Connection conn = null;
		try{
			conn = getConnection(dbid);
			sql = chgCountSql(dbid,sql,map);
			resultset = ServiceManager.getDataStore().retrieve(conn, sql, map);
			// An empty result counts as 0.
			if( ! resultset.next() )
				return 0;
			else
				return resultset.getInt(1);
		}catch(Exception e){
			throw e;
		}finally{
			if(resultset!=null){
				resultset.close();
		}
			if(conn!=null){
				conn.close();
				}
		}
	}
	/**
	 * The WHERE_COND value is raw SQL appended with " and ", so the query text must already end in
	 * a condition it can extend.
	 */
	private static void appendWhere(StringBuffer sb,HashMap par){
		if( par.containsKey("WHERE_COND") ){
			String append = (String)par.get("WHERE_COND");
			if( null!=append ){
				sb.append(" and ").append(append);
			}
		}
	}
	/**
	 * Order matters: spacing is normalised first so parameter names parse, conditions are added
	 * before paging wraps the SQL, and WHERE_COND is added last among conditions.
	 */
	public Object[] getBeansFromSql(String dbid,String sql,HashMap parameter,int startNum,int endNum) throws Exception{
		ResultSet resultset = null;
		Connection conn = null;
		try{
			conn = getConnection(dbid);
			sql = replaceSqlChar(sql);
			StringBuffer sqlbuffer = new StringBuffer(sql);
			if( null==parameter ) parameter = new HashMap();
			convertQuerySql(dbid, sqlbuffer, parameter);
			appendWhere(sqlbuffer,parameter);
			getPagingSQL(sqlbuffer, startNum, endNum, parameter);
            resultset = ServiceManager.getDataStore().retrieve(conn, sqlbuffer.toString(), parameter);
            return getDataContainerFromResultSet(resultset);
		}catch(Exception e){
			throw e;
		}finally{
			if(resultset!=null)
				resultset.close();
			if(conn!=null)
				conn.close();
		}
	}

	
	/**
	 * Only properties whose names, with a _0START or _0END suffix removed, match an object type
	 * property become conditions. Values that checkValue treats as empty (0 or "") are skipped.
	 */
	private void buildCriteria(DataContainer dataContainer,String addOnCondition,
			StringBuffer criteria, HashMap retCriteriaList) throws Exception {

				if (dataContainer != null) 
				{
					
					Map ps = dataContainer.getProperties();
					
					
					String[] names = dataContainer.getObjectType().getPropertyNames();
					
					Iterator cc = ps.entrySet().iterator();
					while(cc.hasNext()){
						Map.Entry e = (Map.Entry)cc.next();
						if (e.getValue() != null) 
						{ 
							if( null==checkValue(e.getValue()) ) continue;
							if(
									ArrayUtil.isInStringArray(names, e.getKey().toString()) ||
									ArrayUtil.isInStringArray(names, e.getKey().toString().replace("_0START", "")) ||
									ArrayUtil.isInStringArray(names, e.getKey().toString().replace("_0END", ""))
									)
								appendSql(criteria,e.getKey().toString(),e.getValue(),retCriteriaList);
						}
					}
				}
				
				// The joining " and " is added only when both the built criteria and a non-blank
				// extra condition exist.
				if(criteria.length()>0 && null!=addOnCondition && !"".equals(addOnCondition.trim())) criteria.append("  and ");
				if( null!=addOnCondition && !"".equals(addOnCondition.trim()) )
					criteria.append(addOnCondition);
				
	}
	//检查值类型
	private Object checkValue(Object o){
		// Long or Integer zero and the empty string count as "no filter", so a filter on the value
		// 0 cannot be expressed here.
		if( null==o ) return null;
		if( o instanceof Long && ((Long)o).longValue()==0 ) return null;
		if( o instanceof Integer && ((Integer)o).intValue()==0 ) return null;
		if( o instanceof String && ((String)o).equals("") ) return null;
		return o;
	}
	//添加SQL
	private void appendSql(StringBuffer sql,String key,Object value,HashMap map){
		// A non-empty buffer gets " and " first. convertQuerySql passes the whole query, so its
		// conditions extend the query's final WHERE clause.
		if( sql.length()>0 ) sql.append("  and  ");
		// A string containing "IN (" is written verbatim after the key and is not bound.
		if( value instanceof String && ((String)value).indexOf("IN (")>=0 ){
			//是IN语句
			sql.append(key).append(" ").append(value);
			return;
		}else if( value instanceof String && ((String)value).contains("%") ){
			sql.append(key).append("  like :").append(key);
		}else if( key.indexOf("_0START")>0 ){
			String rekey = key.substring(0,key.length()-7);
			sql.append(rekey).append("  >= :").append(key);
		}else if( key.indexOf("_0END")>0 ){
			String rekey = key.substring(0,key.length()-5);
			sql.append(rekey).append("  <= :").append(key);
		}else{
			sql.append(key).append(" = :").append(key);
		}
		// The bound value replaces whatever was stored under the key, so converted types reach the
		// statement.
		map.put(key, value);
	}
	//分析SQL，并转换参数类型
	private void convertQuerySql(String dbid,StringBuffer sql,HashMap map) throws Exception{
		// Column metadata comes from the SQL itself. Each non-null parameter whose key equals a
		// column name, or a column name plus _0START or _0END, ignoring case, is converted to that
		// column's type and appended as a condition.
		String[][] fs = null;
		String id = sql.toString();
		if( QUERY_TABLE_FIELDS_CACHE.containsKey(id) ){
			fs = (String[][])QUERY_TABLE_FIELDS_CACHE.get(id);
		}else{
			String[][] fields = getMetaDataFromSql(dbid,id,map);
			if( null!=fields ) QUERY_TABLE_FIELDS_CACHE.put(id, fields);
			fs = (String[][])QUERY_TABLE_FIELDS_CACHE.get(id);
		}
			Iterator its = map.keySet().iterator();
			while( its.hasNext() ){
				String key = (String)its.next();
				Object value = map.get(key);
				if( null==value ) continue;
				for( String[] s : fs ){
					boolean isHit = false;
					// Only the first matching column is used, because each branch below ends with
					// break.
					if( s[1].equalsIgnoreCase(key) ) isHit=true;
					if( ((s[1]+"_0START").equalsIgnoreCase(key)) ) isHit=true;
					if( ((s[1]+"_0END").equalsIgnoreCase(key)) ) isHit=true;
					if( !isHit ) continue;
					Object v = convertDataType(s[0],value);
					v = checkValue(v);
					if( null==v ) break;
					appendSql(sql,key,v,map);
					break;
				}
			}
		
	}
	private Object convertDataType(String dbtype,Object value){
		// NUMBER/BIGINT values become Long, VARCHAR types become String, and DATE/DATETIME strings
		// are parsed into Timestamps. A value that fails to convert is returned unchanged, as is
		// any other type.
		if( dbtype.equals("NUMBER") || dbtype.equals("BIGINT") ){
			try{
				return Long.valueOf(value.toString());
			}catch(Exception e){
				return value;
			}
		}else if( dbtype.equals("VARCHAR2") || dbtype.equals("VARCHAR") ){
			try{
				return value.toString();
			}catch(Exception e){
				return value;
			}
		}else if( dbtype.equals("DATE") || dbtype.equals("DATETIME") ){
			try{
				Date date = DateTimeUtil.DATA_FORMAT_YYYY_MM_DD_HH_MM_SS.parse(value.toString());
				return new Timestamp(date.getTime());
			}catch(Exception e){
				return value;
			}
		}else{
			return value;
		}
	}
	
	@Override
	public void exeSql(String dbid, String sql, HashMap map) throws Exception {
		Connection conn = null;
		try{
			conn = this.getConnection(dbid);
			ServiceManager.getDataStore().execute(conn, sql, map);
		}finally{
			if( null!=conn ) conn.close();
		}
	}
	/**
	 * The SQL id resolves the same way as querySql, with one element meaning SQL only and two
	 * meaning database id and SQL.
	 */
	@Override
	public void exeSql(String sqlId, HashMap map) throws Exception{
		Connection conn = null;
		try{
			String[] vs = parse.getStringById(sqlId);
			String dbid = null;
			String sql  = null;
			if( vs.length==1 ) sql = vs[0];
			if( vs.length==2 ) {
				dbid = vs[0];
				sql  = vs[1];
			}
			conn = this.getConnection(dbid);
			sql = replaceSqlChar(sql);
			ServiceManager.getDataStore().execute(conn, sql, map);
		}finally{
			if( null!=conn ) conn.close();
		}
	}
	/**
	 * The "where 1=2" probe returns no rows but full column metadata, returned as [type name,
	 * column name] pairs in column order.
	 */
	public String[][] getMetaData(String dbid,String tableName) throws Exception{
		Connection conn = null;
		try{
			conn = this.getConnection(dbid);
			PreparedStatement st = conn.prepareStatement("select * from "+tableName+" where 1=2");
			ResultSet sr = st.executeQuery();
			ResultSetMetaData m = sr.getMetaData();
			int n = m.getColumnCount();
			String[][] cols = new String[n][2];
			for (int k = 1; k <= n; k++) {
				cols[k-1][0] = m.getColumnTypeName(k);
				cols[k-1][1] = m.getColumnName(k);
			}
			st.close();
			return cols;
		}finally{
			if( null!=conn ) conn.close();
		}
	}
	/**
	 * Named parameters are turned into "?" and bound in the order analyseSql finds them, so the
	 * wrapped probe runs with real values. Any failure is rethrown with the database id and SQL in
	 * the message.
	 */
	public String[][] getMetaDataFromSql(String dbid,String sql,HashMap map)  throws Exception{
		Connection conn = null;
		try{
			conn = this.getConnection(dbid);
			sql = replaceSqlChar(sql);
			String[] keys = analyseSql(sql);
			Object[] pars = setSqlObject(map,keys);
			PreparedStatement st = conn.prepareStatement("select * from ("+setQues(sql,map)+") ax_wf where 1=2");
			if( null!=pars ){
				for( int i=1;i<=pars.length;i++ ){
					st.setObject(i, pars[i-1]);
				}
			}
			ResultSet sr = st.executeQuery();
			ResultSetMetaData m = sr.getMetaData();
			int n = m.getColumnCount();
			String[][] cols = new String[n][2];
			for (int k = 1; k <= n; k++) {
				cols[k-1][0] = m.getColumnTypeName(k);
				cols[k-1][1] = m.getColumnName(k);
			}
			st.close();
			return cols;
		}catch(Exception e){
			throw new Exception("SQL:["+dbid+"]"+sql,e);
		}finally{
			if( null!=conn ) conn.close();
		}
	}

	/**
	 * Placeholders are rewritten from the first map's keys only, and every row is bound in the
	 * order of analyseSql. Each map is therefore expected to carry the same keys, and the whole
	 * list runs as one JDBC batch.
	 */
	@Override
	public void exeSql(String dbid, String sql,List<HashMap<String, Object>> li)
			throws Exception {
		Connection conn = null;
		try{
			conn = this.getConnection(dbid);
			List datas = new ArrayList();
			String exesql = replaceSqlChar(sql);
			boolean isfirst = true;
			String[] fields = analyseSql(exesql);
			if( null!=li ){
				for( Map map : li ){
					Iterator its = map.keySet().iterator();
					if( isfirst ){
						while( its.hasNext() ){
							String key = (String)its.next();
							exesql = exesql.replaceAll(":"+key,"?");
						}
						isfirst = false;
					}
					datas.add(setSqlObject(map,fields));
				}
			}
			PreparedStatement ps = conn.prepareStatement(exesql);
			for( int i=0;i<datas.size();i++ ){
				Object[] os = (Object[])datas.get(i);
				for( int j=0;j<os.length;j++ ){
					ps.setObject(j+1,os[j]);
				}
				ps.addBatch();
			}
			ps.executeBatch();
		}finally{
			if( null!=conn ) conn.close();
		}
	}
	/**
	 * The SQL is prepared without name conversion, so it must use "?" markers. Each inner array is
	 * bound by position as one batch entry, and a null or empty array runs nothing.
	 */
	@Override
	public void exeBatchSql(String dbid, String sql, String[][] values)
			throws Exception {
		Connection conn = null;
		try{
			conn = this.getConnection(dbid);
			String exesql = replaceSqlChar(sql);
			if( null!=values && values.length>0 ){
				PreparedStatement ps = conn.prepareStatement(exesql);
				for( int i=0;i<values.length;i++ ){
					for( int j=0;j<values[i].length;j++ ){
						ps.setObject(j+1,values[i][j]);
					}
					ps.addBatch();
				}
				ps.executeBatch();
			}
		}finally{
			if( null!=conn ) conn.close();
		}
	}
	@SuppressWarnings("unchecked")
	private Object[] setSqlObject(Map map,String[] fields){
		List li = new ArrayList();
		for( int i=0;i<fields.length;i++ ){
			if( map.containsKey(fields[i]) ){
				Object o = map.get(fields[i]);
				li.add(o);
			}
		}
		if( li.size()>0 )
			return li.toArray();
		return null;
	}
	//分析SQL，并获取变量
	public static String[] analyseSql(String sql){
		// Scans each ":" to the next space, comma or end of text and removes it before the next
		// pass. "a = :X and b = :Y" gives ["X","Y"], so a ")" right after a name would be kept
		// unless replaceSqlChar spaced it first. A colon at index 0 stops the scan.
		String s = sql;
		List li = new ArrayList();
		while( s.indexOf(":")>0 ){
			int n = s.indexOf(":");
			for( int i=n;i<s.length();i++ ){
				if( s.charAt(i)==' ' || s.charAt(i)==',' || i==s.length()-1){
					String ke = null;
					if( i==s.length()-1 ) ke = s.substring(n+1);
					else ke = s.substring(n+1, i);
					li.add(ke.trim());
					s = s.substring(0, n)+s.substring(i);
					break;
				}
			}
		}
		return (String[])li.toArray(new String[0]);
	}
	/**
	 * Runs sql without parameters and reads each listed column as a String, giving one array per
	 * row in the order of fields.
	 */
	public String[][] query(String dbid,String sql,String[] fields) throws Exception{
		Connection conn = null;
		PreparedStatement ps = null;
		try{
			conn = this.getConnection(dbid);
			ps = conn.prepareStatement(sql);
			ResultSet rs = ps.executeQuery();
			List li = new ArrayList();
			while( rs.next() ){
				String[] s = new String[fields.length];
				for( int i=0;i<fields.length;i++ ){
					s[i] = rs.getString(fields[i]);
				}
				li.add(s);
			}
			return (String[][])li.toArray(new String[0][0]);
		}finally{
			if( null!=ps )   ps.close();;
			if( null!=conn ) conn.close();
		}
	}

	/**
	 * Bounds are 1-based and inclusive, and endIndex of 0 or less leaves the SQL unpaged. For
	 * Oracle, rows 11..20 wrap the SQL with rownum filters. For MySQL, start 11 and end 20 become
	 * offset 10 and size 10. Any other database type is left unpaged.
	 */
	public static void getPagingSQL(StringBuffer realSQL, int startIndex, int endIndex,HashMap map) throws Exception 
    {
        if(null==map) map = new HashMap();
        if(getParse().getDBType().equals("oracle")&&endIndex>0)
        {
            realSQL.insert(0, "select * from ( select row_.*, rownum rownum_ from ( ");
            realSQL.append(" ) row_ where rownum <= :P_END_INDEX ) where rownum_ >= :P_START_INDEX ");
            map.put("P_END_INDEX", new Long(endIndex));
            map.put("P_START_INDEX", new Long(startIndex));
        }
        if(getParse().getDBType().equals("mysql")&&endIndex>0)
        {
        	startIndex = startIndex-1; 
        	int size = endIndex-startIndex;
            realSQL.append("  LIMIT :P_START_INDEX , :P_END_INDEX ");
            map.put("P_END_INDEX", new Long(size));//这里不是结束行号而是SQL返回记录条数
            map.put("P_START_INDEX", new Long(startIndex));
        }
    }
	
	@Override
	public DataContainerInterface[] convertValueAttay(DataStructInterface[] values) {
		// Each element is cast, so every value must already be a DataContainerInterface.
		DataContainerInterface[] ret = new DataContainerInterface[values.length];
		for( int i=0;i<values.length;i++ )
			ret[i] = (DataContainerInterface)values[i];
		return ret;
	}
	
	@SuppressWarnings("unchecked")
	public Object[] convertDataContainer2Beans(DataContainer[] dcs,Class beanClass) throws Exception{
		if( null!=dcs ){
			Object[] os = (Object[])Array.newInstance(beanClass, dcs.length);;
			List li = new ArrayList();
			for( int i=0;i<dcs.length;i++ ){
				DataContainer d = (DataContainer)beanClass.newInstance();
				d.copy(dcs[i]);
				os[i] = d;
			}
			return os;
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	private PreparedStatement exeQuerySql(Connection conn,String sql,HashMap parameters) throws Exception{
		try {
			PreparedStatement ps = null;
			if( null==parameters ){
				return conn.prepareStatement(sql);
			}
			String exesql = replaceSqlChar(sql);
			String[] fields = analyseSql(exesql);
			Iterator its = parameters.keySet().iterator();
			while( its.hasNext() ){
				String key = (String)its.next();
				exesql = exesql.replaceAll(":"+key,"?");
			}
			ps = conn.prepareStatement(exesql);
			Object[] os = setSqlObject(parameters,fields);
			for( int j=0;j<os.length;j++ ){
				ps.setObject(j+1,os[j]);
			}
			return ps;
		}catch(Exception e) {
			throw e;
		}
	}
	
	/**
	 * Rows are appended to the file, not overwritten. Optional header lines of names and codes
	 * come first, then one line per row, with fields joined by " splitChar ".
	 */
	private void createTempFile(String[] columnsName,String[] columnscode,ResultSet rs,String tempFilePath,String splitChar) throws Exception {

		PrintWriter pw = new PrintWriter(new FileOutputStream(tempFilePath,true));
		StringBuffer sb = new StringBuffer();

		if(null!=columnsName){
			for(int i=0;i<columnsName.length;i++){
				if(i<columnsName.length-1){
					sb.append(columnsName[i]+" "+splitChar+" ");
				}else{
					sb.append(columnsName[i]);
				}
			}
			sb.append("\n");
			pw.write(sb.toString());
			sb.delete(0, sb.length());
		}

		if(null!=columnscode){
			for(int i=0;i<columnscode.length;i++){
				if(i<columnscode.length-1){
					sb.append(columnscode[i]+" "+splitChar+" ");
				}else{
					sb.append(columnscode[i]);
				}
			}
			sb.append("\n");
			pw.write(sb.toString());
			sb.delete(0, sb.length());
		}

		while (rs.next()) {
			// columnscode drives the row loop, so it must be non-null whenever rows are written.
			for(int i=0;i<columnscode.length;i++){

				Object o = rs.getObject(columnscode[i]);

				if(null!=o){
					// CLOB text is read line by line and concatenated without line breaks, keeping
					// each record on one output line.
					if(o instanceof CLOB){//如果是大文本的话特殊处理
						String content = "";
						BufferedReader reader = new BufferedReader((((CLOB) o).getCharacterStream()));
						String line = "";
						while ((line = reader.readLine()) != null)
							content = content.concat(line);
						sb.append(content);
					}else{
						sb.append(o.toString());
					}
				}

				if(i<columnscode.length-1)
					sb.append(" "+splitChar+" ");

			}
			sb.append("\n");
			pw.write(sb.toString());
			sb.delete(0, sb.length());
		}
		pw.close();

	}	
	
	/**
	 * Every ":key" for a key in the map becomes "?"; names absent from the map stay in named form.
	 */
	public String setQues(String sql,Map map){
		boolean isfirst = true;
		String exesql = sql;
		Iterator its = map.keySet().iterator();
		if( isfirst ){
			while( its.hasNext() ){
				String key = (String)its.next();
				exesql = exesql.replaceAll(":"+key,"?");
			}
			isfirst = false;
		}
		return exesql;
	}



	/**
	 * Delegates to the framework generator with an explicit data source and table name.
	 */
	public long getNewId(String dataSorce,String tableName) throws RemoteException, Exception {
		return ServiceManager.getIdGenerator().getNewId(dataSorce, tableName);
	}
	public long getNewId(String tableName) throws RemoteException, Exception {
		return ServiceManager.getIdGenerator().getNewId(tableName).longValue();
	}
	
	/**
	 * Tabs become spaces, and each ")" and line break gets a leading space, so analyseSql can end
	 * a parameter name there; ":X)" becomes ":X  )".
	 */
	private String replaceSqlChar(String sql){
		return sql.replace("\t", "    ").replace(")", "  )").replace("\n", " \n").replace("\r", " \r");
	}
}
