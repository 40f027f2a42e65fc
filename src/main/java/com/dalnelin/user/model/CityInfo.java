/*
 * Holds one city entry: id, name, English name and two availability markers, with @ApiName keys on
 * all fields but the isTitleShow flag.
 */
package com.dalnelin.user.model;

import com.dalnelin.user.base.BaseBean;
import com.dalnelin.user.net.request.ApiName;

public class CityInfo extends BaseBean {
    @ApiName(value = "cityID")
    private String cityID;
    @ApiName(value = "cityName")
    private String cityName;
    /**
     * Both availability markers are Strings, not booleans, so callers must compare text to test
     * them.
     */
    @ApiName(value = "hasTraCarGoods")
    private String hasTraCarGoods;
    @ApiName(value = "hasCityCarGoods")
    private String hasCityCarGoods;
    /**
     * The key string is "enName", which differs from the field name cityEnName; the two must not
     * be assumed to match.
     */
    @ApiName(value = "enName")
    private String cityEnName;
    private boolean isTitleShow;

    public String getCityEnName() {
        return cityEnName;
    }

    public String getCityID() {
        return cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public String getHasCityCarGoods() {
        return hasCityCarGoods;
    }

    public String getHasTraCarGoods() {
        return hasTraCarGoods;
    }

    public boolean isTitleShow() {
        return isTitleShow;
    }

    public void setCityEnName(String cityEnName) {
        this.cityEnName = cityEnName;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setHasCityCarGoods(String hasCityCarGoods) {
        this.hasCityCarGoods = hasCityCarGoods;
    }

    public void setHasTraCarGoods(String hasTraCarGoods) {
        this.hasTraCarGoods = hasTraCarGoods;
    }

    public void setTitleShow(boolean isTitleShow) {
        this.isTitleShow = isTitleShow;
    }
}
