package com.jalnovia.pageframe.util;

import com.ai.appframe2.complex.cache.CacheFactory;
import com.jalnovia.pageframe.data.CfgRequestParse;
import com.jalnovia.pageframe.data.ClientInfo;
import com.jalnovia.pageframe.data.PageCfgCache;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.pageframe.data.enumer.ErrorConst;
import com.jalnovia.tools.exception.util.ExceptionUtil;
import com.jalnovia.tools.resource.ResourceUtil;
import com.jalnovia.utils.StringUtil;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import java.util.Base64;

/**
 * 页面序列管理器
 * <p>根据页面编码生成页面序列，并从页面序列中解析出页面编码
 */
public class PageSeqMgr {
	
    static transient Log log = LogFactory.getLog(PageSeqMgr.class);
	/**
	 * 创建页面缓存序列
	 * @param par 
	 * @param sessionId 会话标示符
	 * @param pageCode 页面编码
	 * @return 页面序列缓存编码
	 * @throws Exception
	 */
	public static String createThePageSeq(RequestChannelParameter par, String sessionId, String pageCode) throws Exception {
		
		if(StringUtils.isBlank(pageCode)){
			pageCode = "homePage";
		}
		return PageSeqMgr.str2Base64(pageCode);
	}
	
	/**
	 * 删除页面缓存序列
	 * @param sessionId 会话标示；
	 * @param pageseq 页面缓存序列号
	 * @throws Exception
	 */
	public static void deleteThePageSeq(String sessionId, String pageseq) throws Exception{
		
	}
	
	/**
	 * 将页面缓存序列号解码为页面代码。
	 * @param par 
	 * @param sessionId 会话标示符 
	 * @param pageseq 页面缓存序列号 
	 * @return 页面代码
	 * @throws Exception 
	 */
	public static String getPageCode(RequestChannelParameter par, String sessionId, String pageseq) throws Exception{
		if(StringUtil.isNotBlank(pageseq)){
			return decryptBase64(pageseq);
		}else{
			return null;
		}
	}
	
	/**
	 * 判断页面是否为被虚拟为子页面(判断页面是从某一单一页面中跳转)
	 * @param par 
	 * @param sessionId 会话标示符
	 * @param pageseq 页面缓存序列号 
	 * @param url 跳转的url
	 * @param clientInfo
	 * @return 是否为子页面
	 * @throws Exception 
	 */
	public static boolean isSubPage(RequestChannelParameter par,String sessionId, String pageseq, String url, ClientInfo clientInfo) throws Exception{
		if(StringUtil.isNotBlank(pageseq)){
			String pagecode = PageSeqMgr.decryptBase64(pageseq);
			CfgRequestParse requestParse = (CfgRequestParse) ResourceUtil.getResource("requestcfg", null, null);
			
			if(null != requestParse && requestParse.isCheckSubPage() && requestParse.isAuth(url)){
				List<String> list = ((Map<String,List<String>>)CacheFactory.get(PageCfgCache.class,PageCfgCache.CHILDREN_MAP)).get(pagecode);
				if(null != list && !list.contains(url)){
					return false;
				}
			}
			return true;			
		}else{
			return false;
		}
		
	}
	
	/**
	 * 判断服务是否需要在子页面服务之上。
	 * @param par
	 * @param sessionId  会话标示符
	 * @param pageseq  页面缓存序列号
	 * @param srvCode  服务编码 
	 * @return 判断结果
	 * @throws Exception 
	 */
	public static boolean isSubSrv(RequestChannelParameter par,String sessionId, String pageseq, String srvCode) throws Exception{
		String pagecode = PageSeqMgr.decryptBase64(pageseq);
		if(pagecode == null){
			ExceptionUtil.throwBusinessException(ErrorConst.NOTDIRCALLSRV_ERR, "服务["+srvCode+"]需要经过入口页面访问");
		}
		return true;
	}
	
	/**
	* Base64编码
	*
	*/
	public static String str2Base64(String str){
		String base64 = str;
		try{
		    byte[] inputBytes = str.getBytes("UTF8");		    
		    base64 = Base64.getMimeEncoder(76, System.lineSeparator().getBytes()).encodeToString(inputBytes) + (inputBytes.length > 0 && inputBytes.length % 57 == 0 ? System.lineSeparator() : "");
		}catch(Exception e){
			base64 = str;
		}
		return base64;
	}
	
	/**
	* Base64解码
	*
	*/
	public static String decryptBase64(String input) {
		String result=input;	  
        try {
        	byte[] raw = Base64.getMimeDecoder().decode(input);  
        	result = new String(raw,"UTF8");  
        }catch(Exception e){
        	result = input;
        }  
        return result;  
    }  
}
