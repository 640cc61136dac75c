/*
 * Hands out the permission checker for a user. A lazily built singleton picks a page checker or a
 * service checker by AuthType. It keeps one checker per user and organisation in a named session
 * cache, so later requests reuse it, and auth then delegates the code check to that checker.
 */
package com.jalnovia.pageframe.srv.auth;

import com.ai.appframe2.common.SessionCasheFactory;
import com.ai.appframe2.privilege.UserInfoInterface;
import com.jalnovia.tools.exception.util.ExceptionUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>权限工厂类</p>
 * @Package com.jalnovia.pageframe.srv.auth
 * @ClassName: AuthFactory
 */
public class AuthFactory {
	private static final transient Log logger = LogFactory.getLog(AuthFactory.class);
	/**
	 * These name the two session caches: one holds page checkers and the other holds service
	 * checkers.
	 */
	private static String AUTH_PAGE_KEY = "PAGEFRAME_AUTH_PAGE_KEY";
	private static String AUTH_SRV_KEY = "PAGEFRAME_AUTH_SRV_KEY";
	private static AuthFactory factory = null;

	void init()
	{
		if (logger.isInfoEnabled()) {
			logger.info("init finsh!");
		}
	}

	/**
	 * Creation uses double-checked locking, and init runs once inside the lock right after
	 * construction.
	 */
	public static AuthFactory getInstance()
	{
		if (factory == null) {
			synchronized (AuthFactory.class) {
				if (factory == null) {
					factory = new AuthFactory();
					factory.init();
				}
			}
		}
		return factory;
	}


    /**
     * 权限校验
     * @param user
     * @param authType
     * @param authCode
     * @return
     * @throws Exception
     */
    public boolean auth(UserInfoInterface user,IAuth.AuthType authType, String authCode)
            throws Exception
    {
        // getAuthClass returns null only when its switch matches neither case.
        IAuth authClass = getAuthClass(user,authType);
        if (authClass == null) {
            logger.error("Unrecognized authentication type!" + IAuth.AuthType.P);
            throw new Exception("Unrecognized authentication type!"+IAuth.AuthType.P);
        }
        return authClass.auth(authCode);
    }

    /**
     * 获取权限认证类型
     * @param user
     * @param authType
     * @return
     * @throws Exception
     */
    public IAuth getAuthClass(UserInfoInterface user,IAuth.AuthType authType) throws Exception
    {
        String key;
    	IAuth auth = null;
        // A missing user is rejected with a business exception before any cache key is built.
        if(null==user){
        	ExceptionUtil.throwBusinessException("PAGEFRAME-9527", " 该访问无效，请重新登录访问！");
        }
        switch (authType) {
        case P:
	        // The key joins the user ID and the org ID, so user 1001 in org 20 gives "1001_20".
	        // The same operator in another organisation therefore gets a separate checker.
	        key = user.getID()+"_"+user.getOrgId();
			// On a cache miss a new checker is built and stored under the key, so later calls with
			// the same key reuse this instance.
			if (null != SessionCasheFactory.getInstance(AUTH_PAGE_KEY)
					&& null != SessionCasheFactory.getInstance(AUTH_PAGE_KEY).find(key)) {
				auth = (IAuth) SessionCasheFactory.getInstance(AUTH_PAGE_KEY).find(key);
	        }else{
	        	auth = new OperatorPageAuth(user);
	        	SessionCasheFactory.getInstance(AUTH_PAGE_KEY).add(key, auth);
	        }
          break;
        case S:
	        key = user.getID()+"_"+user.getOrgId();
			if (null != SessionCasheFactory.getInstance(AUTH_SRV_KEY)
					&& null != SessionCasheFactory.getInstance(AUTH_SRV_KEY).find(key)) {
				auth = (IAuth) SessionCasheFactory.getInstance(AUTH_SRV_KEY).find(key);
	        }else{
	        	auth = new OperatorServiceAuth(user);
	        	SessionCasheFactory.getInstance(AUTH_SRV_KEY).add(key, auth);
	        }
          break;
        }
        return auth;
    }
}
