package com.jalnovia.pageframe.util;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.common.DataType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * GenerateOsdiSqlsUtil 生成sql语句工具
 */
public class GenerateOsdiSqlsUtil {

	private static String delete = "DELETE FROM ";
	private static String insert = "INSERT INTO ";
	private static String values = "\nVALUES ";
	private static String where = " WHERE SRV_ID ='";
	private static String quote = "'";
	private static String splice = ",";
	private static String semicolon = ";";
	private static String leftParenthesis = " (";
	private static String rightParenthesis = ")";
	private static String end = "\n";
	private static String VARCHAR2 = "VARCHAR2";
	private static String CHAR = "CHAR";

	/**
	 * condition is matched as a quoted SRV_ID literal with single quotes doubled, so "a'b" becomes
	 * 'a''b'. Two newlines follow each statement.
	 */
	public static StringBuilder generateDropSentence(String tableName, String condition) {
		return new StringBuilder().append(delete).append(tableName).append(where)
				.append(StringUtils.replace(condition, quote, quote + quote))
				.append(quote).append(semicolon).append(end + end);
	}

	/**
	 * 生成sql语句之前写，例如：
	 * 
	 * <pre>
	 * INSERT INTO OSDI_AUTHORDER_CFTO (SERVICE_ACCNUMBER,CHNL_ORDER_ID,SRV_ID)
	 * VALUES 
	 * </pre>
	 * 
	 * 后面跟着values中的数值。
	 * 
	 * @param tableName
	 * @param meta
	 * @param condition
	 * @return
	 */
	private static StringBuilder generateInsertPref(String tableName, String[] meta,
			String condition) {
		// The order of meta sets the column order, and the values must follow the same order.
		return new StringBuilder().append(insert).append(tableName).append(leftParenthesis)
				.append(StringUtils.join(meta, splice)).append(rightParenthesis).append(values);
	}

	/**
	 * 依据数据库中一条记录生成插入sql
	 * 
	 * 生成的SQL语句为：
	 * 
	 * <pre>
	 * INSERT INTO OSDI_AUTHORDER_CFTO (SERVICE_ACCNUMBER,CHNL_ORDER_ID,SRV_ID,CALLBACK_NUM)
	 * VALUES ('10000000000','1000000000000001','0000000000000001',2);
	 * 
	 * </pre>
	 * 
	 * 依赖于数据库中的一条记录，将该记录中所有的数据作为该记录的SQL语句的Values进行输出
	 * 
	 * @param tableName
	 * @param condition
	 * @param meta
	 * @param data
	 * @param metaMap
	 *        字段名到字段类型的映射
	 * @return StringBuilder
	 */
	public static StringBuilder generateInsetValus(String tableName, String condition,
			String[] meta, DataContainer data, HashMap metaMap) {
		// Every name in meta needs a type in metaMap, or a NullPointerException is thrown.
		// VARCHAR2 and CHAR (H2: CHARACTER [VARYING]) values are quoted with quotes doubled, and a null one becomes ''
		// rather than NULL. Among other types, numbers are written unquoted, dates as a TIMESTAMP
		// literal and any other value (NVARCHAR2, CLOB...) quoted with quotes doubled; a null one
		// becomes null. For example, A="x'y" (VARCHAR2), B=null (NUMBER) and C=2024-01-02 03:04:05
		// (DATE) give ('x''y',null,TIMESTAMP '2024-01-02 03:04:05.0').
		List<String> values = new ArrayList<String>();
		for (int index = 0; index < meta.length; index++) {
			String value = "";
			String type = (String) metaMap.get(meta[index]);
			if (type.equals(VARCHAR2) || type.equals(CHAR) || type.startsWith("CHARACTER")) {
				if (null != data.get(meta[index])) {
					value = quote + StringUtils.replace(data.getAsString(meta[index]), quote, quote + quote) + quote;
				} else {
					value = quote + quote;
				}
			} else {
				if (null != data.get(meta[index])) {
					value = data.getAsString(meta[index]);
					if (data.get(meta[index]) instanceof java.util.Date) {
						value = "TIMESTAMP " + quote + DataType.getAsDateTime(data.get(meta[index])) + quote;
					} else if (!(data.get(meta[index]) instanceof Number)) {
						value = quote + StringUtils.replace(value, quote, quote + quote) + quote;
					}
				} else {
					value = "null";
				}
			}
			values.add(value);
		}
		return generateInsertPref(tableName, meta, condition).append("(")
				.append(StringUtils.join(values.toArray(new String[0]), splice))
				.append(rightParenthesis + semicolon).append(end + end);
	}

}
