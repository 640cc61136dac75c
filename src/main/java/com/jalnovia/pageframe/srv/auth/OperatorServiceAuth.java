/*
 * Service permission checker that reuses the base component-cache check and only decides which
 * service codes are exempt.
 */
package com.jalnovia.pageframe.srv.auth;

import com.ai.appframe2.common.AIConfigManager;
import com.ai.appframe2.privilege.UserInfoInterface;

import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * 操作员的服务权限
 * </p>
 * 
 * @Package com.jalnovia.pageframe.srv.auth
 * @ClassName: OperatorServiceAuth
 */
public class OperatorServiceAuth extends OperatorAuth implements IAuth {
	private static final transient Log logger = LogFactory.getLog(OperatorServiceAuth.class);
	/**
	 * Both values are loaded once at class load. "N" for IS_SRV_CHECK_FLAG turns service checks
	 * off, and the UNCHECK_SV config kind lists codes that are let through. A failed lookup leaves
	 * the flag at "Y" and the exemption map empty.
	 */
	private static String SRV_CHECK_FLAG = "Y";// 服务校验标志 默认判断
	private static HashMap UNCHECK_SV;

	static {
		try {
			SRV_CHECK_FLAG = AIConfigManager.getConfigItem("IS_SRV_CHECK_FLAG");
		} catch (Exception ex) {
			logger.error("Get IS_URL_CHECK_FLAG Exception! set default 'Y'", ex);
			SRV_CHECK_FLAG = "Y";
		}

		try {
			UNCHECK_SV = AIConfigManager.getConfigItemsByKind("UNCHECK_SV");
		} catch (Exception ex) {
			logger.error("Get IS_URL_CHECK_FLAG Exception! set default 'Y'", ex);
			UNCHECK_SV = new HashMap(0);
		}
	}

	/** 
	* @param user
	*/
	OperatorServiceAuth(UserInfoInterface user)
	{
		this.user = user;
	}

	@Override
	boolean needAuth(String authCode) throws Exception {
		if ("N".equalsIgnoreCase(SRV_CHECK_FLAG)) {
			return false;
		}
		// A code is exempt only if it is a key in the UNCHECK_SV map.
		if (UNCHECK_SV.containsKey(authCode)) {
			return false;
		}
		return true;
	}

}
