package com.dalnelin.user.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dalnelin.user.R;
import com.dalnelin.user.base.BaseAdap;
import com.dalnelin.user.interfaces.OnClick;
import com.dalnelin.user.model.AirplaneInfo;

import java.util.ArrayList;

/**
 * 航班列表的adapter: one row per flight, then a last footer showing either "more" or "no more".
 */
public abstract class AirplaneListAdapter extends BaseAdap {

	private ArrayList flights;
	private OnClick click;
	private CarListCallback callback;
	private boolean noMore;

	public AirplaneListAdapter(CarListCallback callback, OnClick click) {
		this.callback = callback;
		this.click = click;
	}

	public void setData(ArrayList flights, boolean noMore) {
		this.flights = flights;
		this.noMore = noMore;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (flights == null ? 0 : flights.size()) + 1;
	}

	@Override
	public Object getItem(int position) {
		return (flights == null || position >= flights.size()) ? null : flights.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The footer is the last row. While more flights may exist, drawing it asks the callback
		// for the next page.
		if (position == getCount() - 1) {
			if (noMore) {
				return inflate(R.layout.no_more);
			}
			callback.onLoadMore();
			return inflate(R.layout.list_more_view);
		}
		View v = inflate(R.layout.layout_airplaneresult);
		AirplaneInfo air = (AirplaneInfo) flights.get(position);
		setText(findTextViewById(R.id.tv_item_airplaneresult_code, v), air.getFlightNo());
		// A flight not found (status other than "0") shows its message instead of the route.
		if ("0".equals(air.getFlightStatus())) {
			setText(findTextViewById(R.id.tv_item_airplaneresult_airport, v),
					air.getStartAirPort() + " - " + air.getDestinationAirPort());
			setText(findTextViewById(R.id.tv_item_airplaneresult_time, v),
					air.getStartTime() + " - " + air.getArriveTime());
		} else {
			setText(findTextViewById(R.id.tv_item_airplaneresult_airport, v), air.getMsg());
		}
		click.setClick(findTextViewById(R.id.tv_item_airplaneresult_code, v));
		return v;
	}
}
