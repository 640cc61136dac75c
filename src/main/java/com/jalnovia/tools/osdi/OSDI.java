/*
 * Answers service calls by code. A fixed set of "@" codes is handled locally: these return service
 * metadata, configuration views and rule codes, or read and write JSON configuration through
 * IOSDIJsonSV. Any other code goes through invoke's pipeline: the data is checked and, where the
 * target takes no map or JSON array, optionally converted; a rule check can end the call at that
 * point; otherwise schema data is mapped to method arguments, before-invoke events run, and the
 * service is invoked, with an optional timeout. The result is then passed through return events,
 * converted, and passed through return-schema events. Configuration, schemas, invokers and event
 * lists all live in OSDIConfigManager, which this class reads through static calls.
 */
package com.jalnovia.tools.osdi;

import com.ai.appframe2.service.ServiceFactory;
import com.jalnovia.pageframe.srv.event.OSDIDefaultRuleCheckEvent;
import com.jalnovia.pageframe.srv.interfaces.IOSDIJsonSV;
import com.jalnovia.tools.exception.util.ExceptionUtil;
import com.jalnovia.tools.osdi.data.ShowSrvInfo;
import com.jalnovia.tools.osdi.data.SrvInfo;
import com.jalnovia.tools.osdi.util.TimeoutTask;
import com.jalnovia.utils.ArrayUtil;
import com.jalnovia.utils.ClassUtil;
import com.jalnovia.utils.StringUtil;

import java.lang.reflect.Method;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class OSDI {
    /**
     * Reserved local service codes. Their values are copied into localSrvs when the class
     * initializes, so reassigning one of these non-final fields later changes the dispatch in
     * invoke but not the isExist lookup.
     */
    public static String LOCAL_SRV_LIST = "@srvlist";
    public static String LOCAL_SRV_INFO = "@srvinfo";
    public static String LOCAL_SRV_SEARCH = "@srvsearch";
    public static String LOCAL_SRV_METHODLIST = "@srvmethodlist";
    public static String LOCAL_SRV_PARAMETERS = "@srvparameters";
    public static String LOCAL_SRV_NEWPARAMETERS = "@newsrvparameters";
    public static String LOCAL_SRV_DISACCORD_LIST = "@dissrvlist";
    public static String LOCAL_SRV_CONFIG_LIST = "@srvcfglist";
    public static String LOCAL_SRV_CONFIG_PARAMETER = "@srvcfgparameter";
    public static String LOCAL_SRV_CONFIG_NAME_TREE = "@srvcfgnametree";
    public static String LOCAL_PROPERTY_CHECK_TYPE_LIST = "@propertychecklist";
    public static String LOCAL_CONTEXT_DATA = "@contextdata";
    public static String LOCAL_EVENTLIST = "@eventlist";
    public static String LOCAL_SRV_RULECODE = "@rulesrvcode";

    /**
     * Returns the JSON built by OSDIJsonHelper.getReturnJson for the service code carried in the
     * call data.
     */
    public static String LOCAL_SRV_JSON = "@srvjson";

    // 获得自定义json配置的列表
    public static String LOCAL_JSON_LIST = "@Json_List";

    // 保存json配置的服务
    public static String LOCAL_JSON_SAVE = "@Json_Save";

    // 查询json配置的服务，用args的第一个做为查询条件进行查询
    public static String LOCAL_JSON_QUERY = "@Json_Query";

    // 删除json配置的服务
    public static String LOCAL_JSON_DELETE = "@Json_Delete";

    // 修改json服务配置
    public static String LOCAL_JSON_UPDATE = "@Json_Update";

    /**
     * 加载OSDI配置文件。参数格式请参考 OSDIConfigManager.setConfig 说明。
     * 
     * @param xmlFileList
     * @throws Exception
     */
    public static void setConfig(String xmlFileList) throws Exception {
        OSDIConfigManager.setConfig(xmlFileList);
    }

    /**
     * 初始化
     * 
     * @throws Exception
     */
    public static void init() throws Exception {
        OSDIConfigManager.init();
    }

    /**
     * All twenty reserved codes, each of which has its own branch at the top of invoke. isExist
     * uses this array to accept them without consulting the configuration.
     */
    static String[] localSrvs = {
        LOCAL_SRV_LIST,
        LOCAL_SRV_RULECODE,
        LOCAL_SRV_INFO,
        LOCAL_SRV_SEARCH,
        LOCAL_EVENTLIST,
        LOCAL_SRV_METHODLIST,
        LOCAL_SRV_PARAMETERS,
        LOCAL_SRV_CONFIG_LIST,
        LOCAL_SRV_CONFIG_PARAMETER,
        LOCAL_SRV_NEWPARAMETERS,
        LOCAL_SRV_DISACCORD_LIST,
        LOCAL_PROPERTY_CHECK_TYPE_LIST,
        LOCAL_CONTEXT_DATA,
        LOCAL_SRV_CONFIG_NAME_TREE,
        LOCAL_SRV_JSON,
        LOCAL_JSON_LIST,
        LOCAL_JSON_SAVE,
        LOCAL_JSON_QUERY,
        LOCAL_JSON_DELETE,
        LOCAL_JSON_UPDATE
    };

    /**
     * 返回指定包名下面所有类名
     * 
     * @param classpath
     * @return
     * @throws Exception
     */
    public static String[] searchSrvClass(String classpath) throws Exception {
        return ResourceCollection.search(classpath);
    }

    /**
     * 设置服务排除
     * 
     * @param xmlConfig
     * @throws Exception
     */
    public static void setSrvExclude(String xmlConfig) throws Exception {
        OSDIConfigManager.setSrvExcludeClass(xmlConfig);
    }

    /**
     * 返回指定类中声明的每个方法对应的服务信息（类名、方法名、参数类型、方法声明）
     * 
     * @param classPath
     * @return
     * @throws ClassNotFoundException
     */
    public static SrvInfo[] getSrvInfo(String classPath) throws ClassNotFoundException {
        // Class.forName loads and initializes the class, and throws ClassNotFoundException for an
        // unknown name.
        Class c = Class.forName(classPath);
        List<Method> ms = ClassUtil.getDeclareMethod(c);
        // If no method list comes back, the result is null rather than an empty array.
        if (null != ms) {
            SrvInfo[] ret = new SrvInfo[ms.size()];
            for (int i = 0; i < ms.size(); i++) {
                SrvInfo srv = new SrvInfo();
                // Each entry records the class, the method name, the parameter types as a string
                // and a generated declaration, and starts unmodified.
                srv.setClazz(c.getName());
                srv.setMethod(ms.get(i).getName());
                srv.setParameterClazzes(ClassUtil.class2String(ms.get(i).getParameterTypes()));
                srv.setDecliare(ClassUtil.createDecliare(c.getName(), ms.get(i).getName(),
                        ClassUtil.getMethodDesc(ms.get(i))));
                srv.setModify(false);
                ret[i] = srv;
            }
            return ret;
        }
        return null;
    }

    public static Object getSrvParametersProperty(SrvInfo srvInfo) throws Exception {
        // The schema built for this service is assumed to be a JSONObject, so the cast fails for
        // any other type.
        JSONObject d = (JSONObject) OSDIConfigManager.createSchema(srvInfo);
        String isShowInputParam =
                OSDIConfigManager.getConfig().getOsdiConfigParam().get("showInputParam");
        // The parameter sections are stripped only when showInputParam is set to a non-true value.
        // For example, "false" removes both keys, while a blank or missing value keeps them.
        if (StringUtil.isNotBlank(isShowInputParam) && !StringUtil.isTrue(isShowInputParam)) {
            d.remove("inputparameters");
            d.remove("returnparameter");
        }
        return d;
    }

    public static Object getNewSrvParametersProperty(SrvInfo srvInfo) throws Exception {
        return OSDIConfigManager.createNewSchema(srvInfo);
    }

    public static Object getCfgSrvParametersProperty(SrvInfo srvInfo) throws Exception {
        return OSDIConfigManager.getCfgSchema(srvInfo);
    }

    public static SrvInfo[] getDisaccordSrvInfo() throws Exception {
        return OSDIConfigManager.getDisaccordSrvInfo();
    }

    public static ShowSrvInfo[] getCfgSrvList() throws Exception {
        return OSDIConfigManager.getCfgSrvList();
    }

    public static void addServiceConfig(String configpath) {
        OSDIConfigManager.addServiceResource(configpath);
    }

    public static void setServiceInvokerConfig(String xmlConfig) {
        OSDIConfigManager.addServiceInvokerConfig(xmlConfig);
    }

    public static void addServiceMapping(String xmlConfig) {
        OSDIConfigManager.addServiceMapping(xmlConfig);
    }

    public static List<ShowSrvInfo> getShowSrvList() throws Exception {
        return OSDIConfigManager.getShowSrvList();
    }

    public static boolean isExist(String srvCode) {
        // Local codes count as existing even when no configuration mentions them.
        if (ArrayUtil.isInStringArray(localSrvs, srvCode)) {
            return true;
        }
        return OSDIConfigManager.isExist(srvCode);
    }

    public static Object getSrvSchema(String srvCode) {
        return OSDIConfigManager.getSchema(srvCode);
    }

    /**
     * 
     * @param srvCode
     * @param defaultValue
     *            ：默认值对象，如果不使用，则设置为null
     * @param isconvert
     *            : 是否进行数据转换，即外部定义与内部方法类型的对象转换,不想使用，则设置为false
     * @param isrulecheck
     *            : 是否进行外部数据规则检查，不想使用，则设置为false
     * @return Object
     * @throws Exception
     */
    public static Object invoke(String srvCode, SrvInfo srvData, Object data, IDefaultValue defaultValue,
            boolean isconvert, boolean isrulecheck) throws Exception {
        // Each local code returns here, before the data check and before any event or invoker
        // runs. Most branches read a value or a service code out of data through OSDIDataConvert.
        if (LOCAL_SRV_SEARCH.equals(srvCode)) {
            String[] ret = searchSrvClass(OSDIDataConvert.getValue(data));
            return OSDIDataConvert.convertStringArray(ret);
        } else if (LOCAL_SRV_METHODLIST.equals(srvCode)) {
            SrvInfo[] ss = getSrvInfo(OSDIDataConvert.getValue(data));
            return OSDIDataConvert.convertSrvInfoArray(ss);
        } else if (LOCAL_SRV_PARAMETERS.equals(srvCode)) {
            return getSrvParametersProperty(OSDIDataConvert.getSrvInfo(data));
        } else if (LOCAL_SRV_NEWPARAMETERS.equals(srvCode)) {
            return getNewSrvParametersProperty(OSDIConfigManager.getSrvInfo(OSDIDataConvert
                    .getSrvCode(data)));
        } else if (LOCAL_EVENTLIST.equals(srvCode)) {
            return OSDIDataConvert.convertStringArray(ResourceCollection.getEventClassList());
        } else if (LOCAL_SRV_RULECODE.equals(srvCode)) {
            // The rule service code is returned only when the default rule check is an
            // OSDIDefaultRuleCheckEvent. Any other default, or none, yields null.
            if (null != OSDIConfigManager.getConfig().getDefaultRuleCheck()
                    && OSDIConfigManager.getConfig().getDefaultRuleCheck() instanceof OSDIDefaultRuleCheckEvent) {
                return OSDIDataConvert
                        .convertStringObject(((OSDIDefaultRuleCheckEvent) OSDIConfigManager
                                .getConfig().getDefaultRuleCheck()).getRuleSrvCode());
            } else {
                return null;
            }
        } else if (LOCAL_SRV_LIST.equals(srvCode)) {
            return OSDIDataConvert.convertShowSrvInfo2Object(getShowSrvList().toArray(
                    new ShowSrvInfo[0]));
        } else if (LOCAL_SRV_INFO.equals(srvCode)) {
            return getSrvSchema(OSDIDataConvert.getValue(data));
        } else if (LOCAL_SRV_DISACCORD_LIST.equals(srvCode)) {
            return OSDIDataConvert.convertSrvInfoArray(getDisaccordSrvInfo());
        } else if (LOCAL_SRV_CONFIG_LIST.equals(srvCode)) {
            return OSDIDataConvert.convertShowSrvInfoArray(getCfgSrvList());
        } else if (LOCAL_SRV_CONFIG_PARAMETER.equals(srvCode)) {
            return getCfgSrvParametersProperty(OSDIConfigManager.getSrvInfo(OSDIDataConvert
                    .getSrvCode(data)));
        } else if (LOCAL_SRV_CONFIG_NAME_TREE.equals(srvCode)) {
            // Builds the names-only tree from the same configured schema that
            // LOCAL_SRV_CONFIG_PARAMETER returns.
            return getCfgSrvNameTree(getCfgSrvParametersProperty(OSDIConfigManager
                    .getSrvInfo(OSDIDataConvert.getSrvCode(data))));
        } else if (LOCAL_PROPERTY_CHECK_TYPE_LIST.equals(srvCode)) {
            return OSDIDataConvert.convertPropertyCheckList2Object(OSDIConfigManager.getConfig()
                    .getPropertycheck());
        }  else if (LOCAL_CONTEXT_DATA.equals(srvCode)) {
            return OSDIDataConvert.convertContextData(OSDIConfigManager.getConfig()
                .getContextDataProperty());
        }else if (LOCAL_SRV_JSON.equals(srvCode)) {
               return OSDIJsonHelper.getReturnJson(OSDIDataConvert
             .getSrvCode(data));
           }else if (LOCAL_JSON_LIST.equals(srvCode)) {      
              // The JSON configuration service is looked up from ServiceFactory on every call.
              IOSDIJsonSV   jsonSv=(IOSDIJsonSV)ServiceFactory.getService(IOSDIJsonSV.class);
               return   jsonSv.queryOsdiJsonList();      
           }else if (LOCAL_JSON_QUERY.equals(srvCode)) {
              IOSDIJsonSV   jsonSv=(IOSDIJsonSV)ServiceFactory.getService(IOSDIJsonSV.class);
               // For the JSON codes, data must be a JSONArray. Query and update use only its first
               // JSONObject, while save and delete receive the whole array.
               return   jsonSv.queryOsdiJson(((JSONArray)data).getJSONObject(0));      
           }else if (LOCAL_JSON_SAVE.equals(srvCode)) {
              ((IOSDIJsonSV)ServiceFactory.getService(IOSDIJsonSV.class)).saveOsdiJson((JSONArray)data);
               return null;
           }else if (LOCAL_JSON_DELETE.equals(srvCode)) {
              ((IOSDIJsonSV)ServiceFactory.getService(IOSDIJsonSV.class)).deleteOsdiJson((JSONArray)data);
               return null;
           }else if (LOCAL_JSON_UPDATE.equals(srvCode)) {
              ((IOSDIJsonSV)ServiceFactory.getService(IOSDIJsonSV.class)).updateOsdiJson(((JSONArray)data).getJSONObject(0));
               return null;
           }
        // Data that fails OSDIDataConvert.check ends the call with null, and no events or invoker
        // run.
        if (null != data) {
            if (!OSDIDataConvert.check(data)) {
                return null;
            }
        }

        Object[] pars = null;
        boolean isLocalMap = false;
        boolean isLocalJsonArray = false;
        if (null != data) {
            // By default the raw data is the single argument. It stays so for map and JSON array
            // targets, and also when schema mapping yields nothing.
            pars = new Object[] {
                data
            };
            // The declared parameter types are matched as a string. endsWith means any class named
            // JSONObject or JSONArray matches, whatever its package.
            String pclazzes = OSDIConfigManager.getSrvInfo(srvCode).getParameterClazzes();
            if ("java.util.Map".equals(pclazzes) || "java.util.HashMap".equals(pclazzes)
                    || pclazzes.endsWith("JSONObject")) {
                // For map-like targets, data is replaced by the first element of a JSONArray built
                // from it, but pars[0] still holds the original. The invocation steps below cast
                // pars[0] to JSONArray, so the original data must already be one.
                data = JSONArray.fromObject(data).getJSONObject(0);
                isLocalMap = true;
            }
            if (pclazzes.endsWith("JSONArray")) {
                isLocalJsonArray = true;
            }
            // External-to-internal conversion runs only for non-map, non-array targets, only when
            // isconvert is set, and only when a converter is configured.
            if (!isLocalMap && !isLocalJsonArray) {
                if (isconvert) {
                    if (null != OSDIConfigManager.getConfig()
                            && null != OSDIConfigManager.getConfig().getDataConvert()) {
                        data = OSDIConfigManager.getConfig().getDataConvert().convert(srvCode, data);
                    }
                }
            }

            // Rule-check mode only validates. The rule events registered for this service take
            // precedence, and the configured default check is used only when none are registered.
            // If either ran, the call returns null without invoking the service. Only when neither
            // exists does the call fall through to a normal invocation.
            if (isrulecheck) {
                List<IEvent> rs =
                        OSDIConfigManager.getEventList(srvCode,
                                OSDIEventConst.EventType.RuleCheck.getType());
                boolean hascheck = false;
                if (null != rs) {
                    for (IEvent e : rs) {
                        // Rule events receive the possibly converted data, not pars.
                        e.doEvent(srvCode, OSDIConfigManager.getMethodParameters(srvCode), data);
                    }
                    hascheck = true;
                } else if (null != OSDIConfigManager.getConfig().getDefaultRuleCheck()) {
                    OSDIConfigManager.getConfig().getDefaultRuleCheck()
                            .doEvent(srvCode, OSDIConfigManager.getMethodParameters(srvCode), data);
                    hascheck = true;
                }
                if (hascheck) {
                    return null;// 已执行规则检查，结束执行
                }
            }

            // Schema data is mapped back into the method's argument array only for non-"@" codes
            // with ordinary parameter types. A null mapping leaves pars holding the unconverted
            // original data.
            if (!isLocalJsonArray && !isLocalMap) {
                if (!isLocalSrv(srvCode)) {
                    Object o =
                            OSDIConfigManager
                                    .backSchemaData2ParameterObject(srvCode, data, defaultValue);
                    if (null != o) {
                        pars = (Object[]) o;
                    }
                }
            }

        }

        // When data was null, everything above was skipped and pars is still null when it reaches
        // the events and the invoker.
        SrvInfo srv = OSDIConfigManager.getSrvInfo(srvCode);
        IInvoker invoker = OSDIConfigManager.getInovker(srv);
        List<IEvent> bs =
                OSDIConfigManager.getEventList(srvCode,
                        OSDIEventConst.EventType.BeforeInvoke.getType());
        // Before-invoke events get the argument array. Their return values are ignored.
        if (null != bs) {
            for (IEvent e : bs) {
                e.doEvent(srvCode, OSDIConfigManager.getMethodParameters(srvCode), pars);
            }

        }
        int timeout = 0;
        Object ret = null;
        // invokeTimeout is a string. Blank or null means no timeout, and a non-numeric value makes
        // parseInt throw. For example, "3000" runs the call through TimeoutTask, while "0" or a
        // negative value calls the invoker directly.
        if (null != srv.getInvokeTimeout() && !"".equals(srv.getInvokeTimeout())) {
            timeout = Integer.parseInt(srv.getInvokeTimeout());
        }
        if (timeout > 0) {

            TimeoutTask timeoutTask = new TimeoutTask(invoker, timeout, srv, isLocalMap ? new Object[] {((JSONArray) pars[0]).getJSONObject(0)} : pars);
            timeoutTask.start();
            ret = timeoutTask.getResult();
            // An exception raised inside the task is rethrown before the timeout flag is checked.
            if (null != timeoutTask.getException()) {
                throw timeoutTask.getException();
            } else {
                // On timeout, each InvokeTimeout event's result overwrites ret, so the last
                // event's value is kept. If no such events are registered, business exception S001
                // is thrown.
                if (timeoutTask.isTimeout()) {
                    List<IEvent> ls =
                            OSDIConfigManager.getEventList(srvCode,
                                    OSDIEventConst.EventType.InvokeTimeout.getType());
                    if (null != ls) {
                        for (IEvent e : ls) {
                            ret =
                                    e.doEvent(srvCode, OSDIConfigManager
                                            .getMethodParameters(srvCode), pars);
                        }
                    } else {
                        ExceptionUtil.throwBusinessException("S001", "服务调用超时,请稍后调用!");
                    }
                }
            }
        } else {
            if (isLocalMap) {
                ret = invoker.invoke(srv, ((JSONArray) pars[0]).getJSONObject(0));
            } else {
                ret = invoker.invoke(srv, pars);
            }
        }

        // Return events are chained: each one receives the previous event's result in list order,
        // and the final result replaces ret.
        List<IEvent> ls =
                OSDIConfigManager.getEventList(srvCode,
                        OSDIEventConst.EventType.ReturnEvent.getType());
        if (null != ls) {
            for (IEvent e : ls) {
                ret = e.doEvent(srvCode, OSDIConfigManager.getMethodParameters(srvCode), ret);
            }
        }

        // Only a non-null result that is not already local data is converted to the service's
        // return schema.
        if (null != ret) {
            if (!OSDIDataConvert.isLocalData(ret)) {
                ret = OSDIConfigManager.convertReturnObj(srvCode, ret);
            }
        }
        // Return-schema events run after that conversion and are chained the same way as the
        // return events.
        List<IEvent> rs =
                OSDIConfigManager.getEventList(srvCode,
                        OSDIEventConst.EventType.ReturnSchemaEvent.getType());
        if (null != rs) {
            for (IEvent e : rs) {
                ret = e.doEvent(srvCode, OSDIConfigManager.getMethodParameters(srvCode), ret);
            }
        }
        return ret;
    }

    private static boolean isLocalSrv(String srvCode) {
        if (srvCode.startsWith("@"))
            return true;
        return false;
    }

    //获取服务树名称，结构为只含字段名的最简单形式
    //格式为：{
    //         "inputparameters": [
    //         "str",
    //         "str2",
    //         {
    //           "useli": [
    //                    "@strNormalTest","@bbQuery",
    //                    {
    //                     "ztp2":["@i","@k"]
    //                    }
    //          ] 
    //         }
    // ]
    //      }
    private static Object getJSONObjectSimple(JSONObject jobj) {
        // Returns null for a null node. A node with "@content" becomes a one-key object mapping
        // its name to its simplified children, and any other node becomes just its name. For
        // example, {"name":"useli","@content":[{"name":"a"}]} becomes {"useli":["a"]}.
        Object returnObject = null;
        if (jobj != null) {
            String name=jobj.getString("name"); //name是fieldName名字
            //如果是sobject的定义节点，则需要递归
            if (jobj.has("@content")) {
                JSONObject obj=new JSONObject();
                obj.put(name, getJSONArraySimple(jobj.getJSONArray("@content")));
                returnObject = obj;
            } else {
                returnObject = name;
            }
        }
        return returnObject;
    }

    private static Object getJSONArraySimple(JSONArray jarr) {
        // A null input gives an empty array. Elements that are neither JSONObject nor JSONArray
        // are dropped, and nested arrays stay nested.
        JSONArray returnArray = new JSONArray();
        if (jarr != null) {
            for (int i = 0; i < jarr.size(); i++) {
                Object obj = jarr.get(i);
                if (obj instanceof JSONObject) {
                    returnArray.add(getJSONObjectSimple((JSONObject) obj));
                } else if (obj instanceof JSONArray) {
                    returnArray.add(getJSONArraySimple((JSONArray) obj));
                }
            }
        }

        return returnArray;
    }
    
    /**
     * 获取服务配置参数的树名称JSONObject。
     * @param object
     * @return
     * @throws Exception
     */
    public static Object getCfgSrvNameTree(Object object) throws Exception {
        // Only inputparameters is kept. Input that is not a JSONObject, or that has a missing or
        // empty inputparameters, yields an empty object rather than null.
        JSONObject returnObject = new JSONObject();
        if (object != null && object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            if (json.has("inputparameters") && json.getJSONArray("inputparameters").size() > 0) {
                returnObject.put("inputparameters", getJSONArraySimple(json.getJSONArray("inputparameters")));
            }
        }
        return returnObject;
    }


}
