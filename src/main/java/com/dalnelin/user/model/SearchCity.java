/*
 * Holds one city search result: an id, a display name and a type, all as strings. Each is tagged
 * through @ApiName with a key matching its field name.
 */
package com.dalnelin.user.model;

import com.dalnelin.user.base.BaseBean;
import com.dalnelin.user.net.request.ApiName;

/**
 * 城市实体
 * 
 */
public class SearchCity extends BaseBean {
    @ApiName(value = "cityID")
    private String cityID;
    @ApiName(value = "cityName")
    private String cityName;
    @ApiName(value = "type")
    private String type;
    /**
     * The id is a string, so compare it with equals rather than ==.
     */
    public String getCityID() {
        return cityID;
    }
    public String getCityName() {
        return cityName;
    }
    public String getType() {
        return type;
    }
    
    public void setCityID(String cityID) {
        this.cityID = cityID;
    }
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
    public void setType(String type) {
        this.type = type;
    }
}
