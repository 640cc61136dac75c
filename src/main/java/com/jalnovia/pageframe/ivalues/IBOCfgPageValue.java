/*
 * Declares a value type with ten properties, each with a getter, a setter and an S_ constant
 * holding the property's upper-case underscore name.
 */
package com.jalnovia.pageframe.ivalues;

import com.ai.appframe2.common.DataStructInterface;

import java.sql.Timestamp;

public interface IBOCfgPageValue extends DataStructInterface 
{

    // BO Value Object name
    public static final String S_PageType = "PAGE_TYPE";
    public static final String S_CreateDate = "CREATE_DATE";
    public static final String S_PagePath = "PAGE_PATH";
    public static final String S_PageDesc = "PAGE_DESC";
    public static final String S_ParentCode = "PARENT_CODE";
    public static final String S_TerminalType = "TERMINAL_TYPE";
    public static final String S_QueryString = "QUERY_STRING";
    public static final String S_State = "STATE";
    public static final String S_IsAuth = "IS_AUTH";
    public static final String S_PageCode = "PAGE_CODE";


    /**
     * Only CreateDate, a java.sql.Timestamp, and State, an int, are not strings; IsAuth, PageType
     * and TerminalType are all held as text.
     */
    public String getPageType();
    public Timestamp getCreateDate();
    public String getPagePath();
    public String getPageDesc();
    public String getParentCode();
    public String getTerminalType();
    public String getQueryString();
    public int getState();
    public String getIsAuth();
    public String getPageCode();

    public void setPageType (String value);
    public void setCreateDate (Timestamp value);
    public void setPagePath (String value);
    public void setPageDesc (String value);
    public void setParentCode (String value);
    public void setTerminalType (String value);
    public void setQueryString (String value);
    public void setState (int value);
    public void setIsAuth (String value);
    public void setPageCode (String value);

}
