/*
 * Registers service configurations and runs a named service as a pipeline of reflected tasks read
 * from its ServiceInfo. doTask runs the before tasks, then the service tasks. If either phase
 * throws, it runs the error tasks, or a default ErrorTask, with the failure; the after tasks run
 * in both cases. A shared SerParameters object carries flags that tasks set: stop ends the whole
 * run, interrupt ends only the current phase, and a jump list names task classes to skip.
 */
package com.jalnovia.tools.sermgr;

import com.jalnovia.pageframe.srv.channel.ErrorTask;

import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceManager{
    private static Log log = LogFactory.getLog(ServiceManager.class);
    
    /**
     * Failures are logged with the path only and swallowed, so the caller gets no signal from this
     * call; isExist can confirm the service afterwards.
     */
    public static void addConfig(String servicexml){
        try{
            ServiceConfig.addServiceConfig(servicexml);
        }catch(Exception e){
            log.error("do not add service:"+servicexml);
        }
    }
    
   /**
    * Any exception from the lookup counts as the service being absent.
    */
   public static boolean isExist(String serviceId){
        try{
            ServiceInfo info = ServiceConfig.getServiceInfo(serviceId);
            if(null != info){
                return true;
            }else{
                return false;
            }
        }catch(Exception e){
                return false;
        }
    }
    
    /**
     * 业务执行顺序
     *  1、before task
     *  2、service task
     *  3、after task
     * @param serviceId
     * @param parameters
     * @throws Exception
     */
    public static void doTask(String serviceId,SerParameters parameters) throws Exception  {
        ServiceInfo info = ServiceConfig.getServiceInfo(serviceId);
        // The service id is passed to addTaskCode before any task runs; each task's class name is
        // passed the same way just before it is invoked.
        parameters.addTaskCode(serviceId);
        try{
            ServiceConfig.init();
                // begin
                if(null != info.getBefore()){
                    TreeMap<Double,ServiceMethodInfo> bts = info.getBefore();
                    if(null != bts){
                        for(ServiceMethodInfo mInfo:bts.values()){
                            Class bt=mInfo.getClazz();
                            // Stop is checked before each task and returns from doTask at once, so
                            // no later phase runs, not even the after tasks.
                            if(parameters.isStop()){
                                return;
                            }
                            // Interrupt leaves only this loop; setContinue after the loop clears
                            // it, so the next phase still starts.
                            if  (parameters.isInterrupt()){
                                break;
                            }
                            // Matching is by fully qualified class name, so every task of that
                            // class in this phase is skipped.
                            if(parameters.getJumpTaskList().contains(bt.getName())){
                                continue;
                            }
                            parameters.addTaskCode(bt.getName());
                            // A new instance is created for every call, so task classes need an
                            // accessible no-argument constructor and keep no state between tasks.
                            // An exception thrown inside a task reaches the catch below wrapped in
                            // InvocationTargetException.
                            mInfo.getMethod().invoke(bt.newInstance() ,parameters);
                        }
                        if(parameters.isInterrupt()){
                            parameters.setContinue();
                        }
                    }
                }
                // service
                if(null != info.getServiceTask()){
                    TreeMap<Double,ServiceMethodInfo> sts = info.getServiceTask();
                    if(null != sts){
                        for(ServiceMethodInfo mInfo:sts.values()){
                            Class st=mInfo.getClazz();
                            if(parameters.isStop()){
                                return;
                            }
                            if  (parameters.isInterrupt()){
                                break;
                            }
                            if(parameters.getJumpTaskList().contains(st.getName())){
                                continue;
                            }
                            parameters.addTaskCode(st.getName());
                            mInfo.getMethod().invoke(st.newInstance() ,parameters);
                        }
                        if(parameters.isInterrupt()){
                            parameters.setContinue();
                        }
                    }
                }
                
            }catch (Throwable te) {
                // Catches any Throwable, Errors included, from the before and service phases; the
                // phase stops at the failing task.
                log.error(te);
                // 业务异常处理
                if(null != info.getError()){
                    TreeMap<Double,ServiceMethodInfo> ets = info.getError();
                    if(null != ets && !ets.isEmpty()){
                        // Error tasks ignore stop, interrupt and the jump list and all run in sort
                        // order; an exception from one of them leaves doTask and skips the after
                        // tasks.
                        for(ServiceMethodInfo mInfo:ets.values()){
                            Class et=mInfo.getClazz();
                            parameters.addTaskCode(et.getName());
                             mInfo.getMethod().invoke(et.newInstance(),parameters,te);
                        }
                    }else{//没有定义异常处理任务使用默认
                        ErrorTask t = new ErrorTask();
                        t.doTask(parameters, te);
                    }
                }
            }
            
             // end
            if(null != info.getAfter()){
                // After tasks run whether the earlier phases succeeded or an error was handled,
                // unless stop has already returned.
                TreeMap<Double,ServiceMethodInfo> ats = info.getAfter();
                if(null != ats){
                    for(ServiceMethodInfo mInfo:ats.values()){
                        Class at=mInfo.getClazz();
                        if(parameters.isStop()){
                            return;
                        }
                        if  (parameters.isInterrupt()){
                            break;
                        }
                        if(parameters.getJumpTaskList().contains(at.getName())){
                            continue;
                        }
                        parameters.addTaskCode(at.getName());
                        mInfo.getMethod().invoke(at.newInstance() ,parameters);
                    }
                    if(parameters.isInterrupt()){
                        parameters.setContinue();
                    }
                }
            }

        return ;
    }
    
    public static void main(String args[]){
        try {
        ServiceManager.addConfig("com/ffb/tools/sermgr/test/test.xml");
        ServiceManager.doTask("tablequery", null);
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }

}
