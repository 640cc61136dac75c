// Stand-in for com.jalnovia.portal.framework.external.OperInfo (outside sign-in portal client, not served by any registry):
// the operator the portal signed in.
package com.jalnovia.portal.framework.external;

import java.io.Serializable;

public class OperInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String opId, oporgid, opname;

	public OperInfo(String opId, String oporgid, String opname) {
		this.opId = opId;
		this.oporgid = oporgid;
		this.opname = opname;
	}

	public String getOpId() {
		return opId;
	}

	public String getOporgid() {
		return oporgid;
	}

	public String getOpname() {
		return opname;
	}
}
