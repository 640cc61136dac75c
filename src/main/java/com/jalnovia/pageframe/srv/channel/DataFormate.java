/*
 * Writes the final HTTP response for a request-channel call, choosing the format from the error
 * state and the request type. A recorded error is written as its string form, with the content
 * type chosen by HTTP method, or as an empty body for proxied POSTs. Data, context-path and upload
 * requests get JSON: a default success message, a CommonMsg as is, or the return value wrapped or
 * bare depending on isneedret. Export requests produce either a .sql text download or, for the
 * Excel export type, a multi-sheet .xls from PoiExcelUtil; failures are written as ErrorMsg.
 */
package com.jalnovia.pageframe.srv.channel;

import com.ai.appframe2.privilege.UserInfoInterface;
import com.jalnovia.pageframe.data.CfgRequestParse;
import com.jalnovia.pageframe.data.CommonMsg;
import com.jalnovia.pageframe.data.ErrorMsg;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.pageframe.data.SuccessMsg;
import com.jalnovia.pageframe.data.enumer.ChannelConst;
import com.jalnovia.pageframe.util.PoiExcelUtil;
import com.jalnovia.tools.exception.BusinessException;
import com.jalnovia.tools.exception.util.ExceptionUtil;
import com.jalnovia.tools.resource.ResourceUtil;
import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;
import com.jalnovia.utils.StringUtil;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;
import net.sf.json.util.JSONUtils;

/**
 * <p>
 * Title: Jalnovia- InfoFramework
 * </p>
 * <p>
 * Description: 格式化输出数据
 * </p>
 * 
 * <pre>
 * 请求类型由RequestChannelParameter的RequestType属性表示
 * </pre>
 */
public class DataFormate implements ITask {

	@Override
	public void doTask(SerParameters serParameters) throws Exception {
		RequestChannelParameter par = (RequestChannelParameter) serParameters;
		
		// 出现异常时的处理：返回错误信息
		if(null != par.getErrorInfo()){
			// Download and export responses may already carry file headers or buffered output, so
			// the buffer is reset to an HTML response before the error is written.
			if(ChannelConst.RequestType.DownloadFile.getType().equals(par.getRequestType()) || ChannelConst.RequestType.Export.getType().equals(par.getRequestType())){
				par.getResponse().resetBuffer();
				par.getResponse().setContentType("text/html;charset=UTF-8");
			}
			
			// A POST that went through HttpProxy gets an empty body instead of the error text.
			if(par.getRequest().getMethod().equals("POST") && HttpProxy.isProxy(par.getRequest())){
				par.getResponse().getOutputStream().write("".getBytes());
				par.getResponse().flushBuffer();
				return;
			}
			
			if(par.getRequest().getMethod().equals("POST")){
				par.getResponse().setContentType("application/json;charset=UTF-8");
			}
			if(par.getRequest().getMethod().equals("GET")){
				par.getResponse().setContentType("text/html;charset=UTF-8");
			}
			// Methods other than GET and POST keep whatever content type was set earlier; the
			// error text is always written as UTF-8.
			par.getResponse().getOutputStream().write(par.getErrorInfo().toString().getBytes("UTF-8"));
			par.getResponse().flushBuffer();
			return;
		}
		
		// 正常返回的处理
		if(null != par.getRequestType() && (par.getRequestType().equals(ChannelConst.RequestType.Data.getType()) || par.getRequestType().equals(ChannelConst.RequestType.ContextPath.getType()) || par.getRequestType().equals(ChannelConst.RequestType.UploadFile.getType()))){
			// Resetting a committed response would throw, so a response the service already wrote
			// is left untouched.
			if(par.getResponse().isCommitted())return;
			// 实际输出之前才清空
			par.getResponse().resetBuffer();
			
			Object obj=serParameters.getReturn();
			// 返回封装
			par.getResponse().setContentType("application/json;charset=UTF-8");
			// A null return still gets a SuccessMsg body, so the client always receives JSON on
			// this path.
			if(obj == null){
				SuccessMsg msg = new SuccessMsg();
				par.getResponse().getOutputStream().write(msg.toString().getBytes("UTF-8"));
			}else if(obj instanceof CommonMsg){
				par.getResponse().getOutputStream().write(obj.toString().getBytes("UTF-8"));
			}else{
				// The requestcfg default applies unless the URL carries isneedret; in that case
				// its value is read with the default as fallback.
				boolean isNeedRetDefault = ((CfgRequestParse)ResourceUtil.getResource("requestcfg", null, null)).isNeedRet();
				Map map=par.getUrlparameter();
				boolean isNeedRet = isNeedRetDefault;
				if(map.containsKey("isneedret")){
					isNeedRet = StringUtil.isTrue(map.get("isneedret").toString(), isNeedRetDefault);
				}
				if (isNeedRet) {
					SuccessMsg msg = new SuccessMsg();
					msg.setData(obj);
					par.getResponse().getOutputStream().write(msg.toString().getBytes("UTF-8"));
				} else if (obj != null) {
					// Without wrapping, text that already looks like JSON is sent as is, and
					// anything else is wrapped as {"returnObj": obj}.
					if (JSONUtils.mayBeJSON(obj.toString())) {
						par.getResponse().getOutputStream().write(obj.toString().getBytes("UTF-8"));
					} else {
						JSONObject json = new JSONObject();
						json.put("returnObj", obj);
						par.getResponse().getOutputStream().write(json.toString().getBytes("UTF-8"));
					}
				}
			}
			par.getResponse().flushBuffer();
			
		}else if(null != par.getRequestType() && par.getRequestType().equals(ChannelConst.RequestType.Export.getType())){
			// 导出流程：
			Object obj=serParameters.getReturn();
			//最后通过POI在HttpServletResponse中输出格式化数据
			HttpServletResponse response = par.getResponse();
			try{
				// A JSONArray whose first element is a String is sent as a .sql text file named
				// after the first input row's SRV_CODE plus a yyyyMMddHHmm stamp. Any other
				// JSONArray produces no body.
				if(obj instanceof JSONArray){
					JSONArray objResults = (JSONArray)obj;
					if(objResults.size() > 0 && objResults.get(0) instanceof String){
						//首个元素为字符串时按sql文本导出
			    		response.setContentType("text;charset=UTF-8");
			    		// Re-reads the name's platform-default bytes as ISO8859-1 so the header
			    		// string carries those raw bytes.
			    		response.setHeader("Content-disposition",
			    				"attachment; filename="
								+ new String(par.getOSDIData().getJSONObject(0).getString("SRV_CODE").getBytes(),
								"ISO8859-1") + (new SimpleDateFormat("yyyyMMddHHmm")).format(new Date()) + ".sql");
			    	
						Writer writer = new BufferedWriter(new OutputStreamWriter(response.getOutputStream(), "utf-8"));
						writer.write(objResults.get(0).toString());
						writer.flush();
						return;
					}
					return;
				}
					
				// A non-empty LinkedList holds one JSONArray per sheet. An empty list, like any
				// other non-null value, falls to the error below.
				if(obj instanceof LinkedList && ((LinkedList)obj).size() > 0){
					LinkedList<HashMap<String,String>> keyValuesList = new LinkedList<HashMap<String,String>>();
					LinkedList<String[]> keyList = new LinkedList<String[]>();
					List[] resultList = new ArrayList[((LinkedList)obj).size()];
					String[] sheetNames = new String[((LinkedList)obj).size()];
					
					//文件名称
			    	StringBuilder fileName = new StringBuilder("无标题");
			    	//水印
			    	String waterMark = "";
					LinkedList objList = (LinkedList)obj;
					// Element i is paired with header object i, so the header array is expected to
					// hold one object per sheet.
					for(int i = 0; i < objList.size(); i++){
						if(!(objList.get(i) instanceof JSONArray)){
							ExceptionUtil.throwBusinessException("PAGEFRAME-9002","返回数据内容不符合导出要求！");
						}
						JSONArray objResults = (JSONArray)objList.get(i);
						// A .sql sheet anywhere in the list ends the export at once as a text
						// download, the same as the single-array case above.
						if(objResults.size() > 0 && objResults.get(0) instanceof String){
				    		response.setContentType("text;charset=UTF-8");
				    		response.setHeader("Content-disposition",
				    				"attachment; filename="
									+ new String(par.getOSDIData().getJSONObject(0).getString("SRV_CODE").getBytes(),
									"ISO8859-1") + (new SimpleDateFormat("yyyyMMddHHmm")).format(new Date()) + ".sql");
				    	
							Writer writer = new BufferedWriter(new OutputStreamWriter(response.getOutputStream(), "utf-8"));
							writer.write(objResults.get(0).toString());
							writer.flush();
							return;
						}
						
						// A non-empty filename parameter replaces the default title and gets a
						// yyyyMMddHHmm suffix. Because this runs for every sheet, the buffer is
						// cleared first so the suffix is not repeated.
						String fileNameParam  = (String)par.getUrlparameter().get("filename");
						if(fileNameParam!=null && !fileNameParam.equals("")){
							fileName.delete(0, fileName.length());
							fileName.append(fileNameParam);
							fileName.append((new SimpleDateFormat("yyyyMMddHHmm")).format(new Date()));
						}
						String paramsvalue = (String)par.getUrlparameter().get("keyvalues");
						// 表头取自URL参数keyvalues：[{"sheetName":页名,列键:列名,...},...]，每个sheet一个对象
						if(par.getExportHeaders() == null && JSONUtils.mayBeJSON(paramsvalue)){
							par.setExportHeaders(JSONSerializer.toJSON(paramsvalue));
						}
						
						if(par.getExportHeaders() == null || !(par.getExportHeaders() instanceof JSONArray)){
							ExceptionUtil.throwBusinessException("PAGEFRAME-9002","表头信息录入不正确！");
						}
						JSONArray headArray = (JSONArray)par.getExportHeaders();
						JSONObject headObject = headArray.getJSONObject(i);
							// 设置excel头
						if(headObject.optString("sheetName").equals("")){
							ExceptionUtil.throwBusinessException("PAGEFRAME-9002","表头信息缺少sheet页名称");
						}			
						sheetNames[i] = headObject.getString("sheetName");
						// Removing sheetName leaves exactly the column keys and their display
						// names; this changes the shared header object itself.
						headObject.remove("sheetName");
						
						//添加操作员编号
						UserInfoInterface user = par.getUserInfo();
						// The watermark gets the same value for every sheet and is empty when
						// there is no user.
						waterMark = user!=null?"操作员:"+user.getCode()+" ID:"+user.getID()+" IP:"+user.getIP():"";
							
						HashMap<String,String> keyValues = null;
						// An empty sheet leaves resultList[i] null but still adds its header keys.
						if(objResults.size()>0){
							List<Map<String,Object>> results = new ArrayList<Map<String,Object>>(); 
							for(int j = 0; j < objResults.size(); j++){
								// Each row object is converted to a HashMap so PoiExcelUtil
								// receives plain maps.
								HashMap resultMap =  (HashMap)JSONObject.toBean(objResults.getJSONObject(j),HashMap.class);
								results.add(resultMap);
							}
							resultList[i] = results;
						}
						// Column order follows the header object's key order once sheetName is
						// removed.
						String[] keys = (String[])headObject.names().toArray(new String[0]);
						keyList.add(keys);
						keyValuesList.add((HashMap<String,String>)JSONObject.toBean(headObject,HashMap.class));
					}
					// Only the Excel export type writes a workbook; any other export type ends
					// with an empty body.
					if(null!=par.getExportType() && par.getExportType().equals(ChannelConst.ExportType.Excel.getType()))
					{
						// Clears the headers and buffer set earlier before the .xls headers are
						// written.
						response.reset();
						response.setHeader("Content-disposition",
								"attachment; filename="
								+ new String(fileName.append(".xls").toString().getBytes(),
								"ISO8859-1"));
						response.setContentType("application/x-msdownload");
						PoiExcelUtil excelUtil = new PoiExcelUtil();
						
						excelUtil.exportAll(keyValuesList, keyList, resultList, sheetNames, waterMark, response.getOutputStream());
					}
					return;
					
				}else if(null != obj){
					ExceptionUtil.throwBusinessException("PAGEFRAME-9002","返回数据内容不符合导出要求");
				}
			}catch(BusinessException e){
				// Business errors keep their own message. The response is reset and an HTML-typed
				// ErrorMsg with code PAGEFRAME-9002 is written.
				e.printStackTrace();
				
	            response.reset();
				response.setContentType("text/html;charset=UTF-8");
	            ErrorMsg errorMsg = new ErrorMsg("PAGEFRAME-9002",e.getMessage());
	            response.getOutputStream().write(errorMsg.toString().getBytes("UTF-8"));
			}catch(Exception e){
				e.printStackTrace();
				// Any other failure is reported with a generic system-error message instead of its
				// details.
				response.reset();
				response.setContentType("text/html;charset=UTF-8");
	            ErrorMsg errorMsg = new ErrorMsg("PAGEFRAME-9002","系统异常");
	            response.getOutputStream().write(errorMsg.toString().getBytes("UTF-8"));
			}finally {
				// Runs on every export path, including the early returns after a .sql download.
				response.flushBuffer();
			}			
		}
    }
    
    /**
     * Builds a map in which each string is both key and value; for example, {"a","b"} gives a→a
     * and b→b, and duplicates collapse into one entry.
     */
    private static HashMap<String,String> setExcelheader(String[] strs)
    {
    	HashMap<String,String> hashMap = new HashMap<String,String>();
    	for(int i = 0; i < strs.length; i++){
    		hashMap.put(strs[i],strs[i]);
    	}
		return hashMap;
    }
    
    
    /**
     * Copies each key of the JSON object together with its value's toString form, so nested
     * objects and arrays become their JSON text.
     */
    private static HashMap<String,String> jsonObject2Map(JSONObject jsong)
    {
    	HashMap<String,String> hashMap = new HashMap<String,String>();
    	Iterator ite = jsong.keys();
    	while(ite.hasNext())
    	{
    		String name = (String)ite.next();
    		hashMap.put(name,jsong.get(name).toString());
    	}
		return hashMap;
    	
    }
    
}
