/*
 * Base adapter for a calendar grid of CalendarDay cells. Every cell is inflated fresh, gets
 * divider lines from its view type, gets a date label, and is styled by precedence: travel day
 * first, then disabled, then selected (styled according to mode), then plain. Only enabled cells
 * that are not travel days get the click listener.
 */
package com.dalnelin.user.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnelin.user.R;
import com.dalnelin.user.base.BaseAdap;
import com.dalnelin.user.interfaces.OnClick;
import com.dalnelin.user.model.CalendarDay;

import java.util.ArrayList;

public abstract class CalendarAdapter extends BaseAdap {

    private ArrayList items;
    private OnClick click;
    /**
     * The mode passed by the creator. Values 0 and 2 select the solid red selection style.
     */
    private int mode;

    public CalendarAdapter(ArrayList calendars, OnClick click, int mode) {
        this.items = calendars;
        this.click = click;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = inflate(R.layout.layout_calendar);

        CalendarDay cd = (CalendarDay) items.get(position);

        // viewType 1 shows v_line_b; 2 shows both v_line_b and v_line_r; any other value shows
        // neither.
        switch (cd.getViewType()) {
        case 1: {
            viewShow(R.id.v_line_b, v);
            break;
        }
        case 2: {
            viewShow(R.id.v_line_b, v);
            viewShow(R.id.v_line_r, v);
            break;
        }
        }

        TextView tv = findTextViewById(R.id.tv_layout_calendar_date, v);

        if (cd.getDay() == 1) {
            /* 每月第一天显示‘月’ */
            setText(tv, cd.getMonth() + "月" + "\n" + cd.getDay() + "日");
        } else {
            setText(tv, cd.getDay() + "");
        }

        // Today always gets the two-line month and day label in red, even mid-month. A travel,
        // disabled or selected style below replaces that red text colour.
        if (cd.isToday()) {
            setText(tv, cd.getMonth() + "月" + "\n" + cd.getDay() + "日");
            tv.setTextColor(Color.parseColor(getString(R.color.red)));
        }

        if (cd.isTravel()) {
            tv.setBackgroundResource(R.drawable.bg_schedule_busy);
            tv.setTextColor(Color.parseColor(getString(R.color.text_gray_brighter)));
        } else {
            if (!cd.isEnable()) {
                tv.setBackgroundResource(R.drawable.frame_schedule_gray);
                tv.setTextColor(Color.parseColor(getString(R.color.text_gray_brighter)));
            } else if (cd.isSelect()) {
                // In mode 0 or 2 a selected day is filled red with white text. Other modes draw it
                // like a travel day.
                if (this.mode==0 ||this.mode==2) {
                    tv.setBackgroundColor(Color.parseColor(getString(R.color.red)));
                    tv.setTextColor(Color.parseColor(getString(R.color.white)));
                } else {
                    tv.setBackgroundResource(R.drawable.bg_schedule_busy);
                    tv.setTextColor(Color.parseColor(getString(R.color.text_gray_brighter)));
                }
                // Selected and plain enabled cells both get the click. Travel and disabled cells
                // get none.
                click.setClick(tv);
            } else {
                click.setClick(tv);
            }
        }

        return v;

    }

}
