/*
 * Stores service JSON samples as a database row plus up to two files, one input and one output,
 * under a root directory read once from dbsource.properties. Save writes the row, then writes any
 * non-blank content to files named from the service code. Query reads a row and its file contents;
 * list returns rows with their file paths. Delete removes the row and, unless told not to, both
 * files, and update is a delete followed by a save. Every file path that is opened, written or
 * deleted comes from resolveJsonPath, which refuses paths that resolve outside the root.
 */
package com.jalnovia.pageframe.srv.impl;

import com.ai.appframe2.common.BusinessException;
import com.ai.appframe2.service.ServiceFactory;
import com.jalnovia.pageframe.bo.BOOSDIJsonBean;
import com.jalnovia.pageframe.dao.interfaces.IOSDIJsonDAO;
import com.jalnovia.pageframe.srv.interfaces.IOSDIJsonSV;
import com.jalnovia.tools.dao.interfaces.IDAOSV;
import com.jalnovia.tools.resource.ResourceUtil;
import com.jalnovia.utils.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Properties;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OSDIJsonSVImpl implements IOSDIJsonSV {
	
	/**
	 * Root for all JSON files; at class load it takes the jsonPath property, and it stays at this
	 * default when the key is missing or the properties cannot be loaded.
	 */
	public static String rootPath = "d://";
	public static final String IN = "IN";
	public static final String OUT = "OUT";
	
    private static final  Log LOG = LogFactory.getLog(OSDIJsonSVImpl.class);
    
	static {
		try {
			Properties config = ResourceUtil.loadPropertiesFromClassPath("dbsource.properties");
			rootPath = config.getProperty("jsonPath","d://");
		} catch (Exception e) {
 			e.printStackTrace();
		}
	}
	
	
	@Override
	public void saveOsdiJson(JSONArray array) throws RemoteException,
			Exception {
		// Each element must be a JSONObject with a code, since getString throws when code is
		// absent; missing optional fields become empty strings.
		for (Object srvObj : array) {
			JSONObject jsonService = (JSONObject)srvObj;
			String jsonCode = jsonService.getString("code");
			String jsonName = ObjectUtils.toString(jsonService.get("name"),"");
        	String jsonDesc = ObjectUtils.toString(jsonService.get("desc"),"");
        	String jsonIn = ObjectUtils.toString(jsonService.get("inputJson"),"");
        	String jsonOut = ObjectUtils.toString(jsonService.get("outputJson"),"");
        	String jsonPath = ObjectUtils.toString(jsonService.get("path"),"");
        	
        	IOSDIJsonDAO daosv = (IOSDIJsonDAO)ServiceFactory.getService(IOSDIJsonDAO.class);
        	BOOSDIJsonBean bean = new BOOSDIJsonBean();
        	bean.setSrvId(jsonCode);
        	bean.setSrvName(jsonName);
        	bean.setJsonPath(jsonPath);
        	// File names come from the code, not from the request: code ABC gives ABCInput.json
        	// and ABC.json.
        	bean.setInputJson(getJsonFileName(jsonCode,IN));
        	bean.setOutputJson(getJsonFileName(jsonCode,OUT));
        	bean.setSrvDesc(jsonDesc);
        	// Paths are resolved before the row is saved, so a path escaping the root throws
        	// before the DAO is called.
        	String outPath = resolveJsonPath(jsonPath, bean.getOutputJson());
        	String inPath = resolveJsonPath(jsonPath, bean.getInputJson());
        	daosv.saveJsonCfg(bean);
        	
        	// Blank content writes no file, yet the row still names one, so a later query reports
        	// that file as not found.
        	if(!StringUtil.isBlank(jsonOut)){
        		// getFile creates missing parent directories and an empty file, and the write then
        		// replaces any older content.
        		File file = getFile(outPath);
                try {
                	FileUtils.writeStringToFile(file, jsonOut, "UTF-8");
                } catch (Exception e) {
					throw new BusinessException("文件创建失败");
				}
 			}
        	if(!StringUtil.isBlank(jsonIn)){
        		File infile = getFile(inPath);
        		try {
        			FileUtils.writeStringToFile(infile, jsonIn, "UTF-8");
				} catch (Exception e) {
					throw new BusinessException("文件创建失败");
				}
 			}
		}
	}

	@Override
	public JSONObject queryOsdiJson(JSONObject jsonObject)
			throws RemoteException, Exception {
		String jsonCode = jsonObject.getString("code");
		JSONObject jobj = new JSONObject();
		IOSDIJsonDAO daosv = (IOSDIJsonDAO)ServiceFactory.getService(IOSDIJsonDAO.class);
		BOOSDIJsonBean bean = daosv.queryJsonBySrvId(jsonCode);
		if(bean==null){
			throw new BusinessException("没查询到该服务");
		}
		  
		jobj.accumulate("code", bean.getSrvId());
		jobj.accumulate("name", bean.getSrvName());
		jobj.accumulate("desc", bean.getSrvDesc());
		jobj.accumulate("path", bean.getJsonPath());
		String outputJson = "" ;
		String inputJson = "";
		// A missing file does not fail the query: the field gets the resolved path followed by a
		// not-found message instead of content.
		if(StringUtils.isNotBlank(bean.getOutputJson())){
			String outputJsonPath = resolveJsonPath(bean.getJsonPath(), bean.getOutputJson());
			try {
				File outfile = new  File(outputJsonPath);
				outputJson = FileUtils.readFileToString(outfile,"UTF-8");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				outputJson = outputJsonPath + "文件未找到";
			}
 		}
		jobj.accumulate("outputJson", outputJson);
		if(StringUtils.isNotBlank(bean.getInputJson())){
			String inputJsonPath = resolveJsonPath(bean.getJsonPath(), bean.getInputJson());
			try {
				File infile = new  File(inputJsonPath);
				inputJson = FileUtils.readFileToString(infile,"UTF-8");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				inputJson = inputJsonPath + "文件未找到";
			}
		}
		jobj.accumulate("inputJson", inputJson);
 		return jobj;
	}

	@Override
	public JSONArray queryOsdiJsonList() throws RemoteException, Exception {
		JSONArray array = new JSONArray();
		try {
			IOSDIJsonDAO daosv = (IOSDIJsonDAO)ServiceFactory.getService(IOSDIJsonDAO.class);
 			BOOSDIJsonBean beans[] = daosv.queryJsonBeans();
			for(BOOSDIJsonBean bean : beans){
				JSONObject beanJson = new JSONObject();
				beanJson.accumulate("code", bean.getSrvId());
				beanJson.accumulate("name", bean.getSrvName());
				beanJson.accumulate("desc", bean.getSrvDesc());
				beanJson.accumulate("path", bean.getJsonPath());
				String outputJsonPath = "";
				String inputJsonPath = "";
				if(StringUtils.isNotBlank(bean.getOutputJson())){
				// Listed paths join the stored path and file name without the root; no file is
				// read here.
				outputJsonPath = bean.getJsonPath()+File.separator+bean.getOutputJson();
				}
				if(StringUtils.isNotBlank(bean.getInputJson())){
				inputJsonPath = bean.getJsonPath()+File.separator+bean.getInputJson();
				}
				beanJson.accumulate("outputJsonPath", outputJsonPath);
				beanJson.accumulate("inputJsonPath", inputJsonPath);
 				array.add(beanJson);
			}
			return array;
		} catch (Exception e) {
			throw new  BusinessException("查询服务列表异常");
 		}
	}

	@Override
	public void deleteOsdiJson(JSONArray jsonArray) throws RemoteException,
			Exception {
		IDAOSV daosv = (IDAOSV)ServiceFactory.getService(IDAOSV.class);
		IOSDIJsonDAO dao = (IOSDIJsonDAO)ServiceFactory.getService(IOSDIJsonDAO.class);
		for (Object srvObj : jsonArray) {
			JSONObject jsonService = (JSONObject)srvObj;
			String jsonCode = jsonService.getString("code");
			// isDelJson defaults to true when absent; only the exact string true removes the
			// files.
			String isDelJson = ObjectUtils.toString(jsonService.get("isDelJson"),"true");
 			BOOSDIJsonBean bean = dao.queryJsonBySrvId(jsonCode) ; 
			// 未保存的服务没有可删的行和文件
			if (bean == null) {
				continue;
			}
			// json文件路径
			String outFilePath = resolveJsonPath(bean.getJsonPath(), bean.getOutputJson());
			String inFilePath = resolveJsonPath(bean.getJsonPath(), bean.getInputJson());
 			//删除服务
 			HashMap<String,String> map = new HashMap<String,String>();
 			map.put("SRV_ID", jsonCode);
 			// The row is removed through the generic SQL service, using the named statement
 			// delete_service_json with SRV_ID as its only parameter.
 			daosv.exeSql("delete_service_json", map);
 			if("true".equals(isDelJson) ){
				File infile = new  File(inFilePath);
				infile.delete();
				File outfile = new  File(outFilePath);
				outfile.delete();
			}
		}
 	}

	@Override
	public void updateOsdiJson(JSONObject jsonObject) throws RemoteException,
			Exception {
		// Update is delete followed by save of the same object. Its "isDelJson" decides whether
		// the old files are removed first. A blank content field in the object keeps the content
		// of the existing file, which is saved again with the rest.
		BOOSDIJsonBean bean = ((IOSDIJsonDAO)ServiceFactory.getService(IOSDIJsonDAO.class)).queryJsonBySrvId(jsonObject.getString("code"));
		for (String type : new String[] { IN, OUT }) {
			String field = IN.equals(type) ? "inputJson" : "outputJson";
			if (bean != null && StringUtil.isBlank(ObjectUtils.toString(jsonObject.get(field), ""))) {
				// The old file name is rebuilt from the stored service ID by getJsonFileName,
				// which is how save named it.
				File old = new File(resolveJsonPath(bean.getJsonPath(), getJsonFileName(bean.getSrvId(), type)));
				if (old.exists()) {
					jsonObject.put(field, FileUtils.readFileToString(old, "UTF-8"));
				}
			}
		}
		JSONArray array = new JSONArray();
		array.add(jsonObject);
		// Delete must run before save because both use the same file names; in the reverse order,
		// with isDelJson true, the newly written files would be removed.
		deleteOsdiJson(array);
		saveOsdiJson(array);
	}

	private static String resolveJsonPath(String jsonPath, String fileName) throws IOException {
		// Example: rootPath /data/json/, jsonPath svc and file ABC.json give
		// /data/json/svc/ABC.json. With jsonPath ../x the canonical form is /data/x/ABC.json,
		// which does not start with /data/json/, so an IOException is thrown.
		String path = rootPath + jsonPath + File.separator + fileName;
		String base = new File(rootPath).getCanonicalPath();
		// A separator is appended to the canonical base only when rootPath ends in one or is
		// empty, so the prefix test then requires a full directory boundary; an empty rootPath
		// makes the base the working directory.
		if ((rootPath.length() == 0 || rootPath.endsWith("/") || rootPath.endsWith("\\"))
				&& !base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		if (!new File(path).getCanonicalPath().startsWith(base)) {
			throw new IOException("文件路径超出根目录：" + path);
		}
		return path;
	}

	private File getFile(String path) throws IOException {
        File file = new File(path);
        // An existing file is returned untouched.
        if ((!file.exists())) {
            File parentFile = file.getParentFile();
            parentFile.mkdirs();
            file.createNewFile();
        }
        return file;
    }
	
	
	private String getJsonFileName(String srvCode,String type){
		// Any type other than IN yields the output file name.
		if(type.equals(IN)){
			return srvCode+"Input.json";
		} else {
			return srvCode+".json";
		}
	}
}
