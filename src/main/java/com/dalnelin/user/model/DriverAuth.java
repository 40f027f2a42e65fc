/*
 * Holds three strings: an identity number, an insurance number and a user name. Each is tagged
 * with an @ApiName equal to its field name and is read or replaced through plain getters and
 * setters that make no checks.
 */
package com.dalnelin.user.model;

import com.dalnelin.user.base.BaseBean;
import com.dalnelin.user.net.request.ApiName;

public class DriverAuth extends BaseBean{
	@ApiName(value="identifyNum")
	private String identifyNum;
	@ApiName(value="insuranceNo")
	private String insuranceNo;
	@ApiName(value="userName")
	private String userName;
	
	/********* get ************/

	public String getIdentifyNum() {
		return identifyNum;
	}

	public String getInsuranceNo() {
		return insuranceNo;
	}

	public String getUserName() {
		return userName;
	}
	
	/********** set ********/

	public void setIdentifyNum(String identifyNum) {
		this.identifyNum = identifyNum;
	}

	public void setInsuranceNo(String insuranceNo) {
		this.insuranceNo = insuranceNo;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	
}
