// Stand-in for com.ai.appframe2.privilege.UserInfoInterface (outside framework, not served by any registry): the signed-in operator, with
// free attributes; kept in the HTTP session, hence Serializable.
package com.ai.appframe2.privilege;

import java.io.Serializable;
import java.util.Map;

public interface UserInfoInterface extends Serializable {

	public long getID();

	public void setID(long id);

	public String getCode();

	public void setCode(String code);

	public String getName();

	public void setName(String name);

	public long getOrgId();

	public void setOrgId(long orgId);

	public String getOrgName();

	public String getIP();

	public void setIP(String ip);

	public String getSerialID();

	public void setSerialID(String serialId);

	public void setSessionID(String sessionId);

	public void setDomainId(long domainId);

	public Object get(String key);

	public void set(String key, Object value);

	public Map getAttrs();
}
