package com.jalnovia.pageframe.util;

import com.ai.appframe2.complex.cache.CacheFactory;
import com.ai.common.cache.BsFtpCacheImpl;
import com.ai.common.cache.BsFtpPathCacheImpl;
import com.ai.common.ivalues.IBOBsFtpPathValue;
import com.ai.common.ivalues.IBOBsFtpValue;
import com.jalnovia.utils.RC2;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 说明:用于文件以sftp方式上传下载的工具类，与FtpFileUploadUtils相同的用法。
 * The path code's server, user and password come from the same configuration as FtpUtil's.
 */
public class SftpFileUploadUtils {
	private static transient Log log = LogFactory.getLog(SftpFileUploadUtils.class);

	/**
	 * Opens an SFTP channel in the remote path of the path code. The host may carry FtpUtil's mode
	 * prefix ({PASV}...), which SFTP does not use; a password containing "RC2" is decrypted as
	 * FtpUtil does. The time-out is FtpUtil's setting appframe.ftp.timeoutSeconds.
	 */
	private static ChannelSftp open(String ftpPathCode) throws Exception {
		IBOBsFtpPathValue ftpPath = (IBOBsFtpPathValue) CacheFactory.get(BsFtpPathCacheImpl.class, ftpPathCode);
		if (ftpPath == null)
			throw new Exception("根据ftpPathCode：" + ftpPathCode + "找不到ftp配置信息！");
		IBOBsFtpValue ftp = (IBOBsFtpValue) CacheFactory.get(BsFtpCacheImpl.class, ftpPath.getFtpCode());
		String pwd = ftp.getPassword();
		if (pwd.indexOf("RC2") >= 0) {
			pwd = new RC2().decrypt(pwd.substring(5));
		}
		int timeout = Integer.getInteger("appframe.ftp.timeoutSeconds", 120) * 1000;
		Session session = new JSch().getSession(ftp.getUsername(), ftp.getHostIp().replaceFirst("^\\{\\w+\\}", ""), ftp.getPort());
		session.setPassword(pwd);
		session.setConfig("StrictHostKeyChecking", "no");
		session.connect(timeout);
		try {
			ChannelSftp sftp = (ChannelSftp) session.openChannel("sftp");
			sftp.connect(timeout);
			sftp.cd(ftpPath.getRemotePath());
			return sftp;
		} catch (Exception e) {
			session.disconnect();
			throw e;
		}
	}

	private static void close(ChannelSftp sftp) {
		if (sftp != null) {
			try {
				sftp.getSession().disconnect();
			} catch (Exception e) {
				log.error(e.getMessage(), e);
			}
		}
	}

	public static void ftpDownFile(String ftpPathCode, String remoteName, HttpServletResponse response) throws Exception {
		ChannelSftp sftp = null;
		try {
			sftp = open(ftpPathCode);
			response.reset();
			response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(remoteName, "UTF-8"));
			response.setContentType("application/x-msdownload");
			OutputStream out = response.getOutputStream();
			sftp.get(remoteName, out);
			out.flush();
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			response.reset();
			response.setContentType("text/html;charset=UTF-8");
			throw new Exception("down file error");
		} finally {
			close(sftp);
		}
	}

	/**
	 * Reads the multipart request as FtpFileUploadUtils does.
	 */
	public static void readReqeustInputStream(HttpServletRequest request, Map<String, byte[]> fileMap, Map<String, String> iData,
			String newName, String autoRename) throws Exception {
		FtpFileUploadUtils.readReqeustInputStream(request, fileMap, iData, newName, autoRename);
	}

	/**
	 * Uploads the files into the remote path of the path code and its sub-directories path
	 * (created when missing). With cover a file of the same name is replaced, else the name gets
	 * the current time before its extension. The result holds FLAG (TRUE/FALSE), FILE_NAME (the
	 * names joined by "、") or MESSAGE, remotePath and ftpCode.
	 */
	public static Map<String, String> ftp(String ftpPathCode, String[] path, Map<String, byte[]> fileMap, boolean cover) {
		Map<String, String> result = new HashMap<String, String>();
		ChannelSftp sftp = null;
		try {
			sftp = open(ftpPathCode);
			for (String p : path) {
				try {
					sftp.cd(p);
				} catch (SftpException e) {
					sftp.mkdir(p);
					sftp.cd(p);
				}
			}
			result.put("remotePath", sftp.pwd());
			result.put("ftpCode", ftpPathCode);
			List<String> fileNameList = new ArrayList<String>();
			for (String fileName : fileMap.keySet()) {
				String name = fileName.substring(fileName.lastIndexOf("\\") + 1);
				if (!cover) {
					int index = name.lastIndexOf(".");
					name = name.substring(0, index) + System.currentTimeMillis() + name.substring(index);
				}
				sftp.put(new ByteArrayInputStream(fileMap.get(fileName)), name, ChannelSftp.OVERWRITE);
				fileNameList.add(name);
			}
			result.put("FLAG", "TRUE");
			result.put("FILE_NAME", StringUtils.join(fileNameList.iterator(), "、"));
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			result.put("FLAG", "FALSE");
			result.put("MESSAGE", e.getMessage());
		} finally {
			close(sftp);
		}
		return result;
	}
}
