/*
 * Mutable holder for the same anti-refresh settings that DefendHighRefreshConfigure reads, kept as
 * plain fields with getters and setters. Its defaults are zero counts and rates, warnings and
 * session destruction switched on, and IP blacklisting off. Nothing in the class fills it from the
 * configuration, so a caller must set each value.
 */
package com.jalnovia.pageframe.data;

/**
 * 防刷新参数类	
 *
 */
public class DefendParams {
	
	private long requestTimes = 0;
	
	private double requestFrenqucy = 0.0;
	
	private double requestTimesOfWarning = 0.0;
	
	private boolean isShowWarning =  true;
	
	private boolean isDestrorySession = true;
	
	/**
	 * Read through isPutIPBlack; it corresponds to the putIPBlack key of the properties file.
	 */
	private boolean putIPBlack = false;
	
	
	
	public void DefendParams(){
		
	}

	public long getRequestTimes() {
		return requestTimes;
	}

	public void setRequestTimes(long requestTimes) {
		this.requestTimes = requestTimes;
	}

	public double getRequestFrenqucy() {
		return requestFrenqucy;
	}

	public void setRequestFrenqucy(double requestFrenqucy) {
		this.requestFrenqucy = requestFrenqucy;
	}

	public double getRequestTimesOfWarning() {
		return requestTimesOfWarning;
	}

	public void setRequestTimesOfWarning(double requestTimesOfWarning) {
		this.requestTimesOfWarning = requestTimesOfWarning;
	}

	public boolean isShowWarning() {
		return isShowWarning;
	}

	public void setShowWarning(boolean isShowWarning) {
		this.isShowWarning = isShowWarning;
	}

	public boolean isDestrorySession() {
		return isDestrorySession;
	}

	public void setDestrorySession(boolean isDestrorySession) {
		this.isDestrorySession = isDestrorySession;
	}

	public boolean isPutIPBlack() {
		return putIPBlack;
	}

	public void setPutIPBlack(boolean putIPBlack) {
		this.putIPBlack = putIPBlack;
	}
	
	
	
}
