/*
 * Handles both the file download and the file upload request types, with each remote store reached
 * over SFTP when ftpPathCode starts with "SFTP_" in any letter case and over plain FTP otherwise.
 * A download streams the named remote file straight into the response. An upload reads the files
 * from the request into memory and then pushes them to the configured paths. Results and failures
 * are handed back through par.setReturn, and most failures also go through setErrorInfo.
 * hasParentSegment guards every client-supplied name and path against ".." segments before any
 * remote access.
 */
package com.jalnovia.pageframe.srv.channel;

import com.jalnovia.pageframe.data.ErrorMsg;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.pageframe.data.SuccessMsg;
import com.jalnovia.pageframe.data.enumer.ChannelConst;
import com.jalnovia.pageframe.util.FtpFileUploadUtils;
import com.jalnovia.pageframe.util.SftpFileUploadUtils;
import com.jalnovia.tools.exception.BusinessException;
import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 实现文件的以ftp/sFtp方式下载和上传
 * 从request取得的参数有:
 * ftpPathCode：应用的ftp/sftp配置标识
 * fileName：文件名称
 * notCover：是否不覆盖，'true'：重名不覆盖，否则覆盖
 *
 */
public class DoFtp implements ITask {
	private static transient Log log=LogFactory.getLog(DoFtp.class);
	@Override
	public void doTask(SerParameters serParameters) throws Exception {
		RequestChannelParameter par=(RequestChannelParameter) serParameters;
		
		String ftpPathCode=(String)par.getUrlparameter().get("ftpPathCode");
		String remoteName=(String)par.getUrlparameter().get("fileName");
		String notCover=(String)par.getUrlparameter().get("notCover");
		String filePath=(String)par.getUrlparameter().get("filePath");
		String autoRename=(String)par.getUrlparameter().get("autoRename");
		ErrorMsg errorMsg=null;

		if(ChannelConst.RequestType.DownloadFile.getType().equals(par.getRequestType())){
			if(StringUtils.isBlank(remoteName)){
				errorMsg=new ErrorMsg("PAGEFRAME-9004", "传入文件名称为空");
				par.setReturn(errorMsg);
				par.setErrorInfo(errorMsg);
				return;
			}
			if(StringUtils.isBlank(ftpPathCode)){
				errorMsg=new ErrorMsg("PAGEFRAME-9004", "传入文件ftpPathCode为空");
				par.setReturn(errorMsg);
				par.setErrorInfo(errorMsg);
				return;
			}
			// Rejects names such as "a/../b" or "..\\x"; "a..b" passes because only whole segments
			// equal to ".." count.
			if(hasParentSegment(remoteName)){
				errorMsg=new ErrorMsg("PAGEFRAME-9004", "传入文件名称非法");
				par.setReturn(errorMsg);
				par.setErrorInfo(errorMsg);
				return;
			}
			try{
				//下载文件直接写输出流
				if(ftpPathCode.toUpperCase().startsWith("SFTP_")){
					// The helper writes the file body into the response itself, so nothing is set
					// as the return on success.
					SftpFileUploadUtils.ftpDownFile(ftpPathCode, remoteName, par.getResponse());
				}else{
					FtpFileUploadUtils.ftpDownFile(ftpPathCode, remoteName, par.getResponse());
				}
				log.info("完成文件下载："+remoteName);
			}catch (Exception e) {
				// Only the message is logged here, without the stack trace, and the client sees
				// the generic "系统异常" text.
				log.error(e.getMessage());
				errorMsg=new ErrorMsg("PAGEFRAME-9004", "系统异常");
				par.setReturn(errorMsg);
				par.setErrorInfo(errorMsg);
			}
			
		}
		
		if(ChannelConst.RequestType.UploadFile.getType().equals(par.getRequestType())){
			if(StringUtils.isBlank(ftpPathCode)){
				ErrorMsg error= new ErrorMsg("PAGEFRAME-9003","传入文件ftpPathCode为空");
				par.setErrorInfo(error);
				par.setReturn(error);
				return ;
			}
			try{
				// StringUtils.split returns null for a null filePath and drops empty tokens, so
				// "a,,b" gives ["a","b"]; the next line turns null into an empty array.
				String[] path = StringUtils.split(filePath,",");
				path = path==null?new String[0]:path;
				// A null remoteName counts as valid here, unlike the download branch, which
				// rejects a blank name first.
				boolean invalidPath = hasParentSegment(remoteName);
				for(String p : path){
					if(hasParentSegment(p)){
						invalidPath = true;
					}
				}
				if(invalidPath){
					ErrorMsg error= new ErrorMsg("PAGEFRAME-9003","传入文件路径非法");
					par.setErrorInfo(error);
					par.setReturn(error);
					return ;
				}
				// Overwriting is the default; only notCover equal to "true" in any case turns it
				// off, and any other value keeps overwriting.
				boolean Cover = true;
				if(notCover!=null)
					Cover = !notCover.equalsIgnoreCase("true");
				HashMap<String,byte[]> fileMap = new HashMap<String,byte[]>();
				HashMap<String,String> iDataMap = new HashMap<String,String>();
				HashMap result = new HashMap();
				if(ftpPathCode.toUpperCase().startsWith("SFTP_")){
					SftpFileUploadUtils.readReqeustInputStream(par.getRequest(), fileMap, iDataMap, remoteName,autoRename);
					result = (HashMap)SftpFileUploadUtils.ftp(ftpPathCode, path, fileMap,Cover);
				}else{
					FtpFileUploadUtils.readReqeustInputStream(par.getRequest(), fileMap, iDataMap, remoteName,autoRename);
					result = (HashMap)FtpFileUploadUtils.ftp(ftpPathCode, path, fileMap,Cover);
				}
				// The helper reports through the keys FLAG, FILE_NAME and MESSAGE; a missing FLAG
				// throws a NullPointerException, which the generic catch below turns into "系统异常".
				String flag = (String)result.get("FLAG");
				if(flag.equals("TRUE")){
					SuccessMsg msg = new SuccessMsg("上传成功！");
					msg.put("fileName", result.get("FILE_NAME"));
					par.setReturn(msg);
				}	
				else{
					ErrorMsg msg = new ErrorMsg("PAGEFRAME-9003",(String)result.get("MESSAGE"));
					msg.put("fileName", result.get("FILE_NAME"));
					par.setReturn(msg);
				}	
			}catch(BusinessException e){
				// The business message is passed to the caller as is, and unlike the generic
				// branch it is neither logged nor set as error info.
				ErrorMsg msg = new ErrorMsg("PAGEFRAME-9003",e.getMessage());
				par.setReturn(msg);
			}
			catch(Exception e){
				log.error(e.getMessage(), e);
				ErrorMsg msg = new ErrorMsg("PAGEFRAME-9003","系统异常");
				par.setReturn(msg);
				par.setErrorInfo(msg);
			}
		}
	}

	/**
	 * Splits on both '/' and '\\' and trims each segment, so " .. " also matches; null returns
	 * false.
	 */
	private static boolean hasParentSegment(String name){
		if(name==null){
			return false;
		}
		for(String seg : name.split("[/\\\\]")){
			if("..".equals(seg.trim())){
				return true;
			}
		}
		return false;
	}

}
