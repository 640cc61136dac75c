/*
 * Declares a value type with eight properties, each with a getter, a setter and an S_ constant
 * holding the property's upper-case underscore name.
 */
package com.jalnovia.pageframe.ivalues;

import com.ai.appframe2.common.DataStructInterface;

import java.sql.Timestamp;

public interface IBOCfgFuncComponentValue extends DataStructInterface 
{

    // BO Value Object name
    public static final String S_State = "STATE";
    public static final String S_FuncCompId = "FUNC_COMP_ID";
    public static final String S_FuncCode = "FUNC_CODE";
    public static final String S_Remark = "REMARK";
    public static final String S_ComponentId = "COMPONENT_ID";
    public static final String S_CreateDate = "CREATE_DATE";
    public static final String S_IsInit = "IS_INIT";
    public static final String S_ComponentType = "COMPONENT_TYPE";


    /**
     * State is an int, FuncCompId a long and CreateDate a java.sql.Timestamp; the rest, including
     * IsInit, are strings.
     */
    public int getState();
    public long getFuncCompId();
    public String getFuncCode();
    public String getRemark();
    public String getComponentId();
    public Timestamp getCreateDate();
    public String getIsInit();
    public String getComponentType();

    public void setState (int value);
    public void setFuncCompId (long value);
    public void setFuncCode (String value);
    public void setRemark (String value);
    public void setComponentId (String value);
    public void setCreateDate (Timestamp value);
    public void setIsInit (String value);
    public void setComponentType (String value);

}
