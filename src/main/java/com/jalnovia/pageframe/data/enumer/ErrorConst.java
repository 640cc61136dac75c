/*
 * Holds error code strings, each made of a PAGEFRAME- prefix and a four-digit number.
 */
package com.jalnovia.pageframe.data.enumer;

/**
 * SESSION_TIMEOUT_ERROR and LOGIN_ERR share the value "PAGEFRAME-9527", so a received code alone
 * cannot tell those two cases apart.
 */
public interface ErrorConst {
	// 会话超时
	public final static String SESSION_TIMEOUT_ERROR = "PAGEFRAME-9527";
	// 用户登录系统错误
	public final static String LOGIN_ERR = "PAGEFRAME-9527";
	// 用户登录解密验证信息出错
	public final static String LOGIN_CHECK_ERR = "PAGEFRAME-9000";
	// 不允许直接调用服务错误
	public final static String NOTDIRCALLSRV_ERR = "PAGEFRAME-9001";
	// 导出功能错误
	public final static String EXPORT_ERR = "PAGEFRAME-9002";
	// 上传文件功能错误
	public final static String UPFILE_ERR = "PAGEFRAME-9003";
	// 下载文件功能错误
	public final static String DOWNFILE_ERR = "PAGEFRAME-9004";
	// 未发现页面配置错误
	public final static String NOOPENCONFIG_ERR = "PAGEFRAME-9005";
	// 校验结果失败
	public final static String VERIFY_RESULT_FAIL = "PAGEFRAME-9006";
	//找不到Page Code错误
	public final static String NOT_FIND_PAGE_CODE = "PAGEFRAME-9007";

}
