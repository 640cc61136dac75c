/*
 * Declares access to stored service JSON configuration: a full read, a read by service id, a save,
 * and a paged query whose count method takes the same service id filter.
 */
package com.jalnovia.pageframe.dao.interfaces;

import com.jalnovia.pageframe.bo.BOOSDIJsonBean;

public interface IOSDIJsonDAO {
	public BOOSDIJsonBean[] queryJsonBeans() throws Exception;
	public void saveJsonCfg(BOOSDIJsonBean json) throws Exception;
	public BOOSDIJsonBean queryJsonBySrvId(String srvId) throws Exception;
	public BOOSDIJsonBean[] queryJsonBeansCondition(String srvId,int pageSize,int pageIndex) throws Exception;
	public  long queryJsonBeansConditionCount(String srvId) throws Exception;
}
