/*
 * Plain data holder naming where a task sits: service code, task type, class name, method name and
 * a sort number, each with a getter and setter and no checks.
 */
package com.jalnovia.tools.sermgr;

/**
 * 类定位
 */

public class TaskPosition
{
    String srvCode;
    String taskType;
    String clazz;
    /**
     * A primitive double, so it reads 0.0 until it is set.
     */
    double sort;
    String methodName;
    
    public String getClazz(){
        return this.clazz;
    }
    public void setClazz(String clazz){
        this.clazz = clazz;
    }
    public String getSrvCode(){
        return this.srvCode;
    }
    public void setSrvCode(String srvCode){
        this.srvCode = srvCode;
    }
    public String getTaskType(){
        return this.taskType;
    }
    public void setTaskType(String taskType){
        this.taskType = taskType;
    }
    public double getSort(){
        return this.sort;
    }
    public void setSort(double sort){
        this.sort = sort;
    }
    public String getMethodName(){
        return this.methodName;
    }
    public void setMethodName(String methodName){
        this.methodName = methodName;
    }
}
