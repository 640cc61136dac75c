/*
 * Declares a value type with sixteen properties that have S_ constants plus SrvType, which has
 * none, each with a getter and a setter. Most are strings, with Timestamp start and end dates and
 * an int timeout.
 */
package com.jalnovia.pageframe.ivalues;

import com.ai.appframe2.common.DataStructInterface;

import java.sql.Timestamp;

public interface IBOOsdiServiceValue extends DataStructInterface 
{

    // BO Value Object name
    public static final String S_SrvMethodReturnType = "SRV_METHOD_RETURN_TYPE";
    public static final String S_State = "STATE";
    public static final String S_Remark = "REMARK";
    public static final String S_SrcPath = "SRC_PATH";
    public static final String S_SrvMethod = "SRV_METHOD";
    public static final String S_CatalogIdPath = "CATALOG_ID_PATH";
    public static final String S_CatalogId = "CATALOG_ID";
    public static final String S_SrvVersion = "SRV_VERSION";
    public static final String S_SrvMethodParamType = "SRV_METHOD_PARAM_TYPE";
    public static final String S_SrvPackage = "SRV_PACKAGE";
    public static final String S_Startdate = "STARTDATE";
    public static final String S_Invoketimeout = "INVOKETIMEOUT";
    public static final String S_SrvName = "SRV_NAME";
    public static final String S_SrvMethodParamName = "SRV_METHOD_PARAM_NAME";
    public static final String S_SrvId = "SRV_ID";
    public static final String S_Enddate = "ENDDATE";


    public String getSrvMethodReturnType();
    /**
     * State is a string here, whereas IBOOsdiServiceEventValue, IBOOsdiServicePackageValue and
     * IBOOsdiServiceParameterValue declare it as an int, so copying State between them needs a
     * conversion.
     */
    public String getState();
    public String getRemark();
    public String getSrcPath();
    public String getSrvMethod();
    public String getCatalogIdPath();
    public String getCatalogId();
    public String getSrvVersion();
    /**
     * SrvMethodParamType and SrvMethodParamName are each single strings, and nothing here splits
     * them.
     */
    public String getSrvMethodParamType();
    public String getSrvPackage();
    /**
     * Startdate and Enddate are java.sql.Timestamp values, and Invoketimeout is an int whose unit
     * is not stated here.
     */
    public Timestamp getStartdate();
    public int getInvoketimeout();
    public String getSrvName();
    public String getSrvMethodParamName();
    public String getSrvId();
    /**
     * Unlike every other property in this interface, SrvType has no S_ constant, and its setter is
     * declared among the getters.
     */
    public String getSrvType();
    public void setSrvType(String value);
    

    public Timestamp getEnddate();

    public void setSrvMethodReturnType (String value);
    public void setState (String value);
    public void setRemark (String value);
    public void setSrcPath (String value);
    public void setSrvMethod (String value);
    public void setCatalogIdPath (String value);
    public void setCatalogId (String value);
    public void setSrvVersion (String value);
    public void setSrvMethodParamType (String value);
    public void setSrvPackage (String value);
    public void setStartdate (Timestamp value);
    public void setInvoketimeout (int value);
    public void setSrvName (String value);
    public void setSrvMethodParamName (String value);
    public void setSrvId (String value);
    public void setEnddate (Timestamp value);

}
