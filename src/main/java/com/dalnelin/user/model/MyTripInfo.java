package com.dalnelin.user.model;

import com.dalnelin.user.base.BaseBean;

/**
 * The trip order that MyTripActivity fills in and VerifyActivity sends once the contact phone is
 * verified. orderType is 1 for all day, 2 for half day and 3 for a line; endDate is null except
 * for all day.
 */
public class MyTripInfo extends BaseBean {
	private String startDate;
	private String endDate;
	private int peopleNumber;
	private String linkMobile;
	private String linkName;
	/** the chosen price items' IDs, comma separated, the base item first */
	private String detailIDS;
	private int orderType;
	private String lineID;
	private String carID;

	/************** get **********************/
	public String getStartDate() {
		return startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public int getPeopleNumber() {
		return peopleNumber;
	}
	public String getLinkMobile() {
		return linkMobile;
	}
	public String getLinkName() {
		return linkName;
	}
	public String getDetailIDS() {
		return detailIDS;
	}
	public int getOrderType() {
		return orderType;
	}
	public String getLineID() {
		return lineID;
	}
	public String getCarID() {
		return carID;
	}
	/************************ set *************************/
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public void setPeopleNumber(int peopleNumber) {
		this.peopleNumber = peopleNumber;
	}
	public void setLinkMobile(String linkMobile) {
		this.linkMobile = linkMobile;
	}
	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}
	public void setDetailIDS(String detailIDS) {
		this.detailIDS = detailIDS;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	public void setLineID(String lineID) {
		this.lineID = lineID;
	}
	public void setCarID(String carID) {
		this.carID = carID;
	}
}
