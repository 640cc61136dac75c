/*
 * Service contract mapping an InputI18nResourceDO key-and-arguments request to an
 * OutputI18nResourceDO, failing with BusinessException.
 */
package com.jalnovia.tools.exception.interfaces;

import com.jalnovia.tools.exception.BusinessException;
import com.jalnovia.tools.exception.pojo.InputI18nResourceDO;
import com.jalnovia.tools.exception.pojo.OutputI18nResourceDO;

public interface IResI18nSV {

	public OutputI18nResourceDO getResourceByResKey(InputI18nResourceDO inputParam) throws BusinessException;
	
}
