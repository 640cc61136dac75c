package com.jalnovia.pageframe.bo;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.DataContainerInterface;
import com.ai.appframe2.common.DataType;
import com.ai.appframe2.common.ObjectType;
import com.ai.appframe2.common.ServiceManager;
import com.jalnovia.pageframe.ivalues.IBOOsdiServiceValue;

/**
 * Row holder for BOOsdiService. Most properties are Strings; STARTDATE and ENDDATE are Timestamps
 * and INVOKETIMEOUT is an int. The SRV_ID, SRV_NAME and STATE keys also appear in other beans of
 * this package, and here STATE is held as a String.
 */
public class BOOsdiServiceBean extends DataContainer implements
        DataContainerInterface, IBOOsdiServiceValue
{
    /**
     * This is the factory lookup key used by the static block. A name the factory cannot resolve
     * stops this class from loading.
     */
    private static String m_boName = "com.jalnovia.pageframe.bo.BOOsdiService";

    /**static member, Use to store the metadata (ObjectType) of the BO */
    public static ObjectType S_TYPE = null;

    /** load the metadata of the BO by its name */
    static
    {
        try
        {
            // This runs once per class loader, before the first constructor call. The lookup cost
            // is paid once, and S_TYPE is already set when any super(S_TYPE) runs.
            S_TYPE = ServiceManager.getObjectTypeFactory().getInstance(m_boName);
        }
        catch (Exception e)
        {
            // A lookup failure becomes a failed class initialisation: ExceptionInInitializerError
            // on first use and NoClassDefFoundError afterwards.
            throw new RuntimeException(e);
        }
    }

    /**constructor, create a new BO*/
    public BOOsdiServiceBean() throws AIException
    {
        // S_TYPE is public and not final. Assigning it elsewhere would change the type passed here
        // for every instance created after that assignment.
        super(S_TYPE);
    }

    /** 获取该业务对象的元数据 */
    public static ObjectType getObjectTypeStatic() throws AIException
    {
        // This returns the same object every instance was built with, without needing an instance.
        return S_TYPE;
    }

    /** 元数据不可重设, 总是抛出异常 */
    public void setObjectType(ObjectType value) throws AIException
    {
        // The throw keeps an instance tied to the type it was constructed with.
        throw new AIException("Cannot reset ObjectType");
    }

    /**attribute name string*/
    public static final String S_SrvMethodReturnType = "SRV_METHOD_RETURN_TYPE";

    /**initialize property SRV_METHOD_RETURN_TYPE for operation insert*/
    public void initSrvMethodReturnType(String value)
    {
        this.initProperty(S_SrvMethodReturnType, value);
    }

    /**initialize property SRV_METHOD_RETURN_TYPE for operation update*/
    public void setSrvMethodReturnType(String value)
    {
        this.set(S_SrvMethodReturnType, value);
    }

    /**
     * This writes an explicit null. Every ...Null method in this class does the same for its own
     * key.
     */
    public void setSrvMethodReturnTypeNull()
    {
        this.set(S_SrvMethodReturnType, null);
    }

    /** get value of property SRV_METHOD_RETURN_TYPE */
    public String getSrvMethodReturnType()
    {
        // getAsString fixes the return type to String whatever object is stored.
        return DataType.getAsString(this.get(S_SrvMethodReturnType));
    }

    /** get old value of property SRV_METHOD_RETURN_TYPE */
    public String getSrvMethodReturnTypeInitialValue()
    {
        return DataType.getAsString(this.getOldObj(S_SrvMethodReturnType));
    }

    /**attribute name string*/
    public static final String S_State = "STATE";

    /**initialize property STATE for operation insert*/
    public void initState(String value)
    {
        this.initProperty(S_State, value);
    }

    /**initialize property STATE for operation update*/
    public void setState(String value)
    {
        this.set(S_State, value);
    }

    public void setStateNull()
    {
        this.set(S_State, null);
    }

    /** get value of property STATE */
    public String getState()
    {
        return DataType.getAsString(this.get(S_State));
    }

    /** get old value of property STATE */
    public String getStateInitialValue()
    {
        return DataType.getAsString(this.getOldObj(S_State));
    }

    /**attribute name string*/
    public static final String S_Remark = "REMARK";

    /**initialize property REMARK for operation insert*/
    public void initRemark(String value)
    {
        this.initProperty(S_Remark, value);
    }

    /**initialize property REMARK for operation update*/
    public void setRemark(String value)
    {
        this.set(S_Remark, value);
    }

    public void setRemarkNull()
    {
        this.set(S_Remark, null);
    }

    /** get value of property REMARK */
    public String getRemark()
    {
        return DataType.getAsString(this.get(S_Remark));
    }

    /** get old value of property REMARK */
    public String getRemarkInitialValue()
    {
        return DataType.getAsString(this.getOldObj(S_Remark));
    }

    /**attribute name string*/
    public static final String S_SrcPath = "SRC_PATH";

    /**initialize property SRC_PATH for operation insert*/
    public void initSrcPath(String value)
    {
        this.initProperty(S_SrcPath, value);
    }

    /**initialize property SRC_PATH for operation update*/
    public void setSrcPath(String value)
    {
        this.set(S_SrcPath, value);
    }

    public void setSrcPathNull()
    {
        this.set(S_SrcPath, null);
    }

    /** get value of property SRC_PATH */
    public String getSrcPath()
    {
        return DataType.getAsString(this.get(S_SrcPath));
    }

    /** get old value of property SRC_PATH */
    public String getSrcPathInitialValue()
    {
        return DataType.getAsString(this.getOldObj(S_SrcPath));
    }

    /**attribute name string*/
    public static final String S_SrvMethod = "SRV_METHOD";

    /**initialize property SRV_METHOD for operation insert*/
    public void initSrvMethod(String value)
    {
        this.initProperty(S_SrvMethod, value);
    }

    /**initialize property SRV_METHOD for operation update*/
    public void setSrvMethod(String value)
    {
        this.set(S_SrvMethod, value);
    }

    public void setSrvMethodNull()
    {
        this.set(S_SrvMethod, null);
    }

    /** get value of property SRV_METHOD */
    public String getSrvMethod()
    {
        return DataType.getAsString(this.get(S_SrvMethod));
    }

    /** get old value of property SRV_METHOD */
    public String getSrvMethodInitialValue()
    {
        return DataType.getAsString(this.getOldObj(S_SrvMethod));
    }

    /**attribute name string*/
    public static final String S_CatalogIdPath = "CATALOG_ID_PATH";

    /**initialize property CATALOG_ID_PATH for operation insert*/
    public void initCatalogIdPath(String value)
    {
        this.initProperty(S_CatalogIdPath, value);
    }

    /**initialize property CATALOG_ID_PATH for operation update*/
    public void setCatalogIdPath(String value)
    {
        this.set(S_CatalogIdPath, value);
    }

    public void setCatalogIdPathNull()
    {
        this.set(S_CatalogIdPath, null);
    }

    /** get value of property CATALOG_ID_PATH */
    public String getCatalogIdPath()
    {
        return DataType.getAsString(this.get(S_CatalogIdPath));
    }

    /** get old value of property CATALOG_ID_PATH */
    public String getCatalogIdPathInitialValue()
    {
        return DataType.getAsString(this.getOldObj(S_CatalogIdPath));
    }

    /**attribute name string*/
    public static final String S_CatalogId = "CATALOG_ID";

    /**initialize property CATALOG_ID for operation insert*/
    public void initCatalogId(String value)
    {
        this.initProperty(S_CatalogId, value);
    }

    /**initialize property CATALOG_ID for operation update*/
    public void setCatalogId(String value)
    {
        this.set(S_CatalogId, value);
    }

    public void setCatalogIdNull()
    {
        this.set(S_CatalogId, null);
    }

    /** get value of property CATALOG_ID */
    public String getCatalogId()
    {
        return DataType.getAsString(this.get(S_CatalogId));
    }

    /** get old value of property CATALOG_ID */
    public String getCatalogIdInitialValue()
    {
        return DataType.getAsString(this.getOldObj(S_CatalogId));
    }

    /**attribute name string*/
    public static final String S_SrvVersion = "SRV_VERSION";

    /**initialize property SRV_VERSION for operation insert*/
    public void initSrvVersion(String value)
    {
        this.initProperty(S_SrvVersion, value);
    }

    /**initialize property SRV_VERSION for operation update*/
    public void setSrvVersion(String value)
    {
        this.set(S_SrvVersion, value);
    }

    public void setSrvVersionNull()
    {
        this.set(S_SrvVersion, null);
    }

    /** get value of property SRV_VERSION */
    public String getSrvVersion()
    {
        return DataType.getAsString(this.get(S_SrvVersion));
    }

    /** get old value of property SRV_VERSION */
    public String getSrvVersionInitialValue()
    {
        return DataType.getAsString(this.getOldObj(S_SrvVersion));
    }

    /**attribute name string*/
    public static final String S_SrvMethodParamType = "SRV_METHOD_PARAM_TYPE";

    /**initialize property SRV_METHOD_PARAM_TYPE for operation insert*/
    public void initSrvMethodParamType(String value)
    {
        this.initProperty(S_SrvMethodParamType, value);
    }

    /**initialize property SRV_METHOD_PARAM_TYPE for operation update*/
    public void setSrvMethodParamType(String value)
    {
        this.set(S_SrvMethodParamType, value);
    }

    public void setSrvMethodParamTypeNull()
    {
        this.set(S_SrvMethodParamType, null);
    }

    /** get value of property SRV_METHOD_PARAM_TYPE */
    public String getSrvMethodParamType()
    {
        return DataType.getAsString(this.get(S_SrvMethodParamType));
    }

    /** get old value of property SRV_METHOD_PARAM_TYPE */
    public String getSrvMethodParamTypeInitialValue()
    {
        return DataType.getAsString(this.getOldObj(S_SrvMethodParamType));
    }

    /**attribute name string*/
    public static final String S_SrvPackage = "SRV_PACKAGE";

    /**initialize property SRV_PACKAGE for operation insert*/
    public void initSrvPackage(String value)
    {
        this.initProperty(S_SrvPackage, value);
    }

    /**initialize property SRV_PACKAGE for operation update*/
    public void setSrvPackage(String value)
    {
        this.set(S_SrvPackage, value);
    }

    public void setSrvPackageNull()
    {
        this.set(S_SrvPackage, null);
    }

    /** get value of property SRV_PACKAGE */
    public String getSrvPackage()
    {
        return DataType.getAsString(this.get(S_SrvPackage));
    }

    /** get old value of property SRV_PACKAGE */
    public String getSrvPackageInitialValue()
    {
        return DataType.getAsString(this.getOldObj(S_SrvPackage));
    }

    /**attribute name string*/
    public static final String S_Startdate = "STARTDATE";

    /**initialize property STARTDATE for operation insert*/
    public void initStartdate(java.sql.Timestamp value)
    {
        this.initProperty(S_Startdate, value);
    }

    /**initialize property STARTDATE for operation update*/
    public void setStartdate(java.sql.Timestamp value)
    {
        this.set(S_Startdate, value);
    }

    public void setStartdateNull()
    {
        this.set(S_Startdate, null);
    }

    /** get value of property STARTDATE */
    public java.sql.Timestamp getStartdate()
    {
        // getAsDateTime turns the stored object into a java.sql.Timestamp. ENDDATE is read the
        // same way.
        return DataType.getAsDateTime(this.get(S_Startdate));
    }

    /** get old value of property STARTDATE */
    public java.sql.Timestamp getStartdateInitialValue()
    {
        // The old STARTDATE goes through the same getAsDateTime conversion as the current one, so
        // both getters return Timestamp objects that can be compared directly.
        return DataType.getAsDateTime(this.getOldObj(S_Startdate));
    }

    /**attribute name string*/
    public static final String S_Invoketimeout = "INVOKETIMEOUT";

    /**initialize property INVOKETIMEOUT for operation insert*/
    public void initInvoketimeout(int value)
    {
        // The int is boxed into an Integer before storage, so the container holds an object for
        // INVOKETIMEOUT. setInvoketimeout boxes the same way.
        this.initProperty(S_Invoketimeout, new Integer(value));
    }

    /**initialize property INVOKETIMEOUT for operation update*/
    public void setInvoketimeout(int value)
    {
        this.set(S_Invoketimeout, new Integer(value));
    }

    /**
     * getInvoketimeout returns a primitive int, so it can never report this null. Callers see
     * whatever DataType.getAsInt yields for null, and a null timeout looks the same as that
     * number.
     */
    public void setInvoketimeoutNull()
    {
        this.set(S_Invoketimeout, null);
    }

    /** get value of property INVOKETIMEOUT */
    public int getInvoketimeout()
    {
        return DataType.getAsInt(this.get(S_Invoketimeout));
    }

    /** get old value of property INVOKETIMEOUT */
    public int getInvoketimeoutInitialValue()
    {
        // The old value is converted with getAsInt as well, which makes it comparable with
        // getInvoketimeout but leaves the same null ambiguity.
        return DataType.getAsInt(this.getOldObj(S_Invoketimeout));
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
    public static final String S_SrvMethodParamName = "SRV_METHOD_PARAM_NAME";

    /**initialize property SRV_METHOD_PARAM_NAME for operation insert*/
    public void initSrvMethodParamName(String value)
    {
        this.initProperty(S_SrvMethodParamName, value);
    }

    /**initialize property SRV_METHOD_PARAM_NAME for operation update*/
    public void setSrvMethodParamName(String value)
    {
        this.set(S_SrvMethodParamName, value);
    }

    public void setSrvMethodParamNameNull()
    {
        this.set(S_SrvMethodParamName, null);
    }

    /** get value of property SRV_METHOD_PARAM_NAME */
    public String getSrvMethodParamName()
    {
        return DataType.getAsString(this.get(S_SrvMethodParamName));
    }

    /** get old value of property SRV_METHOD_PARAM_NAME */
    public String getSrvMethodParamNameInitialValue()
    {
        return DataType.getAsString(this.getOldObj(S_SrvMethodParamName));
    }

    /**attribute name string*/
    public static final String S_SrvId = "SRV_ID";

    /**initialize property SRV_ID for operation insert*/
    public void initSrvId(String value)
    {
        // SRV_ID is also a key in BOOSDIJsonBean and BOOsdiServiceEventBean, and all three beans
        // keep it as a String.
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
    public static final String S_Enddate = "ENDDATE";

    /**initialize property ENDDATE for operation insert*/
    public void initEnddate(java.sql.Timestamp value)
    {
        this.initProperty(S_Enddate, value);
    }

    /**initialize property ENDDATE for operation update*/
    public void setEnddate(java.sql.Timestamp value)
    {
        this.set(S_Enddate, value);
    }

    public void setEnddateNull()
    {
        this.set(S_Enddate, null);
    }

    /** get value of property ENDDATE */
    public java.sql.Timestamp getEnddate()
    {
        return DataType.getAsDateTime(this.get(S_Enddate));
    }

    /** get old value of property ENDDATE */
    public java.sql.Timestamp getEnddateInitialValue()
    {
        return DataType.getAsDateTime(this.getOldObj(S_Enddate));
    }

    /**attribute name string*/
    public static final String S_SrvType = "SRV_TYPE";

    /**initialize property SRV_TYPE for operation insert*/
    public void initSrvType(String value)
    {
        this.initProperty(S_SrvType, value);
    }

    /**initialize property SRV_TYPE for operation update*/
    public void setSrvType(String value)
    {
        this.set(S_SrvType, value);
    }

    public void setSrvTypeNull()
    {
        this.set(S_SrvType, null);
    }

    /** get value of property SRV_TYPE */
    public String getSrvType()
    {
        return DataType.getAsString(this.get(S_SrvType));
    }

    /** get old value of property SRV_TYPE */
    public String getSrvTypeInitialValue()
    {
        return DataType.getAsString(this.getOldObj(S_SrvType));
    }

}
