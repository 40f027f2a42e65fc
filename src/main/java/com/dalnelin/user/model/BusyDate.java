/*
 * Holds one busy date as a string and its schedule type as an int. Each field is tagged through
 * @ApiName with a key spelled the same as the field.
 */
package com.dalnelin.user.model;

import com.dalnelin.user.base.BaseBean;
import com.dalnelin.user.net.request.ApiName;

/**
 * 忙碌日期实体
 *
 */
public class BusyDate extends BaseBean {
    @ApiName(value = "busyDate")
    private String busyDate;//忙碌日期
    @ApiName(value = "scheduleType")
    private int scheduleType;//忙碌的类型

    public String getBusyDate() {
        return busyDate;
    }

    public int getScheduleType() {
        return scheduleType;
    }

    public void setBusyDate(String busyDate) {
        this.busyDate = busyDate;
    }

    public void setScheduleType(int scheduleType) {
        this.scheduleType = scheduleType;
    }
}
