package com.jalnovia.tools.osdi;

/**
 * 通过配置信息来判断选中的class是否需要进行维护的功能
 */

public interface IClassFilter
{   /**
     * 初始化方法
     * @param configObj Object 配置信息
     */
    public void init(Object configObj);

    /**
     * 判断要进行维护的类，是否需要进行维护
     * @param classname String 要维护的类
     * @return boolean true:需要进行维护 false:不需要进行维护
     */
    public boolean isFind(String classname);
}
