/*
 * Carries state through one run of a service chain: a key-value map open to any objects, a return
 * value, stop and interrupt flags, a list of task names to skip, and a trail of task codes built
 * by addTaskCode.
 */
package com.jalnovia.tools.sermgr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class SerParameters implements Serializable {
    Object ret;

    HashMap data = new HashMap();

    StringBuffer taskPath = new StringBuffer();

    boolean isInterrupt;

    boolean isStop = false; // 是否停止本次事务流程

    List<String> jumpTaskList= new ArrayList<String>();//跳过开关记录列表


    public boolean isStop() {
        return isStop;
    }

    public void setStop() {
        this.isStop = true;
    }

    public Object getReturn() {
        return this.ret;
    }

    public void setReturn(Object o) {
        this.ret = o;
    }

    public void setInterrupt() {
        this.isInterrupt = true;
    }

    public boolean isInterrupt() {
        return isInterrupt;
    }

    /**
     * Clears only the interrupt flag; once set, the stop flag has no reset.
     */
    public void setContinue() {
        this.isInterrupt = false;
    }

    public String getTaskPath() {
        return taskPath.toString();
    }

    /**
     * The first code is written bare and later ones follow an arrow, so A then B gives A->B.
     */
    public void addTaskCode(String taskCode) {
        if (taskPath.length() == 0) {
            taskPath.append(taskCode);
        } else {
            taskPath.append("->").append(taskCode);
        }
    }

    public Object get(Object key) {
        return data.get(key);
    }

    public Object put(Object key, Object value) {
        return data.put(key, value);
    }

    public boolean containsKey(Object key) {
        return data.containsKey(key);
    }

    public Set keySet() {
        return data.keySet();
    }
    
    public List<String> getJumpTaskList() {
        return jumpTaskList;
    }

    public void setJumpTaskList(List<String> jumpTaskList) {
        this.jumpTaskList = jumpTaskList;
    }
}
