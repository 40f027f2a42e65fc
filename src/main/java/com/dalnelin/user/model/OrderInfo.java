/*
 * Holds one order: its car, driver and city, deposit and unpaid-balance details, insurance, times
 * and places, plus service flags with their locations and times, driver and car facts, a contact,
 * a list of OrderNews items and a list of PriceRule items. Most fields carry an @ApiName equal to
 * their field name; orderNo and riskForApp carry none. The class has no logic, only accessors that
 * return or replace fields as they are.
 */
package com.dalnelin.user.model;

import com.dalnelin.user.annotaion.ClassType;
import com.dalnelin.user.base.BaseBean;
import com.dalnelin.user.net.request.ApiName;

import java.util.ArrayList;

public class OrderInfo extends BaseBean{

	@ApiName(value="carID")
	private String carID;
	@ApiName(value="carTypeName")
	private String carTypeName;
	@ApiName(value="cityID")
	private String cityID;
	/**
	 * couldHasInsurance and hasInsurance are strings, so any test of them is a text comparison,
	 * and null means unset.
	 */
	@ApiName(value="couldHasInsurance")
	private String  couldHasInsurance;
	/**
	 * The deposit and the unpaid balance each come as an amount, an order number and a state, all
	 * strings; any sum of them must parse the amounts first, and a parse of null or non-numeric
	 * text throws.
	 */
	@ApiName(value="deposit")
	private String deposit;
	@ApiName(value="depositOrderNo")
	private String depositOrderNo;
	@ApiName(value="depositState")
	private String depositState;
	@ApiName(value="driverID")
	private String driverID;
	@ApiName(value="drivingYear")
	private String drivingYear;
	@ApiName(value="goodsDetailName")
	private String goodsDetailName;
	@ApiName(value="hasInsurance")
	private String hasInsurance;
	@ApiName(value="headPicUrl")
	private String headPicUrl;
	@ApiName(value="nonePayPrice")
	private String nonePayPrice;
	@ApiName(value="nonePayPriceOrderNo")
	private String nonePayPriceOrderNo;
	@ApiName(value="nonePayPriceState")
	private String nonePayPriceState;
	/**
	 * The order times are strings, so sorting or comparing them needs parsing; text order matches
	 * time order only if every value uses one fixed-width format.
	 */
	@ApiName(value="orderEndTime")
	private String orderEndTime;
	@ApiName(value="orderInfoID")
	private String orderInfoID;
	@ApiName(value="orderStartTime")
	private String orderStartTime;
	/**
	 * orderState is an int, so an order whose state was never set reads 0, which cannot be told
	 * apart from a real state coded 0.
	 */
	@ApiName(value="orderState")
	private int orderState;
	@ApiName(value="orderTime")
	private String orderTime;
	@ApiName(value="personName")
	private String personName;
	@ApiName(value="personNum")
	private String personNum;
	@ApiName(value="realData")
	private String realData;
	@ApiName(value="startPlace")
	private String startPlace;
	@ApiName(value="traLineID")
	private String traLineID;
	private String orderNo; // 订单编号
	/************** 包车订单详情、接送服务、订单动态页读取 **************/
	@ApiName(value="totalPrice")
	private String totalPrice;
	private DriverAuth riskForApp;
	@ClassType(OrderNews.class)
	@ApiName(value="orderNewsForAPPList")
	private ArrayList orderNewsForAPPList;
	/**
	 * 1 means the order has that service: airport pick-up, airport drop-off, train pick-up, train
	 * drop-off.
	 */
	@ApiName(value="isPickUp")
	private int isPickUp;
	@ApiName(value="isSendAirport")
	private int isSendAirport;
	@ApiName(value="isTakeTrain")
	private int isTakeTrain;
	@ApiName(value="isSendTrain")
	private int isSendTrain;
	/**
	 * Each of the four services has a location string and a time string, in the same order as the
	 * flags above; both stay null until set.
	 */
	@ApiName(value="pickUpLocation")
	private String pickUpLocation;
	@ApiName(value="pickUpTime")
	private String pickUpTime;
	@ApiName(value="sendAirportLocation")
	private String sendAirportLocation;
	@ApiName(value="sendAirportTime")
	private String sendAirportTime;
	@ApiName(value="takeTrainLocation")
	private String takeTrainLocation;
	@ApiName(value="takeTrainTime")
	private String takeTrainTime;
	@ApiName(value="sendTrainLocation")
	private String sendTrainLocation;
	@ApiName(value="sendTrainTime")
	private String sendTrainTime;
	@ApiName(value="driverStateContent")
	private String driverStateContent;
	/**
	 * driverStarNums is a string while orderFormNum is an int, so the order count reads 0 when
	 * unset and the star count reads null.
	 */
	@ApiName(value="driverStarNums")
	private String driverStarNums;
	@ApiName(value="orderFormNum")
	private int orderFormNum;
	@ApiName(value="driverAge")
	private String driverAge;
	@ApiName(value="driverMobile")
	private String driverMobile;
	@ApiName(value="carStateContent")
	private String carStateContent;
	@ApiName(value="carListImg")
	private String carListImg;
	@ApiName(value="carLevel")
	private String carLevel;
	/**
	 * limitPersonNums, like carAge and driverAge, is text, so any comparison with a passenger
	 * count needs a parse first.
	 */
	@ApiName(value="limitPersonNums")
	private String limitPersonNums;
	@ApiName(value="carAge")
	private String carAge;
	@ApiName(value="linkName")
	private String linkName;
	@ApiName(value="linkMobile")
	private String linkMobile;
	/************** 订单价格明细(CarOrderPayActivity) **************/
	@ClassType(PriceRule.class)
	@ApiName(value="detailList")
	private ArrayList detailList;
	
	
	/************** get **********************/
	public String getCarID() {
		// Every getter below returns the field exactly as stored, with no formatting or default,
		// so a missing value reaches the caller as null, or as 0 for the int fields.
		return carID;
	}
	public String getCarTypeName() {
		return carTypeName;
	}
	public String getCityID() {
		return cityID;
	}
	public String getCouldHasInsurance() {
		return couldHasInsurance;
	}
	public String getDeposit() {
		return deposit;
	}
	public String getDepositOrderNo() {
		return depositOrderNo;
	}
	public String getDepositState() {
		return depositState;
	}
	public String getDriverID() {
		return driverID;
	}
	public String getDrivingYear() {
		return drivingYear;
	}
	public String getGoodsDetailName() {
		return goodsDetailName;
	}
	public String getHasInsurance() {
		return hasInsurance;
	}
	public String getHeadPicUrl() {
		return headPicUrl;
	}
	public String getNonePayPrice() {
		return nonePayPrice;
	}
	public String getNonePayPriceOrderNo() {
		return nonePayPriceOrderNo;
	}
	public String getNonePayPriceState() {
		return nonePayPriceState;
	}
	
	public String getOrderEndTime() {
		return orderEndTime;
	}
	public String getOrderInfoID() {
		return orderInfoID;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public String getOrderStartTime() {
		return orderStartTime;
	}
	public int getOrderState() {
		return orderState;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public String getPersonName() {
		return personName;
	}
	public String getPersonNum() {
		return personNum;
	}
	public String getRealData() {
		return realData;
	}
	public String getStartPlace() {
		return startPlace;
	}
	public String getTraLineID() {
		return traLineID;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	/**
	 * Returns the stored list reference, so edits made by the caller show up in this order; it is
	 * null until set.
	 */
	public ArrayList getOrderNewsForAPPList() {
		return orderNewsForAPPList;
	}
	public int getIsPickUp() {
		return isPickUp;
	}
	public int getIsSendAirport() {
		return isSendAirport;
	}
	public int getIsTakeTrain() {
		return isTakeTrain;
	}
	public int getIsSendTrain() {
		return isSendTrain;
	}
	public String getPickUpLocation() {
		return pickUpLocation;
	}
	public String getPickUpTime() {
		return pickUpTime;
	}
	public String getSendAirportLocation() {
		return sendAirportLocation;
	}
	public String getSendAirportTime() {
		return sendAirportTime;
	}
	public String getTakeTrainLocation() {
		return takeTrainLocation;
	}
	public String getTakeTrainTime() {
		return takeTrainTime;
	}
	public String getSendTrainLocation() {
		return sendTrainLocation;
	}
	public String getSendTrainTime() {
		return sendTrainTime;
	}
	public String getDriverStateContent() {
		return driverStateContent;
	}
	public String getDriverStarNums() {
		return driverStarNums;
	}
	public int getOrderFormNum() {
		return orderFormNum;
	}
	public String getDriverAge() {
		return driverAge;
	}
	public String getDriverMobile() {
		return driverMobile;
	}
	public String getCarStateContent() {
		return carStateContent;
	}
	public String getCarListImg() {
		return carListImg;
	}
	public String getCarLevel() {
		return carLevel;
	}
	public String getLimitPersonNums() {
		return limitPersonNums;
	}
	public String getCarAge() {
		return carAge;
	}
	public String getLinkName() {
		return linkName;
	}
	public String getLinkMobile() {
		return linkMobile;
	}
	/**
	 * Returns the stored price list itself, raw-typed with PriceRule named as its element class;
	 * callers that change it change this order's list.
	 */
	public ArrayList getDetailList() {
		return detailList;
	}
	/************************ set *************************/
	public void setCarID(String carID) {
		this.carID = carID;
	}
	public void setCarTypeName(String carTypeName) {
		this.carTypeName = carTypeName;
	}
	public void setCityID(String cityID) {
		this.cityID = cityID;
	}
	public void setCouldHasInsurance(String couldHasInsurance) {
		this.couldHasInsurance = couldHasInsurance;
	}
	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}
	public void setDepositOrderNo(String depositOrderNo) {
		this.depositOrderNo = depositOrderNo;
	}
	public void setDepositState(String depositState) {
		this.depositState = depositState;
	}
	public void setDriverID(String driverID) {
		this.driverID = driverID;
	}
	public void setDrivingYear(String drivingYear) {
		this.drivingYear = drivingYear;
	}
	
	public void setGoodsDetailName(String goodsDetailName) {
		this.goodsDetailName = goodsDetailName;
	}
	
	public void setHasInsurance(String hasInsurance) {
		this.hasInsurance = hasInsurance;
	}
	public void setHeadPicUrl(String headPicUrl) {
		this.headPicUrl = headPicUrl;
	}
	public void setNonePayPrice(String nonePayPrice) {
		this.nonePayPrice = nonePayPrice;
	}
	public void setNonePayPriceOrderNo(String nonePayPriceOrderNo) {
		this.nonePayPriceOrderNo = nonePayPriceOrderNo;
	}
	public void setNonePayPriceState(String nonePayPriceState) {
		this.nonePayPriceState = nonePayPriceState;
	}
	
	public void setOrderEndTime(String orderEndTime) {
		this.orderEndTime = orderEndTime;
	}
	public void setOrderInfoID(String orderInfoID) {
		this.orderInfoID = orderInfoID;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public void setOrderStartTime(String orderStartTime) {
		this.orderStartTime = orderStartTime;
	}
	/**
	 * Accepts any int as the order state; nothing here checks it against known states.
	 */
	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	public void setPersonName(String personName) {
		this.personName = personName;
	}
	public void setPersonNum(String personNum) {
		this.personNum = personNum;
	}
	public void setRealData(String realData) {
		this.realData = realData;
	}
	public void setStartPlace(String startPlace) {
		this.startPlace = startPlace;
	}
	public void setTraLineID(String traLineID) {
		this.traLineID = traLineID;
	}
	/**
	 * Stores the DriverAuth reference itself, so later changes to that object show through this
	 * order.
	 */
	public void setRiskForApp(DriverAuth riskForApp) {
		this.riskForApp = riskForApp;
	}
	
	
	
}
