/*
 * Resolves a text for a resource key: copies each ARGS string from the input's argument list into
 * an Object array, passes key and array to CfgI18nUtil.getResourceByResKey, and returns the key
 * with the resulting text stored in ZH_CN.
 */
package com.jalnovia.tools.exception.impl;

import com.jalnovia.tools.exception.BusinessException;
import com.jalnovia.tools.exception.interfaces.IResI18nSV;
import com.jalnovia.tools.exception.pojo.InputI18nResArgsDO;
import com.jalnovia.tools.exception.pojo.InputI18nResourceDO;
import com.jalnovia.tools.exception.pojo.OutputI18nResourceDO;
import com.jalnovia.tools.exception.util.CfgI18nUtil;

import java.util.List;

public class ResI18nSVImpl implements IResI18nSV {

	@Override
	public OutputI18nResourceDO getResourceByResKey(InputI18nResourceDO inputParam)
			throws BusinessException {
		String resKey = inputParam.getRES_KEY();
        List<InputI18nResArgsDO> argsList = inputParam.getARGS_LIST();
        // With a null or empty ARGS_LIST the array stays null rather than empty; entries "a" and
        // "b" become {"a", "b"} in list order.
        Object[] argsArray = null;
        if(null != argsList && argsList.size() > 0){
            argsArray = new Object[argsList.size()];
            for(int i=0; i<argsList.size(); i++){
                argsArray[i] = argsList.get(i).getARGS();
            }
        }
        String zh_cn = CfgI18nUtil.getResourceByResKey(inputParam.getRES_KEY(),argsArray);
        OutputI18nResourceDO output = new OutputI18nResourceDO();
        output.setRES_KEY(resKey);
        output.setZH_CN(zh_cn);
        
		return output;
	}

}
