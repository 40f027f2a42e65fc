/*
 * Holds one coupon's number, name, city, two price figures and validity start and end, each tagged
 * with an @ApiName key equal to its field name and passed through plain accessors.
 */
package com.dalnelin.user.model;

import com.dalnelin.user.base.BaseBean;
import com.dalnelin.user.net.request.ApiName;

public class CouponInfo extends BaseBean {
    @ApiName(value = "couponNo")
    private String couponNo;
    @ApiName(value = "couponName")
    private String couponName;
    @ApiName(value = "cityName")
    private String cityName;
    /**
     * couponPrice and couldUsedPrice are Strings, so any arithmetic or comparison on them needs
     * parsing first, and a null or non-numeric value must be handled by the caller.
     */
    @ApiName(value = "couponPrice")
    private String couponPrice;
    @ApiName(value = "couldUsedPrice")
    private String couldUsedPrice;
    /**
     * Start and end times are kept as text; the class does not check that the end falls after the
     * start.
     */
    @ApiName(value = "couponStartTime")
    private String couponStartTime;
    @ApiName(value = "couponEndTime")
    private String couponEndTime;

    public String getCityName() {
        return cityName;
    }

    public String getCouldUsedPrice() {
        return couldUsedPrice;
    }

    public String getCouponEndTime() {
        return couponEndTime;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponNo() {
        return couponNo;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public String getCouponStartTime() {
        return couponStartTime;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCouldUsedPrice(String couldUsedPrice) {
        this.couldUsedPrice = couldUsedPrice;
    }

    public void setCouponEndTime(String couponEndTime) {
        this.couponEndTime = couponEndTime;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    /**
     * Stores the string as given, with no format check.
     */
    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public void setCouponStartTime(String couponStartTime) {
        this.couponStartTime = couponStartTime;
    }
}
