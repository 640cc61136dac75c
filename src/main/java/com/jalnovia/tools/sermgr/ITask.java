/*
 * Contract for a step that receives only the shared SerParameters.
 */
package com.jalnovia.tools.sermgr;

public interface ITask {
    public void doTask(SerParameters serP) throws Exception;
}
