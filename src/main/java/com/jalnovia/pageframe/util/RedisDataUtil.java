package com.jalnovia.pageframe.util;

import com.ai.appframe2.common.AIConfigManager;
import com.jalnovia.pageframe.data.PhoneInfo;
import com.jalnovia.pageframe.data.SessionData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import redis.clients.jedis.JedisPooled;

/**
 * Redis会话存储：the session store when <session isRedisSession="true">. Each serial id (cookie
 * CRM_USERINFO_ATTR, set at login) has one Redis hash holding the serialized SessionData and the
 * current PhoneInfo, so they last across requests and instances. Redis is found by the settings
 * REDIS_HOST and REDIS_PORT.
 */
public class RedisDataUtil {

	private static final String COOKIE_NAME = "CRM_USERINFO_ATTR";

	private static final byte[] SESSION_DATA = "sessionData".getBytes(StandardCharsets.UTF_8);

	private static final byte[] CUR_PHONE = "curPhoneInfo".getBytes(StandardCharsets.UTF_8);

	private static JedisPooled redis;

	private static synchronized JedisPooled redis() throws Exception {
		if (null == redis) {
			redis = new JedisPooled(AIConfigManager.getConfigItem("REDIS_HOST"),
					Integer.parseInt(AIConfigManager.getConfigItem("REDIS_PORT").trim()));
		}
		return redis;
	}

	private static byte[] key(String serialID) {
		return ("PAGEFRAME_SESSION:" + serialID).getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] toBytes(Object o) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(o);
		out.close();
		return bytes.toByteArray();
	}

	private static Object fromBytes(byte[] b) throws Exception {
		if (null == b) {
			return null;
		}
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}

	/**
	 * The serial id of the browser's login: the value of its cookie CRM_USERINFO_ATTR, else null.
	 */
	public static String getSerialID(HttpServletRequest request) throws Exception {
		String serialID = null;
		Cookie[] cookies = request.getCookies();
		if (null != cookies) {
			for (Cookie c : cookies) {
				if (COOKIE_NAME.equals(c.getName())) {
					serialID = c.getValue();
				}
			}
		}
		return serialID;
	}

	/**
	 * A new serial id for a login of the operator.
	 */
	public static String createSerialID(String opId) {
		return opId + "-" + UUID.randomUUID().toString().replace("-", "");
	}

	public static SessionData getSessionData(HttpServletRequest request) throws Exception {
		return getSessionDataById(getSerialID(request));
	}

	public static SessionData getSessionDataById(String serialID) throws Exception {
		return null == serialID ? null : (SessionData) fromBytes(redis().hget(key(serialID), SESSION_DATA));
	}

	/**
	 * Stores the session data; the login's entry then expires after the given number of hours.
	 */
	public static void setSessionData(String serialID, SessionData sessionData, int hours) throws Exception {
		redis().hset(key(serialID), SESSION_DATA, toBytes(sessionData));
		redis().expire(key(serialID), hours * 3600L);
	}

	/**
	 * Removes the login's entry, its current phone included.
	 */
	public static void removeSessionData(String serialID) throws Exception {
		redis().del(key(serialID));
	}

	public static PhoneInfo getCurPhoneInfo(String serialID) throws Exception {
		return null == serialID ? null : (PhoneInfo) fromBytes(redis().hget(key(serialID), CUR_PHONE));
	}

	/**
	 * Kept in the login's entry, so it expires with the session data.
	 */
	public static void setCurPhoneInfo(String serialID, PhoneInfo phoneInfo) throws Exception {
		redis().hset(key(serialID), CUR_PHONE, toBytes(phoneInfo));
	}

	public static void removeCurPhone(String serialID) throws Exception {
		redis().hdel(key(serialID), CUR_PHONE);
	}
}
