/*
 * Declares a value type that pairs a long PackageId with a string SrvId and an int State, each
 * with a getter, a setter and a matching S_ constant.
 */
package com.jalnovia.pageframe.ivalues;

import com.ai.appframe2.common.DataStructInterface;

public interface IBOOsdiServicePackageRelValue extends DataStructInterface 
{

    // BO Value Object name
    public static final String S_State = "STATE";
    public static final String S_PackageId = "PACKAGE_ID";
    public static final String S_SrvId = "SRV_ID";


    public int getState();
    public long getPackageId();
    public String getSrvId();

    public void setState (int value);
    public void setPackageId (long value);
    public void setSrvId (String value);

}
