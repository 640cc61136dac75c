/*
 * Declares the data-access service that the cache loaders obtain through
 * ServiceFactory.getService. Its methods fall into groups: bean lookups by id, DataContainer
 * filter, Criteria, where-clause or named QueryBO; row counts; saves; SQL execution and queries by
 * data source name; id and system-date generation; and conversions between appframe2 container
 * types. Most lookups have an overload that adds a pFrom and pCount window. Results come back as
 * Object arrays that callers cast, so the element type depends on pInterface or on the query.
 */
package com.jalnovia.tools.dao.interfaces;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.common.DataContainerInterface;
import com.ai.appframe2.common.DataStructInterface;
import com.ai.appframe2.common.ObjectType;
import com.ai.appframe2.util.criteria.Criteria;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;

public interface IDAOSV {

	/**
	 * The two getBeanById overloads differ only in the id type; an int or long argument binds to
	 * the long form.
	 */
	public Object getBeanById(Class pInter, ObjectType pType, long pId)
			throws Exception;

	public Object getBeanById(Class pInter, ObjectType pType, String pID)
			throws Exception;

	public Object[] getBeans(Class pInter, ObjectType pType, DataContainer pDC)
			throws Exception;

	/**
	 * pFrom and pCount always come as the last pair of int parameters; the caches pass -1 for
	 * both.
	 */
	public Object[] getBeans(Class pInter, ObjectType pType, DataContainer pDC,
			int pFrom, int pCount) throws Exception;
	
	public Object[] getBeansByCriteria(Class pInter, ObjectType pType, Criteria where)
			throws Exception;

	public Object[] getBeansByCriteria(Class pInter, ObjectType pType,
			Criteria where, int pFrom, int pCount, boolean isChgGlobeOperTime)
			throws Exception;

	public Object[] getBeans(Class pInterface, ObjectType pType,
			String pWhereSQL, HashMap pMapPara) throws Exception;

	public Object[] getBeans(Class pInterface, ObjectType pType,
			String pWhereSQL, HashMap pMapPara, int pFrom, int pCount)
			throws Exception;

	/**
	 * Only this overload accepts pFetchFields and pDistinct, so choosing columns or distinct rows
	 * also means supplying the where text, map and paging window.
	 */
	public Object[] getBeans(Class pInterface, ObjectType pType,
			String[] pFetchFields, String pWhereSQL, HashMap pMapPara,
			int pFrom, int pCount, boolean pDistinct) throws Exception;

	public int getBeansCount(ObjectType pType, String pWhereSQL, HashMap pMapPara)
			throws Exception;

	public int getBeansCount(ObjectType pType, DataContainer pDC,
			String pWhereSQL, HashMap pMapPara) throws Exception;

	/**
	 * save takes one container or an array, and saveBatch takes an array; all take
	 * DataContainerInterface, while queries return plain Object arrays.
	 */
	public void save(DataContainerInterface bean) throws Exception;

	public void save(DataContainerInterface[] beans) throws Exception;

	public void saveBatch(DataContainerInterface[] beans) throws Exception;

	public Object[] getBeansFromQueryBO(Class pInterface, ObjectType pType,
			String pQueryBO, HashMap pMapParas) throws Exception;

	public Object[] getBeansFromQueryBO(Class pInterface, ObjectType pType,
			String pQueryBO, HashMap pMapParas, int pFrom, int pCount)
			throws Exception;

	/**
	 * getBeansFromSql has two argument orders: data source name first, or pInterface and pType
	 * first with no data source name.
	 */
	public Object[] getBeansFromSql(String pDsName, String pSql, HashMap pMap) throws Exception;

	public Object[] getBeansFromSql(Class pInterface, ObjectType pType,
			String pSql, HashMap pMap, int pFrom, int pCount)
			throws Exception;

	public Object[] getBeansFromSql(String pDsName, String pSql, HashMap pMap,
			int pFrom, int pCount) throws Exception;

	/**
	 * getNewId is overloaded on ObjectType and on String, so a call with a bare null argument is
	 * ambiguous and needs a cast to compile.
	 */
	public long getNewId(ObjectType pBoName) throws Exception;

	public Timestamp getSysDate(ObjectType type) throws Exception;

	public Object[] getBeans(Class pInterface, ObjectType pType,
			DataContainer pDC, String pWhereSQL, HashMap pMapPara)
			throws Exception;

	public Object[] getBeans(Class pInterface, ObjectType pType,
			DataContainer pDC, String pWhereSQL, HashMap pMapPara, int pFrom,
			int pCount) throws Exception;

	public int getBeansCountFromWhereSql(ObjectType pType,
			String pWhereSQL, HashMap pMapPara) throws Exception;

	public Object[] getBeansFromWhereSql(Class pInterface, ObjectType pType,
			String pWhereSQL, HashMap pMapPara, int pFrom, int pCount)
			throws Exception;

	/**
	 * The data source name comes first here, as in getBeansFromSql.
	 */
	public int getBeansCountFromSql(String pDsName, String pSql, HashMap pMap)
			throws Exception;

	/**
	 * Of the three exeSql forms, two take a data source name and pass either one parameter map or
	 * a List of maps.
	 */
	public void exeSql(String dsName, String pSql, HashMap pMap)
			throws Exception;

	public void exeSql(String dsName, String pSql, List<HashMap<String, Object>> list)
			throws Exception;
	
	/**
	 * 批量执行SQL语句
	 * @param dsName
	 * @param pSql
	 * @param params
	 * @throws Exception
	 */
	public void exeBatchSql(String dsName, String pSql, String[][] params) throws Exception;

	/**
	 * 查询结果表格辅助类
	 * @param dsName
	 * @param pSql
	 * @param filteds
	 * @return
	 * @throws Exception
	 */
	public String[][] query(String dsName, String pSql, String[] filteds)
			throws Exception;

	/**
	 * Unlike every other method here, convertValueAttay declares no checked exception.
	 */
	public DataContainerInterface[] convertValueAttay(DataStructInterface[] dataStructs);

	/**
	 * 将datacontainer转换成bean,根据interface参数类型决定
	 * 
	 * @param dc
	 * @param pInterface
	 * @return
	 * @throws Exception
	 */
	public Object[] convertDataContainer2Beans(DataContainer[] dc, Class pInterface)
			throws Exception;
	
	/**
	 * 获取当前连接
	 * @param dsName
	 * @return Connection
	 * @throws Exception
	 */
	public Connection getConnection(String dsName) throws Exception;
	
	/**
	 * 获取字段元数据
	 * @param dsName
	 * @param tableName
	 */
	public String[][] getMetaData(String dsName, String tableName) throws Exception;
	
	/**
	 *根据sql查询
	 *
	 * @param pSql
	 * @param pMap
	 * @return
	 * @throws Exception
	 */
	public int queryCountSql(String pSql, HashMap pMap) throws Exception;

	/**
	 * The cache loaders call this with a string such as query_i18n_resource as pSql, an empty map
	 * and -1, -1, then cast the array to DataContainer[].
	 */
	public Object[] querySql(String pSql, HashMap pMap, int pFrom, int pCount) throws Exception;
	
	/**
	 * 0为数据源名，1为sql
	 * @param sql
	 * @return
	 * @throws Exception
	 */
	public String[] getDbAndSql(String sql) throws Exception;

	public void exeSql(String pSql, HashMap pMap) throws Exception;
	/**
     * 获取下一个序列值
     * @param seqName 序列名
     * @return 序列值
     * @throws RemoteException
     * @throws Exception
     */
    long getNewId(String seqName) throws RemoteException, Exception;
    
    /**
     * 获取下一个序列值
     * @param dataSource 数据源名称
     * @param seqName 序列名
     * @return 序列值
     * @throws RemoteException
     * @throws Exception
     */
    long getNewId(String dataSource,String seqName) throws RemoteException, Exception;
}
