/*
 * Loads, stores and exports the OSDI service configuration: service base records, their parameter
 * trees, events, rules and service packages. Each getAllSrv* reader picks its source from the
 * is_use_db flag in basedatamem.properties. If the flag is not "true", rows come from the
 * DefaultFactory cache and are converted to DataContainer; otherwise they come from named queries
 * run through IDAOSV. The write paths take json-lib arrays from callers and flatten them into
 * rows. saveJsonObject is the shared step that writes a service row plus, when
 * OSDIDevHelper.isUseParamTable() holds, its parameter rows built recursively by parseParams.
 * isFirstLogined stands apart and keeps a per-user login counter in OPERATOR_LOGIN_RECORD.
 */
package com.jalnovia.pageframe.srv.impl;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.service.ServiceFactory;
import com.ai.appframe2.util.StringUtils;
import com.jalnovia.comm.cache.memcached.load.DefaultFactory;
import com.jalnovia.comm.cache.memcached.load.model.po.CfgOsdiRule;
import com.jalnovia.comm.cache.memcached.load.model.po.CfgOsdiSrvBase;
import com.jalnovia.comm.cache.memcached.load.model.po.CfgOsdiSrvEvent;
import com.jalnovia.comm.cache.memcached.load.model.po.CfgOsdiSrvParameters;
import com.jalnovia.comm.cache.memcached.load.util.OsdiParComparator;
import com.jalnovia.comm.cache.memcached.load.util.OsdiRuleComparator;
import com.jalnovia.comm.cache.memcached.load.util.TransformPoUtil;
import com.jalnovia.pageframe.bo.BOOsdiServiceBean;
import com.jalnovia.pageframe.bo.BOOsdiServiceEventBean;
import com.jalnovia.pageframe.bo.BOOsdiServicePackageBean;
import com.jalnovia.pageframe.bo.BOOsdiServicePackageRelBean;
import com.jalnovia.pageframe.bo.BOOsdiServiceParameterBean;
import com.jalnovia.pageframe.bo.BOOsdiServiceRuleBean;
import com.jalnovia.pageframe.dao.interfaces.IOsdiServiceDAO;
import com.jalnovia.pageframe.dao.interfaces.IOsdiServiceEventDAO;
import com.jalnovia.pageframe.dao.interfaces.IOsdiServicePackageDAO;
import com.jalnovia.pageframe.dao.interfaces.IOsdiServiceParameterDAO;
import com.jalnovia.pageframe.dao.interfaces.IOsdiServiceRuleDAO;
import com.jalnovia.pageframe.ivalues.IBOOsdiServiceEventValue;
import com.jalnovia.pageframe.ivalues.IBOOsdiServicePackageRelValue;
import com.jalnovia.pageframe.ivalues.IBOOsdiServicePackageValue;
import com.jalnovia.pageframe.ivalues.IBOOsdiServiceParameterValue;
import com.jalnovia.pageframe.ivalues.IBOOsdiServiceRuleValue;
import com.jalnovia.pageframe.ivalues.IBOOsdiServiceValue;
import com.jalnovia.pageframe.srv.interfaces.IOSDISV;
import com.jalnovia.pageframe.util.GenerateOsdiSqlsUtil;
import com.jalnovia.tools.dao.interfaces.IDAOSV;
import com.jalnovia.tools.osdi.OSDI;
import com.jalnovia.tools.osdi.OSDIConfigManager;
import com.jalnovia.tools.osdi.OSDIDevHelper;
import com.jalnovia.tools.osdi.OSDIEventConst;
import com.jalnovia.tools.osdi.data.ExtMethodParameterProperty;
import com.jalnovia.tools.osdi.data.ExtPropertyInfo;
import com.jalnovia.tools.osdi.data.SrvInfo;
import com.jalnovia.tools.resource.ResourceUtil;
import com.jalnovia.tools.sermgr.ServiceManager;
import com.jalnovia.utils.ClassUtil;
import com.jalnovia.utils.StringUtil;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OSDISVImpl implements IOSDISV
{
    
    private static final Log LOG = LogFactory.getLog(OSDISVImpl.class);

    /**
     * OSDI引擎所使用的静态数据表
     */
    
    private String[] tableList = new String[]
    { "ext_cfg_osdi_srv_base", "ext_cfg_osdi_srv_parameters", "ext_cfg_osdi_rule", "ext_cfg_osdi_srv_event"};
    
    /** 获取所有的服务信息. */
    public SrvInfo[] getAllSrvInfo() throws RemoteException, Exception
    {
        // A missing properties file (config == null) sends the read to the database branch, the
        // same as is_use_db=true; any other value, or an absent key, selects the cache.
        Properties config = ResourceUtil.loadPropertiesFromClassPath("basedatamem.properties");
        DataContainer[] datas = new DataContainer[0];
        if (config != null && !"true".equals(config.getProperty("is_use_db")))
        {
        	// Each cached PO becomes one DataContainer, so the loop below reads the same column
        	// names whichever source was used. An empty cache leaves datas as the zero-length
        	// array, and the method returns an empty SrvInfo array.
        	CfgOsdiSrvBase[] srvBase =(CfgOsdiSrvBase[]) DefaultFactory.getAllData(CfgOsdiSrvBase.class).toArray(new CfgOsdiSrvBase[0]);
        	if(srvBase!=null&&srvBase.length>0){
        	   datas=new DataContainer[srvBase.length];
       		   for(int i=0;i<datas.length;i++){
            	   datas[i]=new DataContainer();
            	   datas[i]=TransformPoUtil.transPOtoDataContainer(srvBase[i]);
               }
        	}
        }
        else
        {
            // Named query cfg_osdi_srv_base; -1, -1 is passed for both paging arguments.
            IDAOSV dao = (IDAOSV) ServiceFactory.getService(IDAOSV.class);
            datas = (DataContainer[]) dao.querySql("cfg_osdi_srv_base", null, -1, -1);
        }
        String code = null;
        String group = null;
        String name = null;
        String clazz = null;
        String method = null;
        String parclas = null;
        String desc = null;
        List list = new ArrayList();
        // Each row maps to one SrvInfo: SRV_ID becomes the code, SRV_PACKAGE the class, SRV_METHOD
        // the method, SRV_METHOD_PARAM_TYPE the parameter class string, CATALOG the group.
        // INVOKETIMEOUT and SRV_TYPE are set after construction.
        for (DataContainer d : datas)
        {
            code = d.getAsString("SRV_ID");
            name = d.getAsString("SRV_NAME");
            clazz = d.getAsString("SRV_PACKAGE");
            method = d.getAsString("SRV_METHOD");
            parclas = d.getAsString("SRV_METHOD_PARAM_TYPE");
            desc = d.getAsString("REMARK");
            group = d.getAsString("CATALOG");
            String type = d.getAsString("SRV_TYPE");
            SrvInfo srvInfo = new SrvInfo(group, code, name, clazz, method, parclas, desc, true);
            srvInfo.setInvokeTimeout(d.getAsString("INVOKETIMEOUT"));
            srvInfo.setType(type);
            list.add(srvInfo);
        }
        return (SrvInfo[]) list.toArray(new SrvInfo[0]);
    }
    
    /**
     * Returns event rows as raw DataContainers, not converted objects. On the cache path, datas
     * stays null when the cache holds no event rows, while the database path returns whatever
     * query_cfg_osdi_srv_event yields.
     */
    public DataContainer[] getAllSrvEvent()throws RemoteException, Exception{
    	Properties config = ResourceUtil.loadPropertiesFromClassPath("basedatamem.properties");
        DataContainer[] datas = null;
        if (config != null && !"true".equals(config.getProperty("is_use_db")))
        {
        	CfgOsdiSrvEvent[] eve =(CfgOsdiSrvEvent[]) DefaultFactory.getAllData(CfgOsdiSrvEvent.class).toArray(new CfgOsdiSrvEvent[0]);
        	if(eve!=null&&eve.length>0){
        		datas =new DataContainer[eve.length];
        		for(int i=0;i<eve.length;i++){
        			datas[i]=new DataContainer();
        			datas[i]=TransformPoUtil.transPOtoDataContainer(eve[i]);
        		}
        	}
        }
        else
        {
            IDAOSV dao = (IDAOSV) ServiceFactory.getService(IDAOSV.class);
            datas = (DataContainer[]) dao.querySql("query_cfg_osdi_srv_event", null, -1, -1);
        }
        return datas;
    }
    
    /** 获取所有的服务的参数信息. */
    public ExtMethodParameterProperty[] getAllSrvParameters() throws RemoteException, Exception
    {
        // Parameter rows come from one of three sources. The cache is used when is_use_db is not
        // "true". The cfg_osdi_srv_parameters query is used when the parameter table is enabled.
        // Otherwise OSDIDevHelper.getSrvParams() supplies them.
        Properties config = ResourceUtil.loadPropertiesFromClassPath("basedatamem.properties");
        DataContainer[] datas = new DataContainer[0];
        if (config != null && !"true".equals(config.getProperty("is_use_db")))
        {
        	CfgOsdiSrvParameters[]  srvPara =(CfgOsdiSrvParameters[]) DefaultFactory.getAllData(CfgOsdiSrvParameters.class).toArray(new CfgOsdiSrvParameters[0]);
        	if(srvPara!=null&&srvPara.length>0){
        		datas =new DataContainer[srvPara.length];
        		// Cached rows are sorted with OsdiParComparator before conversion, so the
        		// tree-building loop below sees them in that comparator's order; row order decides
        		// which branch links a child.
        		OsdiParComparator comparator = new OsdiParComparator();
        		Arrays.sort(srvPara, comparator); 
        		for(int i=0;i<datas.length;i++){
        			datas[i]=new DataContainer();
        			datas[i]=TransformPoUtil.transPOtoDataContainer(srvPara[i]);
        		}
        	}
        }
        else if (OSDIDevHelper.isUseParamTable())
        {
            IDAOSV dao = (IDAOSV) ServiceFactory.getService(IDAOSV.class);
            datas = (DataContainer[]) dao.querySql("cfg_osdi_srv_parameters", null, -1, -1);
        }
        else
        {
            datas=OSDIDevHelper.getSrvParams();
        }
        // ret groups root rows by SRV_ID. nodeHashMap holds, by PAR_ID, every node already linked
        // under a root. backMap holds nodes whose parent had not been seen when they were read,
        // for the final pass.
        Map<String, ExtMethodParameterProperty> ret = new HashMap<String, ExtMethodParameterProperty>();
        HashMap<Long, ExtPropertyInfo> nodeHashMap = new HashMap<Long, ExtPropertyInfo>();
        HashMap<Long, ExtPropertyInfo> backMap = new HashMap<Long, ExtPropertyInfo>();
        String code;
        for (DataContainer d : datas)
        {
            // PARENT_ID 0 marks a top-level parameter, matching the 0 passed by saveJsonObject to
            // parseParams. A second "O" root for the same SRV_ID replaces the earlier return
            // parameter, while each "I" root is appended.
            if (d.getAsLong("PARENT_ID") == 0)
            {
                code = d.getAsString("SRV_ID");
                if (ret.containsKey(code))
                {
                    ExtMethodParameterProperty em = ret.get(code);
                    if (d.getAsString("PAR_TYPE").equals("I"))
                    {
                        ExtPropertyInfo p = convert(d);
                        em.getInputParameter().add(p);
                        nodeHashMap.put(d.getAsLong("PAR_ID"), p);
                    }
                    if (d.getAsString("PAR_TYPE").equals("O"))
                    {
                        ExtPropertyInfo p = convert(d);
                        em.setReturnParameter(p);
                        nodeHashMap.put(d.getAsLong("PAR_ID"), p);
                    }
                }
                else
                {
                    ExtMethodParameterProperty em = new ExtMethodParameterProperty();
                    em.setActionCode(code);
                    if (d.getAsString("PAR_TYPE").equals("I"))
                    {
                        ExtPropertyInfo p = convert(d);
                        em.getInputParameter().add(p);
                        nodeHashMap.put(d.getAsLong("PAR_ID"), p);
                    }
                    if (d.getAsString("PAR_TYPE").equals("O"))
                    {
                        ExtPropertyInfo p = convert(d);
                        em.setReturnParameter(p);
                        nodeHashMap.put(d.getAsLong("PAR_ID"), p);
                    }
                    ret.put(code, em);
                }
            }
            // Every row, roots included, is also tested here. Example: root A (PAR_ID 10,
            // PARENT_ID 0) is registered in nodeHashMap above, so a later row B (PAR_ID 11,
            // PARENT_ID 10) is attached to A at once and itself becomes a possible parent for key
            // 11.
            if (nodeHashMap.containsKey(d.getAsLong("PARENT_ID")))
            {
                ExtPropertyInfo p = convert(d);
                nodeHashMap.get(d.getAsLong("PARENT_ID")).getChildren().add(p);
                p.setParent(nodeHashMap.get(d.getAsLong("PARENT_ID")));
                nodeHashMap.put(d.getAsLong("PAR_ID"), p);
            }
            else
            {
                // A row whose parent is not yet in nodeHashMap is parked in backMap under its own
                // PAR_ID. It is chained only to a parent already parked there. A separate
                // convert() call creates the parked copy, so it is a different object from the one
                // in nodeHashMap.
                backMap.put(d.getAsLong("PAR_ID"), convert(d));
                if (backMap.containsKey(d.getAsLong("PARENT_ID")))
                {
                    ExtPropertyInfo p = convert(d);
                    backMap.get(d.getAsLong("PARENT_ID")).getChildren().add(p);
                    p.setParent(backMap.get(d.getAsLong("PARENT_ID")));
                    backMap.put(d.getAsLong("PAR_ID"), p);
                }
            }
        }
        // Attaches each parked node whose parent is in nodeHashMap once all rows are read.
        // Example: if C (PAR_ID 12, PARENT_ID 11) is read before B (PAR_ID 11), C is parked, B
        // later enters nodeHashMap, and this pass makes C a child of B.
        Iterator iter = backMap.values().iterator();
        while (iter.hasNext())
        {
            ExtPropertyInfo item = (ExtPropertyInfo) iter.next();
            if (nodeHashMap.containsKey(item.getParentId()))
            {
                nodeHashMap.get(item.getParentId()).getChildren().add(item);
                item.setParent(nodeHashMap.get(item.getParentId()));
            }
        }
        // Values come from a HashMap, so the returned array has no defined order by service.
        return ret.values().toArray(new ExtMethodParameterProperty[0]);
    }
    
    /**
     * Builds one ExtPropertyInfo from a parameter row. Children and the parent link are not set
     * here; getAllSrvParameters wires them.
     */
    ExtPropertyInfo convert(DataContainer d)
    {
        ExtPropertyInfo info = new ExtPropertyInfo();
        info.set(d.getAsString("PAR_CLAZZ"), d.getAsString("PAR_NAME"), d.getAsBoolean("CLAZZ_ISBINARY"), d
                .getAsBoolean("CLAZZ_ISARRAY"), d.getAsBoolean("CLAZZ_ISPRIMITIVE"), d.getAsInt("CLAZZ_MODIFIER"));
        info.setShow(d.getAsBoolean("ISSHOW"));
        // Null string columns become "" so callers of the property never see null for action,
        // alias, analyse, pattern check, depend field or value.
        info.setAction(d.getAsString("VALUE_ACTION") == null ? "" : d.getAsString("VALUE_ACTION"));
        info.setAliasName(d.getAsString("PAR_ALIASNAME") == null ? "" : d.getAsString("PAR_ALIASNAME"));
        info.setAnalyse(d.getAsString("CLAZZ_ANALYSE") == null ? "" : d.getAsString("CLAZZ_ANALYSE"));
        info.setPatterncheck(d.getAsString("VALUE_BUSITYPE") == null ? "" : d.getAsString("VALUE_BUSITYPE"));
        info.setCache(d.getAsBoolean("VALUE_ISCACHE"));
        info.setDependField(d.getAsString("PAR_DEPENDFIELD") == null ? "" : d.getAsString("PAR_DEPENDFIELD"));
        info.setMaxlen(d.getAsInt("VALUE_MAXLEN"));
        info.setMust(d.getAsBoolean("VALUE_ISMUST"));
        info.setValue(d.getAsString("VALUE") == null ? "" : d.getAsString("VALUE"));
        info.setGeneric(d.getAsBoolean("CLAZZ_ISGENERIC"));
        // The parent id is kept on the node itself; the final backMap pass in getAllSrvParameters
        // reads it back through getParentId().
        info.setParentId(d.getAsLong("PARENT_ID"));
        return info;
    }
    
    /**
     * Replaces each listed service wholesale. Its base, event and (when the parameter table is
     * used) parameter rows are deleted by SRV_ID, then rewritten from the same JSON. Package
     * relations are left in place. A null array does nothing.
     */
    public void updateService(JSONArray rootObj) throws RemoteException, Exception
    {
        if (rootObj == null)
            return;
        IDAOSV daosv = (IDAOSV) ServiceFactory.getService(IDAOSV.class);
        for (Object srvObj : rootObj)
        {
            JSONObject jsonService = (JSONObject) srvObj;
            String srvCode = jsonService.getString("code");
            HashMap<String,String> map=new HashMap<String,String>();
            map.put("SRV_ID", srvCode);
            // The deletes must run before the saves: saveJsonObject and saveEvents only insert, so
            // skipping them would leave the old rows alongside the new ones.
            daosv.exeSql("delete_srv_base",map );
            daosv.exeSql("delete_cfg_osdi_srv_event",map);
            if(OSDIDevHelper.isUseParamTable())
            {
                daosv.exeSql("delete_srv_parameters",map);
            }
            saveJsonObject(jsonService);
            saveEvents(jsonService);
        }
    }
    
    /**
     * 根据传入的服务相关信息保存服务、服务参数、服务事件.
     */
    public void saveService(JSONArray rootObj) throws RemoteException, Exception
    {
        if (rootObj == null)
            return;
        for (Object srvObj : rootObj)
        {
            JSONObject jsonService = (JSONObject) srvObj;
            // If showInputParam is set to a non-empty value that StringUtil.isTrue rejects, the
            // parameter lists sent by the caller are discarded. They are regenerated from the
            // service's class and method via OSDIConfigManager.createSchema. An empty or missing
            // setting keeps the caller's lists.
            String isShowInputParam = OSDIConfigManager.getConfig().getOsdiConfigParam().get(
                    "showInputParam");
            if (!StringUtils.isEmptyString(isShowInputParam) && (!StringUtil.isTrue(isShowInputParam)))
            {
                SrvInfo srvInfo = getSrvInfoByJson(jsonService);
                JSONObject params = (JSONObject) OSDIConfigManager.createSchema(srvInfo);
                jsonService.put("inputparameters",params.get("inputparameters"));
                jsonService.put("returnparameter",params.get("returnparameter"));
            }
            saveJsonObject(jsonService);
            saveEvents(jsonService);
        }
    }
    
    /**
     * 解析参数列表.
     * 
     * @param parentId
     *            父节点ID
     * @param param
     *            参数
     */
    private List<IBOOsdiServiceParameterValue> parseParams(long parentId, JSONObject param, String paramType,
            String serviceId) throws Exception
    {
        // Flattens one JSON parameter node into rows, in pre-order: a composite node's row comes
        // before the rows of its children. Example: a node with two leaves in @content yields
        // [node, leaf1, leaf2], both leaves carrying the node's freshly allocated id as PARENT_ID.
        List<IBOOsdiServiceParameterValue> result = new ArrayList<IBOOsdiServiceParameterValue>();
        IOsdiServiceParameterDAO dao = (IOsdiServiceParameterDAO) ServiceFactory.getService(IOsdiServiceParameterDAO.class);
        // "@content" marks a composite node. It gets its own row and id, then each child object is
        // parsed recursively with that id as the parent.
        if (param.has("@content"))
        {
            IBOOsdiServiceParameterValue osp = new BOOsdiServiceParameterBean();
            osp.setParentId(parentId);
            osp.setSrvId(serviceId);
            osp.setParType(paramType);
            osp.setParClazz(param.getString("type"));
            if (param.has("patterncheck"))
            {
                osp.setValueBusitype(param.getString("patterncheck"));
            }
            // Missing isshow defaults to shown (1); any value other than "true" gives 0. The
            // boolean flags below are 1 only when the key exists and equals "true".
            osp.setIsshow((param.get("isshow") == null) ?  1: (param.getString("isshow").equals("true") ? 1 : 0));
            osp.setParName(param.getString("name"));
            osp.setState(1);
            osp.setClazzIsbinary(param.containsKey("isbinary")
                   && StringUtils.equals(param.getString("isbinary"), "true") ? 1 : 0);
            osp.setClazzIsarray(param.containsKey("isarray") && StringUtils.equals(param.getString("isarray"), "true") ? 1
                    : 0);
            osp.setClazzIsprimitive(param.containsKey("isprimitive")
                    && StringUtils.equals(param.getString("isprimitive"), "true") ? 1 : 0);
            osp.setClazzIsgeneric(param.containsKey("generic")
                    && StringUtils.equals(param.getString("generic"), "true") ? 1 : 0);
            osp.setClazzModifier((param.get("modifier") == null) ? 0 : param.getInt("modifier"));
            if (param.has("value"))
            {
                osp.setValue(param.getString("value"));
            }
            // The id is taken from the DAO before the children are parsed, because they need it as
            // their PARENT_ID.
            long serviceParamId = dao.getOsdiServiceParameterId();
            osp.setParId(serviceParamId);
            result.add(osp);
            JSONArray content = param.getJSONArray("@content");
            for (Object obj : content)
            {
                JSONObject json = (JSONObject) obj;
                result.addAll(parseParams(serviceParamId, json, paramType, serviceId));
            }
        }else if(!"void".equals(param.getString("type")))
        {
            IBOOsdiServiceParameterValue osp = new BOOsdiServiceParameterBean();
            // A leaf named objectType is skipped and returns an empty list for this node.
            if (!param.getString("name").equals("objectType"))
            {
                try
                {
                    osp.setParName(param.getString("name"));
                    osp.setParAliasname(param.getString("aliasname"));
                    osp.setParDependfield(param.getString("dependfield"));
                    osp.setClazzIsbinary(param.containsKey("isbinary")
                            && StringUtils.equals(param.getString("isbinary"), "true") ? 1 : 0);
                    osp.setClazzIsarray(param.containsKey("isarray")
                            && StringUtils.equals(param.getString("isarray"), "true") ? 1 : 0);
                    osp.setClazzIsprimitive(param.containsKey("isprimitive")
                            && StringUtils.equals(param.getString("isprimitive"), "true") ? 1 : 0);
                    osp.setClazzIsgeneric(param.containsKey("generic")
                            && StringUtils.equals(param.getString("generic"), "true") ? 1 : 0);
                    // Unlike the composite branch, must, maxlen, iscache, patterncheck, action,
                    // aliasname and dependfield are read without presence checks. maxlen must
                    // parse as an int.
                    osp.setValueIsmust(StringUtils.equals(param.getString("must"), "true") ? 1 : 0);
                    osp.setValueMaxlen(Integer.parseInt(param.getString("maxlen")));
                    osp.setValueIscache(StringUtils.equals(param.getString("iscache"), "true") ? 1 : 0);
                    osp.setValueBusitype(param.getString("patterncheck"));
                    osp.setValueAction(param.getString("action"));
                    if (param.has("value"))
                    {
                        osp.setValue(param.getString("value"));
                    }
                    osp.setParentId(parentId);
                    osp.setSrvId(serviceId);
                    osp.setParType(paramType);
                    osp.setParClazz(param.getString("type"));
                    osp.setIsshow((param.get("isshow") == null) ?  1: (param.getString("isshow").equals("true") ? 1 : 0));
                    osp.setClazzModifier((param.get("modifier") == null) ? 0 : param.getInt("modifier"));
                    osp.setState(1);
                    // The id is allocated only after every field has been read, so a leaf that
                    // fails part-way consumes no id.
                    long serviceParamId = dao.getOsdiServiceParameterId();
                    osp.setParId(serviceParamId);
                    result.add(osp);
                }
                catch (Exception e)
                {
                    // Any exception while filling a leaf, such as a non-numeric maxlen, is logged
                    // with the service id and parameter name. That leaf is then left out of the
                    // result, and saving continues with the other parameters.
                    LOG.error("serviceId :"+serviceId+"， paramName : "+param.getString("name")+"参数异常");
                }
               
            }
        }
        return result;
    }
    
    /**
     * 保存服务.
     */
    private String saveOsdiService(IBOOsdiServiceValue service) throws Exception
    {
        // Returns "" when service is null. Otherwise it returns the id reported by the DAO, which
        // saveJsonObject passes as the SRV_ID of the parameter rows.
        String id = "";
        if (service != null)
        {
            IOsdiServiceDAO dao = (IOsdiServiceDAO) ServiceFactory.getService(IOsdiServiceDAO.class);
            id = dao.saveOsdiService(service);
        }
        return id;
    }
    
    /**
     * 保存服务参数.
     */
    private void saveOsdiServiceParams(IBOOsdiServiceParameterValue[] params) throws Exception
    {
        // Null or empty arrays skip the DAO call entirely.
        if (params != null && params.length > 0)
        {
            IOsdiServiceParameterDAO dao = (IOsdiServiceParameterDAO) ServiceFactory.getService(IOsdiServiceParameterDAO.class);
            dao.saveOsdiServiceParameters(params);
        }
    }
    
    /**
     * Removes each listed service by its "code": package relations first, then base, parameters
     * (only when the parameter table is used) and events. It iterates rootObj directly, so a null
     * argument fails on the loop.
     */
    @Override
    public void deleteService(JSONArray rootObj) throws RemoteException, Exception
    {
        IDAOSV daosv = (IDAOSV) ServiceFactory.getService(IDAOSV.class);
        for (Object srvObj : rootObj)
        {
            JSONObject jsonService = (JSONObject) srvObj;
            String srvCode = jsonService.getString("code");
            HashMap<String,String> map=new HashMap<String,String>();
            map.put("SRV_ID", srvCode);
            daosv.exeSql("delete_service_package_rel_by_srvId",map);
            daosv.exeSql("delete_srv_base",map);
            if(OSDIDevHelper.isUseParamTable())
            {
                daosv.exeSql("delete_srv_parameters",map);
            }
            daosv.exeSql("delete_cfg_osdi_srv_event",map);
           
        }
        
    }
    
    /**
     * Refreshes services from their Java classes instead of from caller JSON. It does nothing when
     * the parameter table is disabled, since the parameter rows are what it rewrites.
     */
    @Override
    public void autoUpdateService(JSONArray rootObj) throws RemoteException, Exception
    {
        if (rootObj == null || !(OSDIDevHelper.isUseParamTable()))
            return;
        IDAOSV daosv = (IDAOSV) ServiceFactory.getService(IDAOSV.class);
        for (Object srvObj : rootObj)
        {
            JSONObject jsonService = (JSONObject) srvObj;
            String srvCode = jsonService.getString("code");
            HashMap<String,String> map=new HashMap<String,String>();
            map.put("SRV_ID", srvCode);
            // Only base and parameter rows are removed; existing event rows are kept, and this
            // method does not write events.
            daosv.exeSql("delete_srv_base",map );
            daosv.exeSql("delete_srv_parameters",map );
            // Class.forName needs the class named by the registered SrvInfo on the classpath;
            // otherwise it throws and the rows just deleted for this service are not rewritten.
            SrvInfo srvInfo = OSDIConfigManager.getSrvInfo(srvCode);
            Class c = Class.forName(srvInfo.getClazz());
            List<Method> ms = ClassUtil.getDeclareMethod(c);
            if (null != ms)
            {
                for (int i = 0; i < ms.size(); i++)
                {
                    // A method matches only if both its name and its parameter-type string, as
                    // produced by ClassUtil.class2String, equal the stored values. The first match
                    // sets the declaration and stops the loop. If nothing matches, srvInfo keeps
                    // its existing declaration.
                    String parameterClazzesName = ClassUtil.class2String(ms.get(i).getParameterTypes());
                    if (srvInfo.getMethod().equals(ms.get(i).getName())
                            && parameterClazzesName.equals(srvInfo.getParameterClazzes()))
                    {
                        srvInfo.setDecliare(ClassUtil.createDecliare(c.getName(), ms.get(i).getName(), ClassUtil
                                .getMethodDesc(ms.get(i))));
                        break;
                    }
                }
            }
            // createSchema builds the service JSON, including the parameter lists, which
            // saveJsonObject then writes as if a caller had sent it.
            JSONObject newJson = (JSONObject) OSDIConfigManager.createSchema(srvInfo);
            saveJsonObject(newJson);
        }
    }
    
    /**
     * Turns each event list in the service JSON into event rows and saves them in one batch. The
     * map below ties JSON keys to the event type codes from OSDIEventConst.
     */
    private void saveEvents(JSONObject jsonService) throws Exception
    {
        List<IBOOsdiServiceEventValue> events = new ArrayList<IBOOsdiServiceEventValue>();
        IOsdiServiceEventDAO dao = (IOsdiServiceEventDAO) ServiceFactory.getService(IOsdiServiceEventDAO.class);
        Map<String, String> eventTypeMap = new HashMap<String, String>();
        eventTypeMap.put("returnEvent", OSDIEventConst.EventType.ReturnEvent.getType());
        eventTypeMap.put("returnSchemaEvent", OSDIEventConst.EventType.ReturnSchemaEvent.getType());
        eventTypeMap.put("beforeInvokeEvent", OSDIEventConst.EventType.BeforeInvoke.getType());
        eventTypeMap.put("invokeTimeoutEvent", OSDIEventConst.EventType.InvokeTimeout.getType());
        eventTypeMap.put("rulesEvent", OSDIEventConst.EventType.RuleCheck.getType());
        String srvId = jsonService.getString("code");
        // HashMap iteration order decides the order of rows in the batch, not the order of the
        // keys as written.
        for (String eventTypeKey : eventTypeMap.keySet())
        {
            String eventType = eventTypeMap.get(eventTypeKey);
            Object obj = jsonService.get(eventTypeKey);
            // A key that is absent or set to "" is skipped, so a service may define any subset of
            // the five event kinds.
            if (obj != null && !obj.equals(""))
            {
                JSONArray eventClassArray = jsonService.getJSONArray(eventTypeKey);
                if (eventClassArray.size() > 0)
                {
                    for (int i = 0; i < eventClassArray.size(); i++)
                    {
                        // Each non-empty class name becomes one row. Example: rulesEvent
                        // ["A","","B"] yields two RuleCheck rows, each with its own id and state
                        // 1.
                        if (!StringUtils.isEmptyString(eventClassArray.getString(i)))
                        {
                            IBOOsdiServiceEventValue serviceEvent = new BOOsdiServiceEventBean();
                            serviceEvent.setEventId(dao.getOsdiServiceEventId());
                            serviceEvent.setEventType(eventType);
                            serviceEvent.setSrvId(srvId);
                            serviceEvent.setEventClazz(eventClassArray.getString(i));
                            serviceEvent.setState(1);
                            events.add(serviceEvent);
                        }
                    }
                }
            }
        }
        // Called even when no events were found, with a zero-length array.
        dao.saveBatchOsdiServiceEvent(events.toArray(new IBOOsdiServiceEventValue[0]));
    }

    /**
     * Only the first element of the array is read. A packageId key means an update of that
     * package; without it a new package is created.
     */
    @Override
    public void saveServicePackage(JSONArray array) throws RemoteException, Exception
    {
        if(array != null && array.size() > 0)
        {
            JSONObject json = array.getJSONObject(0);
            if(json.has("packageId"))
            {
                updateServicePackage(json);
            }
            else
            {
                addServicePackage(json);
            }
        }
    }
    
    /**
     * Saves the package first, because its generated id is needed on every relation row built from
     * the services array of service codes.
     */
    private void addServicePackage(JSONObject json) throws RemoteException, Exception
    {
        IBOOsdiServicePackageValue servicePackage = new BOOsdiServicePackageBean();
        servicePackage.setPackageName(json.getString("name"));
        servicePackage.setRemarks(json.getString("remarks"));
        servicePackage.setState(1);
        servicePackage.setCatalog(json.getString("catalog"));
        IOsdiServicePackageDAO packageDao = (IOsdiServicePackageDAO) ServiceFactory.getService(IOsdiServicePackageDAO.class);
        long packageId = packageDao.saveOsdiServicePackage(servicePackage);
        
        JSONArray services = json.getJSONArray("services");
        if(services != null)
        {
            IBOOsdiServicePackageRelValue[] rels = new IBOOsdiServicePackageRelValue[services.size()];
            for(int i=0; i<services.size(); i++)
            {
                IBOOsdiServicePackageRelValue servicePackageRel = new BOOsdiServicePackageRelBean();
                servicePackageRel.setSrvId(services.getString(i));
                servicePackageRel.setPackageId(packageId);
                servicePackageRel.setState(1);
                
                rels[i] = servicePackageRel;
            }
            packageDao.saveOsdiServiePackageRel(rels);
        }
    }
    
    /**
     * Existing relations are deleted before the package is reloaded and saved. The services array
     * then becomes the full membership, so a service left out of it is removed from the package.
     */
    private void updateServicePackage(JSONObject json) throws RemoteException, Exception
    {
        IOsdiServicePackageDAO packageDao = (IOsdiServicePackageDAO) ServiceFactory.getService(IOsdiServicePackageDAO.class);
        long packageId = json.getLong("packageId");
        HashMap<String,Long> map=new HashMap<String,Long>();
        map.put("PACKAGE_ID", packageId);
        IDAOSV dao= (IDAOSV) ServiceFactory.getService(IDAOSV.class);
        dao.exeSql("delete_service_package_rel_by_packageId",map);
        
        // The stored record is loaded and modified rather than built anew, so columns not set
        // below keep their saved values.
        IBOOsdiServicePackageValue servicePackage = packageDao.queryOsdiServicePackageById(packageId);
        servicePackage.setPackageName(json.getString("name"));
        servicePackage.setRemarks(json.getString("remarks"));
        servicePackage.setState(1);
        servicePackage.setCatalog(json.getString("catalog"));
        packageDao.saveOsdiServicePackage(servicePackage);
        
        JSONArray services = json.getJSONArray("services");
        if(services != null)
        {
            IBOOsdiServicePackageRelValue[] rels = new IBOOsdiServicePackageRelValue[services.size()];
            for(int i=0; i<services.size(); i++)
            {
                IBOOsdiServicePackageRelValue servicePackageRel = new BOOsdiServicePackageRelBean();
                servicePackageRel.setSrvId(services.getString(i));
                servicePackageRel.setPackageId(packageId);
                servicePackageRel.setState(1);
                
                rels[i] = servicePackageRel;
            }
            packageDao.saveOsdiServiePackageRel(rels);
        }
    }

    /**
     * Lists every package as {id, name, catalog, remarks}; returns an empty array when the DAO
     * returns null or nothing.
     */
    @Override
    public JSONArray queryServicePackage() throws RemoteException, Exception
    {
        JSONArray returnValue = new JSONArray();
        IOsdiServicePackageDAO packageDao = (IOsdiServicePackageDAO) ServiceFactory.getService(IOsdiServicePackageDAO.class);
        IBOOsdiServicePackageValue[] values = packageDao.queryOsdiServicePackage();
        if (values != null && values.length > 0)
        {
            for (IBOOsdiServicePackageValue value : values)
            {
                JSONObject obj = new JSONObject();
                obj.put("id", value.getPackageId());
                obj.put("name", value.getPackageName());
                obj.put("catalog", value.getCatalog());
                obj.put("remarks",value.getRemarks());
                returnValue.add(obj);
            }
        }
        
        return returnValue;
    }

    /**
     * Reads packageId from the first element only. Each row becomes a service summary, with
     * RULECOUNT passed through as rulecount. Empty input or no rows gives an empty array.
     */
    @Override
    public JSONArray queryServiceByPackageId(JSONArray array) throws RemoteException, Exception
    {
        JSONArray returnValue = new JSONArray();
        if(array != null && array.size() > 0)
        {
            long packageId = array.getJSONObject(0).getLong("packageId");
            HashMap<String,Long> map=new HashMap<String,Long>();
            map.put("PACKAGE_ID", packageId);
            IDAOSV dao= (IDAOSV) ServiceFactory.getService(IDAOSV.class);
            DataContainer[] datas = (DataContainer[]) dao.querySql("query_service_by_packageId",map,-1,-1);
            if(datas != null && datas.length > 0)
            {
                for (DataContainer data : datas)
                {
                    JSONObject obj = new JSONObject();
                    obj.put("code", data.get("SRV_ID"));
                    obj.put("name", data.get("SRV_NAME"));
                    obj.put("type", data.get("SRV_TYPE"));
                    obj.put("desc", data.get("REMARK"));
                    obj.put("className", data.get("SRV_PACKAGE"));
                    obj.put("methodName", data.get("SRV_METHOD"));
                    obj.put("paramType", data.get("SRV_METHOD_PARAM_TYPE"));
                    obj.put("rulecount",data.get("RULECOUNT"));
                    returnValue.add(obj);
                }
            }
        }
        
        return returnValue;
    }

    /**
     * Relations are deleted before the package row itself, so no relation is left pointing at a
     * removed package.
     */
    @Override
    public void deleteServicePackage(JSONArray array) throws RemoteException, Exception
    {
        if(array != null && array.size() > 0)
        {
            long packageId = array.getJSONObject(0).getLong("packageId");
            HashMap<String,Long> map=new HashMap<String,Long>();
            map.put("PACKAGE_ID", packageId);
            IDAOSV dao= (IDAOSV) ServiceFactory.getService(IDAOSV.class);
            dao.exeSql("delete_service_package_rel_by_packageId",map);
            dao.exeSql("delete_service_package_by_packageId",map);
        }
    }

    /**
     * Only the first returned row is used. REMARKS is exposed here under "desc", whereas
     * queryServicePackage uses "remarks". No match gives an empty object.
     */
    @Override
    public JSONObject queryServicePackageById(JSONArray array) throws RemoteException, Exception
    {
        JSONObject returnValue = new JSONObject();
        if(array != null && array.size() > 0)
        {
            long packageId = array.getJSONObject(0).getLong("packageId");
            HashMap<String,Long> map=new HashMap<String,Long>();
            map.put("PACKAGE_ID", packageId);
            IDAOSV dao= (IDAOSV) ServiceFactory.getService(IDAOSV.class);
            DataContainer[] datas= (DataContainer[]) dao.querySql("query_service_package_by_packageId",map,-1,-1);
            if(datas != null && datas.length > 0)
            {
                returnValue.put("packageId", datas[0].get("PACKAGE_ID"));
                returnValue.put("name", datas[0].get("PACKAGE_NAME"));
                returnValue.put("desc", datas[0].get("REMARKS"));
                returnValue.put("catalog", datas[0].get("CATALOG"));
            }
        }
        
        return returnValue;
    }

    /**
     * Same source selection as the other readers. Cached rules are sorted with OsdiRuleComparator
     * first, and datas stays null when the cache holds no rules.
     */
    @Override
    public DataContainer[] getAllSrvRules() throws RemoteException, Exception
    {
        Properties config = ResourceUtil.loadPropertiesFromClassPath("basedatamem.properties");
        DataContainer[] datas = null;
        if (config != null && !"true".equals(config.getProperty("is_use_db")))
        {
        	CfgOsdiRule[] rules=(CfgOsdiRule[]) DefaultFactory.getAllData(CfgOsdiRule.class).toArray(new CfgOsdiRule[0]);
        	if(rules!=null&&rules.length>0){
        		datas=new DataContainer[rules.length];
        		OsdiRuleComparator comparator = new OsdiRuleComparator();
        		Arrays.sort(rules, comparator);
        		for(int i=0;i<rules.length;i++){
        			datas[i]=new DataContainer();
        			datas[i]=TransformPoUtil.transPOtoDataContainer(rules[i]);
        		}
        	}
        }
        else
        {
            IDAOSV dao = (IDAOSV) ServiceFactory.getService(IDAOSV.class);
            datas = (DataContainer[]) dao.querySql("cfg_osdi_srv_rules", null, -1, -1);
        }
        return datas;
    }

    /**
     * Element 0 is the service code as a plain string, and elements 1 onward are rule objects. All
     * rules of the service are deleted first, then rewritten, so the array must carry the full
     * rule set.
     */
    @Override
    public void saveServiceRule(JSONArray array) throws RemoteException, Exception
    {
        if(array != null)
        {
            IOsdiServiceRuleDAO dao = (IOsdiServiceRuleDAO) ServiceFactory.getService(IOsdiServiceRuleDAO.class);
            List<IBOOsdiServiceRuleValue> ruleList = new ArrayList<IBOOsdiServiceRuleValue>();
            IDAOSV commonSv = (IDAOSV) ServiceFactory.getService(IDAOSV.class);
            String serviceCode = array.getString(0);
            HashMap<String,String> map=new HashMap<String,String>();
            map.put("SRV_ID", serviceCode);
            commonSv.exeSql("delete_service_rule_by_srvId",map);
            for(int i=1; i<array.size(); i++)
            {
                JSONObject obj = array.getJSONObject(i);
                if(obj.has("props"))
                {
                    JSONArray propArr = obj.getJSONArray("props");
                    for(int j=0; j<propArr.size(); j++)
                    {
                        JSONObject propObj = propArr.getJSONObject(j);
                        // One row is written per prop, repeating the rule's code, desc and sort.
                        // Example: a rule with two props yields two rows sharing RULE_CODE. A rule
                        // without props writes nothing.
                        IBOOsdiServiceRuleValue ruleValue = new BOOsdiServiceRuleBean();
                        ruleValue.setRuleId(dao.getOsdiServiceRulesId());
                        ruleValue.setSrvId(serviceCode);
                        ruleValue.setRuleCode(obj.getString("code"));
                        ruleValue.setRuleDesc(obj.getString("desc"));
                        ruleValue.setSort(obj.getInt("sort"));
						
                        ruleValue.setParName(propObj.getString("paramRule"));
                        ruleValue.setParValue(propObj.getString("paramConfig"));
                        ruleList.add(ruleValue);
                    }
                }
            }
            dao.saveOsdiServiceRules(ruleList.toArray(new IBOOsdiServiceRuleValue[0]));
        }
    }

    /**
     * Reverses saveServiceRule. Rows are grouped by RULE_CODE into one JSON per rule, whose props
     * array collects each row's PAR_NAME and PAR_VALUE.
     */
    @Override
    public JSONArray queryServiceRuleByServiceCode(JSONArray array) throws RemoteException, Exception
    {
        JSONArray returnValue = new JSONArray();
        if(array != null && array.size() > 0)
        {
            String serviceCode = array.getJSONObject(0).getString("serviceCode");
            HashMap<String,String> map=new HashMap<String,String>();
            map.put("SRV_ID", serviceCode);
            IDAOSV dao= (IDAOSV) ServiceFactory.getService(IDAOSV.class);
            DataContainer[] datas = (DataContainer[]) dao.querySql("query_service_rule_by_srvId",map,-1,-1);
            if(datas != null && datas.length > 0)
            {
                Map<String, JSONObject> ruleMap = new HashMap<String, JSONObject>();
                for (DataContainer data : datas)
                {
                    // ruleId, desc and sort come from the first row seen for a code; later rows of
                    // that code only add props. A null RULE_DESC or SORT becomes "".
                    JSONObject ruleJson = ruleMap.get(data.get("RULE_CODE"));
                    if(ruleJson == null)
                    {
                        ruleJson = new JSONObject();
                        ruleJson.put("ruleId", data.get("RULE_ID"));
                        ruleJson.put("serviceCode", data.get("SRV_ID"));
                        ruleJson.put("code", data.get("RULE_CODE"));
                        ruleJson.put("desc", data.get("RULE_DESC") == null ? "" : data.get("RULE_DESC"));
                        ruleJson.put("sort", data.get("SORT") == null ? "": data.get("SORT"));
                        ruleJson.put("props", new JSONArray());
                        
                        ruleMap.put(data.getAsString("RULE_CODE"), ruleJson);
                    }
                    
                    JSONObject paramJson = new JSONObject();
                    paramJson.put("paramRule", data.get("PAR_NAME"));
                    paramJson.put("paramConfig", data.get("PAR_VALUE"));
                    ruleJson.getJSONArray("props").add(paramJson);
                }
                
                // The result follows HashMap value order, not the SORT column.
                returnValue = JSONArray.fromObject(ruleMap.values()); 
            }
        }
        return returnValue;
    }

    /**
     * Builds one text block for the service named by SRV_CODE in the first element. Each of the
     * four tables gets a header line and its generated SQL, and the block is returned as the
     * single element of the array.
     */
    @Override
    public JSONArray exportSQL2File(JSONArray jsonArray) throws RemoteException, Exception
    {
        JSONArray aJSONArray = new JSONArray();
        String srvCode = jsonArray.getJSONObject(0).getString("SRV_CODE");
  
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < tableList.length; i++)
        {
            String dbid = tableList[i];
            // The header shows the table name with the "ext_" prefix stripped, e.g.
            // "ext_cfg_osdi_rule" becomes "cfg_osdi_rule".
            String tableName = org.apache.commons.lang.StringUtils.substringAfter(dbid, "ext_");
            builder.append("---------").append(tableName).append("-----------------\n\n");
            builder.append(getInsertPrefFromTable(dbid,srvCode)).append("\n\n");
        }
        aJSONArray.add(builder.toString());
        return aJSONArray;
    }
    
    /**
     * dbid, with its "ext_" prefix, names the query that fetches the service's rows. The stripped
     * name is used for the metadata lookup and the generated SQL.
     */
    public static StringBuilder getInsertPrefFromTable(String dbid,String srvCode) throws RemoteException, Exception
    {
    	
    	StringBuilder sqls = new StringBuilder();
    	IDAOSV dao = (IDAOSV) ServiceFactory.getService(IDAOSV.class);
        String tableName = org.apache.commons.lang.StringUtils.substringAfter(dbid, "ext_");
        String[][] metaData = dao.getMetaData("pageframe", tableName);
        // toArrays takes column 1 of each metadata entry, and toMap maps column 1 to column 0;
        // both are passed on to the insert generator.
        String[] meta1 = toArrays(metaData,1);
        HashMap metaMap= toMap(metaData);
        HashMap map = new HashMap();
        map.put("SRV_ID", srvCode);
        DataContainer[] datas = (DataContainer[]) dao.querySql(dbid, map, -1, -1);
        // When rows exist, the builder is replaced by the generated drop statement and each row's
        // insert is appended to it. With no rows the method returns the empty builder.
        if(datas != null && datas.length > 0)
                sqls = GenerateOsdiSqlsUtil.generateDropSentence(tableName, srvCode);
        for (DataContainer data : datas)
        {
            sqls.append(GenerateOsdiSqlsUtil.generateInsetValus(tableName, srvCode, meta1, data,metaMap));
        }
        return sqls ;
    }
    
    /**
     * Collects column i of every row in order. Example: {{"a","b"},{"c","d"}} with i=1 gives
     * {"b","d"}.
     */
    public static String[] toArrays(String[][] strs,int i){
    	List<String> list=new ArrayList<String>();
    	for(String[] bStr:strs){
    		list.add(bStr[i]);
    	}
    	return list.toArray(new String[0]);
    }
    
    /**
     * Maps column 1 to column 0 of each row. Example: {{"a","b"}} gives {"b" -> "a"}; if two rows
     * share a column-1 value, the later row wins.
     */
    public static HashMap toMap(String[][] srts){
    	HashMap<String,String> map =new HashMap<String,String>();
    	for(String[] bStr:srts){
    		map.put(bStr[1], bStr[0]);
    	}
    	return map;
    }
    
    /**
     * Returns true only when no login record exists for the user and one is created now. Otherwise
     * it bumps the existing record and returns false.
     */
    @Override
    public boolean isFirstLogined(String userCode) throws RemoteException, Exception
    {
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("USERCODE", userCode);
        IDAOSV dao= (IDAOSV) ServiceFactory.getService(IDAOSV.class);
        DataContainer[] datas= (DataContainer[]) dao.querySql("query_operator_login_record_by_code",map,-1,-1);
        if(datas != null && datas.length > 0)
        {
            // Example: a stored LOGIN_TIMES of 3 is written back as 4, with LAST_LOGIN_DATE set to
            // the current time.
            long times = datas[0].getAsLong("LOGIN_TIMES") + 1L;
            String sql ="update OPERATOR_LOGIN_RECORD set LAST_LOGIN_DATE= :LAST_LOGIN_DATE ,LOGIN_TIMES= :LOGIN_TIMES where USER_CODE= :USERCODE";
            HashMap paramMap = new HashMap();
            paramMap.put("LAST_LOGIN_DATE", new Timestamp(System.currentTimeMillis()));
            paramMap.put("LOGIN_TIMES",times);
            paramMap.put("USERCODE",userCode);
            dao.exeSql("pageframe",sql,paramMap);
            return false;
        }
        
        // The new record starts with LOGIN_TIMES 1 and STATE 1. The two timestamps are created by
        // separate calls, so FIRST_LOGIN_DATE and LAST_LOGIN_DATE can differ by a few
        // milliseconds.
        HashMap paramMap = new HashMap();
        paramMap.put("USERCODE",userCode);
        paramMap.put("LOGIN_TIMES",1);
        paramMap.put("STATE",1);
        paramMap.put("LAST_LOGIN_DATE",new Timestamp(System.currentTimeMillis()));
        paramMap.put("FIRST_LOGIN_DATE",new Timestamp(System.currentTimeMillis()));
        String sql ="insert into OPERATOR_LOGIN_RECORD (USER_CODE, FIRST_LOGIN_DATE, LAST_LOGIN_DATE, LOGIN_TIMES, STATE)values (:USERCODE , :FIRST_LOGIN_DATE , :LAST_LOGIN_DATE , :LOGIN_TIMES , :STATE )";
        dao.exeSql("pageframe",sql,paramMap);
        return true;
    }
    
    /**
     * Writes one service row from the JSON and, when the parameter table is used, its parameter
     * rows. Events are not touched here; the callers that need them call saveEvents afterwards.
     */
    public void saveJsonObject(JSONObject jsonService) throws RemoteException, Exception
    {
        IBOOsdiServiceValue os = new BOOsdiServiceBean();
        os.setSrvId(jsonService.getString("code"));
        os.setState("1");
        os.setSrvMethodParamName(jsonService.has("code") ? jsonService.getString("clazz") : "");
        os.setSrvName(jsonService.getString("name"));
        os.setCatalogId(jsonService.has("code") ? jsonService.getString("group") : "");
        os.setSrvPackage(jsonService.getString("clazz"));
        os.setSrvMethod(jsonService.getString("method"));
        os.setSrvMethodParamType(jsonService.getString("parameterClazzes"));
        os.setRemark(jsonService.getString("desc"));
        os.setSrvType(jsonService.getString("type"));
        // An empty invokeTimeout leaves the timeout unset; a non-empty value must parse as an int.
        if (!StringUtils.isEmptyString(jsonService.getString("invokeTimeout")))
        {
            os.setInvoketimeout(Integer.parseInt(jsonService.getString("invokeTimeout")));
        }
        // The id returned here becomes the SRV_ID of every parameter row below.
        String serviceId = saveOsdiService(os);
        if (OSDIDevHelper.isUseParamTable())
        {
            List<IBOOsdiServiceParameterValue> params = new ArrayList<IBOOsdiServiceParameterValue>();
            JSONArray inputParams = jsonService.getJSONArray("inputparameters"); 
            for(Object ipObj : inputParams)
            {
                JSONObject jsonParam = (JSONObject) ipObj; 
                // Each input parameter tree starts with parent 0 and type "I", the same markers
                // that getAllSrvParameters uses to find roots and input parameters.
                params.addAll(parseParams(0, jsonParam, "I", serviceId));
            }
            if(jsonService.has("returnparameter"))
            {
                JSONObject returnParam = jsonService.getJSONObject("returnparameter");
                // The return parameter is optional and is stored with type "O"; a void return
                // produces no row in parseParams.
                params.addAll(parseParams(0,returnParam,"O",serviceId));
            }
            saveOsdiServiceParams(params.toArray(new IBOOsdiServiceParameterValue[0]));
        }
    }
    
    /**
     * Reads the same keys that saveJsonObject uses for the service; invokeTimeout and type are not
     * copied into the SrvInfo.
     */
    public static SrvInfo getSrvInfoByJson(Object data) throws Exception
    {
        JSONObject o = (JSONObject) data;
        SrvInfo srvInfo = new SrvInfo(o.getString("group"), o.getString("code"), o.getString("name"), o
                .getString("clazz"), o.getString("method"), o.getString("parameterClazzes"), o.getString("desc"), true);
        return srvInfo;
    }

    /**
     * Reports for each {code} whether it is already registered, with isExist 1 or 0, in input
     * order. Empty or null input gives an empty array.
     */
    @Override
    public JSONArray srvCodeIsExist(JSONArray array)
    {
        JSONArray returnValue = new JSONArray();
        if(array != null && array.size() > 0)
        {
            for (Object obj : array)
            {
                JSONObject json = (JSONObject) obj;
                String serviceCode = json.getString("code");
                JSONObject retJson = new JSONObject();
                retJson.put("code", serviceCode);
                // A code counts as existing if either OSDI or ServiceManager knows it.
                if(OSDI.isExist(serviceCode) || ServiceManager.isExist(serviceCode))
                {
                    retJson.put("isExist", 1);
                }
                else
                {
                    retJson.put("isExist", 0);
                }
                returnValue.add(retJson);
            }
        }
        return returnValue;
    }
    
}
