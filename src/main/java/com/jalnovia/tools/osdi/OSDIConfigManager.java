/*
 * Keeps static registries of services, keyed by service code and rebuilt from resources read
 * through ResourceUtil: service descriptions, their configured parameter properties, display
 * schemas, events and rules. Callers first register XML file lists (setConfig, addServiceResource,
 * addServiceInvokerConfig, addServiceMapping, setSrvExcludeClass), then call init or reload to
 * fill the maps that most lookups read. The schema methods pass parameter properties to one shared
 * JSON schema generator: the configured properties, the ones ResourceCollection currently
 * declares, or the two merged. Comparison helpers report whether a service's declared input
 * parameters have drifted from its configuration.
 */
package com.jalnovia.tools.osdi;

import com.jalnovia.pageframe.data.OSDIServiceRulesParse;
import com.jalnovia.tools.osdi.data.ExtMethodParameterProperty;
import com.jalnovia.tools.osdi.data.ExtPropertyInfo;
import com.jalnovia.tools.osdi.data.RuleInfo;
import com.jalnovia.tools.osdi.data.ShowSrvInfo;
import com.jalnovia.tools.osdi.data.SrvInfo;
import com.jalnovia.tools.osdi.impl.JSONSchemaGenerator;
import com.jalnovia.tools.osdi.srvcfg.InterfaceImplMapping;
import com.jalnovia.tools.osdi.srvcfg.InvokerCfg;
import com.jalnovia.tools.osdi.srvcfg.OSDIConfig;
import com.jalnovia.tools.osdi.srvcfg.OSDIExcludeClass;
import com.jalnovia.tools.osdi.srvcfg.ServiceConfigParse;
import com.jalnovia.tools.osdi.srvcfg.ServiceEventParse;
import com.jalnovia.tools.osdi.srvcfg.ServiceParametersParse;
import com.jalnovia.tools.pojo.POJOUtil;
import com.jalnovia.tools.pojo.PropertyInfo;
import com.jalnovia.tools.resource.FileDecliare;
import com.jalnovia.tools.resource.ResourceUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OSDIConfigManager{
	private static Log			log					= LogFactory.getLog(OSDIConfigManager.class);
	/**
	 * Services by code, filled by init; a HashMap, so the order of the service listings is
	 * unspecified.
	 */
	private static Map<String, SrvInfo>	allSrvMap	= new HashMap<String, SrvInfo>();
	/**
	 * Configured parameter properties per service code, from the osdi_srvparameters resource; the
	 * reference for data conversion, merged schemas and drift checks.
	 */
	private static Map<String, ExtMethodParameterProperty> codeMethodParameterProperties = new HashMap<String, ExtMethodParameterProperty>();
	/**
	 * Display schema per service code, generated once in init, so it reflects the configuration as
	 * of the last init.
	 */
	private static Map codeSchema=new HashMap();
	static ISchemaGenerator schemaGenerator = new JSONSchemaGenerator();
	static InvokerCfg invokerCfg;
	static InterfaceImplMapping mapping;
	static OSDIExcludeClass excludeClass;
	/**
	 * Events by service code, then by event type; init replaces the whole map with the parsed
	 * resource.
	 */
	static Map<String,Map<String,List<IEvent>>> eventMap=new HashMap<String,Map<String,List<IEvent>>>();
	static Map<String,List<RuleInfo>> ruleMap=new HashMap<String,List<RuleInfo>>();

	/**
	 * Adds the file list to ResourceUtil before reading the "osdi" resource, so the new files are
	 * included.
	 */
	public static void setConfig(String xmlFileList) throws Exception{
		ResourceUtil.addFileList(xmlFileList);
		config = (OSDIConfig) ResourceUtil.getResource("osdi", null, null);
	}
	
	/**
	 * Returns null when the service code or the event type has no entry; eventMap can be null if
	 * the event parser returned null during init.
	 */
	public static List<IEvent> getEventList(String srvCode,String type){
		if(null!=eventMap){
			Map<String,List<IEvent>> t=eventMap.get(srvCode);
			if(null!=t)
				return t.get(type);
		}
		return null;
	}


	static OSDIConfig config;

	public static OSDIConfig getConfig(){
		return config;
	}

	public static OSDIExcludeClass getExcluder(){
		return excludeClass;
	}

	/**
	 * The exclude list is set only here; reload and init leave it unchanged.
	 */
	public static void setSrvExcludeClass(String xmlConfig) throws Exception{
		ResourceUtil.addFileList(xmlConfig);
		excludeClass = (OSDIExcludeClass) ResourceUtil.getResource("osdi_excludeclass", null, null);
	}

	/**
	 * Clears the parsed format of every declared file for all six resource kinds before any cache
	 * is reloaded, then rebuilds the registries through init.
	 */
	public synchronized static void reload() throws Exception{
		reloadFormate(ResourceUtil.getFileDecliares("osdi"));
		reloadFormate(ResourceUtil.getFileDecliares("osdi_invoker"));
		reloadFormate(ResourceUtil.getFileDecliares("osdi_services"));
		reloadFormate(ResourceUtil.getFileDecliares("osdi_srvparameters"));
		reloadFormate(ResourceUtil.getFileDecliares("osdi_srvevents"));
		reloadFormate(ResourceUtil.getFileDecliares("osdi_srvrules"));
		reloadCache(ResourceUtil.getFileDecliares("osdi"));
		reloadCache(ResourceUtil.getFileDecliares("osdi_invoker"));
		reloadCache(ResourceUtil.getFileDecliares("osdi_services"));
		reloadCache(ResourceUtil.getFileDecliares("osdi_srvparameters"));
		reloadCache(ResourceUtil.getFileDecliares("osdi_srvevents"));
		reloadCache(ResourceUtil.getFileDecliares("osdi_srvrules"));
		init();
	}

	/**
	 * A null list, or a declaration without a cache, is skipped.
	 */
	public static void reloadCache(List<FileDecliare> fs){
		if(null!=fs){
			for(FileDecliare f:fs){
				if(null!=f.getCache())
					f.getCache().reload();
			}
		}
	}

	/**
	 * A null list, or a declaration without a format, is skipped.
	 */
	public static void reloadFormate(List<FileDecliare> fs){
		if(null!=fs){
			for(FileDecliare f:fs){
				if(null!=f.getFormate())
					f.getFormate().clear();
			}
		}
	}


	/**
	 * Rebuilds config, the invoker settings and every code-keyed map from ResourceUtil; files
	 * registered since the last init only appear in lookups after this runs.
	 */
	public static void init() throws Exception{
		config = (OSDIConfig) ResourceUtil.getResource("osdi", null, null);
		invokerCfg = (InvokerCfg) ResourceUtil.getResource("osdi_invoker", null, null);
		allSrvMap.clear();
		
		codeMethodParameterProperties.clear();
		codeSchema.clear();
		eventMap.clear();
		ServiceConfigParse data = (ServiceConfigParse) ResourceUtil.getResource("osdi_services", null, null);
		ServiceParametersParse pars = (ServiceParametersParse) ResourceUtil.getResource("osdi_srvparameters", null, null);
		// Each service code keys three maps, so a repeated code overwrites the earlier service's
		// entries in all of them.
		for(SrvInfo s : data.getSrvList()){
			allSrvMap.put(s.getCode(), s);
			ExtMethodParameterProperty methodParPro = pars.getParameterPro(s.getCode());
			codeMethodParameterProperties.put(s.getCode(), methodParPro);
			codeSchema.put(s.getCode(), schemaGenerator.generateShowSchema(methodParPro));
		}
		ServiceEventParse serviceEventParse = (ServiceEventParse) ResourceUtil.getResource(
				"osdi_srvevents", null, null);
		// Replaces the map cleared above, so events come only from the parsed resource.
		eventMap = serviceEventParse.getEventMap();
		
		OSDIServiceRulesParse serviceRuleParse=(OSDIServiceRulesParse)ResourceUtil.getResource("osdi_srvrules",null,null);
		ruleMap=serviceRuleParse.getRuleMap();
	}

	/**
	 * Only registers the file; its services appear after the next init or reload. Failures are
	 * logged and not rethrown, so callers get no sign of them.
	 */
	public static void addServiceResource(String cfgServicefile){
		try{
			ResourceUtil.addFileList(cfgServicefile);
		}catch(Exception e){
			e.printStackTrace();
			log.error(e);
		}
	}
	
	public static List<RuleInfo> getRules(String srvCode){
		return ruleMap.get(srvCode);
	}


	/**
	 * Registers the file and re-reads the invoker settings at once, without waiting for init.
	 */
	public static void addServiceInvokerConfig(String invokerCofnig){
		try{
			ResourceUtil.addFileList(invokerCofnig);
			invokerCfg = (InvokerCfg) ResourceUtil.getResource("osdi_invoker", null, null);
		}catch(Exception e){
			e.printStackTrace();
			log.error(e);
		}
	}

	/**
	 * mapping is assigned nowhere else, so getImplClassFromInter depends on this call having
	 * succeeded.
	 */
	public static void addServiceMapping(String xmlConfig){
		try{
			ResourceUtil.addFileList(xmlConfig);
			mapping = (InterfaceImplMapping) ResourceUtil.getResource("osdi_interimplmapping", null, null);
		}catch(Exception e){
			e.printStackTrace();
			log.error(e);
		}
	}

	public static String getImplClassFromInter(final String interclass){
		return mapping.getImpl(interclass);
	}


	public static List<ShowSrvInfo> getShowSrvList() throws Exception{
		return showSrvList(getAllSrvExcluded()); 
	}
	
	/**
	 * Services whose class the exclude list matches are dropped; with no exclude list set, every
	 * registered service is returned.
	 */
	private static List<SrvInfo> getAllSrvExcluded() throws Exception{
		List ret=new ArrayList();
		Iterator<SrvInfo> all = allSrvMap.values().iterator();
		while(all.hasNext()){
			SrvInfo sr = all.next();
			if(null != excludeClass){
				if(excludeClass.isExclude(sr.getClazz())){
					continue;
				}
			}
			ret.add(sr);	
		}
		return ret; 
	}

	/**
	 * Returns null for a null collection; otherwise returns one ShowSrvInfo per entry, in
	 * iteration order.
	 */
	static List<ShowSrvInfo> showSrvList(final Collection<SrvInfo> list){
		if(null!=list){
			List<ShowSrvInfo> ret=new ArrayList<>();
			for(SrvInfo info:list){
				ret.add(new ShowSrvInfo(info));
			}
			return ret;
		}
		return null;
	}

	public static SrvInfo getSrvInfo(String srvCode) throws Exception{
		return allSrvMap.get(srvCode);
	}

	public static boolean isExist(String srvCode){
		return allSrvMap.containsKey(srvCode);
	}

	/**
	 * Uses only the declaration ResourceCollection currently reads and ignores the stored
	 * configuration.
	 */
	public static Object createSchema(SrvInfo srvInfo) throws Exception{
		ExtMethodParameterProperty mp = ResourceCollection.getMethodParametersProperties(srvInfo.getDecliare());	
		return OSDIDataConvert.addSrvInfo(schemaGenerator.generateSchema(mp),srvInfo);
	}

	
	/**
	 * Builds a schema from the current declaration with the configured values laid over it by
	 * name, so edited settings survive a changed signature.
	 */
	public static Object createNewSchema(SrvInfo srvInfo) throws Exception{
		ExtMethodParameterProperty ns = ResourceCollection.getMethodParametersProperties(srvInfo.getDecliare());
		ExtMethodParameterProperty os = codeMethodParameterProperties.get(srvInfo.getCode());
		setConfigProperty(ns, os);
		return OSDIDataConvert.addSrvInfo(schemaGenerator.generateSchema(ns),srvInfo);
	}

	/**
	 * Uses the configured properties alone, as loaded at the last init.
	 */
	public static Object getCfgSchema(SrvInfo srvInfo) throws Exception{
		ExtMethodParameterProperty os = codeMethodParameterProperties.get(srvInfo.getCode());
		return OSDIDataConvert.addSrvInfo(schemaGenerator.generateSchema(os),srvInfo);
	}
	
	public static Object getSchema(final String code){
		return codeSchema.get(code);
	}


	/**
	 * Returns null for a code without configured properties; otherwise converts schema data into
	 * an argument array using the configured input parameters.
	 */
	public static Object[] backSchemaData2ParameterObject(final String code,final Object schemaData, IDefaultValue defaultValue) throws Exception{
		if(null!=codeMethodParameterProperties.get(code)){
			return schemaGenerator.backConvertParametersFromSchemaData(
					codeMethodParameterProperties.get(code).getInputParameter(), schemaData,null,defaultValue);
		}
		return null;
	}

	
		
	/**
	 * srvCode must have configured properties from init; for an unknown code, get returns null
	 * before getReturnParameter is called.
	 */
	public static Object convertReturnObj2SchemaData(final String srvCode,final Object ret) throws Exception{
		return schemaGenerator.convertReturnObj2SchemaData((ExtPropertyInfo)codeMethodParameterProperties.get(srvCode).getReturnParameter(), ret);
	}
	
	public static Object convertReturnObj(final String srvCode,final Object ret) throws Exception{
		return schemaGenerator.convertReturnObj((ExtPropertyInfo)codeMethodParameterProperties.get(srvCode).getReturnParameter(), ret);
	}

	
	public static ExtMethodParameterProperty getMethodParameters(final String srvCode){
		return codeMethodParameterProperties.get(srvCode);
	}

	public static IInvoker getInovker(SrvInfo srvInfo){
		return invokerCfg.getInover(srvInfo);
	}
	
	/**
	 * Marks a service unavailable when POJOUtil cannot find its class, method and parameter types.
	 * Services marked unavailable get no change check.
	 */
	public static ShowSrvInfo[] getCfgSrvList() throws Exception{
		List ret=new ArrayList();
		List<SrvInfo> list = getAllSrvExcluded();
		for(SrvInfo srvInfo:list){
			ShowSrvInfo showSrvInfo = new ShowSrvInfo();
			showSrvInfo.setCode(srvInfo.getCode());
			showSrvInfo.setDesc(srvInfo.getDesc());
			showSrvInfo.setName(srvInfo.getName());
			showSrvInfo.setType(srvInfo.getType());
			showSrvInfo.setModify(srvInfo.isModify());
			showSrvInfo.setClassName(srvInfo.getClazz());
			showSrvInfo.setMethodName(srvInfo.getMethod());
			if(!POJOUtil.isExist(srvInfo.getClazz(), srvInfo.getMethod(), srvInfo.getParameterClazzes())){
				showSrvInfo.setAvaliable(false);
			}else{
				showSrvInfo.setAvaliable(true);
				// Codes starting with "@" and excluded classes are not compared. Modifiable
				// services are checked for drift only when both the configured and the declared
				// properties exist; otherwise changed keeps its default.
				if(srvInfo.getCode().startsWith("@")){
				}else if(null != excludeClass && excludeClass.isExclude(srvInfo.getClazz())){
				}else if(srvInfo.isModify()){
					ExtMethodParameterProperty os = codeMethodParameterProperties.get(srvInfo.getCode());
					ExtMethodParameterProperty ns = ResourceCollection.getMethodParametersProperties(srvInfo.getDecliare());
					if(ns != null && os != null){
						boolean isChanged = isDisaccord(os, ns);
						showSrvInfo.setChanged(isChanged);						
					}
				}
			}
			ret.add(showSrvInfo);
		}
		// An empty result yields null, not an empty array.
		if(ret.size()>0){
			return (ShowSrvInfo[])ret.toArray(new ShowSrvInfo[0]);
		}
		return null; 
	}
	
	/**
	 * Lists non-"@" services whose declared input parameters differ from their configuration.
	 */
	public static SrvInfo[] getDisaccordSrvInfo() throws Exception{
		List ret=new ArrayList();
		List<SrvInfo> list = getAllSrvExcluded();
		for(SrvInfo srvInfo:list){
			try {
				if(srvInfo.getCode().startsWith("@")){
					continue;
				}
				ExtMethodParameterProperty os = codeMethodParameterProperties.get(srvInfo.getCode());
				ExtMethodParameterProperty ns = ResourceCollection.getMethodParametersProperties(srvInfo.getDecliare());
				if(isDisaccord(os, ns)){
					ret.add(srvInfo);					
				}
			} catch (Exception e) {
				log.error(e);
			}
		}
		if(ret.size()>0){
			return (SrvInfo[])ret.toArray(new SrvInfo[0]);
		}
		return null; 
	}
	
	/**
	 * Returns a map keyed by rule code. Each rule copies values from srvObj, shaped by srvCode's
	 * parameters, into ruleSrvCode's schema using the rule's parameter map. For example, rules R1
	 * and R2 give {R1: data1, R2: data2}, and a repeated rule code keeps the last result. Returns
	 * null if the rules, the source properties or the target schema are missing.
	 */
	public static Map<String,Object> getRuleSrvData(String srvCode,String ruleSrvCode,Object srvObj) throws Exception{
		var rules=getRules(srvCode);
		var srcSchame=getMethodParameters(srvCode);
		var targetSchame=getSchema(ruleSrvCode);
		if(null!=rules && null!=srcSchame && null!=targetSchame){
			Map<String,Object> result=new HashMap<String,Object>();
			for(RuleInfo r:rules){
				String ruleCode=r.getRuleCode();
				Map<String,String> m=r.getPars();
				var ret=schemaGenerator.copySchemaData(srcSchame, targetSchame, m,srvObj);
				result.put(ruleCode, ret);
			}
			return result;
		}
		return null;
	}	

	/**
	 * Returns true when the properties differ: either one is null, or the name, type or array flag
	 * differ. The children are compared only when the old property has some, so an old leaf
	 * against a new property with children counts as equal.
	 */
	static boolean comparePropertyInfo(PropertyInfo oldPro, PropertyInfo newPro){
		boolean result = false;
		if(oldPro == null || newPro == null){
			result = true;
			return result;
		}else if(!oldPro.getName().equals(newPro.getName()) 
				|| !oldPro.getType().equals(newPro.getType()) || oldPro.isArray() != newPro.isArray()){
			result = true;
			return result;
		}else{ 
			if(oldPro.getChildren().size() > 0){
				if(newPro.getChildren().size() <= 0){
					result = true;
					return result;
				}
				result = comparePropertyInfoList(oldPro.getChildren(), newPro.getChildren());
			}
		}
		return result;
	}
	
	/**
	 * Returns true on any difference. Properties are paired by name, not position: old [id:String,
	 * items:List] against new [items:List, id:String] gives false, while a new id:Long gives true.
	 * Two null lists count as equal.
	 */
	static boolean comparePropertyInfoList(List<PropertyInfo> oldList, List<PropertyInfo> newList){
		if(null==oldList&&null!=newList){
			return true;
		}
		if(null!=oldList&&null==newList){
			return true;
		}
		if(null==oldList&&null==newList){
			return false;
		}
		if(oldList.size() != newList.size()){
			return true;
		}
		for(PropertyInfo oldPro : oldList){
			PropertyInfo newPro = null;
			for(PropertyInfo pro : newList){
				if(oldPro.getName().equals(pro.getName())){
					newPro = pro;
					break;
				}
			}
			if(null==newPro){
				return true;
			} else if(!oldPro.getType().equals(newPro.getType())){
				return true;
			} else if(!oldPro.isArray() == newPro.isArray()){
				return true;
			} else if(null == oldPro.getChildren() && null != newPro.getChildren()){
				return true;
			} else if(null != oldPro.getChildren() && null ==newPro.getChildren()){
				return true;
			} else if(null != oldPro.getChildren() && null != newPro.getChildren()){
				// Children lists of different length differ. Otherwise the lists are compared
				// recursively by the same name matching.
				if(oldPro.getChildren().size() != newPro.getChildren().size()){
					return true;
				}
				if(comparePropertyInfoList(oldPro.getChildren(), newPro.getChildren())){
					return true;
				}
			}
		}
		
		return false;
	}
	
	
	/**
	 * Only input parameters are compared, so a changed return type alone is not reported. Both
	 * arguments must be non-null.
	 */
	static boolean isDisaccord(ExtMethodParameterProperty oldMethod,ExtMethodParameterProperty newMethod){
		boolean result = false;
		result = comparePropertyInfoList(oldMethod.getInputParameter(), newMethod.getInputParameter());
		return result;
	}
	
	/**
	 * Bean-copies every readable property of the configured entry onto the declared one. A copy
	 * failure is only printed, and the merge of children still runs. Children are merged only when
	 * both sides have children.
	 */
	private static void copyPropertyInfo(PropertyInfo newPro, PropertyInfo oldPro){
		if(newPro != null && oldPro != null){
			try {
				PropertyUtils.copyProperties(newPro, oldPro);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(newPro.getChildren().size() > 0 && oldPro.getChildren().size() > 0){
				copyPropertyInfoList(newPro.getChildren(), oldPro.getChildren());
			}
		}
	}
	
	/**
	 * A declared property with no same-name configured entry keeps its declared values, and
	 * configured entries with no declared match are ignored.
	 */
	private static void copyPropertyInfoList(List<PropertyInfo> newList, List<PropertyInfo> oldList){
		if(newList != null && oldList != null && newList.size() > 0 && oldList.size() > 0){
			for(PropertyInfo newPro : newList){
				PropertyInfo oldPro = null;
				for(PropertyInfo pro : oldList){
					if(newPro.getName().equals(pro.getName())){
						oldPro = pro;
						break;
					}
				}
				copyPropertyInfo(newPro, oldPro);
			}
		}
	}
	
	/**
	 * Does nothing when either side is null, so createNewSchema falls back to the bare declaration
	 * for a service without configuration.
	 */
	static void setConfigProperty(ExtMethodParameterProperty newMethod,ExtMethodParameterProperty oldMethod){
		if(oldMethod != null && newMethod != null){
			//修改配置, 合并配置属性，以便生成修改后的schema
			copyPropertyInfoList(newMethod.getInputParameter(), oldMethod.getInputParameter());
			copyPropertyInfo(newMethod.getReturnParameter(), oldMethod.getReturnParameter());
			// The action code and the class and method names are taken from the configuration, not
			// the declaration.
			newMethod.setActionCode(oldMethod.getActionCode());
			newMethod.setClassName(oldMethod.getClassName());
			newMethod.setMethodName(oldMethod.getMethodName());
		}
	}
	
	public static ExtMethodParameterProperty getExtMethodInfo(String srvCode){
		return codeMethodParameterProperties.get(srvCode);
	}

}
