/*
 * Implements IDBSV by forwarding each call to the IDAOSV service, which DaoUtil.getDao() looks up
 * from ServiceFactory anew on every call. The class keeps no state, so results and exceptions are
 * those of the IDAOSV implementation, passed back unchanged. Most methods map one to one; a few
 * rename the target call or drop arguments, such as the bean class in getNewID and the first
 * getCount.
 */
package com.jalnovia.tools.dao.impl;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.common.DataContainerInterface;
import com.ai.appframe2.common.DataStructInterface;
import com.ai.appframe2.common.ObjectType;
import com.jalnovia.tools.dao.DaoUtil;
import com.jalnovia.tools.dao.interfaces.IDBSV;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;

/**
 * 此类包装 IDAOSV 的调用。
 */
public class DBSVImpl implements IDBSV {

	/**
	 * queryAppFrame and query(dbid, sql, args) call the same IDAOSV.query, so they give the same
	 * result for the same arguments.
	 */
	@Override
	public String[][] queryAppFrame(String dbid, String sql, String[] args) throws Exception, RemoteException {
		return DaoUtil.getDao().query(dbid, sql, args);
	}

	@Override
	public String[][] query(String dbid, String sql, String[] args) throws Exception, RemoteException {
		return DaoUtil.getDao().query(dbid, sql, args);
	}

	/**
	 * getCount(sqlid, parameters) relies on this returning a two-element array of data source id
	 * and SQL text.
	 */
	@Override
	public String[] getDbAndSql(String sqlid) throws Exception, RemoteException {
		return DaoUtil.getDao().getDbAndSql(sqlid);
	}

	@Override
	public void exeSql(String sqlid, HashMap parMap) throws Exception, RemoteException {
		DaoUtil.getDao().exeSql(sqlid, parMap);
	}

	@Override
	public Object[] query(Class beanclass, ObjectType objectType, DataContainer aCond, String AddInCond, HashMap parameter) throws Exception, RemoteException {
		return DaoUtil.getDao().getBeans(beanclass, objectType, aCond, AddInCond, parameter);
	}

	@Override
	public Object[] querySql(String dbid, String sql, HashMap parameter, int intstart, int intend) throws Exception, RemoteException {
		// A null or empty dbid reaches getBeansFromSql unchanged, the same as any other value; the
		// same holds for getCount(dbid, sql, parameters).
		if (null != dbid && !"".equals(dbid)) {
			return DaoUtil.getDao().getBeansFromSql(dbid, sql, parameter, intstart, intend);
		}
		return DaoUtil.getDao().getBeansFromSql(dbid, sql, parameter, intstart, intend);
	}

	@Override
	public void exeSql(String dbid, String sql, HashMap parMap) throws Exception {
		DaoUtil.getDao().exeSql(dbid, sql, parMap);
	}

	@Override
	public void exeSql(String dbid, String sql, List<HashMap<String, Object>> parMaps) throws Exception, RemoteException {
		DaoUtil.getDao().exeSql(dbid, sql, parMaps);
	}

	@Override
	public String[][] getMetaData(String dbid, String obj) throws Exception, RemoteException {
		return DaoUtil.getDao().getMetaData(dbid, obj);
	}

	/**
	 * The value is cast to DataContainerInterface, so any other type fails with ClassCastException
	 * before the DAO is called; true means save returned without an exception.
	 */
	@Override
	public boolean saveBean(Object value) throws Exception, RemoteException {
		DaoUtil.getDao().save((DataContainerInterface) value);
		return true;
	}

	@Override
	public boolean saveBeans(DataContainerInterface[] objects) throws Exception, RemoteException {
		// Returns true whenever saveBatch returns; failures surface only as exceptions.
		DaoUtil.getDao().saveBatch(objects);
		return true;
	}

	@Override
	public DataContainerInterface[] convertValueArray(DataStructInterface[] values) throws Exception, RemoteException {
		// Forwards to the DAO's convertValueAttay.
		return DaoUtil.getDao().convertValueAttay(values);
	}

	@Override
	public long getNewID(Class beanclass, ObjectType objectType) throws Exception, RemoteException {
		// beanclass is not used; only objectType reaches getNewId.
		return DaoUtil.getDao().getNewId(objectType);
	}

	@Override
	public Timestamp getSysDate(ObjectType objectType) throws Exception, RemoteException {
		return DaoUtil.getDao().getSysDate(objectType);
	}

	@Override
	public int getCount(Class beanclass, ObjectType objectType, DataContainer aCond, String AddInCond, HashMap parameter) throws Exception, RemoteException {
		// beanclass is not passed on; the count depends on objectType, condition, extra condition
		// and parameters.
		return DaoUtil.getDao().getBeansCount(objectType, aCond, AddInCond, parameter);
	}

	@Override
	public int getCount(String dbid, String sql, HashMap parameters) throws Exception, RemoteException {
		if (null != dbid && !"".equals(dbid)) {
			return DaoUtil.getDao().getBeansCountFromSql(dbid, sql, parameters);
		}
		return DaoUtil.getDao().getBeansCountFromSql(dbid, sql, parameters);
	}

	@Override
	public int getCount(String sqlid, HashMap parameters) throws Exception, RemoteException {
		String[] db = DaoUtil.getDao().getDbAndSql(sqlid);
		// The SQL id is resolved to data source and SQL first; a null result or one not of length
		// 2 gives 0 without a query, e.g. [db1, select ...] counts on db1.
		if (null != db && db.length == 2) {
			return DaoUtil.getDao().getBeansCountFromSql(db[0], db[1], parameters);
		}

		return 0;
	}

	@Override
	public Object[] query(Class beanclass, ObjectType objectType, DataContainer aCond, String AddInCond, HashMap parameter, int intstart, int intend) throws Exception, RemoteException {
		return DaoUtil.getDao().getBeans(beanclass, objectType, aCond, AddInCond, parameter, intstart, intend);
	}

	@Override
	public Object getBeanById(Class beanclass, ObjectType objectType, long Id) throws Exception, RemoteException {
		return DaoUtil.getDao().getBeanById(beanclass, objectType, Id);
	}
	@Override
	public int queryCountSql(String id, HashMap parMap)
			throws Exception, RemoteException {
		return DaoUtil.getDao().queryCountSql(id, parMap);
	}

	@Override
	public Object[] querySql(String id, HashMap parMap, int intstart, int intend)
			throws Exception, RemoteException {
		return DaoUtil.getDao().querySql(id, parMap, intstart, intend);
	}

}
