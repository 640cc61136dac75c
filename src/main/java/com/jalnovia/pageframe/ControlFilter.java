/*
 * Servlet filter that loads shared configuration once and then wraps each incoming request in a
 * request-channel object before the rest of the chain runs. init registers the resource list with
 * the loaders and, if the config allows, sets up the OSDI service layer. It also takes the home
 * page from the first welcome file in web.xml and records success or failure as an init status
 * flag. doFilter sends requests already marked as forwarded straight on; for the others it binds a
 * RequestChannelParameter to the current thread, lets process fill it and run the requestchannel
 * task, continues the chain, then runs the requestreturn task. The homepage and start date set in
 * init are read by every request.
 */
package com.jalnovia.pageframe;

import com.jalnovia.pageframe.data.CfgRequestParse;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.pageframe.data.SessionData;
import com.jalnovia.pageframe.util.JvmCasheFactory;
import com.jalnovia.pageframe.util.RedisDataUtil;
import com.jalnovia.tools.dao.impl.DAOSVImpl;
import com.jalnovia.tools.fixmemcache.FMC;
import com.jalnovia.tools.locallog.FileLog;
import com.jalnovia.tools.osdi.OSDI;
import com.jalnovia.tools.resource.ResourceUtil;
import com.jalnovia.tools.sermgr.OSDIHttpServletRequestWrapper;
import com.jalnovia.tools.sermgr.ServiceManager;
import com.jalnovia.tools.xml.XMLMakeup;
import com.jalnovia.tools.xml.XMLUtil;
import com.jalnovia.utils.FileUtil;
import com.jalnovia.utils.IDGenerator;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@SuppressWarnings("deprecation")
public class ControlFilter implements Filter {

    private static transient Log log = LogFactory.getLog(ControlFilter.class);
    /**
     * Path of the first welcome file named in web.xml; it stays null when web.xml cannot be read
     * or lists none, and process then hands that null to each request.
     */
    private String homepage;
    /**
     * Static, so all filter instances share it; each call to init overwrites it with the time of
     * that call.
     */
    private static Date sysStartDate;
	SimpleDateFormat  dateFormatGMT = new  SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z");
    
    
    public void init(FilterConfig filterConfig) throws ServletException {
        try {
            sysStartDate=new java.util.Date();
            // ---- Service Manager Init
            ResourceUtil.setConfig("pageframe/resourcecfg.xml");
            DAOSVImpl.setConfigFile("pageframe/resourcelist.xml");
            DAOSVImpl.setSqlFile("pageframe/resourcelist.xml");
            ServiceManager.addConfig("pageframe/resourcelist.xml");
            FMC.addConfig("pageframe/resourcelist.xml");
            FileLog.setConfig("pageframe/resourcelist.xml");
            ResourceUtil.addFileList("pageframe/resourcelist.xml");
     
            // The request config is looked up only after the resource list is registered above. If
            // it comes back null, the next line throws, the catch below records N, and the OSDI
            // setup and home page lookup are skipped.
            CfgRequestParse requestCfg = (CfgRequestParse) ResourceUtil.getResource("requestcfg", null, null);
            // The OSDI configuration calls run only when the config does not ask for OSDI removal,
            // and OSDI.init comes after all of them.
            if (!requestCfg.isOsdiRemove()) {
                OSDI.setConfig("pageframe/resourcelist.xml");
                OSDI.setServiceInvokerConfig("pageframe/resourcelist.xml");
                OSDI.addServiceConfig("pageframe/resourcelist.xml"); 
                OSDI.addServiceMapping("pageframe/resourcelist.xml");
                OSDI.setSrvExclude("pageframe/resourcelist.xml");
                OSDI.init();
            }
	       
            // Only the first welcome-file-list and its first welcome-file count: with index.jsp
            // then main.jsp listed, homepage becomes the text of the index.jsp element.
            InputStream in = filterConfig.getServletContext().getResourceAsStream("/WEB-INF/web.xml");
            if(null != in) {
            	StringBuffer sb = FileUtil.getFileContentStringBuffer(in);
            	XMLMakeup xm = XMLUtil.getDataFromString(sb.toString());
            	if(null != xm) {
            		XMLMakeup[] ms = xm.getChild("welcome-file-list");
            		if(null != ms && ms.length >0) {
            			XMLMakeup[] hs = ms[0].getChild("welcome-file");
            			if(null != hs && hs.length > 0) {
            				homepage = hs[0].getText();
            			}
            		}
            	}
            }
            else
            	log.error("not read welcome-file config");
            // Y is written only after every step above finished without an exception; init never
            // rethrows, so the filter still goes into service when the flag is N.
            JvmCasheFactory.setInitStatus("IS_INIT_SUCCESS", "Y");
        } catch (Exception e) {
            log.error("init application failed", e);
            JvmCasheFactory.setInitStatus("IS_INIT_SUCCESS", "N");
        }
       
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain filterChain) throws IOException,ServletException {
       
        try {
            // A request whose forward attribute equals "true" goes straight down the chain, with
            // no wrapper, no thread binding and neither channel task.
            String isForword=(String) request.getAttribute(RequestChannelParameter.key_isForword);
            if(isForword!=null&&isForword.equals("true")){
                filterChain.doFilter(request,response);
            }else{
            	
                // The parameter is bound to the current thread before process runs, so code called
                // from the channel tasks on this thread can reach it.
                OSDIHttpServletRequestWrapper req=new OSDIHttpServletRequestWrapper((HttpServletRequest) request) ;
                RequestChannelParameter rp=new RequestChannelParameter(req,(HttpServletResponse) response);
                //当前请求处理线程set
                RequestChannelParameter.setThreadRequestData(rp);
                
                // ---- Request Channel Service  
                process(rp);
                     
                // The chain continues only when rp is not marked as forwarded (null counts as not
                // forwarded), nothing has been committed and no task stopped the request; it
                // receives rp's request and response, not the originals.
                if ((rp.isForword() ==null || rp.isForword() != true) && response.isCommitted() == false && !rp.isStop() ) {
                    filterChain.doFilter(rp.getRequest(), rp.getResponse());
                }
                
                // Runs after the chain returns, under the same committed and stop checks, so a
                // resource that commits the response also skips the requestreturn task.
                if (!response.isCommitted() && !rp.isStop()) {
                    // execute comp
                    ServiceManager.doTask("requestreturn", rp);
                }

            }
        } catch (Exception ex) {
        	ex.printStackTrace();	
        	// While the response is open the container answers the failure (500); once it is
        	// committed (a redirect already sent, say) only the trace above is left.
        	if (!response.isCommitted())
        		throw new ServletException(ex);
        }
    }
    
    /**
     * Nothing is released; the static start date and the loaded configuration stay in place.
     */
    public void destroy() {
        
    }
    
    @SuppressWarnings("deprecation")
	void process(RequestChannelParameter rp) throws Exception{
        CfgRequestParse requestCfg = (CfgRequestParse) ResourceUtil.getResource("requestcfg", null, null) ;
        
        // Each request gets its own timestamp, taken before any session or config lookup.
        rp.setRequestDate(new Timestamp(System.currentTimeMillis()));
        
        // The id prefix is the context path without its leading slash, upper-cased: /shop gives
        // SHOP, while the root context gives an empty string, which is passed to IDGenerator
        // unchanged.
        String reqId = rp.getRequest().getContextPath();
        if(!reqId.isEmpty())
        	reqId = reqId.substring(1).toUpperCase();
        rp.setRequestId(IDGenerator.getId(reqId));
        
        rp.setHomepage(homepage);
        
        rp.setSysStartDate(sysStartDate);
        
        // A null config falls to the container branch; getSession() there creates a servlet
        // session when none exists, so each request in that mode ends up with a session id.
        if (requestCfg != null && requestCfg.isRedisSession()) {
            String sessionId = RedisDataUtil.getSerialID(rp.getRequest());
            
            rp.setSessionId(sessionId);
            
            SessionData sessionData = RedisDataUtil.getSessionData(rp.getRequest());
            
            // When no session data is found, rp's session data is left unset.
            if (sessionData != null)
                rp.setSessionData(sessionData);
        }else{
            rp.setSessionId(rp.getRequest().getSession().getId());
        }
        
        // The config is stored even when null, and it is set before the requestchannel task runs
        // so that the task sees it.
        rp.setRequestCfg(requestCfg);
        
        // ---- execute request channel doTask
        ServiceManager.doTask("requestchannel", rp);
    }
    
}
