/*
 * Groups what one day of a trip shows: a day count, daily driving range, spot name, description
 * and images, lodging and travel suggestions, and a ScrollPosition value. No field carries an
 * @ApiName tag. Every value is read and written through the plain getters and setters.
 */
package com.dalnelin.user.model;

import com.dalnelin.user.base.BaseBean;
import com.dalnelin.user.codes.ScrollPosition;

import java.util.ArrayList;

/**
 * 旅途设定Item
 * 
 */
public class TravelDay extends BaseBean {
    /**
     * The field name is capitalised, but the accessors are getDays and setDays. setDays assigns it
     * without "this" because the parameter differs only in case.
     */
    private int Days;// 旅游天数
    /**
     * Kept as a string, not a number, so no unit or arithmetic applies here.
     */
    private String drivingRange;// 日行车里程
    private String grogshopSuggest;
    private String lineNodeDesc;// 旅游节点描述
    private String spotDesc;
    /**
     * Raw ArrayList with no declared element type, so callers must cast each element. The getter
     * returns the stored list itself, so changes a caller makes are seen here too.
     */
    private ArrayList spotImg;// 景象图片
    private String spotName;
    private String spotString;
    private String travelSuggest;
    private ScrollPosition type;

    public int getDays() {
        return Days;
    }

    public String getDrivingRange() {
        return drivingRange;
    }

    public String getGrogshopSuggest() {
        return grogshopSuggest;
    }

    public String getLineNodeDesc() {
        return lineNodeDesc;
    }

    public String getSpotDesc() {
        return spotDesc;
    }

    public ArrayList getSpotImg() {
        return spotImg;
    }

    public String getSpotName() {
        return spotName;
    }

    public String getSpotString() {
        return spotString;
    }

    public String getTravelSuggest() {
        return travelSuggest;
    }

    public ScrollPosition getType() {
        return type;
    }

    public void setDays(int days) {
        Days = days;
    }

    public void setDrivingRange(String drivingRange) {
        this.drivingRange = drivingRange;
    }

    public void setGrogshopSuggest(String grogshopSuggest) {
        this.grogshopSuggest = grogshopSuggest;
    }

    public void setLineNodeDesc(String lineNodeDesc) {
        this.lineNodeDesc = lineNodeDesc;
    }

    public void setSpotDesc(String spotDesc) {
        this.spotDesc = spotDesc;
    }

    public void setSpotImg(ArrayList spotImg) {
        this.spotImg = spotImg;
    }

    public void setSpotName(String spotName) {
        this.spotName = spotName;
    }

    public void setSpotString(String spotString) {
        this.spotString = spotString;
    }

    public void setTravelSuggest(String travelSuggest) {
        this.travelSuggest = travelSuggest;
    }

    public void setType(ScrollPosition type) {
        this.type = type;
    }
}
