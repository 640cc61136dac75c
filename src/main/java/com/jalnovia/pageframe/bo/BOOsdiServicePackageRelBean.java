/*
 * Wraps one record of three properties on top of appframe2's DataContainer: STATE as int,
 * PACKAGE_ID as long and SRV_ID as String. Its ObjectType is looked up once, when the class loads,
 * and every constructor call passes that same object to DataContainer. Each property has five
 * accessors keyed by its S_ constant: init goes through initProperty, set and set-to-null go
 * through set, the getter goes through get and the initial-value getter goes through getOldObj.
 * Primitives are boxed on the way in and converted back through DataType on the way out.
 */
package com.jalnovia.pageframe.bo;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.DataContainerInterface;
import com.ai.appframe2.common.DataType;
import com.ai.appframe2.common.ObjectType;
import com.ai.appframe2.common.ServiceManager;
import com.jalnovia.pageframe.ivalues.IBOOsdiServicePackageRelValue;

public class BOOsdiServicePackageRelBean extends DataContainer implements DataContainerInterface,IBOOsdiServicePackageRelValue
{
    /**
     * Only the static block below reads this name, to ask the factory for the matching ObjectType.
     */
    private static String m_boName="com.jalnovia.pageframe.bo.BOOsdiServicePackageRel";
    
    
    public static final String S_State = "STATE";
    public static final String S_PackageId = "PACKAGE_ID";
    public static final String S_SrvId = "SRV_ID";
    
    
    public static ObjectType S_TYPE = null;
    
    static {
    	// A failed lookup is rethrown unchecked, so class initialization itself fails and no
    	// instance can be built.
    	try {
    		S_TYPE = ServiceManager.getObjectTypeFactory().getInstance(m_boName);
    	} catch (Exception e) {
    		throw new RuntimeException(e);
    	}
    }
    
    
    public BOOsdiServicePackageRelBean () throws AIException
    {
 	super(S_TYPE);
    }
    
    
    
    public static ObjectType getObjectTypeStatic() throws AIException
    {
 	return S_TYPE;
    }
    
    
    
    public void setObjectType(ObjectType t) throws AIException
    {
 	throw new AIException("Cannot reset ObjectType");
    }
    
    
	 public void initState( int value )
	 {
	   initProperty(S_State,new Integer(value));
	 }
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
	 public void initPackageId( long value )
	 {
	   initProperty(S_PackageId,new Long(value));
	 }
	 public void setPackageId( long value )
	 {
	   set(S_PackageId,new Long(value));
	 }
	 public void setPackageIdNull()
	 {
	   set(S_PackageId,null);
	 }
	 public  long getPackageId()
	 {
	    return DataType.getAsLong(get(S_PackageId));
	 }
	 public  long getPackageIdInitialValue()
	 {
	    return DataType.getAsLong(getOldObj(S_PackageId));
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
	 public  String getSrvIdInitialValue()
	 {
	    return DataType.getAsString(getOldObj(S_SrvId));
	 }
   
}
