/*
 * Two-way conversion between an object and a form that can be stored in a file, both directions
 * guided by a structure description string.
 */
package com.jalnovia.tools.osdi;

public interface IDataConvert
{
    /**
     * 将数据转换成为可以写入文件的数据格式
     * @throws Exception
     */
    public Object convert(String structdata,Object obj)throws Exception;

    /**
     * 将数据从文件数据格式转换回原有格式
     * @throws Exception
     */
    public Object revert(String structdata,Object fileobj)throws Exception;
}
