// Stand-in for com.ai.aif.csf.client.service.interfaces.IClientSV (outside CSF client, not served by any registry): a callable service.
package com.ai.aif.csf.client.service.interfaces;

import com.ai.aif.csf.common.exception.CsfException;

import java.util.Map;

public interface IClientSV {
	/** Calls the service with the input map and returns its result. */
	public Object service(Map input) throws CsfException;
}
