/*
 * Holds the full detail of a car order view: driver identity and profile, car facts, pricing and
 * refund text, timing counters, and lists of pictures, price rules, tags and evaluations. Most
 * fields carry an @ApiName key equal to the field name; cityProduct, isTraLine, traLineID, cityID
 * and carID carry none. The three getters for evaluations, price rules and tags present raw lists
 * under a generic type, so element types are not checked when the list is read, only when an
 * element is used. Accessors store and return values without copying or validation.
 */
package com.dalnelin.user.model;

import com.dalnelin.user.annotaion.ClassType;
import com.dalnelin.user.base.BaseBean;
import com.dalnelin.user.net.request.ApiName;

import java.util.ArrayList;

public class CarOrderDetail extends BaseBean {
    /**
     * orderLastDays, orderStartLastTime, seatLimit, isForeign, evaluationNum, carEvaluateNums and
     * orderFormNum are ints and read as 0 when never set, which looks the same as a real zero.
     */
    @ApiName(value = "orderLastDays")
    private int orderLastDays;
    @ApiName(value = "personID")
    private String personID;
    @ApiName(value = "personName")
    private String personName;
    @ApiName(value = "headPicUrl")
    private String headPicUrl;
    /**
     * Held as an int rather than a boolean; this class gives no meaning to its values.
     */
    @ApiName(value = "isForeign")
    private int isForeign;
    @ApiName(value = "personAge")
    private String personAge;
    @ApiName(value = "carAge")
    private String carAge;
    @ApiName(value = "drivingYear")
    private String drivingYear;
    @ApiName(value = "totalEvaLevel")
    private String totalEvaLevel;
    private String cityProduct;
    @ApiName(value = "seatLimit")
    private int seatLimit;
    @ApiName(value = "hasInsurance")
    private String hasInsurance;
    @ApiName(value = "costDetail")
    private String costDetail;
    @ApiName(value = "refundDetail")
    private String refundDetail;
    /**
     * Its accessors are isTraLine() and setTraLine(boolean) rather than a get/set pair, which
     * matters to any code that finds properties by name.
     */
    private boolean isTraLine;
    private String traLineID;
    @ApiName(value = "orderStartLastTime")
    private int orderStartLastTime;
    private String cityID;
    private String carID;
    @ApiName(value = "orderStartTime")
    private String orderStartTime;
    @ApiName(value = "carTypeName")
    private String carTypeName;
    @ApiName(value = "carTypeLevel")
    private String carTypeLevel;
    @ApiName(value = "realData")
    private String realData;
    @ClassType(String.class)
    @ApiName(value = "picUrlList")
    private ArrayList picUrlList;
    /**
     * getGoodsDetailList() returns this raw list under ArrayList<PriceRule>, so each element's
     * type is checked only when it is read as a PriceRule.
     */
    @ClassType(PriceRule.class)
    @ApiName(value = "goodsDetailList")
    private ArrayList goodsDetailList;
    @ClassType(PersonTag.class)
    @ApiName(value = "personTag")
    private ArrayList personTag;
    /**
     * evaluationNum is a separate count and is not derived from the size of evaluationList; the
     * two can differ.
     */
    @ApiName(value = "evaluationNum")
    private int evaluationNum;
    @ClassType(EvaluationInfo.class)
    @ApiName(value = "evaluationList")
    private ArrayList evaluationList;
    /** 车辆详情旧版(CarDetailActivityOld) */
    @ApiName(value = "carStarNums")
    private String carStarNums;
    /**
     * Like evaluationNum and orderFormNum, a count stored as an int, while carStarNums just above
     * is kept as text.
     */
    @ApiName(value = "carEvaluateNums")
    private int carEvaluateNums;
    @ApiName(value = "orderFormNum")
    private int orderFormNum;
    @ApiName(value = "driverSelfComment")
    private String driverSelfComment;

    public String getCarAge() {
        return carAge;
    }

    public String getCarID() {
        return carID;
    }

    public String getCarTypeLevel() {
        return carTypeLevel;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public String getCityID() {
        return cityID;
    }

    public String getCityProduct() {
        return cityProduct;
    }

    public String getCostDetail() {
        return costDetail;
    }

    public String getDrivingYear() {
        return drivingYear;
    }

    /**
     * Returns the stored raw list through an unchecked conversion to ArrayList<EvaluationInfo>; an
     * element of another type raises ClassCastException only where it is read into an
     * EvaluationInfo variable.
     */
    public ArrayList<EvaluationInfo> getEvaluationList() {
        return evaluationList;
    }

    public int getEvaluationNum() {
        return evaluationNum;
    }

    public ArrayList<PriceRule> getGoodsDetailList() {
        return goodsDetailList;
    }

    public String getHasInsurance() {
        return hasInsurance;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public int getIsForeign() {
        return isForeign;
    }

    public String getOrderStartTime() {
        return orderStartTime;
    }

    public String getPersonAge() {
        return personAge;
    }

    public String getPersonID() {
        return personID;
    }

    public String getPersonName() {
        return personName;
    }

    /**
     * Same unchecked view as getEvaluationList, over the PersonTag list.
     */
    public ArrayList<PersonTag> getPersonTag() {
        return personTag;
    }

    public ArrayList getPicUrlList() {
        return picUrlList;
    }

    public int getOrderLastDays() {
        return orderLastDays;
    }

    public int getOrderStartLastTime() {
        return orderStartLastTime;
    }

    public int getSeatLimit() {
        return seatLimit;
    }

    public String getRealData() {
        return realData;
    }

    public String getRefundDetail() {
        return refundDetail;
    }

    public String getTotalEvaLevel() {
        return totalEvaLevel;
    }

    public String getTraLineID() {
        return traLineID;
    }

    public String getCarStarNums() {
        return carStarNums;
    }

    public int getCarEvaluateNums() {
        return carEvaluateNums;
    }

    public int getOrderFormNum() {
        return orderFormNum;
    }

    public String getDriverSelfComment() {
        return driverSelfComment;
    }

    public void setCarAge(String carAge) {
        this.carAge = carAge;
    }

    public void setCarID(String carID) {
        this.carID = carID;
    }

    /**
     * Sits among the setters but is the boolean getter for isTraLine.
     */
    public boolean isTraLine() {
        return isTraLine;
    }

    public void setCarTypeLevel(String carTypeLevel) {
        this.carTypeLevel = carTypeLevel;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public void setCityProduct(String cityProduct) {
        this.cityProduct = cityProduct;
    }

    public void setCostDetail(String costDetail) {
        this.costDetail = costDetail;
    }

    public void setDrivingYear(String drivingYear) {
        this.drivingYear = drivingYear;
    }

    /**
     * Setters for the list fields take a raw ArrayList and keep the reference, so later changes by
     * the caller show through the getters.
     */
    public void setEvaluationList(ArrayList evaluationList) {
        this.evaluationList = evaluationList;
    }

    public void setEvaluationNum(int evaluationNum) {
        this.evaluationNum = evaluationNum;
    }

    public void setGoodsDetailList(ArrayList goodsDetailList) {
        this.goodsDetailList = goodsDetailList;
    }

    public void setHasInsurance(String hasInsurance) {
        this.hasInsurance = hasInsurance;
    }

    public void setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }

    public void setIsForeign(int isForeign) {
        this.isForeign = isForeign;
    }

    public void setOrderStartTime(String orderStartTime) {
        this.orderStartTime = orderStartTime;
    }

    public void setPersonAge(String personAge) {
        this.personAge = personAge;
    }

    public void setPersonID(String personID) {
        this.personID = personID;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setPersonTag(ArrayList personTag) {
        this.personTag = personTag;
    }

    public void setPicUrlList(ArrayList picUrlList) {
        this.picUrlList = picUrlList;
    }

    public void setOrderLastDays(int orderLastDays) {
        this.orderLastDays = orderLastDays;
    }

    public void setOrderStartLastTime(int orderStartLastTime) {
        this.orderStartLastTime = orderStartLastTime;
    }

    /**
     * Takes an int, where CarDriverInfo's setSeatLimit takes a String.
     */
    public void setSeatLimit(int seatLimit) {
        this.seatLimit = seatLimit;
    }

    public void setRealData(String realData) {
        this.realData = realData;
    }

    public void setRefundDetail(String refundDetail) {
        this.refundDetail = refundDetail;
    }

    public void setTotalEvaLevel(String totalEvaLevel) {
        this.totalEvaLevel = totalEvaLevel;
    }

    public void setTraLine(boolean isTraLine) {
        this.isTraLine = isTraLine;
    }

    public void setTraLineID(String traLineID) {
        this.traLineID = traLineID;
    }
}
