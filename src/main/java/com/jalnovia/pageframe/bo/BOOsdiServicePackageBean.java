package com.jalnovia.pageframe.bo;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.DataContainerInterface;
import com.ai.appframe2.common.DataType;
import com.ai.appframe2.common.ObjectType;
import com.ai.appframe2.common.ServiceManager;
import com.jalnovia.pageframe.ivalues.IBOOsdiServicePackageValue;

/**
 * Row holder for BOOsdiServicePackage. STATE is an int and PACKAGE_ID a long, both boxed before
 * storage; the other properties are Strings.
 */
public class BOOsdiServicePackageBean extends DataContainer implements
        DataContainerInterface, IBOOsdiServicePackageValue
{
    /**
     * This is the factory lookup key. If the factory cannot resolve it, the static block fails and
     * the class never loads.
     */
    private static String m_boName = "com.jalnovia.pageframe.bo.BOOsdiServicePackage";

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
            // The failure surfaces as ExceptionInInitializerError on first use and
            // NoClassDefFoundError after that.
            throw new RuntimeException(e);
        }
    }

    /**constructor, create a new BO*/
    public BOOsdiServicePackageBean() throws AIException
    {
        // All instances share S_TYPE.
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
        // This keeps each instance on the type it was built with.
        throw new AIException("Cannot reset ObjectType");
    }

    /**attribute name string*/
    public static final String S_State = "STATE";

    /**initialize property STATE for operation insert*/
    public void initState(int value)
    {
        this.initProperty(S_State, new Integer(value));
    }

    /**initialize property STATE for operation update*/
    public void setState(int value)
    {
        this.set(S_State, new Integer(value));
    }

    /**
     * getState returns an int through DataType.getAsInt, so after this call the null cannot be
     * told apart from the value getAsInt gives for null.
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
    public static final String S_Catalog = "CATALOG";

    /**initialize property CATALOG for operation insert*/
    public void initCatalog(String value)
    {
        this.initProperty(S_Catalog, value);
    }

    /**initialize property CATALOG for operation update*/
    public void setCatalog(String value)
    {
        this.set(S_Catalog, value);
    }

    public void setCatalogNull()
    {
        this.set(S_Catalog, null);
    }

    /** get value of property CATALOG */
    public String getCatalog()
    {
        return DataType.getAsString(this.get(S_Catalog));
    }

    /** get old value of property CATALOG */
    public String getCatalogInitialValue()
    {
        return DataType.getAsString(this.getOldObj(S_Catalog));
    }

    /**attribute name string*/
    public static final String S_Remarks = "REMARKS";

    /**initialize property REMARKS for operation insert*/
    public void initRemarks(String value)
    {
        this.initProperty(S_Remarks, value);
    }

    /**initialize property REMARKS for operation update*/
    public void setRemarks(String value)
    {
        this.set(S_Remarks, value);
    }

    public void setRemarksNull()
    {
        this.set(S_Remarks, null);
    }

    /** get value of property REMARKS */
    public String getRemarks()
    {
        return DataType.getAsString(this.get(S_Remarks));
    }

    /** get old value of property REMARKS */
    public String getRemarksInitialValue()
    {
        return DataType.getAsString(this.getOldObj(S_Remarks));
    }

    /**attribute name string*/
    public static final String S_PackageId = "PACKAGE_ID";

    /**initialize property PACKAGE_ID for operation insert*/
    public void initPackageId(long value)
    {
        this.initProperty(S_PackageId, new Long(value));
    }

    /**initialize property PACKAGE_ID for operation update*/
    public void setPackageId(long value)
    {
        // The id is boxed into a Long, so the container holds a Long object for PACKAGE_ID.
        this.set(S_PackageId, new Long(value));
    }

    /**
     * As with STATE, getPackageId cannot report the stored null as null.
     */
    public void setPackageIdNull()
    {
        this.set(S_PackageId, null);
    }

    /** get value of property PACKAGE_ID */
    public long getPackageId()
    {
        return DataType.getAsLong(this.get(S_PackageId));
    }

    /** get old value of property PACKAGE_ID */
    public long getPackageIdInitialValue()
    {
        // Old and current ids go through the same getAsLong conversion, so they can be compared
        // directly as primitives.
        return DataType.getAsLong(this.getOldObj(S_PackageId));
    }

    /**attribute name string*/
    public static final String S_PackageName = "PACKAGE_NAME";

    /**initialize property PACKAGE_NAME for operation insert*/
    public void initPackageName(String value)
    {
        this.initProperty(S_PackageName, value);
    }

    /**initialize property PACKAGE_NAME for operation update*/
    public void setPackageName(String value)
    {
        this.set(S_PackageName, value);
    }

    public void setPackageNameNull()
    {
        this.set(S_PackageName, null);
    }

    /** get value of property PACKAGE_NAME */
    public String getPackageName()
    {
        return DataType.getAsString(this.get(S_PackageName));
    }

    /** get old value of property PACKAGE_NAME */
    public String getPackageNameInitialValue()
    {
        return DataType.getAsString(this.getOldObj(S_PackageName));
    }

}
