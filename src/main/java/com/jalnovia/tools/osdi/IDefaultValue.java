/*
 * Supplies default values for named properties, plus a context data structure and its name.
 */
package com.jalnovia.tools.osdi;

import java.util.Map;

/**
 * 获取参数的默认值的功能
 */

public interface IDefaultValue
{
    public Object getDefaultValue(String propertyinfoname);

    public Map getContextDataStru();
    
    public String getContentName();
}
