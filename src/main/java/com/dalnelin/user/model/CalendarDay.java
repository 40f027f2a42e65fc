/*
 * Holds the state of one day cell: year, month and day numbers, a date string, four flags and a
 * view type, all set and read through plain accessors with no checks between them.
 */
package com.dalnelin.user.model;

import com.dalnelin.user.base.BaseBean;

public class CalendarDay extends BaseBean {
    private int year;
    private int month;
    private int day;
    private String date;
    private boolean isToday;
    private boolean isTravel;
    private boolean isSelect;
    private boolean isEnable;
    /**
     * An int with no constants defined in this class; its values are whatever the code using it
     * agrees on.
     */
    private int viewType;

    public String getDate() {
        return date;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getViewType() {
        return viewType;
    }

    public int getYear() {
        return year;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isToday() {
        return isToday;
    }

    public boolean isTravel() {
        return isTravel;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setToday(boolean today) {
        isToday = today;
    }

    public void setTravel(boolean travel) {
        isTravel = travel;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
