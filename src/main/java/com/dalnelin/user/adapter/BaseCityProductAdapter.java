/*
 * Base adapter for a city's product rows built from TravelLineInfo. Views are recycled through a
 * ProductViewHolder stored in the row tag, and getProductType picks the presentation. Types 1 and
 * 3 show just the image over the day-car placeholder, while type 2 adds a title plus an optional
 * subtitle and price. For each of these types the OnClick goes on the separate click image, not
 * the whole row.
 */
package com.dalnelin.user.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dalnelin.user.R;
import com.dalnelin.user.base.BaseAdap;
import com.dalnelin.user.interfaces.OnClick;
import com.dalnelin.user.model.TravelLineInfo;
import com.dalnelin.user.utils.StringUtils;

import java.util.ArrayList;

public abstract class BaseCityProductAdapter extends BaseAdap {

    private OnClick click;
    private ArrayList items;

    public BaseCityProductAdapter(ArrayList items, OnClick click) {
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
        return 0;
    }

    @Override
    public View getView(final int position, View viewOrigin, ViewGroup parent) {

        View view = viewOrigin;
        ProductViewHolder holder;

        TravelLineInfo travelLineInfo = (TravelLineInfo) items.get(position);

        // Child views are looked up only for a freshly inflated row. A recycled row reuses the
        // holder in its tag, so convertView must come from this adapter.
        if (viewOrigin == null) {
            view = this.inflate(R.layout.layout_cityproduct);
            holder = new ProductViewHolder();
            holder.imageView = this.findImageViewById(R.id.iv_layout_cityproduct, view);
            // The tag records the position at inflation and is not refreshed when the row is
            // recycled.
            holder.imageView.setTag(position);
            holder.clickView = this.findImageViewById(R.id.iv_layout_cityproduct_click, view);
            holder.titleView = this.findTextViewById(R.id.tv_layout_cityproduct_title, view);
            holder.subtitleView = this.findTextViewById(R.id.tv_layout_cityproduct_subtitle, view);
            holder.priceView = this.findTextViewById(R.id.tv_layout_cityproduct_price, view);
            view.setTag(holder);
        } else {
            view = viewOrigin;
            holder = (ProductViewHolder) view.getTag();
        }

        // A productType other than 1, 2 or 3 leaves the holder's views as the previous row set
        // them and attaches no click.
        switch (travelLineInfo.getProductType()) {
        case 1:
            setImageView(holder.imageView, travelLineInfo.getInfoImgUrl(), R.drawable.defalut_day_car);
            // The title is blanked and the subtitle and price hidden explicitly, because a
            // recycled row may still hold a type-2 row's text.
            setText(holder.titleView, "");
            viewGone(holder.subtitleView);
            viewGone(holder.priceView);
            click.setClick(holder.clickView);
            break;
        case 2:
            setImageView(holder.imageView, travelLineInfo.getInfoImgUrl(), R.drawable.black);
            setText(holder.titleView, travelLineInfo.getTraLineTitle());

            // Subtitle and price each appear only when non-empty. GONE removes their space so the
            // layout closes up.
            if (StringUtils.isNotEmpty(travelLineInfo.getTraLineSubtitle())) {
                viewShow(holder.subtitleView);
                setText(holder.subtitleView, travelLineInfo.getTraLineSubtitle());
            } else {
                viewGone(holder.subtitleView);
            }

            if (StringUtils.isNotEmpty(travelLineInfo.getTraLinePrice())) {
                viewShow(holder.priceView);
                setText(holder.priceView, travelLineInfo.getTraLinePrice());
            } else {
                viewGone(holder.priceView);
            }

            click.setClick(holder.clickView);
            break;
        case 3:
            setImageView(holder.imageView, travelLineInfo.getInfoImgUrl(), R.drawable.defalut_day_car);
            setText(holder.titleView, "");
            viewGone(holder.subtitleView);
            viewGone(holder.priceView);
            click.setClick(holder.clickView);
            break;
        }

        return view;
    }
}
