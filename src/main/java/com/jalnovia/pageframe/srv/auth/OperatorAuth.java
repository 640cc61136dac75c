/*
 * Base checker that decides whether an operator may use a page or service code. The operator's
 * function codes are the non-blank view names of the security functions found for the operator.
 * They are read from the Redis session data when Redis sessions are configured, otherwise from the
 * session user, and they are fetched from the security service and stored back only when missing.
 * A request passes when some function code, joined with a type and the requested code as
 * "func^type^code", is a key of the function component cache. Subclasses override needAuth to
 * exempt codes.
 */
package com.jalnovia.pageframe.srv.auth;

import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.complex.cache.CacheFactory;
import com.ai.appframe2.privilege.UserInfoInterface;
import com.ai.appframe2.service.ServiceFactory;
import com.ai.secframe.common.service.interfaces.ISecframeFSV;
import com.ai.secframe.sysmgr.ivalues.IBOSecFunctionValue;
import com.jalnovia.pageframe.data.CfgRequestParse;
import com.jalnovia.pageframe.data.FuncComponentCache;
import com.jalnovia.pageframe.data.SessionData;
import com.jalnovia.pageframe.secframe.interfaces.IOpSecSV;
import com.jalnovia.pageframe.util.RedisDataUtil;
import com.jalnovia.tools.resource.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * 操作员权限校验基类
 * </p>
 * 
 * @Package com.jalnovia.pageframe.srv.auth
 * @ClassName: OperatorAuth
 */
public abstract class OperatorAuth implements IAuth {
	private static final transient Log logger = LogFactory.getLog(OperatorAuth.class);
	private static final String OP_FUNC_CACHE_NAME = "OP_FUNC_CACHE";// 权限的缓存KEY
	private static final String OP_FUNC_INIT_FLAG = "OP_FUNC_INIT_FLAG";// 初始化标志
	/**
	 * The subclass constructors set this field, and getOpFunctionsFromRemote reads its serial ID
	 * for the Redis session lookup.
	 */
	UserInfoInterface user;
	String authType;// 授权类型
	List<String> opFunctions = null;// 操作员的权限点编码缓存

	void initOpFunctions() throws Exception {

	}

	/**
	 * 此查询会查询远程服务
	 * <p>
	 * 功能说明：获取操作员的菜单权限编码
	 * </p>
	 * 
	 * @return
	 * @throws Exception
	 */
	public List<String> getOpFunctionsFromRemote() throws Exception {
		List<String> ofs = null;
		SessionData sessionData = null;
		CfgRequestParse cfg = (CfgRequestParse) ResourceUtil.getResource("requestcfg", null, null);
		// With Redis sessions enabled, the function list stored in the session data is tried
		// first.
		if (cfg != null && cfg.isRedisSession()) {
			sessionData = RedisDataUtil.getSessionDataById(user.getSerialID());
			ofs = sessionData.getOfs();
		}
		if (ofs == null) {
			// 优先取会话用户中缓存的菜单数据
			UserInfoInterface user = SessionManager.getUser();
			if (user.get("PageFrame_User_Menu") != null) {
				return (ArrayList<String>) user.get("PageFrame_User_Menu");
			} else {
				IOpSecSV secframe = (IOpSecSV) ServiceFactory.getService(IOpSecSV.class);
				IBOSecFunctionValue[] functions = secframe.getFunctionsByOperatorId(user.getID());
				// An empty or missing function array yields null, which the callers treat as no
				// permission.
				if (null != functions && functions.length > 0) {
					ofs = new ArrayList<>(functions.length);
					for (IBOSecFunctionValue func : functions) {
						// Only non-blank view names become function codes, so a function without
						// one grants nothing.
						if (StringUtils.isNotBlank(func.getViewname())) {
							ofs.add(func.getViewname());
						}
					}
					// The fetched list is written back to whichever store applies, either the
					// Redis session data or the session user attribute, so later calls find it
					// there.
					if (cfg != null && cfg.isRedisSession()) {
						sessionData.setOfs(ofs);
						RedisDataUtil.setSessionData(user.getSerialID(), sessionData, 3);
					} else {
						user.set("PageFrame_User_Menu", ofs);
					}
					return ofs;
				} else {
					logger.error("根据opId:" + user.getID() + "stationId:" + user.get("LOGIN_STATION_ID") + "未查询到操作员的菜单信息！");
					return null;
				}
			}
		} else {
			return ofs;
		}
	}

	/**
	 * <p>
	 * 功能说明：从会话数据中获取操作员的菜单权限编码
	 * </p>
	 * 
	 * @param userInfo
	 * @param sessionData
	 * @return
	 * @throws Exception
	 */
	private static List<String> getOpFunctionsFromRedis(UserInfoInterface userInfo, SessionData sessionData) throws Exception {
		// 获取员工操作权限,先从缓存中获取，如果没有，则取接口服务调用
		List<String> ofs = null;
		// Here the caller passes in the session data, and the fetched list is saved under that
		// session data's own session ID.
		if (sessionData != null) {
			ofs = sessionData.getOfs();
		}
		if (ofs == null) {
			ISecframeFSV secframe = (ISecframeFSV) ServiceFactory.getService(ISecframeFSV.class);
			UserInfoInterface user = SessionManager.getUser();
			IBOSecFunctionValue[] functions = secframe.getFunctionsByOperatorId(user.getID());
			if (null != functions && functions.length > 0) {
				ofs = new ArrayList<>(functions.length);
				for (IBOSecFunctionValue func : functions) {
					if (StringUtils.isNotBlank(func.getViewname())) {
						ofs.add(func.getViewname());
					}
				}
				if (sessionData != null) {
					sessionData.setOfs(ofs);
					RedisDataUtil.setSessionData(sessionData.getSessionId(), sessionData, 3);// 更新会话中的菜单
				}
				return ofs;
			} else {
				logger.error("根据opId:" + userInfo.getID() + "stationId:" + userInfo.get("LOGIN_STATION_ID") + "未查询到操作员的菜单信息！");
				return null;
			}
		} else {
			return ofs;
		}
	}

	/**
	 * 判断该操作员是否对该请求有权限
	 * 
	 * @param authCode
	 *            请求
	 * @return 是否有权限
	 */
	public static boolean authSrv(UserInfoInterface userInfo, String authType, String authCode, SessionData sessionData) throws Exception {
		try {
			// Only the given auth type is tried, so function F01 with type S and code userSV.query
			// gives the key "F01^S^userSV.query". The first matching function ends the loop.
			List<String> funcs = getOpFunctionsFromRedis(userInfo, sessionData);
			if (funcs == null) {
				return false;
			}// end-if

			HashMap fc = null;
			fc = CacheFactory.getAll(FuncComponentCache.class);// 获取全部功能组件权限
			// An empty component cache denies every code.
			if (fc == null || fc.size() == 0) {
				return false;
			}// end-fc

			String key = "";
			boolean ret = false;
			for (String func : funcs) {// 逐个功能编码进行判断
				key = func + "^" + authType + "^" + authCode;// 权限判断的KEY
				if (fc.containsKey(key)) {
					ret = true;
					break;
				}// end-if-if-else 判断Key是否存在
			}// end-for
			return ret;
		} catch (Exception ex) {
			logger.error("auth exception !", ex);
			throw ex;
		}
	}// end-auth

	/**
	 * 判断该操作员是否对该请求有权限
	 * 
	 * @param authCode
	 *            请求
	 * @return 是否有权限
	 */
	public boolean auth(String authCode) throws Exception {
		try {
			// Codes the subclass exempts pass without loading any function list.
			if (!needAuth(authCode)) {
				return true;
			}

			boolean ret = false;
			List<String> funcs = getOpFunctionsFromRemote();
			if (funcs == null) {
				return false;
			}// end-if

			// 权限校验
			try {
				// A failure while reading the component cache or the configuration is logged
				// without its cause and ends as a denial, since ret is still false.
				HashMap fc = null;
				fc = CacheFactory.getAll(FuncComponentCache.class);// 获取全部功能组件权限
				if (fc == null || fc.size() == 0) {
					return false;
				}// end-fc

				CfgRequestParse requestParse = (CfgRequestParse) ResourceUtil.getResource("requestcfg", null, null);// 获取配置信息
				String startWith = requestParse.getStartWith();// 请求前缀过滤配置
				String key1 = "";
				String key2 = "";
				for (String func : funcs) {// 逐个功能编码进行判断
					// 替换operator'pagecode中startwith,因为对权限组件缓存中是没有此内容
					func = StringUtils.removeStart(func, startWith + "/");
					func = StringUtils.removeStart(func, "/" + startWith + "/");
					// Both the service key (S) and the page key (P) are tried, so a function
					// grants the code under either type.
					key1 = func + "^" + "S" + "^" + authCode;
					key2 = func + "^" + "P" + "^" + authCode;
					if (fc.containsKey(key1) || fc.containsKey(key2)) {// 判断权限缓存中key是否存在
						ret = true;
						break;
					}
				}// end-for
			} catch (Exception e) {
				logger.error("FuncComponentCache exception !");
			}
			return ret;
		} catch (Exception ex) {
			logger.error("auth exception !", ex);
			throw ex;
		}
	}// end-auth

	/**
	 * By default every code needs checking unless a subclass overrides this.
	 */
	boolean needAuth(String authCode) throws Exception {
		return true;
	}

	public UserInfoInterface getUser() {
		return user;
	}

	public String getType() {
		return authType;
	}

	public void setType(String authType) {
		this.authType = authType;
	}

	public List<String> getOpFunctions() {
		return opFunctions;
	}

	public void setOpFunctions(List<String> opFunctions) {
		this.opFunctions = opFunctions;
	}

}
