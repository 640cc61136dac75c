/*
 * Acts as the FTP/SFTP permission check task, but its doTask does nothing, so no FTP request is
 * ever refused here.
 */
package com.jalnovia.pageframe.srv.channel;

import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;

/**
 * FTP/sFTP权限校验，默认不做任何校验
 *
 */
public class FtpAuthCheck implements ITask {
	@Override
	public void doTask(SerParameters serParameters) throws Exception {
		// 默认不进行验证任何时候都允许ftp操作
	}
}
