// Stand-in for the framework's id generator (outside framework, not served by any registry): new ids from database sequences (a BO's
// sequence is declared in objecttypes.properties) and the database's date.
package com.ai.appframe2.common;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;

public class IdGenerator {

	public BigDecimal getNewId(Connection conn, ObjectType type) throws Exception {
		return nextValue(conn, type.getSequence());
	}

	public Timestamp getSysDate(Connection conn, ObjectType type) throws Exception {
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("select sysdate as NOW_DATE from dual")) {
			rs.next();
			return rs.getTimestamp(1);
		}
	}

	public long getNewId(String ds, String sequence) throws Exception {
		try (Connection conn = ServiceManager.getSession().getConnection(ds)) {
			return nextValue(conn, sequence).longValue();
		}
	}

	public BigDecimal getNewId(String sequence) throws Exception {
		try (Connection conn = ServiceManager.getSession().getConnection(null)) {
			return nextValue(conn, sequence);
		}
	}

	private static BigDecimal nextValue(Connection conn, String sequence) throws Exception {
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("select " + sequence + ".nextval as NEW_ID from dual")) {
			rs.next();
			return rs.getBigDecimal(1);
		}
	}
}
