/*
 * Sends a named service call with a parameter map to a remote service and returns the response
 * map, logging the input and the output. The path is chosen from protocolName, and since nothing
 * in the class reassigns it from "CSF", calls go to csfCall, which looks up a client by service
 * name.
 */
package com.jalnovia.busi;

import com.ai.aif.csf.client.service.factory.CsfServiceFactory;
import com.ai.aif.csf.client.service.interfaces.IClientSV;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RouteSoapUtil
{
	private static final Log log = LogFactory.getLog(RouteSoapUtil.class);
	private static String protocolName = "CSF";
	public static String protocolUrl;

	/**
	 * 调用服务接口
	 * 
	 * @param svcName
	 *            :调用的接口名称
	 * @param busiParaMap
	 *            :需要传入中间组件的Map
	 * @return 中间组件返回的Map
	 * @throws Exception
	 */
	public static Map call(String svcName, Map busiParaMap) throws Exception
	{
		Map rtnMap = new HashMap();
		log.error("[NOT ERROR] [" + protocolName + "] Input == >[" + svcName + "]" + busiParaMap.toString());
		// The comparison ignores case, so "ESB" would also select esbCall, and esbCall returns an
		// empty map without contacting any service.
		if ("esb".equalsIgnoreCase(protocolName))
		{
			rtnMap = esbCall(svcName, busiParaMap);
		} else
		{
			rtnMap = csfCall(svcName, busiParaMap);
		}
		log.error("[NOT ERROR] [" + protocolName + "] Output == >[" + svcName + "]" + rtnMap.toString());
		return rtnMap;
	}

	/**
	 * CSF风格的调用
	 */
	private static Map csfCall(String svcName, Map input) throws Exception
	{
		IClientSV csfClistSv = CsfServiceFactory.getService(svcName);
		Map csfRtnMap = new HashMap();
		try
		{
			csfRtnMap = (Map) csfClistSv.service(input);
		} catch (Throwable e)
		{
			// Any Throwable, Errors included, is wrapped in a checked Exception, so callers of
			// call only need to handle Exception.
			throw new Exception(e);
		}
		return csfRtnMap;
	}

	/**
	 * ESB风格的调用，目前直接返回空的Map
	 */
	private static Map esbCall(String svcName, Map input) throws Exception
	{
		return new HashMap();
	}
}
