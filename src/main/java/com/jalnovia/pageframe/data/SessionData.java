/*
 * Serializable per-session state: client and user info, a map of customer phone entries with a
 * current one, and a map giving each bill ID a numeric position. addPhoneInfoOrder and
 * removePhoneInfoOrder shift these positions by one.
 */
package com.jalnovia.pageframe.data;

import com.ai.appframe2.privilege.UserInfoInterface;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SessionData implements Serializable {
	
	ClientInfo clientInfo;
	UserInfoInterface userInfo;
	Map<String, PhoneInfo> phoneInfoMap;
	PhoneInfo currentPhoneInfo;
	String sessionId;
	Date currentDate;
	List<String> ofs;
	Map<String,Integer> phoneInfoOrder;
	
	public static int num = 6;
	
	public ClientInfo getClientInfo() {
		return clientInfo;
	}
	public void setClientInfo(ClientInfo clientInfo) {
		this.clientInfo = clientInfo;
	}
	public UserInfoInterface getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(UserInfoInterface userInfo) {
		this.userInfo = userInfo;
	}
	public Map<String, PhoneInfo> getPhoneInfoMap() {
		return phoneInfoMap;
	}
	public void setPhoneInfoMap(Map<String, PhoneInfo> phoneInfoMap) {
		this.phoneInfoMap = phoneInfoMap;
	}
	public PhoneInfo getCurrentPhoneInfo() {
		return currentPhoneInfo;
	}
	public void setCurrentPhoneInfo(PhoneInfo currentPhoneInfo) {
		this.currentPhoneInfo = currentPhoneInfo;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public Date getCurrentDate() {
		return currentDate;
	}
	public void setCurrentDate(Date currentDate) {
		this.currentDate = currentDate;
	}
	
	public List<String> getOfs(){
		return this.ofs;
	}
	
	public void setOfs(List<String> ofs) {
		this.ofs = ofs;
	}
	public Map<String, Integer> getPhoneInfoOrder() {
		return phoneInfoOrder;
	}
	public void setPhoneInfoOrder(Map<String, Integer> phoneInfoOrder) {
		this.phoneInfoOrder = phoneInfoOrder;
	}
	
	/**
	 * Raises every value of the map passed in by one, e.g. {A:1, B:2} becomes {A:2, B:3}, and
	 * leaves a null or empty map alone. It works on the argument, which may be the stored map from
	 * getPhoneInfoOrder.
	 */
	public void addPhoneInfoOrder(Map<String, Integer> phoneInfoOrder){
		if(phoneInfoOrder!=null&&phoneInfoOrder.size()>0){
			for(String key:phoneInfoOrder.keySet()){
				int order = phoneInfoOrder.get(key);
				// Replacing the value of a key already present is not a structural change, so the
				// loop over keySet may do it.
				phoneInfoOrder.put(key, order+1);
			}
		}
	}
	
	/**
	 * Without phoneInfoOrder it does nothing. It closes the gap left by the removed entry:
	 * {A:1, B:2, C:3} minus B gives {A:1, C:2}.
	 */
	public void removePhoneInfoOrder(String billId){
		Map<String,Integer> phoneInfoOrder = this.getPhoneInfoOrder();
		if(phoneInfoOrder != null && phoneInfoOrder.containsKey(billId)){
			int currentOrder = phoneInfoOrder.get(billId);
			// As above, put only replaces values of existing keys, so changing entries inside this
			// loop is allowed.
			for(String key:phoneInfoOrder.keySet()){
				int order = phoneInfoOrder.get(key);
				if(order>currentOrder){
					phoneInfoOrder.put(key, order-1);
				}
			}
			phoneInfoOrder.remove(billId);
		}
	}
	
}
