/*
 * Base adapter for a paged list of CarDriverInfo rows. The first two rows are fixed views: a title
 * row and a tab row holding the sort tabs and a date range. The last row is a footer that either
 * shows there is no more data or triggers the next load. setData swaps in a new list, rebuilds
 * both fixed views, and reapplies the colours, icons and dates remembered from setTabStyle and
 * setDateRange. The car rows between them reuse views through CarViewHolder and refuse any
 * convertView that is one of the fixed views.
 */
package com.dalnelin.user.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnelin.user.R;
import com.dalnelin.user.base.BaseAdap;
import com.dalnelin.user.interfaces.OnClick;
import com.dalnelin.user.model.CarDriverInfo;
import com.dalnelin.user.model.PersonTag;
import com.dalnelin.user.utils.StringUtils;

import java.util.ArrayList;

public abstract class CarListAdapter extends BaseAdap {

    /**
     * Null until setData, in which case getCount reports only the three fixed rows.
     */
    private ArrayList cars;
    private OnClick click;
    /**
     * The fixed views are returned as-is for their positions, never bound as car rows. tabView and
     * titleView are replaced on each setData.
     */
    private View tabView;
    private View titleView;
    private View moreView;
    private View noMoreView;
    /**
     * Asked for the next page whenever the footer is bound while noMore is false.
     */
    private CarListCallback callback;
    private boolean noMore;
    /**
     * Kept so that setData can put the dates back on a rebuilt tab row.
     */
    private String startDate;
    private String endDate;
    private TextView startDateView;
    private TextView endDateView;

    private TextView defaultTab;
    private TextView evaluateTab;
    private TextView priceTab;
    private ImageView evaluateArrow;
    private ImageView priceArrow;

    /**
     * The remembered tab style. A defaultColor of 0 is treated as never set, so a style passed
     * with defColor 0 is not restored by setData.
     */
    private int defaultColor;
    private int evaluateColor;
    private int priceColor;
    private int evaluateIconRes;
    private int priceIconRes;

    public CarListAdapter(CarListCallback callback, OnClick click) {
        this.callback = callback;
        this.click = click;

        this.noMoreView = this.inflate(R.layout.no_more);
        this.moreView = this.inflate(R.layout.list_more_view);

        titleView = this.inflate(R.layout.layout_carlist_title);
        click.setClick(this.findLinearLayoutById(R.id.ll_layout_carlist_title_traline, titleView));

        tabView = this.inflate(R.layout.layout_carlist_tab);

        startDateView = findTextViewById(R.id.tv_orderplace_date_start, tabView);
        endDateView = findTextViewById(R.id.tv_orderplace_date_end, tabView);
        defaultTab = findTextViewById(R.id.tv_layout_carlist_tab_default, tabView);
        evaluateTab = findTextViewById(R.id.tv_layout_carlist_tab_evaluate, tabView);
        priceTab = findTextViewById(R.id.tv_layout_carlist_tab_price, tabView);
        evaluateArrow = findImageViewById(R.id.iv_layout_catlist_tab_evaluate, tabView);
        priceArrow = findImageViewById(R.id.iv_layout_catlist_tab_price, tabView);

        // The constructor's tab row wires only the three sort tabs. The date views get clicks only
        // on tab rows built by setData.
        click.setClick(R.id.rl_layout_carlist_tab_default, tabView);
        click.setClick(R.id.rl_layout_carlist_tab_evaluate, tabView);
        click.setClick(R.id.rl_layout_carlist_tab_price, tabView);
    }

    /**
     * The defaultTab guard skips styling when no tab row exists. The values are stored first so
     * that setData can reapply them to a new tab row.
     */
    public void setTabStyle(int defColor, int evaColor, int priColor, int evaIcon, int priIcon) {
        if (defaultTab != null) {
            this.defaultColor = defColor;
            this.evaluateColor = evaColor;
            this.priceColor = priColor;
            this.evaluateIconRes = evaIcon;
            this.priceIconRes = priIcon;

            defaultTab.setTextColor(defColor);
            evaluateTab.setTextColor(evaColor);
            priceTab.setTextColor(priColor);
            evaluateArrow.setBackgroundResource(evaIcon);
            priceArrow.setBackgroundResource(priIcon);
        }
    }

    /**
     * Stores the dates for reuse and shows them on the current tab row.
     */
    public void setDateRange(String startDate, String endDate) {
        if (defaultTab != null) {
            this.startDate = startDate;
            this.endDate = endDate;
            setText(startDateView, startDate);
            setText(endDateView, endDate);
        }
    }

    /**
     * Every call inflates new title and tab views, so listeners and styles must be attached again,
     * which the lines below do.
     */
    public void setData(ArrayList cars, boolean noMore) {
        this.cars = cars;

        titleView = this.inflate(R.layout.layout_carlist_title);
        click.setClick(this.findLinearLayoutById(R.id.ll_layout_carlist_title_traline, titleView));

        tabView = this.inflate(R.layout.layout_carlist_tab);
        startDateView = findTextViewById(R.id.tv_orderplace_date_start, tabView);
        endDateView = findTextViewById(R.id.tv_orderplace_date_end, tabView);
        defaultTab = findTextViewById(R.id.tv_layout_carlist_tab_default, tabView);
        evaluateTab = findTextViewById(R.id.tv_layout_carlist_tab_evaluate, tabView);
        priceTab = findTextViewById(R.id.tv_layout_carlist_tab_price, tabView);
        evaluateArrow = findImageViewById(R.id.iv_layout_catlist_tab_evaluate, tabView);
        priceArrow = findImageViewById(R.id.iv_layout_catlist_tab_price, tabView);

        click.setClick(R.id.tv_orderplace_date_start, tabView);
        click.setClick(R.id.tv_orderplace_date_end, tabView);
        click.setClick(R.id.rl_layout_carlist_tab_default, tabView);
        click.setClick(R.id.rl_layout_carlist_tab_default, tabView);
        click.setClick(R.id.rl_layout_carlist_tab_evaluate, tabView);
        click.setClick(R.id.rl_layout_carlist_tab_price, tabView);

        // Reapply the tab style and dates kept from before the views were recreated
        if (defaultColor != 0) {
            setTabStyle(defaultColor, evaluateColor, priceColor, evaluateIconRes, priceIconRes);
        }

        // Restoration depends only on startDate being non-empty. endDate is passed along even if
        // it is empty.
        if (StringUtils.isNotEmpty(startDate)) {
            setDateRange(startDate, endDate);
        }

        this.noMore = noMore;

        // Makes the list rebind all rows, so positions 0 and 1 pick up the new fixed views.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Adds the title, tab and footer rows. For example, 5 cars give 8 rows: title at 0, tabs
        // at 1, cars at 2–6, footer at 7.
        int size = cars == null ? 0 : cars.size();
        return size + 3;
    }

    @Override
    public Object getItem(int position) {
        return (cars == null || position >= cars.size() + 3) ? null : cars.get(position - 3);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = null;

        switch (position) {
        case 0:
            v = titleView;
            break;
        case 1:
            v = tabView;
            break;
        default:
            // The footer is always the last position. With no cars it is position 2.
            if (position == getCount() - 1) {
                if (noMore) {
                    v = noMoreView;
                } else {
                    // onLoadMore runs each time the footer is bound, not once per page, so the
                    // callback has to cope with repeated calls.
                    callback.onLoadMore();
                    v = moreView;
                }
            } else {
                // A recycled view may be a fixed row, which has no CarViewHolder tag. Such views
                // are dropped so that a fresh car row is inflated.
                if (convertView == noMoreView) {
                    convertView = null;
                }

                if (convertView == moreView) {
                    convertView = null;
                }
                
                if(convertView == tabView){
                    convertView = null;
                }
                
                // Comparing ids also catches a fixed view built by an earlier setData, which
                // shares the current one's id but is a different object.
                if(tabView!=null && convertView!=null){
                    if(convertView.getId() == tabView.getId()){
                        convertView = null;
                    }
                }

                if (titleView != null && convertView != null) {
                    if (convertView.getId() == titleView.getId()) {
                        convertView = null;
                    }
                }

                CarViewHolder holder;
                if (convertView == null) {
                    v = this.inflate(R.layout.layout_carlist);
                    holder = new CarViewHolder();
                    holder.layout = findRelativeLayoutById(R.id.rl_layout_carlist, v);
                    holder.imageView = findImageViewById(R.id.iv_layout_carlist_car, v);
                    // Records the position at inflation only. The tag is not updated on reuse.
                    holder.imageView.setTag(position);
                    holder.nameView = findTextViewById(R.id.tv_layout_carlist_name, v);
                    holder.starView = findTextViewById(R.id.tv_layout_carlist_star, v);
                    holder.seatView = findTextViewById(R.id.tv_layout_carlist_seat, v);
                    holder.typeView = findTextViewById(R.id.tv_layout_carlist_type, v);
                    holder.priceView = findTextViewById(R.id.tv_layout_carlist_price, v);
                    holder.tagView = findTextViewById(R.id.tv_layout_carlist_tag, v);
                    v.setTag(holder);
                } else {
                    v = convertView;
                    holder = (CarViewHolder) v.getTag();
                }

                // Car rows start at position 2, so position 2 maps to cars[0].
                CarDriverInfo car = (CarDriverInfo) cars.get(position - 2);
                // A null entry returns the view without rebinding, so a recycled row keeps its
                // previous car's content.
                if (car == null) {
                    break;
                }

                setImageView(holder.imageView, car.getCarDriverPicUrl(), R.drawable.loading);
                setText(holder.nameView, car.getPersonName());
                setText(holder.typeView, "车型：" + car.getCarTypeName());
                setText(holder.seatView, "建议乘坐：" + car.getSeatLimit() + "人");
                setText(holder.priceView, "￥ " + car.getUnitPrice() + car.getChargeUnit());
                setText(holder.starView, car.getTotalEvaLevel() + "分");

                // Tags are joined as "#A  #B"; for example, titles Quiet and Safe give "#Quiet
                // #Safe", and no tags give an empty string.
                String tags = "";
                for (PersonTag pt : (ArrayList<PersonTag>) car.getPersonTag()) {
                    if (tags.equals("")) {
                        tags = "#" + pt.getTitle();
                    } else {
                        tags = tags + "  #" + pt.getTitle();
                    }
                }
                setText(holder.tagView, tags);

                click.setClick(holder.layout);
            }
            break;
        }
        return v;
    }

}
