/*
 * Declares a value type with seven properties, each with a getter, a setter and an S_ constant
 * holding its upper-case underscore name.
 */
package com.jalnovia.pageframe.ivalues;

import com.ai.appframe2.common.DataStructInterface;

public interface IBOOsdiServiceRuleValue extends DataStructInterface 
{

    // BO Value Object name
    public static final String S_Sort = "SORT";
    public static final String S_RuleId = "RULE_ID";
    public static final String S_ParName = "PAR_NAME";
    public static final String S_ParValue = "PAR_VALUE";
    public static final String S_RuleCode = "RULE_CODE";
    public static final String S_RuleDesc = "RULE_DESC";
    public static final String S_SrvId = "SRV_ID";


    /**
     * Sort is an int and RuleId a long; the rest, including ParName and ParValue, are strings.
     */
    public int getSort();
    public long getRuleId();
    public String getParName();
    public String getParValue();
    public String getRuleCode();
    public String getRuleDesc();
    public String getSrvId();

    public void setSort (int value);
    public void setRuleId (long value);
    public void setParName (String value);
    public void setParValue (String value);
    public void setRuleCode (String value);
    public void setRuleDesc (String value);
    public void setSrvId (String value);

}
