// Stand-in for com.ai.common.util.ExceptionUtil (outside framework, not served by any registry): raises a business error with its code.
package com.ai.common.util;

import com.ai.appframe2.common.BusinessException;

public class ExceptionUtil {

	/** Always throws a BusinessException whose message is "code:msg". */
	public static void throwBusinessException(String code, String msg) throws Exception {
		throw new BusinessException(code + ":" + msg);
	}
}
