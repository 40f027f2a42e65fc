/*
 * Holds one travel line: id, city, several titles, price, headline link, image URL, a product type
 * code, description and a list of spot names. All fields but cityID carry an @ApiName key, and all
 * keys but the image URL's equal the field name. Accessors store and return values unchanged,
 * including the raw spot-name list.
 */
package com.dalnelin.user.model;

import com.dalnelin.user.annotaion.ClassType;
import com.dalnelin.user.base.BaseBean;
import com.dalnelin.user.net.request.ApiName;

import java.util.ArrayList;

public class TravelLineInfo extends BaseBean {
    @ApiName(value = "traLineID")
    private String traLineID;
    private String cityID;
    @ApiName(value = "cityName")
    private String cityName;
    @ApiName(value = "cityDayProductTitle")
    private String cityDayProductTitle;
    @ApiName(value = "traLineTitle")
    private String traLineTitle;
    @ApiName(value = "traLineSubtitle")
    private String traLineSubtitle;
    /**
     * The price is kept as text; numeric use needs parsing by the caller.
     */
    @ApiName(value = "traLinePrice")
    private String traLinePrice;
    @ApiName(value = "headLineTitle")
    private String headLineTitle;
    @ApiName(value = "headLineUrl")
    private String headLineUrl;
    /**
     * The key "listImgLargeUrl" differs from the field name infoImgUrl and from its accessors
     * getInfoImgUrl and setInfoImgUrl, so a search by one name will not find the other.
     */
    @ApiName(value = "listImgLargeUrl")
    private String infoImgUrl;
    /**
     * An int code with no constants in this class; it reads 0 if never set.
     */
    @ApiName(value = "productType")
    private int productType;
    @ApiName(value = "description")
    private String description;
    @ClassType(String.class)
    @ApiName(value = "traSpotLineNameList")
    private ArrayList traSpotLineNameList;

    public String getCityDayProductTitle() {
        return cityDayProductTitle;
    }

    public String getCityID() {
        return cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDescription() {
        return description;
    }

    public String getHeadLineTitle() {
        return headLineTitle;
    }

    public String getHeadLineUrl() {
        return headLineUrl;
    }

    public String getInfoImgUrl() {
        return infoImgUrl;
    }

    public int getProductType() {
        return productType;
    }

    public String getTraLineID() {
        return traLineID;
    }

    public String getTraLinePrice() {
        return traLinePrice;
    }

    public String getTraLineSubtitle() {
        return traLineSubtitle;
    }

    public String getTraLineTitle() {
        return traLineTitle;
    }

    /**
     * Returns the stored list itself, raw; callers cast elements to String themselves, and get
     * null if it was never set.
     */
    public ArrayList getTraSpotLineNameList() {
        return traSpotLineNameList;
    }

    public void setCityDayProductTitle(String cityDayProductTitle) {
        this.cityDayProductTitle = cityDayProductTitle;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHeadLineTitle(String headLineTitle) {
        this.headLineTitle = headLineTitle;
    }

    public void setHeadLineUrl(String headLineUrl) {
        this.headLineUrl = headLineUrl;
    }

    public void setInfoImgUrl(String infoImgUrl) {
        this.infoImgUrl = infoImgUrl;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setTraLineID(String traLineID) {
        this.traLineID = traLineID;
    }

    public void setTraLinePrice(String traLinePrice) {
        this.traLinePrice = traLinePrice;
    }

    public void setTraLineSubtitle(String traLineSubtitle) {
        this.traLineSubtitle = traLineSubtitle;
    }

    public void setTraLineTitle(String traLineTitle) {
        this.traLineTitle = traLineTitle;
    }

    public void setTraSpotLineNameList(ArrayList traSpotLineNameList) {
        this.traSpotLineNameList = traSpotLineNameList;
    }
}
