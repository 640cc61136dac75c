package com.jalnovia.pageframe;

import java.util.Map;

/** A failing CSF service for the tests (named in src/test/resources/csf.properties). */
public class CsfTestService {
	public static Map fail(Map input) throws Exception {
		throw new IllegalStateException("refused " + input.get("name"));
	}
}
