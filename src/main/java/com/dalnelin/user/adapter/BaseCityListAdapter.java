/*
 * Base adapter for the city list. Each row shows a CityInfo's name and, when isTitleShow is set, a
 * letter header taken from the first character of its English name. Subclasses provide getContext,
 * and the OnClick gets every row view.
 */
package com.dalnelin.user.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnelin.user.R;
import com.dalnelin.user.base.BaseAdap;
import com.dalnelin.user.interfaces.OnClick;
import com.dalnelin.user.model.CityInfo;

import java.util.ArrayList;

public abstract class BaseCityListAdapter extends BaseAdap {

    private OnClick click;
    private ArrayList items;

    public BaseCityListAdapter(ArrayList items, OnClick click) {
        this.items = items;
        this.click = click;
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
        // Ids are not used, so every row reports 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Rows are inflated anew on each call and convertView is ignored, so no state carries over
        // from an earlier row.
        View v = this.inflate(R.layout.layout_citylist);

        CityInfo cl = (CityInfo) items.get(position);

        TextView tv = this.findTextViewById(R.id.tv_layout_citylist_show, v);
        if (position == 0) {
            // Row 0 never shows a header. INVISIBLE keeps its space in the layout.
            tv.setVisibility(View.INVISIBLE);
        } else {

            if (cl.isTitleShow()) {
                this.viewShow(tv);
                // This requires a non-empty English name; for example, "Beijing" gives the header
                // "B".
                setText(tv, cl.getCityEnName().charAt(0) + "");
            }

        }

        setText(this.findTextViewById(R.id.tv_layout_citylist, v),
                cl.getCityName());

        click.setClick(v);

        return v;
    }

}
