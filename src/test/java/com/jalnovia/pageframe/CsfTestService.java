package com.jalnovia.pageframe;

import java.util.HashMap;
import java.util.Map;

/** A CSF service of this machine for the tests (named in src/test/resources/csf.properties). */
public class CsfTestService {
	public Map echo(Map input) {
		Map out = new HashMap(input);
		out.put("served", "echo:" + input.get("name"));
		return out;
	}

	public static Map fail(Map input) throws Exception {
		throw new IllegalStateException("refused " + input.get("name"));
	}
}
