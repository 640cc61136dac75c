/*
 * Carries table data as a JSON array of rows plus a separate total count; the list and array forms
 * convert the rows through BoJsonUtil.toJsonArray.
 */
package com.jalnovia.tools.ui.pojo;

import com.jalnovia.utils.BoJsonUtil;

import java.util.List;

import net.sf.json.JSONArray;

public class TableOutVo {

	private JSONArray rows = new JSONArray();
	/**
	 * Set independently and never checked against the number of rows.
	 */
	private int total = 0;

	public TableOutVo() {
	}

	public TableOutVo(JSONArray rows, int total) throws Exception {
		this.rows = rows;
		this.total = total;
	}

	public TableOutVo(Object rows[], int total) throws Exception {
		this.rows = BoJsonUtil.toJsonArray(rows);
		this.total = total;
	}

	/**
	 * A null or empty list gives null rows, not an empty array, because toJsonArray(List) returns
	 * null in that case.
	 */
	public TableOutVo(List rows, int total) throws Exception {
		this.rows = BoJsonUtil.toJsonArray(rows);
		this.total = total;
	}

	public JSONArray getRows() {
		return rows;
	}

	public void setRows(JSONArray rows) {
		this.rows = rows;
	}

	public void setRows(List rows) throws Exception {
		this.rows = BoJsonUtil.toJsonArray(rows);
	}

	public void setRows(Object rows[]) throws Exception {
		this.rows = BoJsonUtil.toJsonArray(rows);
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
