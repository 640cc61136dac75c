/*
 * Decides, once when the class loads, the names of the code, message and data fields in responses,
 * taken from the retInfo map of the requestcfg resource. Each name that the map lacks or leaves
 * empty falls back to retCode, retMessage or data, and the getters return these fixed values from
 * then on.
 */
package com.jalnovia.pageframe.data;

import com.jalnovia.tools.resource.ResourceUtil;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class RetInfoConfig {
    /**
     * Keys looked up in the retInfo map, not the response field names themselves.
     */
    public static final String RET_CODE_KEY = "RET_CODE_KEY";
    public static final String RET_MESSAGE_KEY = "RET_MESSAGE_KEY";
    public static final String RET_DATA_KEY = "RET_DATA_KEY";
    private static final String RET_CODE_DEFAULT_VALUE = "retCode";
    private static final String RET_MESSAGE_DEFAULT_VALUE = "retMessage";
    private static final String RET_DATA_DEFAULT_VALUE = "data";
    private static String retCodeKey;
    private static String retMessageKey;
    private static String retDataKey;

    static {
        Map<String, String> retData = null;

        try {
            // Any failure here, a missing resource included, is printed and leaves all three
            // defaults.
            retData = ((CfgRequestParse) ResourceUtil.getResource(
                    "requestcfg", null, null)).getRetInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != retData) {
            // E.g. retInfo {RET_CODE_KEY: code} gives code, retMessage and data.
            retCodeKey = StringUtils.defaultIfEmpty(retData.get(RET_CODE_KEY),
                    RET_CODE_DEFAULT_VALUE);
            retMessageKey = StringUtils.defaultIfEmpty(retData
                    .get(RET_MESSAGE_KEY), RET_MESSAGE_DEFAULT_VALUE);
            retDataKey = StringUtils.defaultIfEmpty(retData.get(RET_DATA_KEY),
                    RET_DATA_DEFAULT_VALUE);
        } else {
            retCodeKey = RET_CODE_DEFAULT_VALUE;
            retMessageKey = RET_MESSAGE_DEFAULT_VALUE;
            retDataKey = RET_DATA_DEFAULT_VALUE;
        }
    }
    
    public static String getRetCodeKey() {
        return retCodeKey;
    }

    public static String getRetMessageKey() {
        return retMessageKey;
    }

    public static String getRetDataKey() {
        return retDataKey;
    }
}
