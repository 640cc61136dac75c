/*
 * Opens a resource as an InputStream. The name first gets the locale inserted before its last dot
 * and is looked up through the class loader. Only if that finds nothing is it opened as a file,
 * and a missing file throws FileNotFoundException.
 */
package com.jalnovia.tools.resource.impl;

import com.jalnovia.tools.resource.FileDecliare;
import com.jalnovia.tools.resource.IGetter;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.Locale;

import org.dom4j.Element;

public class GetterFile implements IGetter {

    public void init(Element e) throws Exception {
    }

    public Object getResource(FileDecliare fd, String cond, Locale local) throws Exception {
        return getResource(fd.getPath(), cond, local);
    }

    /**
     * 根据文件路径获取资源文件，首先应该检查是否在classloader路径中，其次再使用直接访问
     */
    public Object getResource(String fullname, String cond, Locale local) throws Exception {
        fullname = getLocaleFileName(local, fullname);
        URL u = getClass().getClassLoader().getResource(fullname);
        if (null != u) {
            return getClass().getClassLoader().getResourceAsStream(fullname);
        }
        return new FileInputStream(new File(fullname));
    }

    private String getLocaleFileName(Locale locale, String fullname) {
        if (null != locale) {
            // For a.xml and locale zh_CN this gives a_zh_CN.xml; the name must contain a dot
            // whenever a locale is given.
            return fullname.substring(0, fullname.lastIndexOf(".")) + "_" + locale.toString() + fullname.substring(fullname.lastIndexOf("."));
        } else {
            return fullname;
        }

    }

}
