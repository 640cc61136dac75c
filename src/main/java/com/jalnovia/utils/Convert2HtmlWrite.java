package com.jalnovia.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Convert2HtmlWrite
{
    /**
     * Writes each line of the file as a JavaScript document.write call with its backslashes and
     * double quotes escaped, so say "hi" becomes document.write("say \"hi\"");. The output
     * replaces the last extension with .js, so a.html becomes a.js.
     */
    public static void convertFile2HtmlWriteFile(String filename) throws IOException
    {
        String[] cs = FileUtil.getFileContent(filename);
        StringBuffer sb = new StringBuffer();
        for (String s : cs)
            sb.append("document.write(\"" + s.replace("\\", "\\\\").replaceAll("\"", "\\\\\"") + "\");\n");
        FileUtil.saveStringBufferFile(sb, null, filename.substring(0, filename.lastIndexOf(".")) + ".js", false);
    }

    /**
     * Every file under rootPath ending in suffix gets the header content between beginMark and
     * endMark, with its href and src paths rewritten relative to that file's own directory.
     */
    public static void replaceContentWithRelativePath(
            String rootPath,String headerFileName, String suffix,
            String beginMark, String endMark,
            String[] pathFlags) throws Exception
    {
        List li = new ArrayList();
        FileUtil.getAllDirectoryMarchFiles(new File(rootPath),suffix, li);
        
        for(int i=0;i<li.size();i++)
        {
        	String f = (String) li.get(i);
            if (!f.endsWith(suffix))
                continue;
            File rf = new File(f);
            File hf = new File(headerFileName);
            // The header is read again for each file because every target needs paths computed
            // from the unmodified header, not from the previous file's rewrite.
            String include = FileUtil.getFileContentStringBuffer(headerFileName, null).toString();
            include = chgRelactivePath(include,pathFlags,hf,rf);
            // The markers are written back around the inserted block so a later run can find and
            // replace it again.
            FileUtil.replaceFromBegin2EndMark(rf, null, beginMark, endMark,  beginMark + "\n" + include + "\n" + endMark);
        }
        return;
    }

    /**
     * Relative values of flag="..." are resolved against the header's directory and then made
     * relative to rf's directory; absolute and external ones are kept.
     */
    static String chgRelactivePath(String content,String[] pathflags,File hf,File rf) throws Exception{
    	
    	for(String flag:pathflags){
	    	List<String>li = FileUtil.getTagsNoMark(content,flag+"=\"","\"");
	    	for(String s:li){
	    		// Absolute and external links (/x, //host/x, http:..., data:...) are kept as they are.
	    		if(s.startsWith("/")||s.indexOf(":")>-1)
	    			continue;
	    		// Both directories are taken absolute and normalized, so a header given without a
	    		// directory or a "./" root still share one base.
	    		String rs = hf.getAbsoluteFile().toPath().normalize().getParent()+"/"+s;
	    		// Backslashes become slashes so the split("/") in realPath and relactivePlath also
	    		// works on Windows paths.
	    		rs = rs.replaceAll("\\\\", "/");
	    		String realP = realPath(rs);
	    		String relactiveP = relactivePlath(realP, rf.getAbsoluteFile().toPath().normalize().getParent().toString().replaceAll("\\\\", "/"));
	    		// Only this attribute's own value is replaced, as plain text.
	    		content = content.replace(flag+"=\""+s+"\"",flag+"=\""+relactiveP+"\"");
	    	}
    	}
    	
    	
    	return content;
    }

    /**
     * Clears the nearest non-null segment at or before i. Already-cleared slots are skipped, so
     * consecutive ".." climb one level each.
     */
    static void setnull(String[] ss,int i){
    	for(;i>=0;i--){
    		if(ss[i]!=null){
    			ss[i] = null;
    			return;
    		}
    	}    		
    }
    /**
     * Collapses ".." segments, for example "a/b/../c" becomes "a/c" and "a/b/../../c" becomes "c".
     */
    static String realPath(String s){
    	String[] sc = s.split("/");
    	
    	for(int i=0;i<sc.length;i++){
    		
    		if(sc[i].equals("..")){
    			sc[i] = null;
    			setnull(sc,i-1);
    		}
    	}
    	
    	StringBuffer ret = new StringBuffer();
    	for(int i=0;i<sc.length;i++){
    		if(null!=sc[i])
    			ret.append(sc[i]);
        	if(i!=sc.length-1&&null!=sc[i])
        		ret.append("/");
    	}
    		
    	return ret.toString();
    }

    /**
     * Builds a path to a as seen from directory b. For a="/x/css/s.css" and b="/x/pages", two
     * segments match, giving one "../" and the result "../css/s.css".
     */
    static String relactivePlath(String a,String b){
    	String[] as = a.split("/");
    	String[] bs = b.split("/");
    	
    	int samecount = 0;
    	int n = as.length;
    	if(n>bs.length)n=bs.length;
    	
    	for(int i=0;i<n;i++)
    		if(as[i].equals(bs[i]))
    			samecount++;
    		else 
    			break;
    	StringBuffer ret = new StringBuffer();
    	for(int i=0;i<bs.length-samecount;i++)
    		ret.append("../");
    	for(int i=samecount;i<as.length;i++)
    		if(i==as.length-1)
    			ret.append(as[i]);
    		else
    			ret.append(as[i]).append("/");
    	
    	return ret.toString();
    }
    
    public static void main(String[] args)
    {
        try
        {
        	System.out.println("html:"+args[0]);
        	System.out.println("header:"+args[1]);
        	
            // args[0] is the root directory to scan, and args[1] is the header file.
            replaceContentWithRelativePath(args[0], args[1], "html", "<!--@@include('base/header.html')@@-->", "<!--EOI-->", new String[] {"href", "src"});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return;
    }
}
