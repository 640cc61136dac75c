/*
 * Wraps one record of twenty-two properties on top of appframe2's DataContainer. PAR_ID and
 * PARENT_ID are long. Ten fields are int: STATE, VALUE_MAXLEN, CLAZZ_MODIFIER, ISSHOW and the
 * CLAZZ_IS* and VALUE_IS* fields. The rest are String. Its ObjectType is resolved once, at class
 * load, and every instance gets it through the constructor. Each property has the same five
 * accessors, keyed by its S_ constant: init via initProperty, set and set-to-null via set, get via
 * get, and initial value via getOldObj. No accessor validates its argument; values are boxed or
 * passed through as given.
 */
package com.jalnovia.pageframe.bo;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.DataContainerInterface;
import com.ai.appframe2.common.DataType;
import com.ai.appframe2.common.ObjectType;
import com.ai.appframe2.common.ServiceManager;
import com.jalnovia.pageframe.ivalues.IBOOsdiServiceParameterValue;

public class BOOsdiServiceParameterBean extends DataContainer implements DataContainerInterface,IBOOsdiServiceParameterValue
{
    /**
     * Only the static block reads this name, to ask the factory for the matching ObjectType.
     */
    private static String m_boName="com.jalnovia.pageframe.bo.BOOsdiServiceParameter";
    
    
    /**
     * Property keys. Every accessor of a property passes the same constant, so editing one string
     * moves all five of its accessors to a different stored property at once.
     */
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
     * One ObjectType object for the whole class; each constructor call hands this same reference
     * to DataContainer.
     */
    public static ObjectType S_TYPE = null;
    
    static {
    	try {
    		// If getInstance throws, the exception is wrapped unchecked, so the class fails to
    		// initialize and later uses of it fail too, rather than instances being built without
    		// a type.
    		S_TYPE = ServiceManager.getObjectTypeFactory().getInstance(m_boName);
    	} catch (Exception e) {
    		throw new RuntimeException(e);
    	}
    }
    
    
    /**
     * Reaches super only after the static block has run, so it always passes the value that block
     * stored in S_TYPE.
     */
    public BOOsdiServiceParameterBean () throws AIException
    {
 	super(S_TYPE);
    }
    
    
    
    /**
     * Returns the shared type without needing an instance; it is the same reference every instance
     * received.
     */
    public static ObjectType getObjectTypeStatic() throws AIException
    {
 	return S_TYPE;
    }
    
    
    
    /**
     * Always throws, so callers can't swap the type through this method.
     */
    public void setObjectType(ObjectType t) throws AIException
    {
 	throw new AIException("Cannot reset ObjectType");
    }
    
    
	 /**
	  * Any int is accepted and boxed unchanged; initClazzIsgeneric(2) stores Integer 2, with no
	  * check that the value is 0 or 1.
	  */
	 public void initClazzIsgeneric( int value )
	 {
	   initProperty(S_ClazzIsgeneric,new Integer(value));
	 }
	 public void setClazzIsgeneric( int value )
	 {
	   set(S_ClazzIsgeneric,new Integer(value));
	 }
	 /**
	  * An int argument can't be null, so this is the only accessor that stores null under
	  * CLAZZ_ISGENERIC.
	  */
	 public void setClazzIsgenericNull()
	 {
	   set(S_ClazzIsgeneric,null);
	 }
	 /**
	  * Converts the stored object back with DataType.getAsInt; after setClazzIsgenericNull the
	  * result is whatever that method returns for null, not an error raised here.
	  */
	 public  int getClazzIsgeneric()
	 {
	    return DataType.getAsInt(get(S_ClazzIsgeneric));
	 }
	 /**
	  * Same key, but read through getOldObj instead of get, then converted the same way as
	  * getClazzIsgeneric.
	  */
	 public  int getClazzIsgenericInitialValue()
	 {
	    return DataType.getAsInt(getOldObj(S_ClazzIsgeneric));
	 }
	 public void initState( int value )
	 {
	   initProperty(S_State,new Integer(value));
	 }
	 /**
	  * setState(1) boxes to Integer 1 under STATE; getState then returns 1 through
	  * DataType.getAsInt.
	  */
	 public void setState( int value )
	 {
	   set(S_State,new Integer(value));
	 }
	 public void setStateNull()
	 {
	   set(S_State,null);
	 }
	 public  int getState()
	 {
	    return DataType.getAsInt(get(S_State));
	 }
	 public  int getStateInitialValue()
	 {
	    return DataType.getAsInt(getOldObj(S_State));
	 }
	 public void initParType( String value )
	 {
	   initProperty(S_ParType,value);
	 }
	 /**
	  * Strings are stored as given, so setParType(null) makes the same set call as setParTypeNull.
	  */
	 public void setParType( String value )
	 {
	   set(S_ParType,value);
	 }
	 public void setParTypeNull()
	 {
	   set(S_ParType,null);
	 }
	 public  String getParType()
	 {
	    return DataType.getAsString(get(S_ParType));
	 }
	 public  String getParTypeInitialValue()
	 {
	    return DataType.getAsString(getOldObj(S_ParType));
	 }
	 public void initClazzIsprimitive( int value )
	 {
	   initProperty(S_ClazzIsprimitive,new Integer(value));
	 }
	 public void setClazzIsprimitive( int value )
	 {
	   set(S_ClazzIsprimitive,new Integer(value));
	 }
	 public void setClazzIsprimitiveNull()
	 {
	   set(S_ClazzIsprimitive,null);
	 }
	 public  int getClazzIsprimitive()
	 {
	    return DataType.getAsInt(get(S_ClazzIsprimitive));
	 }
	 public  int getClazzIsprimitiveInitialValue()
	 {
	    return DataType.getAsInt(getOldObj(S_ClazzIsprimitive));
	 }
	 public void initValueAction( String value )
	 {
	   initProperty(S_ValueAction,value);
	 }
	 /**
	  * Stored without any trimming or length check; the getter hands the value back through
	  * DataType.getAsString.
	  */
	 public void setValueAction( String value )
	 {
	   set(S_ValueAction,value);
	 }
	 public void setValueActionNull()
	 {
	   set(S_ValueAction,null);
	 }
	 public  String getValueAction()
	 {
	    return DataType.getAsString(get(S_ValueAction));
	 }
	 public  String getValueActionInitialValue()
	 {
	    return DataType.getAsString(getOldObj(S_ValueAction));
	 }
	 public void initClazzIsbinary( int value )
	 {
	   initProperty(S_ClazzIsbinary,new Integer(value));
	 }
	 public void setClazzIsbinary( int value )
	 {
	   set(S_ClazzIsbinary,new Integer(value));
	 }
	 public void setClazzIsbinaryNull()
	 {
	   set(S_ClazzIsbinary,null);
	 }
	 public  int getClazzIsbinary()
	 {
	    return DataType.getAsInt(get(S_ClazzIsbinary));
	 }
	 public  int getClazzIsbinaryInitialValue()
	 {
	    return DataType.getAsInt(getOldObj(S_ClazzIsbinary));
	 }
	 public void initParAliasname( String value )
	 {
	   initProperty(S_ParAliasname,value);
	 }
	 public void setParAliasname( String value )
	 {
	   set(S_ParAliasname,value);
	 }
	 public void setParAliasnameNull()
	 {
	   set(S_ParAliasname,null);
	 }
	 public  String getParAliasname()
	 {
	    return DataType.getAsString(get(S_ParAliasname));
	 }
	 public  String getParAliasnameInitialValue()
	 {
	    return DataType.getAsString(getOldObj(S_ParAliasname));
	 }
	 public void initClazzAnalyse( String value )
	 {
	   initProperty(S_ClazzAnalyse,value);
	 }
	 public void setClazzAnalyse( String value )
	 {
	   set(S_ClazzAnalyse,value);
	 }
	 public void setClazzAnalyseNull()
	 {
	   set(S_ClazzAnalyse,null);
	 }
	 public  String getClazzAnalyse()
	 {
	    return DataType.getAsString(get(S_ClazzAnalyse));
	 }
	 public  String getClazzAnalyseInitialValue()
	 {
	    return DataType.getAsString(getOldObj(S_ClazzAnalyse));
	 }
	 /**
	  * The value kept here is a plain String; no accessor compares it with the CLAZZ_ fields, so
	  * keeping them consistent is up to the caller.
	  */
	 public void initParClazz( String value )
	 {
	   initProperty(S_ParClazz,value);
	 }
	 public void setParClazz( String value )
	 {
	   set(S_ParClazz,value);
	 }
	 public void setParClazzNull()
	 {
	   set(S_ParClazz,null);
	 }
	 public  String getParClazz()
	 {
	    return DataType.getAsString(get(S_ParClazz));
	 }
	 public  String getParClazzInitialValue()
	 {
	    return DataType.getAsString(getOldObj(S_ParClazz));
	 }
	 public void initValueBusitype( String value )
	 {
	   initProperty(S_ValueBusitype,value);
	 }
	 public void setValueBusitype( String value )
	 {
	   set(S_ValueBusitype,value);
	 }
	 public void setValueBusitypeNull()
	 {
	   set(S_ValueBusitype,null);
	 }
	 public  String getValueBusitype()
	 {
	    return DataType.getAsString(get(S_ValueBusitype));
	 }
	 public  String getValueBusitypeInitialValue()
	 {
	    return DataType.getAsString(getOldObj(S_ValueBusitype));
	 }
	 /**
	  * PAR_NAME uses the same key string as BOOsdiServiceRuleBean's S_ParName, so both beans name
	  * this property identically.
	  */
	 public void initParName( String value )
	 {
	   initProperty(S_ParName,value);
	 }
	 public void setParName( String value )
	 {
	   set(S_ParName,value);
	 }
	 public void setParNameNull()
	 {
	   set(S_ParName,null);
	 }
	 public  String getParName()
	 {
	    return DataType.getAsString(get(S_ParName));
	 }
	 public  String getParNameInitialValue()
	 {
	    return DataType.getAsString(getOldObj(S_ParName));
	 }
	 public void initParDependfield( String value )
	 {
	   initProperty(S_ParDependfield,value);
	 }
	 public void setParDependfield( String value )
	 {
	   set(S_ParDependfield,value);
	 }
	 public void setParDependfieldNull()
	 {
	   set(S_ParDependfield,null);
	 }
	 public  String getParDependfield()
	 {
	    return DataType.getAsString(get(S_ParDependfield));
	 }
	 public  String getParDependfieldInitialValue()
	 {
	    return DataType.getAsString(getOldObj(S_ParDependfield));
	 }
	 /**
	  * Boxed like the other int fields; setValue stores its argument without reading this length.
	  */
	 public void initValueMaxlen( int value )
	 {
	   initProperty(S_ValueMaxlen,new Integer(value));
	 }
	 public void setValueMaxlen( int value )
	 {
	   set(S_ValueMaxlen,new Integer(value));
	 }
	 public void setValueMaxlenNull()
	 {
	   set(S_ValueMaxlen,null);
	 }
	 public  int getValueMaxlen()
	 {
	    return DataType.getAsInt(get(S_ValueMaxlen));
	 }
	 public  int getValueMaxlenInitialValue()
	 {
	    return DataType.getAsInt(getOldObj(S_ValueMaxlen));
	 }
	 /**
	  * CLAZZ_MODIFIER is an int rather than a String; any int, negative included, is boxed and
	  * kept.
	  */
	 public void initClazzModifier( int value )
	 {
	   initProperty(S_ClazzModifier,new Integer(value));
	 }
	 public void setClazzModifier( int value )
	 {
	   set(S_ClazzModifier,new Integer(value));
	 }
	 public void setClazzModifierNull()
	 {
	   set(S_ClazzModifier,null);
	 }
	 public  int getClazzModifier()
	 {
	    return DataType.getAsInt(get(S_ClazzModifier));
	 }
	 public  int getClazzModifierInitialValue()
	 {
	    return DataType.getAsInt(getOldObj(S_ClazzModifier));
	 }
	 /**
	  * Any String, including null or one longer than VALUE_MAXLEN, is stored as passed.
	  */
	 public void initValue( String value )
	 {
	   initProperty(S_Value,value);
	 }
	 public void setValue( String value )
	 {
	   set(S_Value,value);
	 }
	 public void setValueNull()
	 {
	   set(S_Value,null);
	 }
	 public  String getValue()
	 {
	    return DataType.getAsString(get(S_Value));
	 }
	 public  String getValueInitialValue()
	 {
	    return DataType.getAsString(getOldObj(S_Value));
	 }
	 /**
	  * Only stored and returned; nothing in this class acts on this value.
	  */
	 public void initValueIscache( int value )
	 {
	   initProperty(S_ValueIscache,new Integer(value));
	 }
	 public void setValueIscache( int value )
	 {
	   set(S_ValueIscache,new Integer(value));
	 }
	 public void setValueIscacheNull()
	 {
	   set(S_ValueIscache,null);
	 }
	 public  int getValueIscache()
	 {
	    return DataType.getAsInt(get(S_ValueIscache));
	 }
	 public  int getValueIscacheInitialValue()
	 {
	    return DataType.getAsInt(getOldObj(S_ValueIscache));
	 }
	 /**
	  * Long ids are boxed: initParId(1001L) stores Long 1001, and getParId converts it back with
	  * DataType.getAsLong.
	  */
	 public void initParId( long value )
	 {
	   initProperty(S_ParId,new Long(value));
	 }
	 public void setParId( long value )
	 {
	   set(S_ParId,new Long(value));
	 }
	 public void setParIdNull()
	 {
	   set(S_ParId,null);
	 }
	 public  long getParId()
	 {
	    return DataType.getAsLong(get(S_ParId));
	 }
	 public  long getParIdInitialValue()
	 {
	    return DataType.getAsLong(getOldObj(S_ParId));
	 }
	 /**
	  * No accessor in this class reads VALUE_ISMUST to decide whether VALUE may be null.
	  */
	 public void initValueIsmust( int value )
	 {
	   initProperty(S_ValueIsmust,new Integer(value));
	 }
	 public void setValueIsmust( int value )
	 {
	   set(S_ValueIsmust,new Integer(value));
	 }
	 public void setValueIsmustNull()
	 {
	   set(S_ValueIsmust,null);
	 }
	 public  int getValueIsmust()
	 {
	    return DataType.getAsInt(get(S_ValueIsmust));
	 }
	 public  int getValueIsmustInitialValue()
	 {
	    return DataType.getAsInt(getOldObj(S_ValueIsmust));
	 }
	 public void initClazzIsarray( int value )
	 {
	   initProperty(S_ClazzIsarray,new Integer(value));
	 }
	 public void setClazzIsarray( int value )
	 {
	   set(S_ClazzIsarray,new Integer(value));
	 }
	 public void setClazzIsarrayNull()
	 {
	   set(S_ClazzIsarray,null);
	 }
	 public  int getClazzIsarray()
	 {
	    return DataType.getAsInt(get(S_ClazzIsarray));
	 }
	 public  int getClazzIsarrayInitialValue()
	 {
	    return DataType.getAsInt(getOldObj(S_ClazzIsarray));
	 }
	 /**
	  * SRV_ID is a String here, as in the package-relation and rule beans, unlike the long PAR_ID
	  * and PARENT_ID.
	  */
	 public void initSrvId( String value )
	 {
	   initProperty(S_SrvId,value);
	 }
	 public void setSrvId( String value )
	 {
	   set(S_SrvId,value);
	 }
	 public void setSrvIdNull()
	 {
	   set(S_SrvId,null);
	 }
	 public  String getSrvId()
	 {
	    return DataType.getAsString(get(S_SrvId));
	 }
	 public  String getSrvIdInitialValue()
	 {
	    return DataType.getAsString(getOldObj(S_SrvId));
	 }
	 /**
	  * Held as long like PAR_ID; a long argument can't be null, so setParentIdNull is the only way
	  * to store an absent value.
	  */
	 public void initParentId( long value )
	 {
	   initProperty(S_ParentId,new Long(value));
	 }
	 public void setParentId( long value )
	 {
	   set(S_ParentId,new Long(value));
	 }
	 public void setParentIdNull()
	 {
	   set(S_ParentId,null);
	 }
	 public  long getParentId()
	 {
	    return DataType.getAsLong(get(S_ParentId));
	 }
	 public  long getParentIdInitialValue()
	 {
	    return DataType.getAsLong(getOldObj(S_ParentId));
	 }
	 /**
	  * Another unchecked int; initIsshow(0) stores Integer 0 through initProperty rather than set.
	  */
	 public void initIsshow( int value )
	 {
	   initProperty(S_Isshow,new Integer(value));
	 }
	 public void setIsshow( int value )
	 {
	   set(S_Isshow,new Integer(value));
	 }
	 public void setIsshowNull()
	 {
	   set(S_Isshow,null);
	 }
	 public  int getIsshow()
	 {
	    return DataType.getAsInt(get(S_Isshow));
	 }
	 /**
	  * Reads ISSHOW through getOldObj, taking the same path as the other initial-value getters.
	  */
	 public  int getIsshowInitialValue()
	 {
	    return DataType.getAsInt(getOldObj(S_Isshow));
	 }
   
}
