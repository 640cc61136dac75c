package com.jalnovia.tools.dao.interfaces;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.common.DataContainerInterface;
import com.ai.appframe2.common.DataStructInterface;
import com.ai.appframe2.common.ObjectType;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;

/**
 * Every method declares RemoteException beside Exception. RemoteException is itself an Exception,
 * so one catch of Exception covers both.
 */
public interface IDBSV {
	/**
	 * 查询结果表格辅助类
	 * @param dsName
	 * @param pSql
	 * @param filteds
	 * @return
	 * @throws Exception
	 */
	public String[][] queryAppFrame(String dsName,String pSql, String[] filteds) throws Exception, RemoteException;

    /**
     * This has the same parameters as queryAppFrame above, so callers must pick the method by
     * name.
     */
    public String[][] query(String dsName,String pSql, String[] filteds) throws Exception, RemoteException;
    
    /**
     * 批量执行SQL语句
     * @param dsName
     * @param pSql
     * @param params
     * @throws Exception
     */
    public void exeSql(String dsName, String pSql, List<HashMap<String,Object>> params) throws Exception, RemoteException;

    /**
     * 获取字段元数据
     * @param dsName
     * @param tableName
     */
    public String[][] getMetaData(String dsName, String tableName) throws Exception, RemoteException;

    /**
     * The seven-argument query below adds from and count for paging.
     */
    public Object[] query(Class pInterface, ObjectType pType, DataContainer pDC, String pWhereSQL,
                          HashMap pMapPara) throws Exception, RemoteException;
    
    /**
     * The data source is passed separately here, unlike the four-argument querySql further down.
     */
    public Object[] querySql(String dsName,String pSql, HashMap pMap, int pFrom, int pCount) throws Exception, RemoteException;

    /**
     * Reports the outcome as a boolean and accepts any Object, not only DataContainerInterface.
     */
    public boolean saveBean(Object bean) throws Exception, RemoteException;

    public boolean saveBeans(DataContainerInterface[] beans) throws Exception, RemoteException;

    /**
     * 将DataStructInterface数组转换成DataContainerInterface数组
     * 
     * @param dataStructs
     * @return
     */
    public DataContainerInterface[] convertValueArray(DataStructInterface[] dataStructs) throws Exception, RemoteException;

    public long getNewID(Class pInter, ObjectType pType) throws Exception, RemoteException;

    /**
     * getCount is overloaded by arity: five arguments take a bean type, three take an explicit
     * data source, and two take "dsName:sql".
     */
    public int getCount(Class pInter, ObjectType type, DataContainer dc, String sql, HashMap mapPara) throws Exception, RemoteException;

    /**
     * 根据数据源和sql查询记录数
     * @param dsName
     * @param sql
     * @param mapPara
     * @return
     * @throws Exception
     * @throws RemoteException
     */
    public int getCount(String dsName, String sql, HashMap mapPara) throws Exception, RemoteException;
    
    /**
     * 不带数据源参数，数据源写在sql中":"之前
     * @param sql
     * @param mapPara
     * @return
     * @throws Exception
     * @throws RemoteException
     */
    public int getCount(String sql, HashMap mapPara) throws Exception, RemoteException;

    public Object[] query(Class pInter, ObjectType type, DataContainer dc, String sql, HashMap mapPara, int from, int count) throws Exception, RemoteException;

    public Timestamp getSysDate(ObjectType type) throws Exception, RemoteException;

    /**
     * Only a long id is accepted here, with no String overload as in IDAOSV.
     */
    public Object getBeanById(Class pInter, ObjectType type, long id) throws Exception, RemoteException;

    /**
     *根据sql查询
     * sql必须用"数据源名:sql"的形式。
     * @param pSql
     * @param pMap
     * @return
     * @throws Exception
     */
    public int queryCountSql(String pSql, HashMap pMap) throws Exception, RemoteException;

    /**
     * 根据sql查询list
     * @param pSql
     * @param pMap
     * @param pFrom
     * @param pCount
     * @return
     * @throws Exception
     */
    public Object[] querySql(String pSql, HashMap pMap, int pFrom, int pCount) throws Exception, RemoteException;
    
    /**
     * 根据数据源执行sql，没有返回
     * @param dsName
     * @param sql
     * @param pMap
     * @throws RemoteException
     */
    public void exeSql(String dsName,String sql, HashMap pMap) throws Exception, RemoteException;

    /**
     * 0为数据源名，1为sql
     * @param sql
     * @return
     * @throws Exception
     */
    public String[] getDbAndSql(String sql) throws Exception, RemoteException;
    /**
     * 根据sql语句执行insert,update,delete.只有一行数据，dsName用sql中的数。
     * @param sql
     * @param pMap
     * @throws Exception
     * @throws RemoteException
     */
    public void exeSql(String sql, HashMap pMap) throws Exception, RemoteException;
}
