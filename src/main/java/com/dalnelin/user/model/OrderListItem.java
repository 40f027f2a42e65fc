/*
 * Carries one entry of the user's order list: order number, state code and its display name,
 * booking start and end times, departure place, car type, person name and avatar path. Most fields
 * are tagged with @ApiName naming a key identical to the field. isValue, count and orderType carry
 * no such tag.
 */
package com.dalnelin.user.model;

import com.dalnelin.user.base.BaseBean;
import com.dalnelin.user.net.request.ApiName;

/**
 * 我的订单接口实体
 * 
 */
public class OrderListItem extends BaseBean {
    /**
     * Untagged flag. Its getter is isValue() and its setter setValue(boolean), bean naming with
     * the leading "is" dropped.
     */
    private boolean isValue;
    /**车型*/
    @ApiName(value = "carTypeName")
    private String carTypeName;
    /** 数量 */
    private int count;
    /** 头像路径 */
    @ApiName(value = "headPicUrl")
    private String headPicUrl;
    /** 预约结束时间 */
    @ApiName(value = "orderEndTime")
    private String orderEndTime;
    /** 订单号 */
    @ApiName(value = "orderNo")
    private String orderNo;
    /** 预约开始时间 */
    @ApiName(value = "orderStartTime")
    private String orderStartTime;
    /** 订单状态 */
    @ApiName(value = "orderState")
    private int orderState;
    /** 订单状态名称 */
    @ApiName(value = "orderStateValue")
    private String orderStateValue;
    /** 订单类型 */
    private int orderType;
    /** 用户姓名 */
    @ApiName(value = "personName")
    private String personName;
    /**
     * Kept as a raw string. This class does no parsing or checking on it.
     */
    @ApiName(value = "realData")
    private String realData;
    /** 出发地 */
    @ApiName(value = "startPlace")
    private String startPlace;
    public String getCarTypeName() {
        return carTypeName;
    }
    public int getCount() {
        return count;
    }
    public String getHeadPicUrl() {
        return headPicUrl;
    }
    /**
     * Start and end times are kept as received strings. Nothing here checks that the end comes
     * after the start.
     */
    public String getOrderEndTime() {
        return orderEndTime;
    }
    public String getOrderNo() {
        return orderNo;
    }
    public String getOrderStartTime() {
        return orderStartTime;
    }
    /**
     * The numeric state code. getOrderStateValue returns the separate text name, and this class
     * does not keep the two in step.
     */
    public int getOrderState() {
        return orderState;
    }
    public String getOrderStateValue() {
        return orderStateValue;
    }
    public int getOrderType() {
        return orderType;
    }
    public String getPersonName() {
        return personName;
    }
    public String getRealData() {
        return realData;
    }
    public String getStartPlace() {
        return startPlace;
    }
    public boolean isValue() {
        return isValue;
    }
    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public void setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }
    public void setOrderEndTime(String orderEndTime) {
        this.orderEndTime = orderEndTime;
    }
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
    public void setOrderStartTime(String orderStartTime) {
        this.orderStartTime = orderStartTime;
    }
    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }
    public void setOrderStateValue(String orderStateValue) {
        this.orderStateValue = orderStateValue;
    }
    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
    public void setPersonName(String personName) {
        this.personName = personName;
    }
    public void setRealData(String realData) {
        this.realData = realData;
    }
    public void setStartPlace(String startPlace) {
        this.startPlace = startPlace;
    }
    /**
     * Named setValue rather than setIsValue, yet it writes the isValue field.
     */
    public void setValue(boolean isValue) {
        this.isValue = isValue;
    }
}
