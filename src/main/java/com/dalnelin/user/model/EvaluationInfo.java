/*
 * Holds one evaluation entry, with the login name, content, goods detail name and order start and
 * end times, each field tagged by an @ApiName key equal to its name; CarOrderDetail names it as
 * the element class of its evaluation list.
 */
package com.dalnelin.user.model;

import com.dalnelin.user.base.BaseBean;
import com.dalnelin.user.net.request.ApiName;

public class EvaluationInfo extends BaseBean {
    @ApiName(value = "loginName")
    private String loginName;
    /**
     * Both order times are Strings; no parsing or ordering check happens here.
     */
    @ApiName(value = "orderEndTime")
    private String orderEndTime;
    @ApiName(value = "goodsDetailName")
    private String goodsDetailName;
    @ApiName(value = "evaContent")
    private String evaContent;
    @ApiName(value = "orderStartTime")
    private String orderStartTime;

    /**
     * Returns the content as stored, which is null if never set.
     */
    public String getEvaContent() {
        return evaContent;
    }

    public String getGoodsDetailName() {
        return goodsDetailName;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getOrderEndTime() {
        return orderEndTime;
    }

    public String getOrderStartTime() {
        return orderStartTime;
    }

    public void setEvaContent(String evaContent) {
        this.evaContent = evaContent;
    }

    public void setGoodsDetailName(String goodsDetailName) {
        this.goodsDetailName = goodsDetailName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setOrderEndTime(String orderEndTime) {
        this.orderEndTime = orderEndTime;
    }

    public void setOrderStartTime(String orderStartTime) {
        this.orderStartTime = orderStartTime;
    }
}
