/*
 * Loads one resource once and keeps the result. The getter opens it and the optional typer
 * converts it. When the declaration carries a format object, the data is loaded into that object,
 * which then becomes the result. The arguments of the first uncached get are kept so reload can
 * run the same steps again and swap in a fresh result.
 */
package com.jalnovia.tools.resource.impl;

import com.jalnovia.tools.resource.FileDecliare;
import com.jalnovia.tools.resource.ICache;
import com.jalnovia.tools.resource.IGetter;
import com.jalnovia.tools.resource.ITyper;

import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Element;

public class NormalFileResourceCache implements ICache {

    static transient Log log = LogFactory.getLog(NormalFileResourceCache.class);

    /**
     * Saved by get before the getter is called; reload uses them as they are, so it depends on an
     * earlier get.
     */
    FileDecliare decliare = null;

    Object ret = null;

    IGetter getter;

    ITyper typer;

    /**
     * Once non-null, get returns it without looking at its arguments; a pipeline that yields null
     * is not cached, so the next get loads again.
     */
    Object cacheRet = null;

    String cond = null;
    Locale locale = null;

    public void init(Element e) throws Exception {
    }

    public void setGetter(IGetter getter) {
        this.getter = getter;
    }

    public IGetter getGetter() {
        return getter;
    }

    public void setTyper(ITyper typer) {
        this.typer = typer;
    }

    public ITyper getTyper() {
        return this.typer;
    }

    /**
     * 首次获取时加载资源并缓存，之后直接返回缓存结果
     */
    public Object get(FileDecliare fd, String cond, Locale locale) throws Exception {
        if (null != cacheRet) {
            return cacheRet;
        }
        this.decliare = fd;
        this.cond = cond;
        this.locale = locale;
        Object o = getter.getResource(fd, cond, locale);
        if (null != typer) {
            o = typer.type(o);
        }
        // The format object itself is returned, so every caller shares that one instance.
        if (null != fd.getFormate()) {
            fd.getFormate().setDataFromFile(o);
            o = fd.getFormate();
        }
        cacheRet = o;
        ret = cacheRet;
        return ret;
    }

    /**
     * Repeats the lookup with the arguments saved by the first get; errors are only logged, and
     * cacheRet and ret are replaced only after every step succeeds.
     */
    public void reload() {
        synchronized (this) {
            try {
                Object o = getter.getResource(decliare, cond,locale);
                if (null != typer) {
                    o = typer.type(o);
                }
                if (null != decliare.getFormate()) {
                    decliare.getFormate().setDataFromFile(o);
                    o = decliare.getFormate();
                }
                cacheRet = o;
                ret = cacheRet;
            } catch (Exception e) {
                log.error(e);
            }
        }
    }

}
