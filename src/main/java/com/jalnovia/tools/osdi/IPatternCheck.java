/*
 * Contract for format checks whose pattern syntax is decided by each implementation, which may
 * also fail with an exception.
 */
package com.jalnovia.tools.osdi;

/**
 * 参数的属性是否符合格式标准的测试功能
 */

public interface IPatternCheck
{
    public boolean check(String pattern,Object obj)throws Exception;
}
