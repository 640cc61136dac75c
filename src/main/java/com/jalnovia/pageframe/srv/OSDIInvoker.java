/*
 * Calls a configured service method by reflection. The parameter class names in SrvInfo are
 * resolved to classes, the service instance comes from ServiceFactory, and the named method is
 * invoked with the given arguments. When a step fails, the declared and actual argument types are
 * collected for the error log before the exception is rethrown.
 */
package com.jalnovia.pageframe.srv;

import com.ai.appframe2.service.ServiceFactory;
import com.jalnovia.tools.osdi.IInvoker;
import com.jalnovia.tools.osdi.data.SrvInfo;
import com.jalnovia.tools.pojo.POJOUtil;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>基于OSDI框架的，对接调用实现.</p>
 * @Package com.jalnovia.pageframe.srv
 * @ClassName: OSDIInvoker
 */
public class OSDIInvoker implements IInvoker {
	private static transient Log log = LogFactory.getLog(OSDIInvoker.class);
	/** 
	* @Title: invoke 
	* @param srvInfo 服务data
	* @param par 参数对象数组
	* @return Object
	* @throws Exception
	*/
	@Override
	public Object invoke(SrvInfo srvInfo ,Object... par) throws Exception {
		Class[] parclazzs= null;
		Object impl=null;
		try {
			// If resolving the classes throws, parclazzs stays null and no type list is built for
			// the log.
			parclazzs = POJOUtil.getClasses(srvInfo.getParameterClazzes());
			impl = ServiceFactory.getService(srvInfo.getClazz());
			return impl.getClass().getMethod(srvInfo.getMethod(), parclazzs).invoke(impl, par);
		}catch (Exception e) {
			//出现异常时记录参数类型日志,方便排查异常
			String pcs="";
			String relpcs="";
			// The type lists are comma-joined, and a null entry adds only a separator, so (String,
			// null, Long) gives "java.lang.String,,java.lang.Long".
			if(null!=parclazzs){
				for(Class c:parclazzs){
					if(null!=c){
						if("".equals(pcs)){
							pcs=pcs+c.getName();
						}else{
							pcs+=",";
							pcs+=c.getName();
						}
					}else{
						pcs+=",";
					}
				}
				if(null!=par){
					for(Object o:par){
						if(null!=o){
							if("".equals(relpcs)){
								relpcs=relpcs+o.getClass().getName();
							}else{
								relpcs+=",";
								relpcs+=o.getClass().getName();
							}
						}else{
							relpcs+=",";
						}
					}
				}
			}
			// A failure raised inside the target method is unwrapped and rethrown as a new
			// Exception carrying the cause, and this path skips the error log.
			if(e instanceof InvocationTargetException){
				InvocationTargetException t2 = (InvocationTargetException) e;
				throw new Exception(t2.getTargetException());
			}
			log.error("The srvcode["+srvInfo.getCode()+"]'s relative is "+(impl==null?srvInfo.getClazz():impl.getClass().getName())+"#"+srvInfo.getMethod()+" ("+pcs+")."+" and the real parameters is "+relpcs,e);
			throw e;
		}
	}
}
