/*
 * Describes one priced item: its name and id, a unit price with its unit and charge unit, limits
 * on hours and miles and a min/max pair, what is and isn't included, deposit and unpaid-part
 * details, a remark, a day count and a numeric price type. Every field carries an @ApiName equal
 * to its own name and has a plain getter and setter, so the object holds values and computes
 * nothing.
 */
package com.dalnelin.user.model;

import com.dalnelin.user.base.BaseBean;
import com.dalnelin.user.net.request.ApiName;

public class PriceRule extends BaseBean {
	@ApiName(value="chargeUnit")
	private String chargeUnit;
	/**
	 * dayNum reads 0 when unset; every other field except priceType is a string and reads null.
	 */
	@ApiName(value="dayNum")
	private int dayNum; 
	@ApiName(value="depositPayDetail")
	private String depositPayDetail;
	/**
	 * depositRatio and unitPrice are text, so any amount worked out from them needs both parsed
	 * first, and a parse of null or non-numeric text throws.
	 */
	@ApiName(value="depositRatio")
	private String depositRatio;
	@ApiName(value="exclude")
	private String exclude;
	@ApiName(value="goodsDetailID")
	private String goodsDetailID;
	@ApiName(value="goodsDetailName")
	private String goodsDetailName;
	@ApiName(value="include")
	private String include;
	/**
	 * The limits are strings too, so checking a trip against limitHours or limitMiles needs a
	 * numeric parse; limitMin and limitMax stay null until set.
	 */
	@ApiName(value="limitHours")
	private String limitHours;
	@ApiName(value="limitMax")
	private String limitMax;
	@ApiName(value="limitMiles")
	private String limitMiles;
	@ApiName(value="limitMin")
	private String limitMin;
	@ApiName(value="nonePayDetail")
	private String nonePayDetail;
	@ApiName(value="remark")
	private String remark;
	@ApiName(value="unit")
	private String unit;
	@ApiName(value="unitPrice")
	private String unitPrice;
	/**
	 * What the item prices: 1 a day in the city, 2 a day out of it, 3 and 4 the same by the half
	 * day, 5 and 6 airport pick-up and drop-off, 7 and 8 station pick-up and drop-off, 9 a line.
	 */
	@ApiName(value="priceType")
	private int priceType;
	
	/****************** get ***************************/

	public String getChargeUnit() {
		return chargeUnit;
	}

	public int getDayNum() {
		return dayNum;
	}

	public String getDepositPayDetail() {
		return depositPayDetail;
	}

	public String getDepositRatio() {
		return depositRatio;
	}

	public String getExclude() {
		return exclude;
	}

	public String getGoodsDetailID() {
		return goodsDetailID;
	}

	public String getGoodsDetailName() {
		return goodsDetailName;
	}

	public String getInclude() {
		return include;
	}

	public String getLimitHours() {
		return limitHours;
	}

	public String getLimitMax() {
		return limitMax;
	}

	public String getLimitMiles() {
		return limitMiles;
	}

	public String getLimitMin() {
		return limitMin;
	}

	public String getNonePayDetail() {
		return nonePayDetail;
	}

	public String getRemark() {
		return remark;
	}

	public String getUnit() {
		return unit;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	/**
	 * Returns the code as stored; 0 means it was never set, since the listed codes start at 1.
	 */
	public int getPriceType() {
		return priceType;
	}
	
	/******************** set **************************/

	public void setChargeUnit(String chargeUnit) {
		this.chargeUnit = chargeUnit;
	}

	public void setDayNum(int dayNum) {
		this.dayNum = dayNum;
	}

	public void setDepositPayDetail(String depositPayDetail) {
		this.depositPayDetail = depositPayDetail;
	}

	public void setDepositRatio(String depositRatio) {
		this.depositRatio = depositRatio;
	}

	public void setExclude(String exclude) {
		this.exclude = exclude;
	}

	public void setGoodsDetailID(String goodsDetailID) {
		this.goodsDetailID = goodsDetailID;
	}

	public void setGoodsDetailName(String goodsDetailName) {
		this.goodsDetailName = goodsDetailName;
	}

	public void setInclude(String include) {
		this.include = include;
	}

	public void setLimitHours(String limitHours) {
		this.limitHours = limitHours;
	}

	public void setLimitMax(String limitMax) {
		this.limitMax = limitMax;
	}

	public void setLimitMiles(String limitMiles) {
		this.limitMiles = limitMiles;
	}

	public void setLimitMin(String limitMin) {
		this.limitMin = limitMin;
	}

	public void setNonePayDetail(String nonePayDetail) {
		this.nonePayDetail = nonePayDetail;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * Stores the price text as given; nothing checks that it is numeric.
	 */
	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}
	
	
	
	
}
