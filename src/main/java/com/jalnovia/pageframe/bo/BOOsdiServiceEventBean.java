package com.jalnovia.pageframe.bo;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.DataContainerInterface;
import com.ai.appframe2.common.DataType;
import com.ai.appframe2.common.ObjectType;
import com.ai.appframe2.common.ServiceManager;
import com.jalnovia.pageframe.ivalues.IBOOsdiServiceEventValue;

/**
 * Row holder for BOOsdiServiceEvent. Unlike BOOsdiServiceBean, STATE here is an int and EVENT_ID a
 * long, both boxed before storage. SRV_ID stays a String, matching the other beans.
 */
public class BOOsdiServiceEventBean extends DataContainer implements
        DataContainerInterface, IBOOsdiServiceEventValue
{
    /**
     * This is the factory lookup key for the static block. A name the factory cannot resolve
     * prevents the class from loading.
     */
    private static String m_boName = "com.jalnovia.pageframe.bo.BOOsdiServiceEvent";

    /**static member, Use to store the metadata (ObjectType) of the BO */
    public static ObjectType S_TYPE = null;

    /** load the metadata of the BO by its name */
    static
    {
        try
        {
            S_TYPE = ServiceManager.getObjectTypeFactory().getInstance(m_boName);
        }
        catch (Exception e)
        {
            // Rethrowing fails class initialisation, so later uses hit NoClassDefFoundError
            // instead of getting a bean with null metadata.
            throw new RuntimeException(e);
        }
    }

    /**constructor, create a new BO*/
    public BOOsdiServiceEventBean() throws AIException
    {
        // Every instance shares the one S_TYPE.
        super(S_TYPE);
    }

    /** 获取该业务对象的元数据 */
    public static ObjectType getObjectTypeStatic() throws AIException
    {
        return S_TYPE;
    }

    /** 元数据不可重设, 总是抛出异常 */
    public void setObjectType(ObjectType value) throws AIException
    {
        // The throw keeps the instance bound to the type it was constructed with.
        throw new AIException("Cannot reset ObjectType");
    }

    /**attribute name string*/
    public static final String S_EventType = "EVENT_TYPE";

    /**initialize property EVENT_TYPE for operation insert*/
    public void initEventType(String value)
    {
        this.initProperty(S_EventType, value);
    }

    /**initialize property EVENT_TYPE for operation update*/
    public void setEventType(String value)
    {
        this.set(S_EventType, value);
    }

    public void setEventTypeNull()
    {
        this.set(S_EventType, null);
    }

    /** get value of property EVENT_TYPE */
    public String getEventType()
    {
        return DataType.getAsString(this.get(S_EventType));
    }

    /** get old value of property EVENT_TYPE */
    public String getEventTypeInitialValue()
    {
        return DataType.getAsString(this.getOldObj(S_EventType));
    }

    /**attribute name string*/
    public static final String S_EventDesc = "EVENT_DESC";

    /**initialize property EVENT_DESC for operation insert*/
    public void initEventDesc(String value)
    {
        this.initProperty(S_EventDesc, value);
    }

    /**initialize property EVENT_DESC for operation update*/
    public void setEventDesc(String value)
    {
        this.set(S_EventDesc, value);
    }

    public void setEventDescNull()
    {
        this.set(S_EventDesc, null);
    }

    /** get value of property EVENT_DESC */
    public String getEventDesc()
    {
        return DataType.getAsString(this.get(S_EventDesc));
    }

    /** get old value of property EVENT_DESC */
    public String getEventDescInitialValue()
    {
        return DataType.getAsString(this.getOldObj(S_EventDesc));
    }

    /**attribute name string*/
    public static final String S_State = "STATE";

    /**initialize property STATE for operation insert*/
    public void initState(int value)
    {
        // The value is boxed into an Integer before storage, and setState boxes the same way.
        this.initProperty(S_State, new Integer(value));
    }

    /**initialize property STATE for operation update*/
    public void setState(int value)
    {
        this.set(S_State, new Integer(value));
    }

    /**
     * A stored null cannot come back through getState, whose int return comes from
     * DataType.getAsInt. A null state and the value getAsInt yields for null look the same to
     * callers.
     */
    public void setStateNull()
    {
        this.set(S_State, null);
    }

    /** get value of property STATE */
    public int getState()
    {
        return DataType.getAsInt(this.get(S_State));
    }

    /** get old value of property STATE */
    public int getStateInitialValue()
    {
        return DataType.getAsInt(this.getOldObj(S_State));
    }

    /**attribute name string*/
    public static final String S_EventId = "EVENT_ID";

    /**initialize property EVENT_ID for operation insert*/
    public void initEventId(long value)
    {
        this.initProperty(S_EventId, new Long(value));
    }

    /**initialize property EVENT_ID for operation update*/
    public void setEventId(long value)
    {
        // The id is boxed into a Long, so EVENT_ID is held as a Long object.
        this.set(S_EventId, new Long(value));
    }

    /**
     * getEventId returns a primitive long, so after this call callers get whatever getAsLong
     * returns for null rather than null.
     */
    public void setEventIdNull()
    {
        this.set(S_EventId, null);
    }

    /** get value of property EVENT_ID */
    public long getEventId()
    {
        return DataType.getAsLong(this.get(S_EventId));
    }

    /** get old value of property EVENT_ID */
    public long getEventIdInitialValue()
    {
        return DataType.getAsLong(this.getOldObj(S_EventId));
    }

    /**attribute name string*/
    public static final String S_EventClazz = "EVENT_CLAZZ";

    /**initialize property EVENT_CLAZZ for operation insert*/
    public void initEventClazz(String value)
    {
        this.initProperty(S_EventClazz, value);
    }

    /**initialize property EVENT_CLAZZ for operation update*/
    public void setEventClazz(String value)
    {
        this.set(S_EventClazz, value);
    }

    public void setEventClazzNull()
    {
        this.set(S_EventClazz, null);
    }

    /** get value of property EVENT_CLAZZ */
    public String getEventClazz()
    {
        return DataType.getAsString(this.get(S_EventClazz));
    }

    /** get old value of property EVENT_CLAZZ */
    public String getEventClazzInitialValue()
    {
        return DataType.getAsString(this.getOldObj(S_EventClazz));
    }

    /**attribute name string*/
    public static final String S_SrvId = "SRV_ID";

    /**initialize property SRV_ID for operation insert*/
    public void initSrvId(String value)
    {
        this.initProperty(S_SrvId, value);
    }

    /**initialize property SRV_ID for operation update*/
    public void setSrvId(String value)
    {
        this.set(S_SrvId, value);
    }

    public void setSrvIdNull()
    {
        this.set(S_SrvId, null);
    }

    /** get value of property SRV_ID */
    public String getSrvId()
    {
        return DataType.getAsString(this.get(S_SrvId));
    }

    /** get old value of property SRV_ID */
    public String getSrvIdInitialValue()
    {
        return DataType.getAsString(this.getOldObj(S_SrvId));
    }

}
