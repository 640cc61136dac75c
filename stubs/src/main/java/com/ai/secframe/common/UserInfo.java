// Stand-in for com.ai.secframe.common.UserInfo (outside framework, not served by any registry): the signed-in operator bean.
package com.ai.secframe.common;

import com.ai.appframe2.privilege.UserInfoInterface;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class UserInfo implements UserInfoInterface {

	private long id, orgId, domainId;

	private String code, name, orgName, ip, serialId, sessionId;

	private final Map attrs = Collections.synchronizedMap(new HashMap());

	public long getID() { return id; }

	public void setID(long id) { this.id = id; }

	public String getCode() { return code; }

	public void setCode(String code) { this.code = code; }

	public String getName() { return name; }

	public void setName(String name) { this.name = name; }

	public long getOrgId() { return orgId; }

	public void setOrgId(long orgId) { this.orgId = orgId; }

	public String getOrgName() { return orgName; }

	public void setOrgName(String orgName) { this.orgName = orgName; }

	public String getIP() { return ip; }

	public void setIP(String ip) { this.ip = ip; }

	public String getSerialID() { return serialId; }

	public void setSerialID(String serialId) { this.serialId = serialId; }

	public void setSessionID(String sessionId) { this.sessionId = sessionId; }

	public void setDomainId(long domainId) { this.domainId = domainId; }

	public Object get(String key) { return attrs.get(key); }

	public void set(String key, Object value) { attrs.put(key, value); }

	public Map getAttrs() { return attrs; }
}
