/*
 * Declares a value type with three properties, each with a getter, a setter and an S_ constant
 * holding its upper-case underscore name; State is an int and the other two are strings.
 */
package com.jalnovia.pageframe.ivalues;

import com.ai.appframe2.common.DataStructInterface;

public interface IBOCcsSysLoginRouteValue extends DataStructInterface 
{

    // BO Value Object name
    public static final String S_LoginCode = "LOGIN_CODE";
    public static final String S_State = "STATE";
    public static final String S_Remarks = "REMARKS";


    public String getLoginCode();
    public int getState();
    public String getRemarks();

    public void setLoginCode (String value);
    public void setState (int value);
    public void setRemarks (String value);

}
