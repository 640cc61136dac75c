package com.jalnovia.pageframe.bo;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.DataContainerInterface;
import com.ai.appframe2.common.DataType;
import com.ai.appframe2.common.ObjectType;
import com.ai.appframe2.common.ServiceManager;
import com.jalnovia.pageframe.ivalues.IBOOSDIJsonValue;

/**
 * Row holder for the BOOSDIJson business object. Every property is read and written through the
 * DataContainer under one of the S_* name constants below, so each init, set, get and old-value
 * accessor for a property shares that one key.
 */
public class BOOSDIJsonBean extends DataContainer implements
        DataContainerInterface, IBOOSDIJsonValue
{
    /**
     * This is the lookup key passed to the object type factory during class initialisation. It has
     * to name a type the factory can resolve, or this class cannot load.
     */
    private static String m_boName = "com.jalnovia.pageframe.bo.BOOSDIJson";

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
            // Rethrowing makes class initialisation itself fail. The first use raises
            // ExceptionInInitializerError and every later use in the same class loader raises
            // NoClassDefFoundError, so no instance is ever built without its metadata.
            throw new RuntimeException(e);
        }
    }

    /**constructor, create a new BO*/
    public BOOSDIJsonBean() throws AIException
    {
        // All instances share the single S_TYPE loaded in the static block.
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
        // Refusing the reset keeps an instance bound to the type it was constructed with.
        throw new AIException("Cannot reset ObjectType");
    }

    /**attribute name string*/
    public static final String S_SrvDesc = "SRV_DESC";

    /**initialize property SRV_DESC for operation insert*/
    public void initSrvDesc(String value)
    {
        this.initProperty(S_SrvDesc, value);
    }

    /**initialize property SRV_DESC for operation update*/
    public void setSrvDesc(String value)
    {
        this.set(S_SrvDesc, value);
    }

    /**
     * This stores an explicit null under SRV_DESC. Every ...Null method in this class does the
     * same for its own key.
     */
    public void setSrvDescNull()
    {
        this.set(S_SrvDesc, null);
    }

    /** get value of property SRV_DESC */
    public String getSrvDesc()
    {
        // The stored object goes through DataType.getAsString, so the return type is String
        // whatever object the container holds.
        return DataType.getAsString(this.get(S_SrvDesc));
    }

    /** get old value of property SRV_DESC */
    public String getSrvDescInitialValue()
    {
        return DataType.getAsString(this.getOldObj(S_SrvDesc));
    }

    /**attribute name string*/
    public static final String S_InputJson = "INPUT_JSON";

    /**initialize property INPUT_JSON for operation insert*/
    public void initInputJson(String value)
    {
        this.initProperty(S_InputJson, value);
    }

    /**initialize property INPUT_JSON for operation update*/
    public void setInputJson(String value)
    {
        this.set(S_InputJson, value);
    }

    public void setInputJsonNull()
    {
        this.set(S_InputJson, null);
    }

    /** get value of property INPUT_JSON */
    public String getInputJson()
    {
        return DataType.getAsString(this.get(S_InputJson));
    }

    /** get old value of property INPUT_JSON */
    public String getInputJsonInitialValue()
    {
        return DataType.getAsString(this.getOldObj(S_InputJson));
    }

    /**attribute name string*/
    public static final String S_SrvName = "SRV_NAME";

    /**initialize property SRV_NAME for operation insert*/
    public void initSrvName(String value)
    {
        this.initProperty(S_SrvName, value);
    }

    /**initialize property SRV_NAME for operation update*/
    public void setSrvName(String value)
    {
        this.set(S_SrvName, value);
    }

    public void setSrvNameNull()
    {
        this.set(S_SrvName, null);
    }

    /** get value of property SRV_NAME */
    public String getSrvName()
    {
        return DataType.getAsString(this.get(S_SrvName));
    }

    /** get old value of property SRV_NAME */
    public String getSrvNameInitialValue()
    {
        return DataType.getAsString(this.getOldObj(S_SrvName));
    }

    /**attribute name string*/
    public static final String S_JsonPath = "JSON_PATH";

    /**initialize property JSON_PATH for operation insert*/
    public void initJsonPath(String value)
    {
        this.initProperty(S_JsonPath, value);
    }

    /**initialize property JSON_PATH for operation update*/
    public void setJsonPath(String value)
    {
        this.set(S_JsonPath, value);
    }

    public void setJsonPathNull()
    {
        this.set(S_JsonPath, null);
    }

    /** get value of property JSON_PATH */
    public String getJsonPath()
    {
        return DataType.getAsString(this.get(S_JsonPath));
    }

    /** get old value of property JSON_PATH */
    public String getJsonPathInitialValue()
    {
        return DataType.getAsString(this.getOldObj(S_JsonPath));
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

    /**attribute name string*/
    public static final String S_OutputJson = "OUTPUT_JSON";

    /**initialize property OUTPUT_JSON for operation insert*/
    public void initOutputJson(String value)
    {
        this.initProperty(S_OutputJson, value);
    }

    /**initialize property OUTPUT_JSON for operation update*/
    public void setOutputJson(String value)
    {
        this.set(S_OutputJson, value);
    }

    public void setOutputJsonNull()
    {
        this.set(S_OutputJson, null);
    }

    /** get value of property OUTPUT_JSON */
    public String getOutputJson()
    {
        return DataType.getAsString(this.get(S_OutputJson));
    }

    /** get old value of property OUTPUT_JSON */
    public String getOutputJsonInitialValue()
    {
        return DataType.getAsString(this.getOldObj(S_OutputJson));
    }

}
