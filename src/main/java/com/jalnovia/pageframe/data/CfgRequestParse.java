/*
 * Loads the request.xml resource from the class path into flags, lists and maps, and answers
 * questions about them for the request layer. init reads and parses the file and passes its root
 * to setDataFromFile, which reads the settings in one pass; isinit then blocks any later pass.
 * Getters expose the parsed values. isAuth, isCacheFile, isProxyPath and getHttpProxyHost match a
 * request path or prefix against the parsed lists. The two proxy lookups share a prefix index,
 * tempProxyMap, which is built from proxyList on first use.
 */
package com.jalnovia.pageframe.data;

import com.jalnovia.pageframe.data.enumer.ExportConst;
import com.jalnovia.portal.framework.external.IPopedom;
import com.jalnovia.tools.resource.IDataFormate;
import com.jalnovia.utils.ArrayUtil;
import com.jalnovia.utils.ObjectUtil;
import com.jalnovia.utils.StringUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * A setting keeps its field default when its element is absent from the file. Most page and error
 * children override a default only when their text is non-empty.
 */
public class CfgRequestParse implements IDataFormate {
    private static transient Log LOG = LogFactory.getLog(CfgRequestParse.class);
    /**
     * Defaults used when request.xml lacks the matching element: URL parameters, the SRV config
     * and error traces start enabled, and the other flags start disabled.
     */
    boolean isRedisSession = false;
    boolean isOsdiRemove = false;
    boolean isAllowURL = true; // 是否允许使用Url 方式传参
    boolean isOpenConfig = true; // 是否打开SRV配置文件
    boolean isShowErrorTrace = true; // 是否显示堆栈跟踪
    boolean isdirectsrv = false;

    /**
     * Suffix lists split from the authfile and cachefile texts on semicolons. They stay null until
     * configured, and isAuth and isCacheFile treat null as an empty list.
     */
    String[] authfiles = null;
    String[] cachefiles = null;

    /**
     * Set by init after a successful parse; once it is true, setDataFromFile returns at once.
     */
    boolean isinit = false;
    boolean isCheckSubPage = false;

    /**
     * Filled from the export element under ExportConst keys. A value may be null when the matching
     * attribute is absent. clear empties only this map.
     */
    HashMap exportMap = new HashMap(); // 导出相关的配置

    SsoConfig ssoConfig = new SsoConfig();
    // 文件上传的配置
    long fileSize;

    /**
     * fileSize stays 0 and fileType stays null unless an ftp element is present.
     */
    String fileType;

    boolean iscache = false;
    boolean isautofunc = false;

    boolean isBackOldHome;

    boolean isSsoEnable;

    String startWith;

    /**
     * Stays null when request.xml has no httpproxy element. Otherwise it holds only the proxy
     * entries that passed the completeness check in setDataFromFile.
     */
    List<HttpProxyInfo> proxyList = null;

    /**
     * Prefix-to-entry index built lazily from proxyList by isProxyPath or getHttpProxyHost. It is
     * not rebuilt if proxyList changes afterwards.
     */
    Map<String, HttpProxyInfo> tempProxyMap = null;

    /**
     * 其他平台适配
     * 包含 type、isOpenLog4x、impClazz、trace 以及 platform 下的各子元素
     */
    Map<String, String> platformMap = new HashMap<String, String>();

    /**
     * 本地的参数 local-params
     */
    Map<String, String> localParamsMap = new HashMap<String, String>();

    /**
     *  return 标签，根据数据 是否需要包装具体的return 结构。
     *  isNeedRet:是否需要包装
     *  retInfo:  需要包装的值
     */
    boolean isNeedRet = true;
    /**
     * Filled only when the retInfo element has a retCode child.
     */
    Map<String, String> retInfo = new HashMap<>();

    /**
     * 其他初始化
     */
    @Override
    public void init(Element element) {
        // The element argument is not used; settings come only from request.xml, found through
        // this class's class loader. A missing resource leaves every default in place and isinit
        // false.
        InputStream in = CfgRequestParse.class.getClassLoader().getResourceAsStream("request.xml");
        if (null != in) {
            // try-with-resources closes the stream whether or not parsing succeeds.
            try (in) {
                SAXReader reader = new SAXReader();
                Document document = reader.read(in);
                this.setDataFromFile(document.getRootElement());
                // Set only after setDataFromFile returns. The order matters because
                // setDataFromFile does nothing once isinit is true.
                this.isinit = true;
            }
            catch (Exception e) {
                // A parse or value error, such as a non-numeric ftp fileSize, stops the pass part
                // way. Settings read before the failure keep their new values, and isinit stays
                // false.
                e.printStackTrace();
            }
        }
    }

    public boolean isRedisSession() {
        return isRedisSession;
    }

    public boolean isOsdiRemove() {
        return isOsdiRemove;
    }

    public boolean isCheckSubPage() {
        return isCheckSubPage;
    }

    @Override
    public void setDataFromDB(Object rs) throws Exception {
    }

    /**
     * @return the isSsoEnable
     */
    public boolean isSsoEnable() {
        return isSsoEnable;
    }

    /**
     * @return the startWith
     */
    public String getStartWith() {
        return startWith;
    }

    /**
     * @param startWith the startWith to set
     */
    public void setStartWith(String startWith) {
        this.startWith = startWith;
    }

    /**
     * @param isSsoEnable the isSsoEnable to set
     */
    public void setSsoEnable(boolean isSsoEnable) {
        this.isSsoEnable = isSsoEnable;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setDataFromFile(Object file) throws Exception {
        // Makes the parse one-time: after init succeeds, any further call is ignored, even one
        // with a different root.
        if (this.isinit) {
            return;
        }
        Element root = (Element) file;
        if (null != root) {
            Element session = root.element("session");
            if (null != session) {
                // A session element must carry isRedisSession, because the value is trimmed
                // without a null check. The same holds for isRemove on osdi.
                String s = session.attributeValue("isRedisSession").trim();
                this.isRedisSession = StringUtil.isTrue(s);
            }

            Element osdi = root.element("osdi");
            if (null != osdi) {
                String s = osdi.attributeValue("isRemove").trim();
                this.isOsdiRemove = StringUtil.isTrue(s);
            }

            Element page = root.element("page");
            if (null != page) {
                Element startwith = page.element("startwith");
                // Each page child overrides its field only when present with non-empty text, so an
                // empty element keeps the default; for example, an empty isallowurl leaves
                // isAllowURL true.
                if (null != startwith && null != startwith.getText() && !"".equals(startwith.getText())) {
                    this.startWith = startwith.getText().trim();
                }
                Element isallowurl = page.element("isallowurl");
                if (null != isallowurl && null != isallowurl.getText() && !"".equals(isallowurl.getText())) {
                    String s = isallowurl.getText().trim();
                    this.isAllowURL = StringUtil.isTrue(s);
                }
                Element openconfig = page.element("openconfig");
                if (null != openconfig && null != openconfig.getText() && !"".equals(openconfig.getText())) {
                    String s = openconfig.getText().trim();
                    this.isOpenConfig = StringUtil.isTrue(s);
                }
                Element ischecksubpage = page.element("ischecksubpage");
                if (null != ischecksubpage && null != ischecksubpage.getText() && !"".equals(ischecksubpage.getText())) {
                    String s = ischecksubpage.getText().trim();
                    this.isCheckSubPage = StringUtil.isTrue(s);
                }

                Element directsrv = page.element("isdirectsrv");
                if (null != directsrv && null != directsrv.getText() && !"".equals(directsrv.getText())) {
                    String s = directsrv.getText().trim();
                    this.isdirectsrv = StringUtil.isTrue(s);
                }

                Element authfile = page.element("authfile");
                if (null != authfile && null != authfile.getText() && !"".equals(authfile.getText())) {
                    // Only the whole text is trimmed before splitting, so "a.jsp; b.jsp" keeps the
                    // leading space on the second suffix.
                    this.authfiles = authfile.getText().trim().split(";");
                }

                Element isc = page.element("iscache");
                if (null != isc && null != isc.getText() && !"".equals(isc.getText())) {
                    this.iscache = StringUtil.isTrue(isc.getText());
                }

                Element isAuto = page.element("isautofunc");
                if (null != isAuto && null != isAuto.getText() && !"".equals(isAuto.getText())) {
                    this.isautofunc = StringUtil.isTrue(isAuto.getText());
                }

                Element cachefile = page.element("cachefile");
                if (null != cachefile && null != cachefile.getText() && !"".equals(cachefile.getText())) {
                    this.cachefiles = cachefile.getText().trim().split(";");
                }

                Element backhome = page.element("backoldhome");
                if (null != backhome && null != backhome.getText() && !"".equals(backhome.getText())) {
                    this.isBackOldHome = StringUtil.isTrue(backhome.getText().trim());
                }
            }

            Element error = root.element("error");
            if (null != error) {
                Element isshowtrace = error.element("isshowtrace");
                if (null != isshowtrace && null != isshowtrace.getText() && !"".equals(isshowtrace.getText())) {
                    String s = isshowtrace.getText().trim();
                    this.isShowErrorTrace = StringUtil.isTrue(s);
                }
            }

            Element export = root.element("export");
            if (null != export) {
                // The watermark flag is stored even when the attribute is absent, as a null value.
                this.exportMap.put(ExportConst.IS_NEED_WATERMARK, export.attributeValue("isNeedWaterMark"));

                Element excel = export.element("excel");
                if (null != excel) {
                    this.exportMap.put(ExportConst.Excel.IS_NEED_ENCTYPT, excel.attributeValue("isNeedencrypt"));
                    Element font = excel.element("font");
                    // Font style and size are stored together, and only when the font text is
                    // non-empty. The trimmed text becomes the size; the style attribute may be
                    // null.
                    if (null != font && null != font.getText() && !"".equals(font.getText())) {
                        this.exportMap.put(ExportConst.Excel.EXCEL_FONT_STYLE, font.attributeValue("style"));
                        this.exportMap.put(ExportConst.Excel.EXCEL_FONT_SIZE, font.getTextTrim());
                    }
                }

                Element pdf = export.element("pdf");
                if (null != pdf) {
                    Element font = pdf.element("font");
                    if (null != font && null != font.getText() && !"".equals(font.getText())) {
                        this.exportMap.put(ExportConst.Pdf.PDF_FONT_STYLE, font.attributeValue("style"));
                        this.exportMap.put(ExportConst.Pdf.PDF_FONT_SIZE, font.getTextTrim());
                    }
                }
            }

            Element ftp = root.element("ftp");
            if (ftp != null) {
                // Both ftp children are expected. A missing or non-numeric fileSize makes parseInt
                // throw, which ends the pass before the later sections are read.
                this.fileSize = Integer.parseInt(ftp.elementTextTrim("fileSize"));
                this.fileType = ftp.elementTextTrim("fileType");
            }

            /*-------------httpproxy配置 ------------*/
            Element httpproxy = root.element("httpproxy");
            if (httpproxy != null) {
                List<Element> els = httpproxy.elements("proxy");
                // A fresh list is made on each pass; entries failing the check below are left out
                // without any log.
                this.proxyList = new LinkedList<HttpProxyInfo>();
                for (Element e : els) {
                    String code = e.attributeValue("code");
                    String encoding = e.elementText("encoding");
                    Element phs = e.element("proxyhosts");
                    HashMap<String, String> map = new HashMap<String, String>();

                    String[] startwiths = null;

                    if (null != phs) {
                        List<Element> ps = phs.elements("proxyhost");
                        for (Element p : ps) {
                            String hostcode = p.attributeValue("code");
                            String host = p.getText();
                            // A repeated host code keeps the last host text read.
                            map.put(hostcode, host);
                        }
                    }

                    Element sw = e.element("startwith");
                    String txt = null != sw ? sw.getText() : null;
                    if (null != sw && StringUtil.isNotBlank(txt)) {
                        // Prefixes are comma separated: "crm,bss" gives two prefixes, each later
                        // mapped to this entry.
                        startwiths = txt.split(",");
                    }

                    // An entry is kept only when it has a non-blank code, at least one proxyhost
                    // and at least one prefix.
                    if (StringUtil.isNotBlank(code) && map.size() > 0 && null != startwiths && startwiths.length > 0) {
                        HttpProxyInfo proxy = new HttpProxyInfo();
                        proxy.setCode(code);
                        proxy.setStartwith(startwiths);
                        proxy.setHttpHosts(map);
                        proxy.setEncoding(encoding);
                        this.proxyList.add(proxy);
                    }
                }
            }

            /*--------------Sso配置--------------*/
            Element sso = root.element("sso");
            // Reset on every pass, so a root without an sso element turns single sign-on off even
            // after an earlier setSsoEnable(true).
            this.isSsoEnable = false; // 默认不使用sso单点登录
            if (sso != null) {
                this.isSsoEnable = StringUtil.isTrue(sso.attributeValue("isenable"));
                if (isSsoEnable) {
                    // With sso enabled, each of these children must be present, since getText is
                    // called on the returned element directly.
                    this.ssoConfig.setCrmSSOServerName(sso.element("servername-portal").getText().trim());
                    this.ssoConfig.setSsoServerNameOf4A(sso.element("servername-4asso").getText().trim());
                    this.ssoConfig.setStrImplClassName(sso.element("impl-classname").getText().trim());
                    this.ssoConfig.setSuccessHome(sso.element("success-home").getText().trim());
                    this.ssoConfig.setIsLog(sso.element("islog").getText().trim());

                    // Gray routing is on only when the trimmed text is exactly Y.
                    this.ssoConfig.setGrayRoute(sso.element("isGrayRoute").getText().trim().equals("Y"));
                    this.ssoConfig.setSuccessGrayHome(sso.element("successGray-Home").getText().trim());

                    String allPath = sso.element("allowpath").getText().trim();
                    if (allPath == null) {
                        allPath = "";
                    }
                    // The local split uses StringTokenizer, which drops empty tokens, so "/a;;/b"
                    // adds two paths, not three.
                    String[] tempArr = split(allPath, ";");
                    for (int i = 0; i < tempArr.length; i++) {
                        // Paths are appended to the list already held by ssoConfig.
                        this.ssoConfig.getArrPathList().add(tempArr[i]);
                    }

                    try {
                        // The implementation class is created through its no-argument constructor.
                        // Lookup or creation failures are only logged and leave the IPopedom
                        // unset.
                        Class cls = Class.forName(this.ssoConfig.getStrImplClassName());
                        this.ssoConfig.setIpopedom((IPopedom) cls.newInstance());
                    }
                    catch (ClassNotFoundException e) {
                        LOG.error(e);
                    }
                    catch (InstantiationException e) {
                        LOG.error(e);
                    }
                    catch (IllegalAccessException e) {
                        LOG.error(e);
                    }
                }
            }

            /**
             * 处理外部容器的配置
             */
            Element platform = root.element("platform");
            if (null != platform) {
                // Each attribute falls back to a fixed default when absent or empty. type is
                // upper-cased, so type="csf" is stored as CSF.
                String type = StringUtils.defaultIfEmpty(ObjectUtil.obj2String(platform.attributeValue("type")), "CSF").toUpperCase();
                String isOpenLog4x = StringUtils.defaultIfEmpty(ObjectUtil.obj2String(platform.attributeValue("isOpenLog4x")), "false");
                String impClazz = StringUtils.defaultIfEmpty(ObjectUtil.obj2String(platform.attributeValue("impClazz")), "com.jalnovia.pageframe.srv.impl.Log4xSVImpl");
                String trace = StringUtils.defaultIfEmpty(ObjectUtil.obj2String(platform.attributeValue("trace")), "log4xContext");
                platformMap.put("type", type);
                platformMap.put("isOpenLog4x", isOpenLog4x);
                platformMap.put("impClazz", impClazz);
                platformMap.put("trace", trace);
                List<Element> list = platform.elements();
                // Every child element is then stored under its own name with trimmed text. A child
                // named like one of the four attributes therefore replaces that value, and the
                // replacement is not upper-cased.
                for (Element element : list) {
                    String name = element.getName();
                    String value = element.getTextTrim();
                    platformMap.put(name, value);
                }
            }


            /**
             * 解析所有本地参数
             */
            Element localParams = root.element("local-params");
            if (null != localParams) {
                List<Element> list = localParams.elements();
                // Each child is keyed by its name attribute; when names repeat, the last child
                // wins.
                for (Element element : list) {
                    String name = element.attributeValue("name");
                    String value = element.getTextTrim();
                    localParamsMap.put(name, value);
                }
            }

            /**
             * 处理retInfo 正常操作的预置数据
             */
            Element retInfoEle = root.element("retInfo");
            if (retInfoEle != null) {
                // isneedret defaults to true when it is absent or empty.
                String isNeedRetStr = StringUtils.defaultIfEmpty(ObjectUtil.obj2String(retInfoEle.attributeValue("isneedret")), "true");
                isNeedRet = StringUtil.isTrue(isNeedRetStr);
                Element retCodeEle = retInfoEle.element("retCode");
                Element retMessageEle = retInfoEle.element("retMessage");
                Element retDataEle = retInfoEle.element("retData");
                // Only the presence of retCode is tested, so retMessage and retData must accompany
                // it or the trim throws.
                if (null != retCodeEle) {
                    String retCode = retCodeEle.getText().trim();
                    String retMessage = retMessageEle.getText().trim();
                    String retData = retDataEle.getText().trim();
                    retInfo.put(RetInfoConfig.RET_CODE_KEY, retCode);
                    retInfo.put(RetInfoConfig.RET_MESSAGE_KEY, retMessage);
                    retInfo.put(RetInfoConfig.RET_DATA_KEY, retData);
                }
            }
        }
    }

    /**
     * @return the iscache
     */
    public boolean isIscache() {
        return this.iscache;
    }

    /**
     * isc自动缓存jsp 同时生成java方法
     *
     * @return
     */
    public boolean isAutofunc() {
        return this.isautofunc;
    }

    /**
     * @return the isBackOldHome
     */
    public boolean isBackOldHome() {
        return this.isBackOldHome;
    }

    /**
     * @param isBackOldHome the isBackOldHome to set
     */
    public void setBackOldHome(boolean isBackOldHome) {
        this.isBackOldHome = isBackOldHome;
    }

    public void setIscache(boolean iscache) {
        this.iscache = iscache;
    }

    /**
     * @return the isdirectsrv
     */
    public boolean isIsdirectsrv() {
        return this.isdirectsrv;
    }

    /**
     * @return the isShowErrorTrace
     */
    public boolean isShowErrorTrace() {
        return this.isShowErrorTrace;
    }

    /**
     * 切割字符串
     */
    private static String[] split(String str, String x) {
        // Returns null for a null string or delimiter. Every character of x acts as a separate
        // delimiter, and empty tokens are skipped.
        if (str == null) {
            return null;
        }
        if (x == null) {
            return null;
        }
        Vector v = new Vector();
        StringTokenizer stToken = new StringTokenizer(str, x);
        int iIndex = 0;
        while (stToken.hasMoreTokens()) {
            String strToken = stToken.nextToken();
            v.add(iIndex++, strToken);
        }
        String[] seqResult = new String[v.size()];
        for (int i = 0; i < v.size(); i++) {
            String strTemp = (String) v.get(i);
            seqResult[i] = strTemp;
        }
        return seqResult;
    }

    @Override
    public void clear() {
        // Only the export settings are cleared. Flags, proxy data and isinit are untouched, so
        // after a successful init a later setDataFromFile still returns at once.
        this.exportMap.clear();
    }

    /**
     * Matches by suffix: with authfiles [login.jsp], the path /app/login.jsp returns true. s must
     * not be null.
     */
    public boolean isAuth(String s) {
        for (String a : null == this.authfiles ? new String[0] : this.authfiles) {
            if (s.endsWith(a)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same suffix rule as isAuth, applied to the cachefile list.
     */
    public boolean isCacheFile(String s) {
        for (String a : null == this.cachefiles ? new String[0] : this.cachefiles) {
            if (s.endsWith(a)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回是否允许使用url方式传参
     *
     * @return
     */
    public boolean isAllowURL() {
        return this.isAllowURL;
    }

    /**
     * 返回是否打开xml 配置缓存 功能
     *
     * @return
     */
    public boolean isOpenConfig() {
        return this.isOpenConfig;
    }

    public HashMap getExportMap() {
        return this.exportMap;
    }

    public SsoConfig getSsoConfig() {
        return this.ssoConfig;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public String getFileType() {
        return this.fileType;
    }

    /**
     * 是否是该系统启用的http代理路径
     *
     * @param first 通常是startwith
     * @return true or false
     */
    public boolean isProxyPath(String first) {
        if (null != this.proxyList && this.proxyList.size() > 0) {
            // The first caller builds the index. When two entries list the same prefix, the one
            // earlier in proxyList keeps it.
            if (null == this.tempProxyMap) {
                this.tempProxyMap = new HashMap<String, HttpProxyInfo>();
                for (HttpProxyInfo h : this.proxyList) {
                    for (String sw : h.getStartwith()) {
                        if (!this.tempProxyMap.containsKey(sw)) {
                            this.tempProxyMap.put(sw, h);
                        }
                    }
                }
            }
            // The whole prefix must match exactly; this is not a leading-substring test.
            return this.tempProxyMap.containsKey(first);
        }
        return false;
    }

    /**
     * Extensions counted as pages; isNotPage compares the lower-cased extension against these.
     */
    public static String[] PAGE_ARRAY = { "html", "jsp", "php", "htm" };

    boolean isNotPage(HttpServletRequest request) {
        String u = request.getRequestURI();
        // Uses the last dot anywhere in the URI: /app/js/a.JS yields js and counts as a non-page.
        // A URI with no dot (n is -1) counts as a page.
        int n = u.lastIndexOf(".");
        if (n > 0) {
            String sub = u.substring(n + 1);
            sub = sub.toLowerCase();
            return !ArrayUtil.isInStringArray(PAGE_ARRAY, sub);
        }
        return false;
    }

    /**
     * 根据startwith获取对应的http调用的代理host
     *
     * @param startwith
     * @param regionCode proxyhost的code
     * @param request
     * @return
     */
    public HttpProxyInfo getHttpProxyHost(String startwith, String regionCode, HttpServletRequest request) {
        if (null != this.proxyList && this.proxyList.size() > 0) {
            // Same lazy index build as in isProxyPath.
            if (null == this.tempProxyMap) {
                this.tempProxyMap = new HashMap<String, HttpProxyInfo>();
                for (HttpProxyInfo h : this.proxyList) {
                    for (String sw : h.getStartwith()) {
                        if (!this.tempProxyMap.containsKey(sw)) {
                            this.tempProxyMap.put(sw, h);
                        }
                    }
                }
            }

            boolean isproxy = false;

            // A direct prefix hit wins. Only non-page resources fall back to the referer, so a
            // page URI with an unknown prefix gets null.
            if (this.tempProxyMap.containsKey(startwith)) {
                isproxy = true;
            }
            else if (this.isNotPage(request)) {
                // 非页面资源根据referer中的路径判断是否走代理
                String ref = request.getHeader("referer");
                if (StringUtil.isNotBlank(ref)) {
                    String rootURL = request.getScheme() + "://" + request.getServerName();
                    // The port is added only when the referer itself carries one after the host,
                    // so the comparison works with or without an explicit port.
                    if (ref.startsWith(rootURL + ":")) {
                        rootURL = rootURL + ":" + request.getServerPort();
                    }
                    rootURL = rootURL + request.getContextPath();
                    // A referer of another host or port, or outside this context, names no prefix.
                    if (ref.startsWith(rootURL + "/")) {
                        String s = ref.substring(rootURL.length());
                        // With context /app and a referer path of /crm/page.jsp after the root, s
                        // is /crm/page.jsp, c is 4 and the prefix becomes crm. A referer ending at
                        // /crm gives c = s.length() and the same prefix.
                        int c = s.indexOf("/", 1);
                        if (c < 0) {
                            c = s.length();
                        }
                        startwith = s.substring(1, c);

                        isproxy = this.tempProxyMap.containsKey(startwith);
                    }
                }

            }

            if (isproxy) {
                HttpProxyInfo ret = new HttpProxyInfo();
                // A new object is returned, so the shared configured entry is never changed; its
                // prefixes and host map are not copied into the result.
                HttpProxyInfo origon = this.tempProxyMap.get(startwith);
                ret.setCode(origon.getCode());
                ret.setEncoding(origon.getEncoding());
                ret.setTargetProxyHost(origon.getHttpHosts().get(regionCode));
                // An unknown regionCode or a blank host yields null, even for a proxied prefix.
                if (StringUtil.isNotBlank(ret.getTargetProxyHost())) {
                    return ret;
                }
            }

        }
        return null;
    }

    /**
     * Configured entries fill startwith, code, encoding and httpHosts. Results from
     * getHttpProxyHost carry only code, encoding and targetProxyHost. As an inner class, each
     * instance is tied to the enclosing configuration object.
     */
    public class HttpProxyInfo {
        String[] startwith;
        String code;
        String targetProxyHost;
        String encoding;
        Map<String, String> httpHosts;

        /**
         * @return the encoding
         */
        public String getEncoding() {
            return this.encoding;
        }

        /**
         * @param encoding the encoding to set
         */
        public void setEncoding(String encoding) {
            this.encoding = encoding;
        }

        /**
         * @return the targetProxyHost
         */
        public String getTargetProxyHost() {
            return this.targetProxyHost;
        }

        /**
         * @param targetProxyHost the targetProxyHost to set
         */
        public void setTargetProxyHost(String targetProxyHost) {
            this.targetProxyHost = targetProxyHost;
        }

        /**
         * @return the startwith
         */
        public String[] getStartwith() {
            return this.startwith;
        }

        /**
         * @param startwith the startwith to set
         */
        public void setStartwith(String[] startwith) {
            this.startwith = startwith;
        }

        /**
         * @return the code
         */
        public String getCode() {
            return this.code;
        }

        /**
         * @param code the code to set
         */
        public void setCode(String code) {
            this.code = code;
        }

        /**
         * @return the httpHosts
         */
        public Map<String, String> getHttpHosts() {
            return this.httpHosts;
        }

        /**
         * @param httpHost the httpHosts to set
         */
        public void setHttpHosts(Map<String, String> httpHost) {
            this.httpHosts = httpHost;
        }

    }

    /**
     * @return the platformMap
     */
    public Map<String, String> getPlatformMap() {
        return platformMap;
    }

    /**
     * @return the localParamsMap
     */
    public Map<String, String> getLocalParamsMap() {
        return localParamsMap;
    }

    public Map<String, String> getRetInfo() {
        return retInfo;
    }

    public void setRetInfo(Map<String, String> retInfo) {
        this.retInfo = retInfo;
    }

    /**
     * Reflects the parsed isneedret attribute; it is true when that attribute or the retInfo
     * element is absent.
     */
    public boolean isNeedRet() {
        return isNeedRet;
    }
}
