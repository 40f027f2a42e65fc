/*
 * Lists search results for city lookup. The first row uses a separate location layout, and later
 * rows use the normal result layout. The cities list is supplied through setCities, which also
 * triggers a refresh. Each row's clickable area is registered with the shared listener.
 */
package com.dalnelin.user.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dalnelin.user.R;
import com.dalnelin.user.base.BaseAdap;
import com.dalnelin.user.interfaces.OnClick;
import com.dalnelin.user.model.SearchCity;

import java.util.ArrayList;

/**
 * 搜索城市的adapter
 */
public abstract class SearchCityAdapter extends BaseAdap {

	/**
	 * Stays null until setCities is called; getCount dereferences it, so setCities must run before
	 * the list queries the adapter.
	 */
	private ArrayList cities;
	private OnClick listener;

	public SearchCityAdapter(OnClick listener) {
		this.listener = listener;
	}
	
	/**
	 * Replaces the list by reference and notifies the list view to redraw from it.
	 */
	public void setCities(ArrayList cities) {
		this.cities = cities;
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		// Row 0 still shows element 0 of cities, only with the location layout. Both layouts must
		// contain the name view and the clickable area bound below.
		if(position == 0) {
			view = inflate(R.layout.layout_searchcity_location);
		} else {
			view = inflate(R.layout.layout_searchcity);
		}
		
		SearchCity item = (SearchCity) cities.get(position);
		
		// 城市
		setText(findTextViewById(R.id.tv_layout_searchcity, view), item.getCityName());

		// 点击
		listener.setClick(R.id.rl_searchcity, view);

		return view;
	}
}
