/*
 * Holds one spot on a travel route: title, description, suggestion, a display string, distance to
 * the next spot and a list of image entries. Every field is tagged through @ApiName with a key
 * equal to its name.
 */
package com.dalnelin.user.model;

import com.dalnelin.user.annotaion.ClassType;
import com.dalnelin.user.base.BaseBean;
import com.dalnelin.user.net.request.ApiName;

import java.util.ArrayList;

/**
 * 旅游体验实体
 */
public class TravelSpot extends BaseBean {

    @ApiName(value = "description")
    private String description;
    /**
     * The distance to the next spot is kept as text, with no unit or number parsing here.
     */
    @ApiName(value = "nextSpotDist")
    private String nextSpotDist;
    @ApiName(value = "spotString")
    private String spotString;
    @ClassType(String.class)
    @ApiName(value = "traSpotImgList")
    private ArrayList traSpotImgList;
    @ApiName(value = "traSpotTitle")
    private String traSpotTitle;
    @ApiName(value = "traSuggest")
    private String traSuggest;
    public String getDescription() {
        return description;
    }

    public String getNextSpotDist() {
        return nextSpotDist;
    }

    public String getSpotString() {
        return spotString;
    }

    public ArrayList getTraSpotImgList() {
        return traSpotImgList;
    }

    public String getTraSpotTitle() {
        return traSpotTitle;
    }

    public String getTraSuggest() {
        return traSuggest;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNextSpotDist(String nextSpotDist) {
        this.nextSpotDist = nextSpotDist;
    }

    public void setSpotString(String spotString) {
        this.spotString = spotString;
    }

    /**
     * The passed list is stored without copying.
     */
    public void setTraSpotImgList(ArrayList traSpotImgList) {
        this.traSpotImgList = traSpotImgList;
    }

    public void setTraSpotTitle(String traSpotTitle) {
        this.traSpotTitle = traSpotTitle;
    }

    public void setTraSuggest(String traSuggest) {
        this.traSuggest = traSuggest;
    }
}
