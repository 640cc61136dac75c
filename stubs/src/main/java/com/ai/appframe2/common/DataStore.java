// Stand-in for the framework's data store (outside framework, not served by any registry): reads BO rows into beans and writes beans back
// (new rows inserted, loaded rows updated by key with their changed values), and runs SQL whose parameters are written :NAME.
package com.ai.appframe2.common;

import com.ai.appframe2.bo.DataContainer;

import java.lang.reflect.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataStore {

	/** Rows start..end (1-based, inclusive; end <= 0: all) of the BO's table matching cond, as beanClass[]. */
	public Object[] retrieve(Connection conn, Class beanClass, ObjectType type, String[] cols, String cond, Map params, int start, int end,
			boolean isShowFK, boolean b, String[] extendBOAttrs) throws Exception {
		String select = "select " + (cols == null || cols.length == 0 ? "*" : String.join(", ", cols));
		try (ResultSet rs = retrieve(conn, select + from(type, cond), params)) {
			return load(beanClass, type, rs, start, end);
		}
	}

	public int retrieveCount(Connection conn, ObjectType type, String cond, Map params, String[] extendBOAttrs) throws Exception {
		try (ResultSet rs = retrieve(conn, "select count(*) from (select *" + from(type, cond) + ") c_t", params)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	/** Runs a query; its statement is closed with the ResultSet. */
	public ResultSet retrieve(Connection conn, String sql, Map params) throws Exception {
		PreparedStatement ps = prepare(conn, sql, params);
		ps.closeOnCompletion();
		return ps.executeQuery();
	}

	public Object[] crateDtaContainerFromResultSet(Class beanClass, ObjectType type, ResultSet rs, String[] cols, boolean isShowFK) throws Exception {
		return load(beanClass, type, rs, -1, -1);
	}

	public int execute(Connection conn, String sql, Map params) throws Exception {
		try (PreparedStatement ps = prepare(conn, sql, params)) {
			return ps.executeUpdate();
		}
	}

	public void save(Connection conn, DataContainerInterface[] beans) throws Exception {
		for (DataContainerInterface bean : beans) save(conn, bean);
	}

	public void saveBatch(Connection conn, DataContainerInterface[] beans) throws Exception {
		save(conn, beans);
	}

	public void save(Connection conn, DataContainerInterface bean) throws Exception {
		DataContainer dc = (DataContainer) bean;
		Map<String, Object> props = dc.getProperties();
		List<Object> values = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder();
		if (dc.isNew()) {
			StringBuilder marks = new StringBuilder();
			for (Map.Entry<String, Object> e : props.entrySet()) {
				sql.append(sql.length() == 0 ? "" : ", ").append(e.getKey());
				marks.append(marks.length() == 0 ? "?" : ", ?");
				values.add(e.getValue());
			}
			sql.insert(0, "insert into " + dc.getObjectType().getMapingEnty() + " (").append(") values (").append(marks).append(")");
		} else {
			for (Map.Entry<String, Object> e : props.entrySet()) {
				if (!dc.isChanged(e.getKey())) continue;
				sql.append(sql.length() == 0 ? "" : ", ").append(e.getKey()).append(" = ?");
				values.add(e.getValue());
			}
			if (values.isEmpty()) return;
			sql.insert(0, "update " + dc.getObjectType().getMapingEnty() + " set ").append(" where ");
			String[] keys = dc.getKeyPropertyNames();
			for (int i = 0; i < keys.length; i++) {
				sql.append(i == 0 ? "" : " and ").append(keys[i]).append(" = ?");
				values.add(dc.getOldObj(keys[i]) != null ? dc.getOldObj(keys[i]) : dc.get(keys[i]));
			}
		}
		try (PreparedStatement ps = conn.prepareStatement(sql.toString())) {
			for (int i = 0; i < values.size(); i++) ps.setObject(i + 1, values.get(i));
			ps.executeUpdate();
		}
		for (Map.Entry<String, Object> e : props.entrySet()) dc.initProperty(e.getKey(), e.getValue());
	}

	private static String from(ObjectType type, String cond) {
		String c = cond == null ? "" : cond.trim();
		if (c.length() == 0) return " from " + type.getMapingEnty();
		return " from " + type.getMapingEnty() + (c.toUpperCase().startsWith("ORDER BY") ? " " : " where ") + c;
	}

	private static Object[] load(Class beanClass, ObjectType type, ResultSet rs, int start, int end) throws Exception {
		ResultSetMetaData md = rs.getMetaData();
		List<Object> rows = new ArrayList<Object>();
		for (int row = 1; (end <= 0 || row <= end) && rs.next(); row++) {
			if (row < start) continue;
			DataContainer dc = beanClass == null ? new DataContainer() : (DataContainer) beanClass.getDeclaredConstructor().newInstance();
			if (dc.getObjectType() == null && type != null) dc.setObjectType(type);
			for (int i = 1; i <= md.getColumnCount(); i++) dc.initProperty(md.getColumnLabel(i), rs.getObject(i));
			rows.add(dc);
		}
		return rows.toArray((Object[]) Array.newInstance(beanClass == null ? DataContainer.class : beanClass, rows.size()));
	}

	/** Replaces each :NAME outside quotes by ? and binds params.get(NAME) (null when absent). */
	private static PreparedStatement prepare(Connection conn, String sql, Map params) throws Exception {
		StringBuilder out = new StringBuilder();
		List<Object> values = new ArrayList<Object>();
		for (int i = 0; i < sql.length(); i++) {
			char c = sql.charAt(i);
			if (c == '\'') {
				int j = sql.indexOf('\'', i + 1);
				j = j < 0 ? sql.length() - 1 : j;
				out.append(sql, i, j + 1);
				i = j;
			} else if (c == ':' && i + 1 < sql.length() && Character.isJavaIdentifierStart(sql.charAt(i + 1))) {
				int j = i + 1;
				while (j < sql.length() && Character.isJavaIdentifierPart(sql.charAt(j))) j++;
				values.add(params == null ? null : params.get(sql.substring(i + 1, j)));
				out.append('?');
				i = j - 1;
			} else {
				out.append(c);
			}
		}
		PreparedStatement ps = conn.prepareStatement(out.toString());
		for (int i = 0; i < values.size(); i++) ps.setObject(i + 1, values.get(i));
		return ps;
	}
}
