package com.jalnovia.pageframe.srv.auth;

/**
 * <p>权限校验接口</p>
 * @Package com.jalnovia.pageframe.srv.auth
 * @ClassName: IAuth
 */
public interface IAuth {


	/**
	 * <p>Title: auth</p>
	 * <p>Description: 鉴权方法</p>
	 * @param authCode
	 * @return
	 * @throws Exception
	 */
	public abstract boolean auth(String authCode) throws Exception;

	/**
	 * <p>Title: getType</p>
	 * <p>Description: 获取对应AUTHTYPE</p>
	 * @return
	 */
	public abstract String getType();

	public static enum AuthType
	  {
	    /**
	     * 页面权限类
	     */
	    P,
	    /**
	     * 服务权限类
	     */
	    S;

	    private AuthType() {}
	  }
}
