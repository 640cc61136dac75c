/*
 * Declares a value type with five properties, each with a getter, a setter and an S_ constant
 * holding its upper-case underscore name.
 */
package com.jalnovia.pageframe.ivalues;

import com.ai.appframe2.common.DataStructInterface;

public interface IBOOsdiServicePackageValue extends DataStructInterface 
{

    // BO Value Object name
    public static final String S_State = "STATE";
    public static final String S_Catalog = "CATALOG";
    public static final String S_Remarks = "REMARKS";
    public static final String S_PackageId = "PACKAGE_ID";
    public static final String S_PackageName = "PACKAGE_NAME";


    public int getState();
    public String getCatalog();
    public String getRemarks();
    /**
     * PackageId is a long and State an int; the rest are strings.
     */
    public long getPackageId();
    public String getPackageName();

    public void setState (int value);
    public void setCatalog (String value);
    public void setRemarks (String value);
    public void setPackageId (long value);
    public void setPackageName (String value);

}
