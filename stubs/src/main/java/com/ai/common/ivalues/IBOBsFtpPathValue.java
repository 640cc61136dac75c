// Stand-in for com.ai.common.ivalues.IBOBsFtpPathValue (outside framework, not served by any registry): one FTP path row of table BS_FTP_PATH.
package com.ai.common.ivalues;

public interface IBOBsFtpPathValue {
	/** FTP_CODE of the BS_FTP server the path lives on. */
	public String getFtpCode();

	public String getRemotePath();

	public String getLocalPath();

	public String getRemotePathHis();
}
