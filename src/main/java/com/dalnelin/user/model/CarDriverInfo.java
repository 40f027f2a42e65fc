/*
 * Carries one car-and-driver record whose fields are tagged with @ApiName key strings, each
 * identical to its field name, and exposed through getters and setters that store and return
 * values unchanged. Prices, seat limit and rating are held as strings, so any numeric use needs
 * parsing by the caller. The person tag list is raw and pairs with @ClassType(PersonTag.class) to
 * record its element type.
 */
package com.dalnelin.user.model;

import com.dalnelin.user.annotaion.ClassType;
import com.dalnelin.user.base.BaseBean;
import com.dalnelin.user.net.request.ApiName;

import java.util.ArrayList;

public class CarDriverInfo extends BaseBean {
    @ApiName(value = "carID")
    private String carID;
    @ApiName(value = "carTypeID")
    private String carTypeID;
    @ApiName(value = "carTypeName")
    private String carTypeName;
    @ApiName(value = "carDriverPicUrl")
    private String carDriverPicUrl;
    /**
     * A String here, while CarOrderDetail keeps seatLimit as an int, so code copying between the
     * two must convert.
     */
    @ApiName(value = "seatLimit")
    private String seatLimit;
    @ApiName(value = "chargeUnit")
    private String chargeUnit;
    @ApiName(value = "personID")
    private String personID;
    @ApiName(value = "personName")
    private String personName;
    @ApiName(value = "headPicUrl")
    private String headPicUrl;
    @ApiName(value = "unitPrice")
    private String unitPrice;
    @ClassType(PersonTag.class)
    @ApiName(value = "personTag")
    private ArrayList personTag;
    @ApiName(value = "totalEvaLevel")
    private String totalEvaLevel;

    public String getCarID() {
        return carID;
    }

    public String getCarTypeID() {
        return carTypeID;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public String getCarDriverPicUrl() {
        return carDriverPicUrl;
    }

    public String getChargeUnit() {
        return chargeUnit;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public String getPersonID() {
        return personID;
    }

    public String getPersonName() {
        return personName;
    }

    public String getSeatLimit() {
        return seatLimit;
    }

    public String getTotalEvaLevel() {
        return totalEvaLevel;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this object;
     * it is null if never set.
     */
    public ArrayList getPersonTag() {
        return personTag;
    }

    public void setCarID(String carID) {
        this.carID = carID;
    }

    public void setCarTypeID(String carTypeID) {
        this.carTypeID = carTypeID;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public void setCarDriverPicUrl(String carDriverPicUrl) {
        this.carDriverPicUrl = carDriverPicUrl;
    }

    public void setSeatLimit(String seatLimit) {
        this.seatLimit = seatLimit;
    }

    public void setChargeUnit(String chargeUnit) {
        this.chargeUnit = chargeUnit;
    }

    public void setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }

    public void setPersonID(String personID) {
        this.personID = personID;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setTotalEvaLevel(String totalEvaLevel) {
        this.totalEvaLevel = totalEvaLevel;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * Stores the given reference as is; no check is made that its elements are PersonTag.
     */
    public void setPersonTag(ArrayList personTag) {
        this.personTag = personTag;
    }
}
