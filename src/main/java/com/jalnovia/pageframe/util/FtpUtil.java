package com.jalnovia.pageframe.util;

import com.ai.appframe2.complex.cache.CacheFactory;
import com.ai.appframe2.complex.util.ConcurrentCapacity;
import com.ai.common.cache.BsFtpCacheImpl;
import com.ai.common.cache.BsFtpPathCacheImpl;
import com.ai.common.ivalues.IBOBsFtpPathValue;
import com.ai.common.ivalues.IBOBsFtpValue;
import com.ai.common.util.ExceptionUtil;
import com.jalnovia.utils.RC2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Each instance holds one FTP session, opened in the constructor from a path code. The static
 * SEMAPHORE caps concurrent FTP operations across all instances in the JVM.
 */
public class FtpUtil
{
	private static transient Log log = LogFactory.getLog(FtpUtil.class);

	public static String FILE_SPEARATROR = System.getProperty("file.separator");

	public static final int BIN = 0;

	public static final int ASC = 1;

	private FTPClient client = null;

	private String localPath = null;

	private String remotePathHis = null;

	private String ftpPathCode = null;

	private static int TIMEOUT_SECONDS = 20;

	private static int CONCURRENT_CAPACITY = 10;

	private static int CONCURRENT_ACQUIRE_TIMEOUT_SECONDS = 3;

	private static ConcurrentCapacity SEMAPHORE = null;

	static
	{
		// These system properties are read once, at class load. The timeout is in seconds and
		// defaults to 120, which the constructor turns into 120000 ms.
		TIMEOUT_SECONDS = Integer.getInteger("appframe.ftp.timeoutSeconds", 120);
		log.error("ftp超时" + TIMEOUT_SECONDS + "秒");
		CONCURRENT_CAPACITY = Integer.getInteger("appframe.ftp.concurrentCapacity", 10);
		CONCURRENT_ACQUIRE_TIMEOUT_SECONDS = Integer.getInteger(
				"appframe.ftp.concurrentCapacityAcquireTimeoutSeconds", 3);
		// When acquire returns false, the guarded operations below still run, but they skip the
		// release.
		SEMAPHORE = new ConcurrentCapacity(CONCURRENT_CAPACITY, CONCURRENT_ACQUIRE_TIMEOUT_SECONDS);
		log.error("ftp并发容量" + CONCURRENT_CAPACITY + "个");
		log.error("ftp并发容量acquire超时(秒)" + CONCURRENT_ACQUIRE_TIMEOUT_SECONDS);
	}

	/**
	 * <p>
	 * Description: 构造函数，通过ftp path编码构造FtpUtil
	 * 
	 * @param ftpPathCode
	 * @throws Exception
	 */
	public FtpUtil(String ftpPathCode) throws Exception
	{
		IBOBsFtpPathValue objIBsFtpPathValue = (IBOBsFtpPathValue) CacheFactory.get(BsFtpPathCacheImpl.class,
				ftpPathCode);
		if (objIBsFtpPathValue == null)
			throw new Exception("根据ftpPathCode：" + ftpPathCode + "找不到ftp配置信息！");
		IBOBsFtpValue objIBsFtpValue = (IBOBsFtpValue) CacheFactory.get(BsFtpCacheImpl.class,
				objIBsFtpPathValue.getFtpCode());

		this.ftpPathCode = ftpPathCode;

		client = new FTPClient();
		// commons-net fixes the control encoding when it connects, so UTF-8 (file names) is set
		// here, before connect().
		client.setControlEncoding("UTF-8");
		client.setDefaultTimeout(TIMEOUT_SECONDS * 1000);
		// 主机地址可带 {PASV}、{PORT}、{LOCAL_PASV} 前缀，用于指定连接模式
		boolean remoteVerificationEnabled = true;
		boolean localPasv = false;
		String ip = objIBsFtpValue.getHostIp();

		if (ip.startsWith("{PASV}"))
		{
			remoteVerificationEnabled = false;
			ip = StringUtils.substringAfter(ip, "{PASV}");
		} else if (ip.startsWith("{PORT}"))
		{
			remoteVerificationEnabled = true;
			ip = StringUtils.substringAfter(ip, "{PORT}");
		} else if (ip.startsWith("{LOCAL_PASV}"))
		{
			localPasv = true;
			ip = StringUtils.substringAfter(ip, "{LOCAL_PASV}");
		}

		String pwd = objIBsFtpValue.getPassword();

		// Any password containing "RC2" is treated as encrypted, and its first five characters are
		// dropped before decryption.
		if (pwd.indexOf("RC2") >= 0)
		{
			RC2 rc2 = new RC2();
			pwd = rc2.decrypt(pwd.substring(5));
		}
		boolean isConnect = connect(ip, objIBsFtpValue.getPort(), objIBsFtpValue.getUsername(), pwd,
				remoteVerificationEnabled);
		if (!isConnect)
		{
			throw new Exception("连接不上ftp服务器或者用户名或者密码错误");
		}

		// This must come after connect, because commons-net resets the data connection mode to
		// active on each connect.
		if (localPasv)
		{
			client.enterLocalPassiveMode();
		}
		if (!client.changeWorkingDirectory(wrapper(objIBsFtpPathValue.getRemotePath())))
		{
			ftpDisconnect();
			throw new Exception("ftp目录不存在或无法访问：" + objIBsFtpPathValue.getRemotePath());
		}
		this.localPath = objIBsFtpPathValue.getLocalPath();
		this.remotePathHis = objIBsFtpPathValue.getRemotePathHis();
	}

	/**
	 * Make an FTPClient connection to server using <code>hostname</code>,
	 * <code>username</code>, <code>password</code> information and with the
	 * specified <code>remoteVerificationEnabled</code>mode
	 * 
	 */
	public boolean connect(String hostname, int port, String user, String password, boolean remoteVerificationEnabled)
			throws Exception
	{
		log.info("进行FTP连接......");
		log.info("hostname:" + hostname + "  port:" + port + " user:" + user + " password:" + "*******");
		try
		{
			client.connect(hostname, port);
			client.setControlEncoding("UTF-8");
			client.setRemoteVerificationEnabled(remoteVerificationEnabled);
			// This checks the server greeting before any login attempt.
			if (!FTPReply.isPositiveCompletion(client.getReplyCode()))
			{
				ftpDisconnect();
				return false;
			}

			// On a failed login the socket is closed, so the caller gets false with no open
			// connection.
			if (!client.login(user, password))
			{
				log.error("连接ftp的用户名或者密码错误......");
				ftpDisconnect();
				return false;
			}
			log.info("已经连接到ftp......");
		} catch (Exception e)
		{
			// The original cause is only logged; callers see a generic exception. The socket is
			// closed first.
			log.error("连接不上ftp....", e);
			ftpDisconnect();
			throw new Exception("连接不上ftp服务器！");
		}

		return true;
	}

	/**
	 * 通过ftp path编码获取BsFtpPath
	 * 
	 * @return
	 * @throws Exception
	 */
	public IBOBsFtpPathValue getBsFtpPath() throws Exception
	{
		return (IBOBsFtpPathValue) CacheFactory.get(BsFtpPathCacheImpl.class, ftpPathCode);
	}

	/**
	 * Names go to the server as they are; the control encoding (UTF-8, set before connect) encodes
	 * them whatever the platform default charset is. A null text throws NullPointerException.
	 */
	private String wrapper(String text) throws Exception
	{
		return text.toString();
	}

	/**
	 * set encoding
	 * 
	 * @param encoding
	 */
	public void setEncoding(String encoding)
	{
		client.setControlEncoding(encoding);
	}

	/**
	 * 二进制模式
	 * 
	 * @throws Exception
	 */
	public void bin() throws Exception
	{
		client.setFileType(FTPClient.BINARY_FILE_TYPE);
	}

	/**
	 * ASCII模式
	 * 
	 * @throws Exception
	 */
	public void asc() throws Exception
	{
		client.setFileType(FTPClient.ASCII_FILE_TYPE);
	}

	/**
	 * 列出文件列表
	 * 
	 * @param pathName
	 *        ，目录
	 * @return String[] ，文件名字数组
	 * @throws Exception
	 */
	public String[] list(String pathName) throws Exception
	{
		boolean isAcquire = false;
		try
		{
			isAcquire = SEMAPHORE.acquire();
			List<String> list = new ArrayList<String>();
			// Only regular files are kept; directories and links are skipped. The result is an
			// empty array when none match.
			FTPFile[] ftpFiles = client.listFiles(pathName);
			for (int i = 0; i < ftpFiles.length; i++)
			{
				if (ftpFiles[i].isFile())
					list.add(ftpFiles[i].getName());
			}
			return list.toArray(new String[0]);
		} finally
		{
			if (isAcquire)
			{
				SEMAPHORE.release();
			}
		}
	}

	/**
	 * <p>
	 * Description: 获取文件名列表
	 * 
	 * @return
	 * @throws Exception
	 */
	public String[] listNames() throws Exception
	{
		boolean isAcquire = false;
		try
		{
			isAcquire = SEMAPHORE.acquire();
			// The array from commons-net is returned as is, so it can be null when the listing
			// fails.
			return client.listNames();
		} finally
		{
			if (isAcquire)
			{
				SEMAPHORE.release();
			}
		}
	}

	public String[] listNames(String pathName) throws Exception
	{
		boolean isAcquire = false;
		try
		{
			isAcquire = SEMAPHORE.acquire();
			return client.listNames(pathName);
		} finally
		{
			if (isAcquire)
			{
				SEMAPHORE.release();
			}
		}
	}

	/**
	 * 列出当前目录下的文件列表
	 * 
	 * @return String[] ，文件名字数组
	 * @throws Exception
	 */
	public String[] list() throws Exception
	{
		boolean isAcquire = false;
		try
		{
			isAcquire = SEMAPHORE.acquire();
			List<String> list = new ArrayList<String>();
			FTPFile[] ftpFiles = client.listFiles();
			for (int i = 0; i < ftpFiles.length; i++)
			{
				if (ftpFiles[i].isFile())
					list.add(ftpFiles[i].getName());
			}
			return list.toArray(new String[0]);
		} finally
		{
			if (isAcquire)
			{
				SEMAPHORE.release();
			}
		}
	}

	/**
	 * return FTPFile information if fileName found , otherwise exception will be thrown
	 * 
	 * @param fileName
	 * @return FTPFile ,
	 */
	public FTPFile getFtpFile(String fileName) throws Exception
	{
		boolean isAcquire = false;
		try
		{
			isAcquire = SEMAPHORE.acquire();
			FTPFile rtn = null;
			// The listed name must equal the argument exactly, so a fileName that contains
			// directory parts never matches and this throws.
			FTPFile[] ftpFiles = client.listFiles(fileName);
			for (int i = 0; i < ftpFiles.length; i++)
			{
				if (ftpFiles[i].isFile() && ftpFiles[i].getName().equals(fileName))
				{
					rtn = ftpFiles[i];
					break;
				}
			}
			if (rtn == null)
			{
				throw new Exception("无法在目录:" + client.printWorkingDirectory() + "下找到文件:" + fileName);
			}
			return rtn;
		} finally
		{
			if (isAcquire)
			{
				SEMAPHORE.release();
			}
		}
	}

	/**
	 * 列出当前目录下的目录列表（不包括文件）
	 * 
	 * @return String[] ，文件名字数组
	 * @throws Exception
	 */
	public String[] listDir() throws Exception
	{
		boolean isAcquire = false;
		try
		{
			isAcquire = SEMAPHORE.acquire();
			List<String> list = new ArrayList<String>();
			FTPFile[] ftpFiles = client.listFiles();
			for (int i = 0; i < ftpFiles.length; i++)
			{
				if (ftpFiles[i].isDirectory())
					list.add(ftpFiles[i].getName());
			}
			return list.toArray(new String[0]);
		} finally
		{
			if (isAcquire)
			{
				SEMAPHORE.release();
			}
		}
	}

	/**
	 * 获取当前工作目录
	 * 
	 * @return String 当前工作目录
	 * @throws Exception
	 */
	public String getCurrentWorkingDirectory() throws Exception
	{
		return client.printWorkingDirectory();
	}

	/**
	 * <p>
	 * Description: 创建目录
	 * 
	 * @param absFilePath
	 *        ，目标目录全路径
	 * @return boolean true 创建成功, false 创建失败
	 */
	public boolean mkdir(String absFilePath)
	{
		try
		{
			// If the directory already exists, this call leaves the session inside it. A newly
			// created directory does not become the working directory.
			boolean rtn = client.changeWorkingDirectory(absFilePath);
			log.info("mkdir.changeWorkingDirectory:" + rtn);
			if (rtn)
				return true;

			rtn = client.makeDirectory(absFilePath);

			return rtn;
		} catch (Exception e)
		{
			log.error("mkdir error." + e.getMessage());
		}
		return false;
	}

	/**
	 * 改变当前目录
	 * 
	 * @param dir
	 *        ， 将要访问的目录
	 * @return boolean ，true 访问成功, false 无法访问
	 * @throws Exception
	 */
	public boolean changeWorkingDirectory(String dir) throws Exception
	{
		return client.changeWorkingDirectory(wrapper(dir));
	}

	/**
	 * 上传文件到ftp
	 * 
	 * @param remoteFileName
	 *        , ftp文件名，即上传后文件名
	 * @param input
	 *        , 文件流
	 * @param mode
	 *        , 上传模式：BIN,ASC
	 * @throws Exception
	 */
	public void upload(String remoteFileName, InputStream input, int mode) throws Exception
	{
		if (mode == BIN)
		{
			// The file type persists on the client, so later transfers without a mode argument
			// reuse it. An unknown mode throws before any transfer.
			client.setFileType(FTPClient.BINARY_FILE_TYPE);
		}
		// type=ASC
		else if (mode == ASC)
		{
			client.setFileType(FTPClient.ASCII_FILE_TYPE);
		} else
		{
			ExceptionUtil.throwBusinessException("BAS0000203", "" + mode);
		}
		upload(remoteFileName, input);

	}

	/**
	 * 上传文件到ftp, 使用当前文件模式
	 * 
	 * @param remoteFileName
	 *        , ftp文件名，即上传后文件名
	 * @param input
	 *        , 文件流
	 * @throws Exception
	 */
	public void upload(String remoteFileName, InputStream input) throws Exception
	{
		boolean isAcquire = false;
		try
		{
			isAcquire = SEMAPHORE.acquire();
			boolean isSuccess = client.storeFile(wrapper(remoteFileName), input);
			if (!isSuccess)
			{
				String remoteAddress = null;
				int port = 0;
				remoteAddress = client.getRemoteAddress().getHostAddress();
				port = client.getRemotePort();
				throw new Exception("上传流到服务器:" + remoteAddress + ":" + port);
			}
		} finally
		{
			if (isAcquire)
			{
				SEMAPHORE.release();
			}
		}
	}

	/**
	 * 上传本地文件到ftp
	 * 
	 * @param remoteFileName
	 *        , ftp文件名，即上传后文件名
	 * @param localFileName
	 *        , 本地文件名
	 * @throws Exception
	 */
	public void upload(String remoteFileName, String localFileName) throws Exception
	{
		boolean isAcquire = false;
		try
		{
			isAcquire = SEMAPHORE.acquire();
			InputStream is = null;
			try
			{
				is = new BufferedInputStream(new FileInputStream(localPath + "/" + localFileName));
				boolean isSuccess = client.storeFile(wrapper(remoteFileName), is);
				if (!isSuccess)
				{
					String remoteAddress = null;
					int port = 0;
					remoteAddress = client.getRemoteAddress().getHostAddress();
					port = client.getRemotePort();
					throw new Exception("上传本地文件:" + localPath + "/" + localFileName + " 到服务器:" + remoteAddress + ":" + port);
				}
			} finally
			{
				if (is != null)
				{
					is.close();
				}
			}
		} finally
		{
			if (isAcquire)
			{
				SEMAPHORE.release();
			}
		}
	}

	/**
	 * 上传本地文件到ftp
	 * 
	 * @param remoteFileName
	 *        , ftp文件名，即上传后文件名
	 * @param localFileName
	 *        , 本地文件名
	 * @param mode
	 *        , 上传模式：BIN,ASC
	 * @throws Exception
	 */
	public void upload(String remoteFileName, String localFileName, int mode) throws Exception
	{
		if (mode == BIN)
		{
			client.setFileType(FTPClient.BINARY_FILE_TYPE);
		}
		// type==ASC
		else if (mode == ASC)
		{
			client.setFileType(FTPClient.ASCII_FILE_TYPE);
		} else
		{
			ExceptionUtil.throwBusinessException("BAS0000203", "" + mode);
		}
		upload(remoteFileName, localFileName);
	}

	/**
	 * 下载文件到output
	 * 
	 * @param remoteFileName
	 *        ,ftp文件名
	 * @param output
	 *        ,下载文件流
	 * @param mode
	 *        ，下载模式：BIN,ASC
	 * @throws Exception
	 */
	public void download(String remoteFileName, OutputStream output, int mode) throws Exception
	{
		if (mode == BIN)
		{
			client.setFileType(FTPClient.BINARY_FILE_TYPE);
		}
		// type==ASC
		else if (mode == ASC)
		{
			client.setFileType(FTPClient.ASCII_FILE_TYPE);
		} else
		{
			ExceptionUtil.throwBusinessException("BAS0000203", "" + mode);
		}
		download(remoteFileName, output);
	}

	/**
	 * 下载文件到output, 并使用当前ftp模式
	 * 
	 * @param remoteFileName
	 *        ,ftp文件名
	 * @param output
	 *        ,下载文件流
	 * @throws Exception
	 */
	public void download(String remoteFileName, OutputStream output) throws Exception
	{
		boolean isAcquire = false;
		try
		{
			isAcquire = SEMAPHORE.acquire();
			boolean rtn = client.retrieveFile(wrapper(remoteFileName), output);
			if (!rtn)
			{
				ExceptionUtil.throwBusinessException("BAS0000205", remoteFileName);
			}
		} finally
		{
			if (isAcquire)
			{
				SEMAPHORE.release();
			}
		}
	}

	/**
	 * 下载文件到本地
	 * 
	 * @param remoteFileName
	 *        ,ftp文件名
	 * @param localFileName
	 *        ,本地文件名
	 * @param mode
	 *        ,下载模式
	 * @throws Exception
	 */
	public void download(String remoteFileName, String localFileName, int mode) throws Exception
	{
		if (mode == BIN)
		{
			client.setFileType(FTPClient.BINARY_FILE_TYPE);
		}
		// type==ASC
		else if (mode == ASC)
		{
			client.setFileType(FTPClient.ASCII_FILE_TYPE);
		} else
		{
			ExceptionUtil.throwBusinessException("BAS0000203", "" + mode);
		}
		download(remoteFileName, localFileName);
	}

	/**
	 * 下载文件到本地, 并使用当前ftp模式
	 * 
	 * @param remoteFileName
	 *        ,ftp文件名
	 * @param localFileName
	 *        ,本地文件名
	 * @throws Exception
	 */
	public void download(String remoteFileName, String localFileName) throws Exception
	{
		boolean isAcquire = false;
		try
		{
			isAcquire = SEMAPHORE.acquire();
			OutputStream os = null;
			try
			{
				os = new BufferedOutputStream(new FileOutputStream(localPath + "/" + localFileName));
				boolean rtn = client.retrieveFile(wrapper(remoteFileName), os);
				if (!rtn)
				{
					ExceptionUtil.throwBusinessException("BAS0000205", remoteFileName);
				}
			} finally
			{
				if (os != null)
				{
					os.close();
				}
			}
		} finally
		{
			if (isAcquire)
			{
				SEMAPHORE.release();
			}
		}
	}

	/**
	 * 读取服务器端文件，返回一个输入流。调用该方法，可能使得命令的执行状态，变化为Pengding . 这将使得随后所进行的FTP访问（如果开始于调用发生之前），不会得到预期的结果。因此，
	 * 调用该方法以后，必须关闭输入流，或者使用completePendingCommand()方法将命令置为完成执行的状态.
	 * 
	 * @param remoteFileName
	 *        ,ftp文件名
	 * @throws Exception
	 */
	public InputStream readRemote(String remoteFileName) throws Exception
	{
		boolean isAcquire = false;
		try
		{
			isAcquire = SEMAPHORE.acquire();
			// The permit is released as soon as the stream is returned, while the transfer is
			// still open. This returns null when the server refuses the transfer.
			return client.retrieveFileStream(wrapper(remoteFileName));
		} finally
		{
			if (isAcquire)
			{
				SEMAPHORE.release();
			}
		}
	}

	/**
	 * 读取ftp服务器的应答码
	 * 
	 * @return int 应答码
	 * @throws Exception
	 */
	public int getReplay() throws Exception
	{
		return client.getReply();
	}

	/**
	 * 读取服务器端文件，返回一个输入流
	 * 
	 * 
	 * @param remoteFileName
	 *        ,ftp文件名
	 * @param mode
	 *        ,下载模式
	 * @throws Exception
	 */
	public InputStream readRemote(String remoteFileName, int mode) throws Exception
	{
		if (mode == BIN)
		{
			client.setFileType(FTPClient.BINARY_FILE_TYPE);
		}
		// type==ASC
		else if (mode == ASC)
		{
			client.setFileType(FTPClient.ASCII_FILE_TYPE);
		} else
		{
			ExceptionUtil.throwBusinessException("BAS0000203", "" + mode);
		}
		return readRemote(remoteFileName);
	}

	/**
	 * 对ftp 服务器上的文件重命名
	 * 
	 * @param oldRemoteFileName
	 *        ,原ftp文件名
	 * @param newRemoteFileName
	 *        ,新ftp文件名
	 * @throws Exception
	 */
	public void rename(String oldRemoteFileName, String newRemoteFileName) throws Exception
	{
		boolean isAcquire = false;
		try
		{
			isAcquire = SEMAPHORE.acquire();
			if (!client.rename(wrapper(oldRemoteFileName), wrapper(newRemoteFileName)))
			{
				ExceptionUtil.throwBusinessException("BAS0000205", oldRemoteFileName);
			}
		} finally
		{
			if (isAcquire)
			{
				SEMAPHORE.release();
			}
		}
	}

	/**
	 * 对ftp 服务器上的文件删除
	 * 
	 * @param remoteFileName
	 *        ,ftp文件名
	 * @throws Exception
	 */
	public void delete(String remoteFileName) throws Exception
	{
		boolean isAcquire = false;
		try
		{
			isAcquire = SEMAPHORE.acquire();
			boolean rtn = client.deleteFile(wrapper(remoteFileName));
			if (!rtn)
			{
				ExceptionUtil.throwBusinessException("BAS0000205", remoteFileName);
			}
		} finally
		{
			if (isAcquire)
			{
				SEMAPHORE.release();
			}
		}
	}

	/**
	 * 将ftp 客户端的一个pending状态的命令，置为完成的状态。 After calling some sort of append or store
	 * command, you may call completePendingCommand() to block until the command has finished execution.
	 */
	public void completePendingCommand() throws Exception
	{
		client.completePendingCommand();
	}

	/**
	 * 关闭FTP
	 * 
	 * @throws Exception
	 */
	public void close() throws Exception
	{
		if (client.isConnected())
		{
			client.disconnect();
		}
	}

	/**
	 * Returns an OutputStream through which data can be written to store a file on the server. You
	 * must close the OutputStream when you finish writing to it. NOTE: After calling this method, you
	 * must call completePendingCommand() in order to finalize the file transfer.
	 */
	public OutputStream getOutputStream(String fileName) throws Exception
	{
		boolean isAcquire = false;
		try
		{
			isAcquire = SEMAPHORE.acquire();
			// As with readRemote, the permit does not cover writing to the returned stream. This
			// returns null if the server refuses the store.
			return client.storeFileStream(wrapper(fileName));
		} finally
		{
			if (isAcquire)
			{
				SEMAPHORE.release();
			}
		}

	}

	/**
	 * 移动指定文件到FTP服务器his目录
	 * 
	 * @param fileName
	 * @throws BusinessException
	 *         如果找不到该文件或者配置信息中未配置ftp的his目录，将抛出该异常
	 * @throws Exception
	 */
	public void moveFileToRemoteHisDir(String fileName) throws Exception
	{
		// Existence is checked by listing before the history directory is checked. A missing file
		// is therefore reported first.
		if (client.listFiles(wrapper(fileName)).length == 0)
		{
			ExceptionUtil.throwBusinessException("BAS0000201", fileName);
		}
		if (StringUtils.isBlank(remotePathHis))
		{
			ExceptionUtil.throwBusinessException("BAS0000202", "remotePathHis");
		}
		// The target is remotePathHis + "/" + fileName, for example "his" and "a.txt" give
		// "his/a.txt".
		StringBuffer newFileName = new StringBuffer();
		newFileName.append(remotePathHis);
		newFileName.append("/");
		newFileName.append(fileName);
		rename(fileName, newFileName.toString());
	}

	/**
	 * ftp 传送文件
	 * 
	 * @param absFilePath
	 *        ，目标FTP下的机器路径，如果该路径不存在则自动创建
	 * @param remoteName
	 *        ，生成的文件名称
	 * @param fileString
	 *        ， 传送文件内容
	 * @return boolean true 传送成功, false 传送失败
	 */
	public boolean uploadFile(String absFilePath, String remoteName, String fileString)
	{
		OutputStream fileIn = null;
		boolean isAcquire = false;
		try
		{
			isAcquire = SEMAPHORE.acquire();
			// mkdir takes no permit itself, so calling it while holding one does not consume a
			// second permit.
			boolean rtn = this.mkdir(absFilePath);
			log.info("changeWorkingDirectory:" + rtn);
			if (!rtn)
				return false;

			client.setFileType(FTPClient.BINARY_FILE_TYPE);
			// This is needed because mkdir only enters the directory when it already existed, not
			// when it just created it.
			client.changeWorkingDirectory(absFilePath);
			fileIn = client.storeFileStream(remoteName);
			// The content is encoded with the platform default charset.
			fileIn.write(fileString.getBytes());
			fileIn.flush();
			// The store is finished only by the server's final reply, read after the stream is closed.
			fileIn.close();
			return client.completePendingCommand();
		} catch (Exception e)
		{
			log.error("uploadFile error." + e.getMessage());
		} finally
		{
			closeOutputStream(fileIn);
			this.ftpLogout();
			if (isAcquire)
			{
				SEMAPHORE.release();
			}
		}
		return false;
	}

	/**
	 * 下载文件
	 * 
	 * @param absFilePath
	 *        ，远程文件所在目录
	 * @param remoteName
	 *        ，远程文件名称
	 * @param outputStream
	 *        ，输出流
	 * @return boolean true 下载成功, false 下载失败
	 */
	public boolean ftpDownFile(String absFilePath, String remoteName, OutputStream outputStream)
	{
		boolean isAcquire = false;
		try
		{
			isAcquire = SEMAPHORE.acquire();
			boolean rtn = this.mkdir(absFilePath);
			log.info("changeWorkingDirectory:" + rtn);
			if (!rtn)
				return false;
			client.setFileType(FTPClient.BINARY_FILE_TYPE);
			client.changeWorkingDirectory(absFilePath);
			rtn = client.retrieveFile(remoteName, outputStream);
			return rtn;
		} catch (Exception e)
		{
			log.error("uploadFile error." + e.getMessage());
		} finally
		{
			this.ftpLogout();
			if (isAcquire)
			{
				SEMAPHORE.release();
			}
		}
		return false;
	}

	/**
	 * ftp 传送文件
	 * 
	 * @param absFilePath
	 *        ，目标FTP下的机器路径，如果该路径不存在则自动创建
	 * @param remoteName
	 *        ，生成的文件名称
	 * @param fileIn
	 *        ， 传送文件内容
	 * @return boolean true 传送成功, false 传送失败
	 */
	public boolean uploadFile(String absFilePath, String remoteName, InputStream fileIn)
	{
		OutputStream fileOut = null;
		boolean isAcquire = false;
		try
		{
			isAcquire = SEMAPHORE.acquire();
			boolean rtn = this.mkdir(absFilePath);
			log.info("changeWorkingDirectory:" + rtn);
			if (!rtn)
				return false;

			client.setFileType(FTPClient.BINARY_FILE_TYPE);
			client.changeWorkingDirectory(absFilePath);

			// The content is copied in READBUFFER-sized chunks of 2048 bytes.
			byte[] buffer = new byte[READBUFFER];
			fileOut = client.storeFileStream(remoteName);

			BufferedInputStream bin = null;
			bin = new BufferedInputStream(fileIn, READBUFFER);
			int read = -1;
			while ((read = bin.read(buffer)) != -1)
			{
				fileOut.write(buffer, 0, read);
			}
			fileOut.flush();
			bin.close();
			fileOut.close();

			return client.completePendingCommand();
		} catch (Exception e)
		{
			log.error("uploadFile error." + e.getMessage());
		} finally
		{
			closeOutputStream(fileOut);
			// fileIn is closed here even on failure, so ownership of the input passes to this
			// method.
			closeInputStream(fileIn);
			this.ftpLogout();
			if (isAcquire)
			{
				SEMAPHORE.release();
			}
		}
		return false;
	}

	/**
	 * 关闭远程流
	 * 
	 * @param out
	 */
	public void closeOutputStream(OutputStream out)
	{
		if (out != null)
		{
			try
			{
				out.close();
				// Assigning null only clears the parameter. Close errors are ignored.
				out = null;
			} catch (Exception e)
			{
			}
		}
	}

	/**
	 * ftp退出
	 */
	public void ftpLogout()
	{
		try
		{
			if (client.isConnected())
			{
				// QUIT is sent before the socket is closed. ftpDisconnect and close skip the QUIT
				// and only close the socket. Errors are ignored.
				client.logout();
				client.disconnect();
			}
		} catch (Exception e1)
		{
		}
	}

	public void ftpDisconnect()
	{
		try
		{
			if (client.isConnected())
			{
				client.disconnect();
			}
		} catch (Exception e1)
		{
		}
	}

	/**
	 * 关闭本地流
	 * 
	 * @param in
	 */
	public void closeInputStream(InputStream in)
	{
		if (in != null)
		{
			try
			{
				in.close();
				in = null;
			} catch (Exception e)
			{
			}
		}
	}

	/**
	 * This is an instance field, initialized during construction, before any upload can use it.
	 */
	private final int READBUFFER = 1024 * 2;

}
