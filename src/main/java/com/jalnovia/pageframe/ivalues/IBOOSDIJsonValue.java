/*
 * Declares a value type with six string properties, each with a getter, a setter and an S_
 * constant holding its upper-case underscore name.
 */
package com.jalnovia.pageframe.ivalues;

import com.ai.appframe2.common.DataStructInterface;

public interface IBOOSDIJsonValue extends DataStructInterface 
{

    // BO Value Object name
    public static final String S_SrvDesc = "SRV_DESC";
    /**
     * InputJson and OutputJson are plain strings, and nothing here parses them.
     */
    public static final String S_InputJson = "INPUT_JSON";
    public static final String S_SrvName = "SRV_NAME";
    public static final String S_JsonPath = "JSON_PATH";
    public static final String S_SrvId = "SRV_ID";
    public static final String S_OutputJson = "OUTPUT_JSON";


    public String getSrvDesc();
    public String getInputJson();
    public String getSrvName();
    public String getJsonPath();
    public String getSrvId();
    public String getOutputJson();

    public void setSrvDesc (String value);
    public void setInputJson (String value);
    public void setSrvName (String value);
    public void setJsonPath (String value);
    public void setSrvId (String value);
    public void setOutputJson (String value);

}
