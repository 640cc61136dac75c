/*
 * Contract for the ID generator that DBSourceParse builds from generatoridimpl.
 */
package com.jalnovia.tools.dao.impl;

/**
 * ID生成器 的接口
 * 
 *
 */
public interface IIDGenerator {
	
	public Object generatorID(String classPath) throws Exception;

}
