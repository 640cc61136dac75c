package com.jalnovia.tools.osdi.util;

import com.jalnovia.tools.osdi.IInvoker;
import com.jalnovia.tools.osdi.data.SrvInfo;

public class TimeoutTask{
	Object lock=new Object();
	TimeoutRun run=null;
	Thread t;
	int timeout;
	public TimeoutTask(IInvoker invoker,int timeout,SrvInfo srv,Object[] pars) throws Exception{
		run=new TimeoutRun(lock, invoker, srv, pars);
		t=new Thread(run);
		// As a daemon, a worker still running after a timeout does not keep the JVM alive.
		t.setDaemon(true);
		this.timeout=timeout;
	}
	
	/**
	 * Waits up to timeout milliseconds, unless the invocation has already finished; 0 waits until
	 * notified. It returns either way, so callers must check isTimeout.
	 */
	public void start() throws InterruptedException{
		t.start();
	    synchronized (lock) {
		      if(run.isTimeout())
			      lock.wait(timeout);
	    }
	    return;
	}
	
	public Object getResult(){
		return run.getResult();
	}
	
	public Exception getException(){
		return run.getException();
	}
	
	public boolean isTimeout(){
		return run.isTimeout();
	}
}
