// Stand-in for com.jalnovia.comm.cache.memcached.load.DefaultFactory (outside base-data memory loader, not served by any
// registry): loads every row of a PO's table from the default database. The table is the PO's class name without "PO"
// and each field's column its name, both spelt as BOTransUtil spells columns (CfgPagePO -> CFG_PAGE, pageCode -> PAGE_CODE).
package com.jalnovia.comm.cache.memcached.load;

import com.ai.appframe2.common.ServiceManager;
import com.jalnovia.utils.BOTransUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DefaultFactory {

	/** One PO (made by its no-arg constructor) per table row; fields whose column the table lacks stay unset. */
	public static Collection getAllData(Class po) throws Exception {
		List list = new ArrayList();
		String table = BOTransUtil.changePoFieldToDbColumn(po.getSimpleName().replaceFirst("PO$", ""));
		try (Connection conn = ServiceManager.getSession().getConnection(null);
				ResultSet rs = conn.createStatement().executeQuery("SELECT * FROM " + table)) {
			ResultSetMetaData meta = rs.getMetaData();
			Set<String> columns = new HashSet<String>();
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				columns.add(meta.getColumnLabel(i).toUpperCase());
			}
			while (rs.next()) {
				Object row = po.getDeclaredConstructor().newInstance();
				for (Field f : po.getDeclaredFields()) {
					String col = BOTransUtil.changePoFieldToDbColumn(Character.toUpperCase(f.getName().charAt(0)) + f.getName().substring(1));
					if (!Modifier.isStatic(f.getModifiers()) && columns.contains(col)) {
						f.setAccessible(true);
						f.set(row, f.getType() == int.class ? rs.getInt(col) : f.getType() == long.class ? rs.getLong(col) : rs.getObject(col, f.getType()));
					}
				}
				list.add(row);
			}
		}
		return list;
	}
}
