/*
 * Holds one travel route: title, description, accommodation text and the list of spots along it.
 * The spot list is a raw ArrayList, so its element type is recorded only by the @ClassType tag
 * beside @ApiName.
 */
package com.dalnelin.user.model;

import com.dalnelin.user.annotaion.ClassType;
import com.dalnelin.user.base.BaseBean;
import com.dalnelin.user.net.request.ApiName;

import java.util.ArrayList;

/**
 * 旅游体验实体
 */
public class TravelLine extends BaseBean {
    @ApiName(value = "accommodation")
    private String accommodation;
    @ApiName(value = "traLineDescription")
    private String traLineDescription;
    @ApiName(value = "traLineTitle")
    private String traLineTitle;
    @ClassType(TravelSpot.class)
    @ApiName(value = "traSubSpotList")
    private ArrayList traSubSpotList;

    public String getAccommodation() {
        return accommodation;
    }

    public String getTraLineDescription() {
        return traLineDescription;
    }

    public String getTraLineTitle() {
        return traLineTitle;
    }

    public ArrayList getTraSubSpotList() {
        return traSubSpotList;
    }

    public void setAccommodation(String accommodation) {
        this.accommodation = accommodation;
    }

    public void setTraLineDescription(String traLineDescription) {
        this.traLineDescription = traLineDescription;
    }

    public void setTraLineTitle(String traLineTitle) {
        this.traLineTitle = traLineTitle;
    }

    /**
     * Stores the given reference as is, so later changes to that list show through the getter.
     */
    public void setTraSubSpotList(ArrayList traSubSpotList) {
        this.traSubSpotList = traSubSpotList;
    }
}
