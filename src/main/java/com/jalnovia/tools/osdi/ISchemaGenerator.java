package com.jalnovia.tools.osdi;

import com.jalnovia.tools.osdi.data.ExtMethodParameterProperty;
import com.jalnovia.tools.osdi.data.ExtPropertyInfo;
import com.jalnovia.tools.pojo.PropertyInfo;

import java.util.List;
import java.util.Map;

/**
 * 根据一个对象的属性定义信息，将这个对象生成为一个schema，用户可以根据这个schema信息来对某个对象的属性进行编辑
 */

public interface ISchemaGenerator
{
    /**
     * 根据输入的上下文参数来生成对应的schema
     * @param extMMPropInfo ExtMethodParameterProperty
     * @return Object
     * @throws Exception 
     */
    public Object generateSchema(ExtMethodParameterProperty extMMPropInfo) throws Exception;

    /**
     * 根据生成的schema生成对应，用于前台界面显示的xml文件。
     * @param extMMPropInfo ExtMethodParameterProperty
     * @throws Exception
     * @return Object
     */
    public Object generateShowSchema(ExtMethodParameterProperty extMMPropInfo) throws
            Exception;

    /**
     * 根据schema的数据，生成对应的参数对象
     * @param params List
     * @param obj Object
     * @param loader ClassLoader
     * @param defaultV IDefaultValue
     * @return Object[]
     * @throws Exception
     */
    public Object[] backConvertParametersFromSchemaData(List<PropertyInfo> params,Object obj,ClassLoader loader,IDefaultValue defaultV) throws
            Exception;

    /**
     * 根据extPropParent（该对象对应的PropertyInfo的属性信息），以及对应的参数对象，来生成用于提供相互转换的SchemaData信息
     * @param extPropParent ExtPropertyInfo
     * @param obj Object
     * @return Object
     */
    public Object convertReturnObj2SchemaData(ExtPropertyInfo extPropParent, Object obj) throws
            Exception;

    /**
     * 将schemadata的转换为对象的格式
     * @param extPropParent ExtPropertyInfo
     * @param schemadata Object
     * @return Object
     * @throws Exception
     */
    public Object convertReturnObj(ExtPropertyInfo extPropParent,
                                   Object schemadata) throws Exception;
    
    /**
     * 将原来schemadata中的信息保留到新生成的schemadata中
     * @param extMMPropInfo
     * @param obj
     * @param schemaData
     * @param newSchemaData
     * @throws Exception
     */
    public Object copySchemaData(ExtMethodParameterProperty extMMPropInfo, Object obj, Map schemaData,Object newSchemaData) throws Exception;
}
