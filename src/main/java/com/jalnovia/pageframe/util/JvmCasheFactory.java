/*
 * Keeps per-name status strings in the session manager's shared cache under one fixed group key,
 * so getInitStatus reads back what setInitStatus stored.
 */
package com.jalnovia.pageframe.util;

import com.ai.appframe2.common.BaseSessionManager;
import com.ai.appframe2.common.CacheManager;

public class JvmCasheFactory {
    public static String getInitStatus(String name) {
        return (String) m_cacheManager.get("com.jalnovia.pageframe.JvmCasheFactory", name);
    }

    public static void setInitStatus(String name, String result) {
        m_cacheManager.put("com.jalnovia.pageframe.JvmCasheFactory", name, result);
      
    }
    /**
     * Fetched once when the class loads, before either method can run.
     */
    private static CacheManager m_cacheManager = BaseSessionManager.getCacheManager();
}
