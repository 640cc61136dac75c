/*
 * Turns the service definitions held in CfgOSDISrvBaseCache into flat parameter records, and reads
 * two switches from basedatamem.properties. getSrvParams walks every cached SrvInfo, asks
 * getParameter for its records and gathers them into one DataContainer array. getParameter gets a
 * JSON schema for the service from OSDIConfigManager.createSchema through getServiceParams and
 * fills a service bean. It then hands each input parameter and the optional return parameter to
 * parseParams, which recurses into nested "@content" members. Record ids come from a static
 * counter shared by all calls, and children point to their parent by that id.
 */
package com.jalnovia.tools.osdi;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.complex.cache.CacheFactory;
import com.ai.appframe2.util.StringUtils;
import com.jalnovia.pageframe.bo.BOOsdiServiceBean;
import com.jalnovia.pageframe.bo.BOOsdiServiceParameterBean;
import com.jalnovia.pageframe.data.CfgOSDISrvBaseCache;
import com.jalnovia.pageframe.ivalues.IBOOsdiServiceParameterValue;
import com.jalnovia.pageframe.ivalues.IBOOsdiServiceValue;
import com.jalnovia.tools.osdi.data.SrvInfo;
import com.jalnovia.tools.resource.ResourceUtil;
import com.jalnovia.utils.StringUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OSDIDevHelper {

	private static final Log LOG = LogFactory
			.getLog(OSDIDevHelper.class);

	public static DataContainer[] getSrvParams() throws Exception {
		List<IBOOsdiServiceParameterValue> mps = new ArrayList();
		List<SrvInfo> srvs = new ArrayList<SrvInfo>();
		srvs.addAll(CacheFactory.getAll(CfgOSDISrvBaseCache.class).values());
		for (SrvInfo srvInfo : srvs) {
			// Any exception while building one service's records, not only a missing class, is
			// logged with the service code, and that service is skipped while the others go on.
			try {
				List<IBOOsdiServiceParameterValue> values = getParameter(srvInfo);
				mps.addAll(values);
			} catch (Exception e) {
				LOG.error("srvCode:"+srvInfo.getCode()+" class not found");
			}
		}
		return mps.toArray(new DataContainer[mps.size()]);
	}

	public static List<IBOOsdiServiceParameterValue> getParameter(SrvInfo srvInfo)
			throws RemoteException, Exception {
		JSONObject jsonService = getServiceParams(srvInfo);
		IBOOsdiServiceValue os = new BOOsdiServiceBean();
		// json-lib getString throws when a key is absent, so the schema must carry code, name,
		// clazz, method, parameterClazzes, desc, type and invokeTimeout; if one is missing this
		// method fails, and getSrvParams then skips the service.
		os.setSrvId(jsonService.getString("code"));
		os.setState("1");
		os.setSrvMethodParamName(jsonService.has("code") ? jsonService
				.getString("clazz") : "");
		os.setSrvName(jsonService.getString("name"));
		os.setCatalogId(jsonService.has("code") ? jsonService.getString("group")
				: "");
		os.setSrvPackage(jsonService.getString("clazz"));
		os.setSrvMethod(jsonService.getString("method"));
		os.setSrvMethodParamType(jsonService.getString("parameterClazzes"));
		os.setRemark(jsonService.getString("desc"));
		os.setSrvType(jsonService.getString("type"));
		if (!com.ai.appframe2.util.StringUtils.isEmptyString(jsonService
				.getString("invokeTimeout"))) {
			// A non-empty timeout must be a decimal integer, or parseInt throws
			// NumberFormatException.
			os.setInvoketimeout(Integer.parseInt(jsonService
					.getString("invokeTimeout")));
		}
		String serviceId = srvInfo.getCode();

		List<IBOOsdiServiceParameterValue> params = new ArrayList<IBOOsdiServiceParameterValue>();
		JSONArray inputParams = jsonService.getJSONArray("inputparameters");
		for (Object ipObj : inputParams) {
			JSONObject jsonParam = (JSONObject) ipObj;
			// Top-level parameters get parent id 0; "I" marks inputs and "O" marks the return
			// value, which is parsed only when present.
			params.addAll(parseParams(0, jsonParam, "I", serviceId));
		}
		if (jsonService.has("returnparameter")) {
			JSONObject returnParam = jsonService.getJSONObject("returnparameter");
			params.addAll(parseParams(0, returnParam, "O", serviceId));
		}
		return params;
	}

	private static List<IBOOsdiServiceParameterValue> parseParams(
			long parentId, JSONObject param, String paramType, String serviceId)
			throws Exception {
		List<IBOOsdiServiceParameterValue> result = new ArrayList<IBOOsdiServiceParameterValue>();
		// A parameter with an "@content" array is a composite. Its own record is added first, then
		// each member is parsed with this record's id as parent, so the list comes out
		// depth-first, e.g. a bean input with two fields on a fresh counter yields ids 101, 102
		// and 103, with 102 and 103 pointing to 101.
		if (param.has("@content")) {
			IBOOsdiServiceParameterValue osp = new BOOsdiServiceParameterBean();
			osp.setParentId(parentId);
			osp.setSrvId(serviceId);
			osp.setParType(paramType);
			osp.setParClazz(param.getString("type"));
			if (param.has("patterncheck")) {
				osp.setValueBusitype(param.getString("patterncheck"));
			}
			// Flags become 1 or 0. isshow defaults to 1 when missing, the is* and generic flags
			// are 1 only for the exact string "true", and a missing modifier gives 0.
			osp.setIsshow(param.get("isshow") == null ? 1 : param.getString(
					"isshow").equals("true") ? 1 : 0);
			osp.setParName(param.getString("name"));
			osp.setState(1);
			osp.setClazzIsbinary(param.containsKey("isbinary")
					&& StringUtils.equals(param.getString("isbinary"), "true") ? 1
					: 0);
			osp.setClazzIsarray(param.containsKey("isarray")
					&& StringUtils.equals(param.getString("isarray"), "true") ? 1
					: 0);
			osp.setClazzIsprimitive(param.containsKey("isprimitive")
					&& StringUtils.equals(param.getString("isprimitive"), "true") ? 1
					: 0);
			osp.setClazzIsgeneric(param.containsKey("generic")
					&& StringUtils.equals(param.getString("generic"), "true") ? 1
					: 0);
			osp.setClazzModifier(param.get("modifier") == null ? 0 : param
					.getInt("modifier"));
			if (param.has("value")) {
				osp.setValue(param.getString("value"));
			}
			long serviceParamId = getServiceId();
			osp.setParId(serviceParamId);
			result.add(osp);
			// 递归解析子参数
			JSONArray $content = param.getJSONArray("@content");
			for (Object obj : $content) {
				JSONObject json = (JSONObject) obj;
				result.addAll(parseParams(serviceParamId, json, paramType,
						serviceId));
			}
		} else {
			// Leaves of type "void" and leaves named "objectType" produce no record.
			if (!"void".equals(param.getString("type"))) {
				IBOOsdiServiceParameterValue osp = new BOOsdiServiceParameterBean();
				if (!param.getString("name").equals("objectType")) {
					// This branch also reads aliasname, dependfield, must, maxlen, iscache,
					// patterncheck and action with getString. A leaf missing any of them, or one
					// with a non-numeric maxlen, is logged and dropped while its siblings are
					// still parsed, and the counter advances only after every field has been read.
					try {
						osp.setParName(param.getString("name"));
						osp.setParAliasname(param.getString("aliasname"));
						osp.setParDependfield(param.getString("dependfield"));
						osp.setClazzIsbinary(param.containsKey("isbinary")
								&& StringUtils.equals(
										param.getString("isbinary"), "true") ? 1
								: 0);
						osp.setClazzIsarray(param.containsKey("isarray")
								&& StringUtils.equals(
										param.getString("isarray"), "true") ? 1
								: 0);
						osp.setClazzIsprimitive(param
								.containsKey("isprimitive")
								&& StringUtils.equals(
										param.getString("isprimitive"), "true") ? 1
								: 0);
						osp.setClazzIsgeneric(param.containsKey("generic")
								&& StringUtils.equals(
										param.getString("generic"), "true") ? 1
								: 0);
						osp.setValueIsmust(StringUtils.equals(
								param.getString("must"), "true") ? 1 : 0);
						osp.setValueMaxlen(Integer.parseInt(param
								.getString("maxlen")));
						osp.setValueIscache(StringUtils.equals(
								param.getString("iscache"), "true") ? 1 : 0);
						osp.setValueBusitype(param.getString("patterncheck"));
						osp.setValueAction(param.getString("action"));
						if (param.has("value")) {
							osp.setValue(param.getString("value"));
						}
						osp.setParentId(parentId);
						osp.setSrvId(serviceId);
						osp.setParType(paramType);
						osp.setParClazz(param.getString("type"));
						osp.setIsshow(param.get("isshow") == null ? 1 : param
								.getString("isshow").equals("true") ? 1 : 0);
						osp.setClazzModifier(param.get("modifier") == null ? 0
								: param.getInt("modifier"));
						osp.setState(1);
						long serviceParamId = getServiceId();
						osp.setParId(serviceParamId);
						result.add(osp);
					} catch (Exception e) {
						LOG.error("serviceId :"+serviceId+"\uff0c paramName : "+param.getString("name")+"\u53c2\u6570\u5f02\u5e38");
					}

				}
			}
		}
		return result;
	}

	/**
	 * Shared id source for parseParams: it starts at 100, so the first id handed out is 101, and
	 * it is never reset.
	 */
	private static long count = 100L;

	private static long getServiceId() {
		count += 1L;
		return count;
	}

	public static boolean isUseParamTable() {
		String isUseParamTable = "";
		try {
			Properties config = ResourceUtil
					.loadPropertiesFromClassPath("basedatamem.properties");
			// A missing is_use_db key makes equals throw on null, and the catch logs it. In that
			// case, or when is_use_db is not "true", the empty initial string reaches
			// StringUtil.isTrue with true as its second argument.
			if (config != null && config.getProperty("is_use_db").equals("true")) {
				isUseParamTable = config.getProperty("is_use_param_table");
			}
		} catch (Exception e) {
			LOG.error("\u8bfb\u53d6\u53c2\u6570is_use_param_table\u5931\u8d25\uff0c\u9ed8\u8ba4\u5f00\u542f");
		}
		return StringUtil.isTrue(isUseParamTable, true);
	}

	public static boolean isUseFormalParam() {
		String isUseFormalParam = "";
		try {
			Properties config = ResourceUtil
					.loadPropertiesFromClassPath("basedatamem.properties");
			if (config != null) {
				// Unlike isUseParamTable, this switch is read without checking is_use_db.
				isUseFormalParam = config.getProperty("is_use_formal_param");
			}
		} catch (Exception e) {
			LOG.error("\u8bfb\u53d6\u53c2\u6570is_use_formal_param\u5931\u8d25\uff0c\u9ed8\u8ba4\u5f00\u542f");
		}
		return StringUtil.isTrue(isUseFormalParam, true);
	}

	public static SrvInfo getSrvInfoByJson(Object data) throws Exception {
		// Data must be a JSONObject carrying group, code, name, clazz, method, parameterClazzes
		// and desc; a missing key makes getString throw.
		JSONObject o = (JSONObject) data;
		return new SrvInfo(o.getString("group"), o.getString("code"),
				o.getString("name"), o.getString("clazz"),
				o.getString("method"), o.getString("parameterClazzes"),
				o.getString("desc"), true);
	}
	
	public static JSONObject getServiceParams(SrvInfo srvInfo) throws Exception {
		// The schema from createSchema is cast to JSONObject, so any other result throws
		// ClassCastException.
		return (JSONObject) OSDIConfigManager.createSchema(srvInfo);
	}
}
