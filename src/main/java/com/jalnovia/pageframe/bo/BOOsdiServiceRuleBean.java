/*
 * Wraps one record of seven properties on top of appframe2's DataContainer: SORT as int, RULE_ID
 * as long, and PAR_NAME, PAR_VALUE, RULE_CODE, RULE_DESC and SRV_ID as String. Its ObjectType is
 * looked up once, at class load, and every constructor call passes it to DataContainer. Each
 * property has five accessors keyed by its S_ constant. Init goes to initProperty, set and
 * set-to-null go to set, the getter goes to get and the initial-value getter goes to getOldObj,
 * with DataType converting back on reads.
 */
package com.jalnovia.pageframe.bo;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.DataContainerInterface;
import com.ai.appframe2.common.DataType;
import com.ai.appframe2.common.ObjectType;
import com.ai.appframe2.common.ServiceManager;
import com.jalnovia.pageframe.ivalues.IBOOsdiServiceRuleValue;

public class BOOsdiServiceRuleBean extends DataContainer implements DataContainerInterface,IBOOsdiServiceRuleValue
{
    private static String m_boName="com.jalnovia.pageframe.bo.BOOsdiServiceRule";
    
    
    /**
     * Key strings for get and set; PAR_NAME and SRV_ID match the keys used in the parameter bean.
     */
    public static final String S_Sort = "SORT";
    public static final String S_RuleId = "RULE_ID";
    public static final String S_ParName = "PAR_NAME";
    public static final String S_ParValue = "PAR_VALUE";
    public static final String S_RuleCode = "RULE_CODE";
    public static final String S_RuleDesc = "RULE_DESC";
    public static final String S_SrvId = "SRV_ID";
    
    
    
    public static ObjectType S_TYPE = null;
    
    static {
    	try {
    		// A failed lookup is rethrown unchecked, so the class fails to initialize and no rule
    		// record can be built.
    		S_TYPE = ServiceManager.getObjectTypeFactory().getInstance(m_boName);
    	} catch (Exception e) {
    		throw new RuntimeException(e);
    	}
    }
    
    
    public BOOsdiServiceRuleBean () throws AIException
    {
 	super(S_TYPE);
    }
    
    
    
    public static ObjectType getObjectTypeStatic() throws AIException
    {
 	return S_TYPE;
    }
    
    
    
    public void setObjectType(ObjectType t) throws AIException
    {
 	// Always throws, so the type passed in the constructor can't be replaced through this method.
 	throw new AIException("Cannot reset ObjectType");
    }
    
    
	 /**
	  * SORT is an int with no range check; initSort(-5) stores Integer -5 unchanged.
	  */
	 public void initSort( int value )
	 {
	   initProperty(S_Sort,new Integer(value));
	 }
	 public void setSort( int value )
	 {
	   set(S_Sort,new Integer(value));
	 }
	 public void setSortNull()
	 {
	   set(S_Sort,null);
	 }
	 /**
	  * A null stored by setSortNull comes back as whatever DataType.getAsInt returns for null.
	  */
	 public  int getSort()
	 {
	    return DataType.getAsInt(get(S_Sort));
	 }
	 public  int getSortInitialValue()
	 {
	    return DataType.getAsInt(getOldObj(S_Sort));
	 }
	 /**
	  * initRuleId(7L) boxes to Long 7; getRuleId converts it back through DataType.getAsLong.
	  */
	 public void initRuleId( long value )
	 {
	   initProperty(S_RuleId,new Long(value));
	 }
	 public void setRuleId( long value )
	 {
	   set(S_RuleId,new Long(value));
	 }
	 public void setRuleIdNull()
	 {
	   set(S_RuleId,null);
	 }
	 public  long getRuleId()
	 {
	    return DataType.getAsLong(get(S_RuleId));
	 }
	 public  long getRuleIdInitialValue()
	 {
	    return DataType.getAsLong(getOldObj(S_RuleId));
	 }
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
	 public void initParValue( String value )
	 {
	   initProperty(S_ParValue,value);
	 }
	 /**
	  * Strings are stored as passed, so setParValue(null) is the same call as setParValueNull.
	  */
	 public void setParValue( String value )
	 {
	   set(S_ParValue,value);
	 }
	 public void setParValueNull()
	 {
	   set(S_ParValue,null);
	 }
	 public  String getParValue()
	 {
	    return DataType.getAsString(get(S_ParValue));
	 }
	 public  String getParValueInitialValue()
	 {
	    return DataType.getAsString(getOldObj(S_ParValue));
	 }
	 public void initRuleCode( String value )
	 {
	   initProperty(S_RuleCode,value);
	 }
	 public void setRuleCode( String value )
	 {
	   set(S_RuleCode,value);
	 }
	 public void setRuleCodeNull()
	 {
	   set(S_RuleCode,null);
	 }
	 public  String getRuleCode()
	 {
	    return DataType.getAsString(get(S_RuleCode));
	 }
	 public  String getRuleCodeInitialValue()
	 {
	    return DataType.getAsString(getOldObj(S_RuleCode));
	 }
	 public void initRuleDesc( String value )
	 {
	   initProperty(S_RuleDesc,value);
	 }
	 public void setRuleDesc( String value )
	 {
	   set(S_RuleDesc,value);
	 }
	 public void setRuleDescNull()
	 {
	   set(S_RuleDesc,null);
	 }
	 public  String getRuleDesc()
	 {
	    return DataType.getAsString(get(S_RuleDesc));
	 }
	 public  String getRuleDescInitialValue()
	 {
	    return DataType.getAsString(getOldObj(S_RuleDesc));
	 }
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
	 /**
	  * Reads SRV_ID through getOldObj, converted the same way as getSrvId.
	  */
	 public  String getSrvIdInitialValue()
	 {
	    return DataType.getAsString(getOldObj(S_SrvId));
	 }
   
}
