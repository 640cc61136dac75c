// Stand-in for com.ai.aif.log4x.message.format.Trace (outside tracing client, not served by any registry): one call trace with its fields and data.
package com.ai.aif.log4x.message.format;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class Trace implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String traceId = UUID.randomUUID().toString().replace("-", "");

	private final long startTime = System.currentTimeMillis();

	private String probeType, serviceName, callType;

	private final Map<String, String> data = new LinkedHashMap<String, String>();

	public void setProbeType(String probeType) {
		this.probeType = probeType;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setCallType(String callType) {
		this.callType = callType;
	}

	public void addData(String key, String value) {
		data.put(key, value);
	}

	/** The trace as one line: its id, type, service, call type, age in ms and data. */
	public String toString() {
		return "traceId=" + traceId + " probeType=" + probeType + " serviceName=" + serviceName + " callType=" + callType
				+ " elapsedMs=" + (System.currentTimeMillis() - startTime) + " data=" + data;
	}
}
