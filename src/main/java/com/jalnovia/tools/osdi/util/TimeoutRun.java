/*
 * Runs one service invocation on a worker thread and signals a shared lock when it completes,
 * carrying configured thread-bound values from the creating thread into the worker. istimeout
 * starts true and becomes false only after a successful invoke, under the lock, before notify.
 */
package com.jalnovia.tools.osdi.util;

import com.jalnovia.tools.osdi.IInvoker;
import com.jalnovia.tools.osdi.OSDIConfigManager;
import com.jalnovia.tools.osdi.data.SrvInfo;
import com.jalnovia.tools.osdi.srvcfg.OSDIConfig;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TimeoutRun implements Runnable{
	
	Object lock;
	IInvoker invoker;
	Object[] pars;
	Object result;
	SrvInfo srvInfo;
	Exception exception;
	boolean istimeout=true;
	Map<OSDIConfig.ThreadObject,Object> threadObjectObjectMap=new HashMap<OSDIConfig.ThreadObject, Object>();
	
	public TimeoutRun(Object lock,IInvoker invoker,SrvInfo srvInfo,Object[] pars) throws IllegalAccessException, InstantiationException, InvocationTargetException {
		this.lock=lock;
		this.invoker=invoker;
		this.pars=pars;
		this.srvInfo=srvInfo;
		OSDIConfig.ThreadObject ts[]= OSDIConfigManager.getConfig().getThreadObjects();
		if(null!=ts){
			for(OSDIConfig.ThreadObject t:ts){
				// Runs in the creating thread: each configured class is instantiated, its getter
				// is read, and non-null values are kept for replay.
				Object o=t.getGetMethod().invoke(t.getClazz().newInstance());	
				if(null!=o){
					threadObjectObjectMap.put(t,o);
				}
			}
		}
	}

	public void run() {
		try{
			if(threadObjectObjectMap.size()>0){
				Iterator<OSDIConfig.ThreadObject> its=threadObjectObjectMap.keySet().iterator();
				while(its.hasNext()){
					OSDIConfig.ThreadObject to=its.next();
					// Replays each captured value through the setter on a fresh instance, this
					// time inside the worker thread.
					to.getSetMethod().invoke(to.getClazz().newInstance(),threadObjectObjectMap.get(to));					
				}
			}
			result=invoker.invoke(srvInfo,pars);
			synchronized (lock) {
			  istimeout=false;
			  lock.notify();
			}
		  }catch(Exception e){
			  // A thrown exception is kept for getException; istimeout stays true and no notify is
			  // sent.
			  this.exception=e;
		}
	}

	public Object getResult(){
		return result;
	}
	public Exception getException(){
		return exception;
	}
	public boolean isTimeout(){
		return this.istimeout;
	}
}
