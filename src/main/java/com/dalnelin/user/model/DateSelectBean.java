/*
 * Groups date-range values: a type code, start, end and today strings plus display forms of start
 * and end, two day counts, a start flag and a list, with no @ApiName keys and no logic linking the
 * fields.
 */
package com.dalnelin.user.model;

import com.dalnelin.user.base.BaseBean;

import java.util.ArrayList;

public class DateSelectBean extends BaseBean {
    private int type;
    /**
     * startDay/endDay and startDayShow/endDayShow are set independently, so updating one does not
     * refresh the other.
     */
    private String startDay;
    private String endDay;
    private String startDayShow;
    private String endDayShow;
    private String today;
    /**
     * forDays and lineDays are independent ints; neither is derived from the start and end
     * strings.
     */
    private int forDays;
    private int lineDays;
    private boolean isStart;
    private ArrayList busyList;

    public int getType() {
        return type;
    }

    public ArrayList getBusyList() {
        return busyList;
    }

    public int getForDays() {
        return forDays;
    }

    public int getLineDays() {
        return lineDays;
    }

    public String getEndDay() {
        return endDay;
    }

    public String getStartDay() {
        return startDay;
    }

    public boolean isStart() {
        return isStart;
    }

    public String getEndDayShow() {
        return endDayShow;
    }

    public String getStartDayShow() {
        return startDayShow;
    }

    public String getToday() {
        return today;
    }

    public void setBusyList(ArrayList busyList) {
        this.busyList = busyList;
    }

    public void setForDays(int forDays) {
        this.forDays = forDays;
    }

    public void setLineDays(int lineDays) {
        this.lineDays = lineDays;
    }

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    public void setStartDay(String startDay) {
        this.startDay = startDay;
    }

    public void setStart(boolean isStart) {
        this.isStart = isStart;
    }

    public void setEndDayShow(String endDayShow) {
        this.endDayShow = endDayShow;
    }

    public void setStartDayShow(String startDayShow) {
        this.startDayShow = startDayShow;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public void setType(int type) {
        this.type = type;
    }
}
