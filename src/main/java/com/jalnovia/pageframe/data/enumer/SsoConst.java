/*
 * Holds configuration key names, each string equal to its constant name; as interface fields they
 * are implicitly public, static and final.
 */
package com.jalnovia.pageframe.data.enumer;

public interface SsoConst
{
    public static String SERVER_NAME_PORTAL = "SERVER_NAME_PORTAL";
    
    public static String SERVER_NAME_4ASSO = "SERVER_NAME_4ASSO";

    public static String IMPL_CLASSNAME = "IMPL_CLASSNAME";

    public static String IS_LOG = "IS_LOG";

    public static String ALLOW_PATH = "ALLOW_PATH";
}
