/*
 * Holds, for one service, four task lists (before, service, after and error), each a TreeMap from
 * a sort number to the reflected class and method to call. Each add method builds the key
 * class#method and refuses a pair already in that same list. It then loads the class by name,
 * finds a public method taking SerParameters (error tasks take SerParameters and Throwable) and
 * stores it under its sort key. Iterating a map's values gives the tasks in ascending sort order,
 * and the getters return the live maps.
 */
package com.jalnovia.tools.sermgr;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 类和方法配置信息
 */

public class ServiceInfo{

    /**
     * Keyed by sort number; adding a second task with an equal sort replaces the first, because
     * the duplicate check only looks at class#method.
     */
    TreeMap<Double,ServiceMethodInfo> before = new TreeMap<Double,ServiceMethodInfo>();
    
    TreeMap<Double,ServiceMethodInfo> after = new TreeMap<Double,ServiceMethodInfo>();

    TreeMap<Double,ServiceMethodInfo> serviceTask = new TreeMap<Double,ServiceMethodInfo>();

    /**
     * Class#method keys already added to the before map; each s_ list guards only its own map, so
     * one pair can appear in several phases.
     */
    List<String> s_before = new ArrayList<String>();
    
    List<String> s_after = new ArrayList<String>();
    
    List<String> s_service = new ArrayList<String>();

    List<String> s_error = new ArrayList<String>();
    
    TreeMap<Double,ServiceMethodInfo> error = new TreeMap<Double,ServiceMethodInfo>();
    
    /**
     * 增加beforeTask
     * @param sort
     * @param clazzName
     * @param methodName
     * @throws RemoteException
     * @throws Exception
     */
    public void addBefore(Double sort,String clazzName,String methodName) throws RemoteException, Exception{
        // The key is recorded before the class and method are looked up, so if Class.forName or
        // getMethod throws, the key stays in the list and a later add of the same pair is refused.
        if(s_before.contains(clazzName+"#"+methodName)){
            throw new Exception(clazzName+" has exist");
        }
        this.s_before.add(clazzName+"#"+methodName);
        Class c=Class.forName(clazzName);
        Method method=c.getMethod(methodName, SerParameters.class);
        ServiceMethodInfo info = new ServiceMethodInfo(c,method); 
        before.put(sort,info);
    }
    
    public TreeMap<Double,ServiceMethodInfo> getBefore(){
        return before;
    }
    
    /**
     * 增加afterTask
     * @param sort
     * @param clazz
     * @param methodName
     * @throws RemoteException
     * @throws Exception
     */
    public void addAfter(Double sort,String clazz,String methodName) throws RemoteException, Exception{
        if(s_after.contains(clazz+"#"+methodName)){
            throw new Exception(clazz+" has exist");
        }
        this.s_after.add(clazz+"#"+methodName);
        Class c=Class.forName(clazz);
        Method method=c.getMethod(methodName, SerParameters.class);
        ServiceMethodInfo info = new ServiceMethodInfo(c,method);
        this.after.put(sort,info);
    }
    
    public TreeMap<Double,ServiceMethodInfo> getAfter(){
        return after;
    }

    /**
     * 增加errorTask
     * @param sort
     * @param clazz
     * @param methodName
     * @throws RemoteException
     * @throws Exception
     */
    public void addError(Double sort,String clazz,String methodName) throws RemoteException, Exception{
        if(s_error.contains(clazz+"#"+methodName)){
            throw new Exception(clazz+" has exist");
        }
        this.s_error.add(clazz+"#"+methodName);
        Class c=Class.forName(clazz);
        // Error tasks need a second Throwable parameter, which receives the failure caught while
        // the before or service tasks ran.
        Method method=c.getMethod(methodName, SerParameters.class,Throwable.class);
        ServiceMethodInfo info = new ServiceMethodInfo(c,method);
        this.error.put(sort,info);
    }
    
    public TreeMap<Double,ServiceMethodInfo> getError(){
        return error;
    }

    /**
     * 增加serviceTask
     * @param sort
     * @param clazz
     * @param methodName
     * @throws RemoteException
     * @throws Exception
     */
    public void addService(Double sort,String clazz,String methodName) throws RemoteException, Exception{
        String methodPath=clazz+"#"+methodName;
        if(s_service.contains(methodPath)){
            throw new Exception(clazz+" has exist");
        }
        this.s_service.add(methodPath);
        Class c=Class.forName(clazz);
        Method method=c.getMethod(methodName, SerParameters.class);
        // Only a void return type is accepted; this check runs after the key is stored, so a
        // rejected method still blocks the same pair later.
        if(!method.getReturnType().getName().equals("void")){
            throw new Exception(methodPath+"方法返回值必须为void");
        }
        ServiceMethodInfo info = new ServiceMethodInfo(c,method);
        this.serviceTask.put(sort,info);
    }
    
    public TreeMap<Double,ServiceMethodInfo> getServiceTask(){
        return serviceTask;
    }
}
