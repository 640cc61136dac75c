/*
 * Serves page configuration records, reading them from a cache loaded through DefaultFactory or
 * from the database. It turns top-level entries into JSON and writes or deletes page rows through
 * the DAO service. getPageCfg picks the source from basedatamem.properties, and getPageCfgs builds
 * on its result. savePageCfg calls deletePageCfg first when it is given exactly one element, so a
 * single-element save replaces the stored row with that PAGE_CODE.
 */
package com.jalnovia.pageframe.srv.impl;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.service.ServiceFactory;
import com.jalnovia.comm.cache.memcached.load.DefaultFactory;
import com.jalnovia.comm.cache.memcached.load.model.po.CfgPagePO;
import com.jalnovia.comm.cache.memcached.load.util.TransformPoUtil;
import com.jalnovia.pageframe.bo.BOCfgPageBean;
import com.jalnovia.pageframe.bo.BOCfgPageEngine;
import com.jalnovia.pageframe.ivalues.IBOCfgPageValue;
import com.jalnovia.pageframe.srv.interfaces.IPageSV;
import com.jalnovia.tools.dao.interfaces.IDAOSV;
import com.jalnovia.tools.resource.ResourceUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PageSVImpl implements IPageSV {

	private static final Log log = LogFactory.getLog(PageSVImpl.class);

	@Override
	public DataContainer[] getPageCfg() throws RemoteException, Exception {
		log.error("#####################准备读缓存配置文件######################");
		Properties config = ResourceUtil.loadPropertiesFromClassPath("basedatamem.properties");
		// Stays null when the cache returns no entries, so on the cache path this method returns
		// null rather than an empty array; getPageCfgs turns that null into an empty JSON array.
		DataContainer[] datas=null;
        // The cache is used only when the properties file loads and is_use_db is not "true". A
        // file that fails to load falls through to the database; a loaded file without is_use_db
        // uses the cache.
        if(config !=null && !"true".equals(config.getProperty("is_use_db"))){
            log.error("#####################读缓存######################");
    		CfgPagePO [] page = (CfgPagePO[])DefaultFactory.getAllData(CfgPagePO.class).toArray(new CfgPagePO[0]);
    		if(page!=null&&page.length>0){
    			datas=new DataContainer[page.length];
    			for(int i=0;i<page.length;i++){
    				datas[i]=new DataContainer();
    				datas[i]=TransformPoUtil.transPOtoDataContainer(page[i]);
    			}
    		}
        }else {
            IDAOSV dao = (IDAOSV)ServiceFactory.getService(IDAOSV.class);
            // Runs the named query query_cfg_page with no parameter map and returns its result
            // as-is.
            datas = (DataContainer[])dao.querySql("query_cfg_page", null, -1, -1);
            log.error("#####################读数据库######################");
        }
		return datas;
	}
    @Override
    public DataContainer[] getMktTplRelCfg() throws RemoteException, Exception {
        IDAOSV dao = (IDAOSV)ServiceFactory.getService(IDAOSV.class);
        return (DataContainer[])dao.querySql("query_mkt_tpl_rel", null, -1, -1);
    }
	/**
	 * Keeps only rows whose PARENT_CODE is null or empty and always writes PARENT_CODE as "". For
	 * example, rows with PARENT_CODE null, "" and "A" yield two JSON objects. TERMINAL_TYPE is
	 * added only when the row holds a non-null value.
	 */
	@Override
	public JSONArray getPageCfgs() throws RemoteException, Exception {
		JSONArray aJSONArray = new JSONArray();
		DataContainer[] data = getPageCfg();
		if (null == data) {
			return aJSONArray;
		}
		for (DataContainer d : data) {
			Object parentCode = d.get("PARENT_CODE");
			// String.valueOf is only reached for a non-null value here, so a non-String code is
			// compared by its string form.
			if(parentCode == null || (String.valueOf(parentCode).equals(""))) {
				JSONObject aJSONObject = new JSONObject();
				aJSONObject.accumulate("PARENT_CODE",""); 
				aJSONObject.accumulate("PAGE_CODE", d.getAsString("PAGE_CODE"));
				aJSONObject.accumulate("PAGE_TYPE", d.getAsString("PAGE_TYPE"));
				aJSONObject.accumulate("PAGE_PATH", d.getAsString("PAGE_PATH"));
				aJSONObject.accumulate("IS_AUTH", d.getAsString("IS_AUTH"));
				aJSONObject.accumulate("PAGE_DESC", d.getAsString("PAGE_DESC"));
				if(null!=d.get("TERMINAL_TYPE")){
					aJSONObject.accumulate("TERMINAL_TYPE", d.getAsString("TERMINAL_TYPE"));
				}				
				aJSONArray.add(aJSONObject);
			}
		}
		return aJSONArray;
	}

	@Override
	public void savePageCfg(JSONArray jsonArray) throws RemoteException, Exception {
		if(null==jsonArray){
			return;
		}
		if(jsonArray.size() == 1) { // 替换原先节点的情况
			deletePageCfg(jsonArray);
		}
		IDAOSV dao = (IDAOSV) ServiceFactory.getService(IDAOSV.class);
		List<IBOCfgPageValue> aList = new ArrayList();
		for (Object aJson : jsonArray) {
			JSONObject jsonPage = (JSONObject)aJson;
			IBOCfgPageValue  aIBOCfgPageValue = new BOCfgPageBean();
			// PAGE_CODE, PAGE_PATH and PAGE_TYPE are read without a containsKey check, so every
			// element must carry them; the other four fields are set only when present.
			aIBOCfgPageValue.setPageCode(jsonPage.getString("PAGE_CODE"));
			aIBOCfgPageValue.setPagePath(jsonPage.getString("PAGE_PATH"));
			aIBOCfgPageValue.setPageType(jsonPage.getString("PAGE_TYPE"));
			if(jsonPage.containsKey("IS_AUTH")) 
				
				aIBOCfgPageValue.setIsAuth(jsonPage.getString("IS_AUTH"));
			if(jsonPage.containsKey("PAGE_DESC")) {
				aIBOCfgPageValue.setPageDesc(jsonPage.getString("PAGE_DESC"));
			}
			if(jsonPage.containsKey("PARENT_CODE")) {
				aIBOCfgPageValue.setParentCode(jsonPage.getString("PARENT_CODE"));
			}
			if(jsonPage.containsKey("TERMINAL_TYPE")) {
				aIBOCfgPageValue.setTerminalType(jsonPage.getString("TERMINAL_TYPE"));
			}
			// Every saved row is given state 1, whatever the input holds.
			aIBOCfgPageValue.setState(1);
			aList.add(aIBOCfgPageValue);
		}
		// The list holds IBOCfgPageValue but is copied into a BOCfgPageBean array; this works
		// because each element was created as a BOCfgPageBean above.
		dao.save(aList.toArray(new BOCfgPageBean[0]));
	}

	@Override
	public void deletePageCfg(JSONArray jsonArray) throws RemoteException, Exception {
		if(jsonArray != null && jsonArray.size() > 0){
			for (Object aJson : jsonArray) {
				JSONObject jsonPage = (JSONObject)aJson;
				String page_code = jsonPage.getString("PAGE_CODE");
				HashMap<String,String> map = new HashMap<String,String>();
				map.put("PAGE_CODE", page_code);
				IDAOSV dao = (IDAOSV) ServiceFactory.getService(IDAOSV.class);
				dao.exeSql("delete_cfg_page", map);
			}		
		}

	}
	@Override
	public void savePageCfgs(IBOCfgPageValue[] values)throws RemoteException, Exception{
	    BOCfgPageEngine.save(values);
	}
}
