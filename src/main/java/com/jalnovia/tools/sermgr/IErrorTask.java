/*
 * Contract for an error step, given the shared parameters and the failure.
 */
package com.jalnovia.tools.sermgr;

public interface IErrorTask {
    public void doTask(SerParameters serP, Throwable e) throws Exception;
}
