// Stand-in for com.ai.common.ivalues.IBOBsFtpValue (outside framework, not served by any registry): one FTP server row of table BS_FTP.
package com.ai.common.ivalues;

public interface IBOBsFtpValue {
	/** Host, optionally prefixed by {PASV}, {PORT} or {LOCAL_PASV}. */
	public String getHostIp();

	public int getPort();

	public String getUsername();

	public String getPassword();
}
