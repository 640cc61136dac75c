/*
 * Declares a service contract for customer, form, country, city and tree lookups, where each query
 * returns a String and save returns nothing.
 */
package com.jalnovia.ui.interfaces;

public interface IDemoGridSV {
	public String queryCustInfo(String condVal,int page,int rows);
	public String queryFormInfo(String formData);
	public String getCustInfoById(String custId);
	/*
	 * 根据国家编码查询出该国家下的城市列表信息
	 */
	public String queryCityInfo(String countryId);
	/*
	 * 查询出国家信息 添给国家下拉列表使用
	 * */
	public String queryCountryInfo();
	/**
	 * Takes its data as one String named map, plus a user name.
	 */
	public void save(String map,String userName);
	
	public String queryTreeInfo();
	public String queryTreeInfoByCondition();
	
	public String refreshFormInfo(String date);
}
