/*
 * Serves fixed sample data to a UI demo: each method builds fresh json-lib objects and returns
 * them as JSON text. Customer rows are generated from the requested range, while forms, dropdown
 * options and tree nodes are hard-coded. The country values from queryCountryInfo are the keys
 * queryCityInfo accepts, and the tree ids match those refreshFormInfo recognises. No state is kept
 * between calls, and save only logs its input.
 */
package com.jalnovia.ui.impl;

import com.jalnovia.ui.interfaces.IDemoGridSV;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class DemoGridSVImpl implements IDemoGridSV {

	@Override
	public String queryCustInfo(String custname, int start, int end) {
		Date date = new Date();
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		
		JSONObject data=new JSONObject();//rows、total
		JSONArray rows=new JSONArray();
		
		JSONObject row=null;
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		
		// Builds end-start+1 rows with ids start+1 through end+1. For example, start=0 and end=9
		// give ids 1 to 10, and an end below start gives an empty rows array.
		for(int i=start+1;i<=end+1;i++){
			row= new JSONObject();
			
        	row.put("custId", i+"");
        	row.put("custName", "cust "+i);
        	// custType is i mod 2 as text, so odd ids get "1" and even ids get "0".
        	row.put("custType", i%2+"");
        	row.put("phone", "1390000000"+i);
        	row.put("mail", "cust"+i+"@qq.com");
        	// The same calendar is shifted for every row, so the offsets add up: with start=0, row
        	// 1 is today minus 1 day, row 2 minus 3 days and row 3 minus 6 days.
        	calendar.add(calendar.DAY_OF_MONTH,-i);
        	row.put("createData", sdf.format(calendar.getTime()));
        	row.put("remarks", "remarks----------------------------------------------"+i);
            rows.add(row);
        }
		// total stays 30 whatever start and end are.
		data.put("total", 30);
		data.put("rows", rows);
		
		return data.toString();
	}
	@Override
	public String queryFormInfo(String custId) {

		// custId is not read, so every call returns the same record.
		JSONObject returnObj=new JSONObject();
		returnObj.put("custName", "客户名称");
		returnObj.put("acctName", "12.123456");
		returnObj.put("cityName", "010");
		returnObj.put("countryName", "China");
		returnObj.put("custDate", "2014年7月6日");
		returnObj.put("detailRemarks", "detailRemarksdetailRemarksdetailRemarks");
		return returnObj.toString();
	}
		
	@Override
	public String getCustInfoById(String custId) {
		JSONObject returnObj=new JSONObject();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String strDate="2014-7-5";
		try {
			// Parsing happens before any put, so a ParseException leaves returnObj empty and "{}"
			// is returned.
			Date date=sdf.parse(strDate);
			returnObj.put("custId", custId+"");
        	returnObj.put("custName", "cust "+custId);
        	// A custId that is not an integer makes parseInt throw NumberFormatException, which
        	// the ParseException catch does not handle, so it reaches the caller.
        	returnObj.put("custType", Integer.parseInt(custId)%2+"");
        	returnObj.put("phone", "1390000000"+custId);
        	returnObj.put("mail", "cust"+custId+"@qq.com");
        	// createData is stored as epoch milliseconds here, unlike the yyyy-MM-dd text that
        	// queryCustInfo writes.
        	returnObj.put("createData", date.getTime());
        	returnObj.put("remarks", "remarks"+custId);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return returnObj.toString();
	}
	
	
	@Override
	public String queryCityInfo(String countryId) {
		JSONArray cityName=new JSONArray();
		JSONObject row= new JSONObject();
		
		// A null countryId throws NullPointerException, and any value other than China or America
		// returns an empty array.
		if(countryId.equals("China")){
			// Pass 0 sets the first option and pass 1 the second, each added after its fields are
			// set.
			for(int i=0;i<2;i++){
	        	if(i==0){
	        		row.put("text", "广东");
		        	row.put("value", "gd");
	        	}else{
	        		row.put("text", "广西");
		        	row.put("value", "gx");
	        	}
	        	cityName.add(row);
			}
        }else if(countryId.equals("America")){
        	for(int i=0;i<2;i++){
	        	if(i==0){
	        		row.put("text", "夏威夷");
		        	row.put("value", "hawaii");
	        	}else{
	        		row.put("text", "佛罗里达");
		        	row.put("value", "florida");
	        	}
	        	cityName.add(row);
			}
        	
        }
		
		return cityName.toString();
	}
	@Override
	public String queryCountryInfo() {
		JSONArray countryName=new JSONArray();
		JSONObject row= new JSONObject();
		
		for(int i=0;i<2;i++){
        	if(i==0){
        		row.put("text", "中国");
	        	row.put("value", "China");
        	}else{
        		row.put("text", "美国");
	        	row.put("value", "America");
        	}
        	countryName.add(row);
		}
        
		return countryName.toString();
	}
	
	
	@Override
	public String queryTreeInfo() {
		// The nodes form a flat list joined by pid. n1 and n2 have no pid and are roots, and each
		// child id appends a digit to its parent's id, as n111 under n11 under n1.
		JSONArray returnObj=new JSONArray();
		returnObj.add(JSONObject.fromObject("{\"id\":\"n1\",\"text\":\"客户关系管理系统\",\"viewname\":\"demo.html\"}"));
		returnObj.add(JSONObject.fromObject("{\"id\":\"n2\",\"text\":\"统一权限\",\"viewname\":\"demo.html\"}"));
		returnObj.add(JSONObject.fromObject("{\"id\":\"n11\",\"pid\":\"n1\",\"text\":\"详单查询\",\"viewname\":\"demo.html\"}"));
		returnObj.add(JSONObject.fromObject("{\"id\":\"n12\",\"pid\":\"n1\",\"text\":\"营销\",\"viewname\":\"demo.html\"}"));
		returnObj.add(JSONObject.fromObject("{\"id\":\"n13\",\"pid\":\"n1\",\"text\":\"业务变更\",\"viewname\":\"demo.html\"}"));
		returnObj.add(JSONObject.fromObject("{\"id\":\"n14\",\"pid\":\"n1\",\"text\":\"开户\",\"viewname\":\"demo.html\"}"));
		returnObj.add(JSONObject.fromObject("{\"id\":\"n21\",\"pid\":\"n2\",\"text\":\"功能管理模块\",\"viewname\":\"demo.html\"}"));
		returnObj.add(JSONObject.fromObject("{\"id\":\"n22\",\"pid\":\"n2\",\"text\":\"角色授权管理\",\"viewname\":\"demo.html\"}"));
		returnObj.add(JSONObject.fromObject("{\"id\":\"n23\",\"pid\":\"n2\",\"text\":\"角色继承管理\",\"viewname\":\"demo.html\"}"));
		returnObj.add(JSONObject.fromObject("{\"id\":\"n111\",\"pid\":\"n11\",\"text\":\"详单查询1\",\"viewname\":\"demo.html\"}"));
		returnObj.add(JSONObject.fromObject("{\"id\":\"n112\",\"pid\":\"n11\",\"text\":\"详单查询2\",\"viewname\":\"demo.html\"}"));
		returnObj.add(JSONObject.fromObject("{\"id\":\"n113\",\"pid\":\"n11\",\"text\":\"详单查询3\",\"viewname\":\"demo.html\"}"));
		returnObj.add(JSONObject.fromObject("{\"id\":\"n121\",\"pid\":\"n12\",\"text\":\"营销1\",\"viewname\":\"demo.html\"}"));
		returnObj.add(JSONObject.fromObject("{\"id\":\"n122\",\"pid\":\"n12\",\"text\":\"营销2\",\"viewname\":\"demo.html\"}"));
		returnObj.add(JSONObject.fromObject("{\"id\":\"n123\",\"pid\":\"n12\",\"text\":\"营销3\",\"viewname\":\"demo.html\"}"));
		
		return returnObj.toString();
	}
	
	
	@Override
	public String queryTreeInfoByCondition() {
		/*[
        	   {"id":"n21","text":"功能管理模块","pid":"n2"},
        	   {"id":"n111","text":"详单查询1","pid":"n11"},
        	   {"id":"n13","text":"业务变更","pid":"n1"}
        	]*/
		
		JSONArray returnObj=new JSONArray();
		
		// Takes no condition argument and always returns these three nodes from different levels,
		// each with a pid pointing at a node in queryTreeInfo's list.
		returnObj.add(JSONObject.fromObject("{\"id\":\"n21\",\"text\":\"功能管理模块\",\"pid\":\"n2\"}"));
		returnObj.add(JSONObject.fromObject("{\"id\":\"n111\",\"text\":\"详单查询1\",\"pid\":\"n11\"}"));
		returnObj.add(JSONObject.fromObject("{\"id\":\"n13\",\"text\":\"业务变更\",\"pid\":\"n1\"}"));
		
		return returnObj.toString();
	}
	@Override
	public void save(String newAjaxJsonData, String oldAjaxJsonData) {
		// Nothing is parsed or stored; both payloads are only written to standard output.
		System.out.println("newAjaxJsonData:"+newAjaxJsonData);
		System.out.println("oldAjaxJsonData:"+oldAjaxJsonData);
	}
	@Override
	public String refreshFormInfo(String treeId) {
		JSONObject nodeData= new JSONObject();
		
		// A null treeId throws NullPointerException. n13 and n21 return details whose ids, names
		// and parents repeat their entries in queryTreeInfo.
		if(treeId.equals("n13")){
			//{FUNC_ID:"n13",FUNC_NAME:"业务变更",VIEWNAME:"ceshi.html",NOTES:"测试业务变更菜单",PARENT_ID:"n1"}
			nodeData.put("FUNC_ID", "n13");
			nodeData.put("FUNC_NAME", "业务变更");
			nodeData.put("VIEWNAME", "ceshi.html");
			nodeData.put("NOTES", "测试业务变更菜单");
			nodeData.put("PARENT_ID", "n1");
		}else if(treeId.equals("n21")){
			//{FUNC_ID:"n21",FUNC_NAME:"功能管理模块",VIEWNAME:"ceshi.html",NOTES:"测试功能管理模块菜单",PARENT_ID:"n2"}
			nodeData.put("FUNC_ID", "n21");
			nodeData.put("FUNC_NAME", "功能管理模块");
			nodeData.put("VIEWNAME", "ceshi.html");
			nodeData.put("NOTES", "测试功能管理模块菜单");
			nodeData.put("PARENT_ID", "n2");
		}else{
			// Every other id gets the same placeholder record with an empty PARENT_ID.
			nodeData.put("FUNC_ID", "123456");
			nodeData.put("FUNC_NAME", "其他");
			nodeData.put("VIEWNAME", "ceshi.html");
			nodeData.put("NOTES", "其他");
			nodeData.put("PARENT_ID", "");
		}
		return nodeData.toString();
	}


}
