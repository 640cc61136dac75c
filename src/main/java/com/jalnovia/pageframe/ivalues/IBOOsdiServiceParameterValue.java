package com.jalnovia.pageframe.ivalues;

import com.ai.appframe2.common.DataStructInterface;

/**
 * Declares a value type with twenty-two properties, each with a getter, a setter and an S_
 * constant holding the property's upper-case underscore name. The properties mix string fields,
 * int fields and two long keys.
 */
public interface IBOOsdiServiceParameterValue extends DataStructInterface 
{

    // BO Value Object name
    public static final String S_ClazzIsgeneric = "CLAZZ_ISGENERIC";
    public static final String S_State = "STATE";
    public static final String S_ParType = "PAR_TYPE";
    public static final String S_ClazzIsprimitive = "CLAZZ_ISPRIMITIVE";
    public static final String S_ValueAction = "VALUE_ACTION";
    public static final String S_ClazzIsbinary = "CLAZZ_ISBINARY";
    public static final String S_ParAliasname = "PAR_ALIASNAME";
    public static final String S_ClazzAnalyse = "CLAZZ_ANALYSE";
    public static final String S_ParClazz = "PAR_CLAZZ";
    public static final String S_ValueBusitype = "VALUE_BUSITYPE";
    public static final String S_ParName = "PAR_NAME";
    public static final String S_ParDependfield = "PAR_DEPENDFIELD";
    public static final String S_ValueMaxlen = "VALUE_MAXLEN";
    public static final String S_ClazzModifier = "CLAZZ_MODIFIER";
    public static final String S_Value = "VALUE";
    public static final String S_ValueIscache = "VALUE_ISCACHE";
    public static final String S_ParId = "PAR_ID";
    public static final String S_ValueIsmust = "VALUE_ISMUST";
    public static final String S_ClazzIsarray = "CLAZZ_ISARRAY";
    public static final String S_SrvId = "SRV_ID";
    public static final String S_ParentId = "PARENT_ID";
    public static final String S_Isshow = "ISSHOW";


    /**
     * Every Is-named property here, namely ClazzIsgeneric, ClazzIsprimitive, ClazzIsbinary,
     * ClazzIsarray, ValueIscache, ValueIsmust and Isshow, is an int rather than a boolean, so the
     * meaning of each value is left to callers.
     */
    public int getClazzIsgeneric();
    public int getState();
    public String getParType();
    public int getClazzIsprimitive();
    public String getValueAction();
    public int getClazzIsbinary();
    public String getParAliasname();
    public String getClazzAnalyse();
    public String getParClazz();
    public String getValueBusitype();
    public String getParName();
    public String getParDependfield();
    /**
     * ValueMaxlen and ClazzModifier are ints as well.
     */
    public int getValueMaxlen();
    public int getClazzModifier();
    public String getValue();
    public int getValueIscache();
    /**
     * ParId and ParentId are longs while SrvId is a string, so the service key and the parameter
     * keys have different types.
     */
    public long getParId();
    public int getValueIsmust();
    public int getClazzIsarray();
    public String getSrvId();
    public long getParentId();
    public int getIsshow();

    public void setClazzIsgeneric (int value);
    public void setState (int value);
    public void setParType (String value);
    public void setClazzIsprimitive (int value);
    public void setValueAction (String value);
    public void setClazzIsbinary (int value);
    public void setParAliasname (String value);
    public void setClazzAnalyse (String value);
    public void setParClazz (String value);
    public void setValueBusitype (String value);
    public void setParName (String value);
    public void setParDependfield (String value);
    public void setValueMaxlen (int value);
    public void setClazzModifier (int value);
    /**
     * The value is always set as a string, whatever class ParClazz names.
     */
    public void setValue (String value);
    public void setValueIscache (int value);
    public void setParId (long value);
    public void setValueIsmust (int value);
    public void setClazzIsarray (int value);
    public void setSrvId (String value);
    public void setParentId (long value);
    public void setIsshow (int value);

}
