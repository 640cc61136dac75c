/*
 * Handles multipart uploads and the FTP transfer of files. readReqeustInputStream parses a request
 * into form fields and named file bytes, applying the size limit and the extension list. ftp then
 * writes those bytes into a nested remote directory, and ftpDownFile streams one file from the FTP
 * root path to the HTTP response. The size limit and extension list are static, shared by all
 * callers and loaded once from requestcfg, with built-in defaults.
 */
package com.jalnovia.pageframe.util;

import com.jalnovia.pageframe.data.CfgRequestParse;
import com.jalnovia.tools.exception.BusinessException;
import com.jalnovia.tools.resource.ResourceUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 说明:用于文件上传下载工具类
 */
public class FtpFileUploadUtils {   
	private static transient Log log = LogFactory.getLog(FtpFileUploadUtils.class);
	
    /**
     * Per-file limit in megabytes; a value of 10 allows 10485760 bytes.
     */
    private static long fileSize = 10;  //默认上传文件大小 
    
    private static String fileType = ".doc;.docx;.pdf;.xls;.xlsx;.txt;.pptx;.ppt"; //默认上传文件类型
    
    static{
    	// If the config cannot be read, the defaults above stay in effect.
    	try {
    		CfgRequestParse cfg = (CfgRequestParse) ResourceUtil.getResource("requestcfg", null, null);
    		setFileSize(cfg.getFileSize());
    		setFileType(cfg.getFileType());
		} catch (Exception e){
			log.error("获取管道配置信息出错："+e.getMessage());
			log.error("上传文件采用默认配置----------------------------------");
		}
    }
    
    public static long getFileSize() {
		return FtpFileUploadUtils.fileSize;
	}

	public static void setFileSize(long fileSize) {
		FtpFileUploadUtils.fileSize = fileSize;
	}

	public static String getFileType() {
		return FtpFileUploadUtils.fileType;
	}

	public static void setFileType(String fileType) {
		FtpFileUploadUtils.fileType = fileType;
	}

    public static boolean vliadFileType(String fileName){//验证文件类型
        String[] typeList = fileType.split(";");
        for (String aType : typeList) {
            // A plain, case-sensitive suffix test, so "a.PDF" does not match ".pdf".
            if (fileName.endsWith(aType)) {
                return true;
            }
        } return false;
    }
    
    public static void ftpDownFile(String ftpPathCode,String remoteName,HttpServletResponse response)throws Exception{
    	FtpUtil ftp = null;
    	OutputStream out = null;
        boolean flag = true;
        try {
        	// Names with a ".." segment, split on / or \, are refused before any FTP connection is
        	// opened.
        	if(!isWithinRemotePath(remoteName)){
        		throw new Exception("down file error");
        	}
        	ftp = new FtpUtil(ftpPathCode);
        	String remotePath  = ftp.getBsFtpPath().getRemotePath();
			response.reset();
			response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(remoteName, "UTF-8"));
			response.setContentType("application/x-msdownload");
			out = response.getOutputStream();
			flag = ftp.ftpDownFile(remotePath,remoteName,out);
			if(!flag){
				throw new Exception("down file error"); 
			}
			out.flush();
		} catch (Exception e) {
			// Any failure, including a false result from the transfer, is logged with its cause;
			// the response is then reset to an HTML content type and a generic error is rethrown.
			log.error(e.getMessage(),e);
			response.reset();
			response.setContentType("text/html;charset=UTF-8");
			throw new Exception("down file error");
		} finally {
			try {
				if (ftp != null)
					ftp.close();
			} catch (Exception e) {
				log.error(e.getMessage(),e);
			}
		}
    }
    
    private static boolean isWithinRemotePath(String name){
    	if(name == null){
    		return false;
    	}
    	// For example, "a/../b" splits into a, .. and b and is refused, while "a..b" is kept.
    	for(String segment : name.split("[/\\\\]")){
    		if("..".equals(segment.trim())){
    			return false;
    		}
    	}
    	return true;
    }
    
    public static byte[] readInputStream(InputStream isReceive) throws Exception {
        ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
        byte[] buff = new byte[5000];
        int rc = 0;
        try {
            // Reads in 5000-byte chunks until read returns no more data, then closes the stream;
            // an IOException is wrapped.
            while ((rc = isReceive.read(buff)) > 0) {
                swapStream.write(buff, 0, rc);
            }
            isReceive.close();
        } catch (IOException e) {
            throw new Exception(e);
        } return swapStream.toByteArray();
    }

	public static void readReqeustInputStream(HttpServletRequest request,Map<String, byte[]> fileMap,Map<String,String> iData) throws Exception {
		readReqeustInputStream(request, fileMap, iData, null,null);
	}

	@SuppressWarnings("unchecked")
	public static void readReqeustInputStream(HttpServletRequest request, Map<String, byte[]> fileMap,Map<String,String> iData,String newName,String autoRename) throws Exception   
    {  
        // The whole request may exceed the per-file limit by 10240000 bytes; with fileSize 10 that
        // is 10485760 + 10240000 = 20725760.
        long maxPostSize = 1048576L * getFileSize() + 10240000;  
        FileItemFactory factory = new  DiskFileItemFactory();  
          
        ServletFileUpload servletFileUpload = new  ServletFileUpload(factory);  
          
        servletFileUpload.setSizeMax(maxPostSize);  
        servletFileUpload.setHeaderEncoding("UTF-8");  
          
        List<FileItem> fileItems = servletFileUpload.parseRequest(request);  
          
        for (FileItem item : fileItems)  
        {   
        	if(!item.isFormField()){
        		if(item.getSize() > (1048576L * getFileSize())){
        			throw new BusinessException("上传文件大小超过限制！");
        		}
        		
        		String fileName = item.getName();   
        		// Parts with a blank file name are skipped silently.
        		if(StringUtils.isNotBlank(fileName)){
        			// Strips any client directory, e.g. "C:\docs\r.pdf" becomes "r.pdf", before
        			// the type check.
        			int start=Math.max(fileName.lastIndexOf("\\"),fileName.lastIndexOf("/"));   
        			String name = fileName.substring(start+1,fileName.length());
        			if(FtpFileUploadUtils.vliadFileType(name)){
        				// With newName "x" and autoRename not "true", "r.pdf" is stored as
        				// "x.pdf"; autoRename "true" instead gives each file a fresh UUID name,
        				// keeping the extension.
        				if(StringUtils.isNotBlank(newName) &&!"true".equals(autoRename)){
        					name = newName +"."+StringUtils.substringAfterLast(name, ".");
        				}
        				if("true".equals(autoRename)){
        					newName = UUID.randomUUID().toString();
        					name = newName +"."+StringUtils.substringAfterLast(name, ".");
        				}
        				fileMap.put(name,FtpFileUploadUtils.readInputStream(item.getInputStream()));
        			}else{
        				throw new BusinessException("您选择的文件类型不允许上传！");
        			}
        		} 
        	}else{
        		// Form fields are decoded as UTF-8; a repeated field name keeps the last value.
        		iData.put(item.getFieldName(),item.getString("UTF-8"));
        	} 
        }
    }
	
    /**
     * Moves into remotePath + path + separator, creating path in the current directory when the
     * move fails; applying this once per segment builds nested directories.
     */
    private static String cd(FtpUtil ftp,String remotePath,String path)throws Exception{
    	remotePath = remotePath+path+FtpUtil.FILE_SPEARATROR;
    	if(!ftp.changeWorkingDirectory(remotePath)){
    		ftp.mkdir(path);
    		ftp.changeWorkingDirectory(remotePath);
    	}
		return remotePath;
    }
	
	public static Map<String,String> ftp(String ftpPathCode,String[] path,Map<String,byte[]> fileMap,boolean cover){
		Map<String,String> result = new HashMap<String,String>();
    	FtpUtil ftp = null;
    	String ftpFileName = "";
		try {
			ftp = new FtpUtil(ftpPathCode);
			String remotePath  = ftp.getBsFtpPath().getRemotePath();
			// Each entry of path descends one level, so {"a","b"} ends in the root path followed
			// by a and b, each with a separator.
			for(String p:path){
				remotePath = cd(ftp,remotePath, p);
			}
			result.put("remotePath", remotePath);
			result.put("ftpCode", ftpPathCode);
			List<String> fileNameList = new ArrayList<String>();
			String[]  names = ftp.listNames(remotePath);
			
			for(String fileName:fileMap.keySet()){
				int start=fileName.lastIndexOf("\\");
				String name = fileName.substring(start+1,fileName.length());
				byte[] b = fileMap.get(fileName);
				// With cover set, an existing remote file of the same name is deleted first;
				// without it, the current milliseconds go before the extension, so "r.pdf" becomes
				// "r" + millis + ".pdf".
				if(cover){
					if(null != names && names.length>0){
						for(int i=0;i<names.length;i++){
							if(name.equals(names[i])){
								ftp.delete(name);
							}
						}
					}
				}else{
					int index = name.lastIndexOf(".");
					name = name.substring(0,index)+System.currentTimeMillis()+name.substring(index,name.length());
				}
				ftp.upload(name, new ByteArrayInputStream(b), FtpUtil.BIN);
				fileNameList.add(name);
			}
			ftpFileName = StringUtils.join(fileNameList.iterator(), "、");
			result.put("FLAG", "TRUE");
			result.put("FILE_NAME", ftpFileName);
		} catch (Exception e) {
			// Failures are not thrown: the result gets FLAG FALSE and the message, while success
			// gives FLAG TRUE and a FILE_NAME that joins the uploaded names with "、".
			log.error(e.getMessage(),e);
			result.put("FLAG", "FALSE");
			result.put("MESSAGE", e.getMessage());
		}finally{
			try {
				if(ftp!=null){
					ftp.close();
				}
			} catch (Exception e) {
				log.error(e.getMessage(),e);
			} 
		}
		return result;
	} 
}
