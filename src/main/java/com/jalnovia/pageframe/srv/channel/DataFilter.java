/*
 * A pipeline task whose doTask does nothing, so including it in a chain leaves the request
 * unchanged.
 */
package com.jalnovia.pageframe.srv.channel;

import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;

/**
 * 数据过滤管道，当前不做任何处理
 */
public class DataFilter implements ITask{

	@Override
	public void doTask(SerParameters serParameters) throws Exception {
	}
}
