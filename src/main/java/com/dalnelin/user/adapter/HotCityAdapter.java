/*
 * Lays out hot cities two per row, with a final row holding a "more" button. The first row also
 * shows the section title. Each city cell shows an image, the name and a driver count, and is
 * registered with the shared click listener. An odd last city leaves its right cell hidden.
 */
package com.dalnelin.user.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dalnelin.user.R;
import com.dalnelin.user.base.BaseAdap;
import com.dalnelin.user.interfaces.OnClick;
import com.dalnelin.user.model.HotCity;

import java.util.ArrayList;

/**
 * 热门城市的adapter
 */
public abstract class HotCityAdapter extends BaseAdap {

	/**
	 * Raw list whose elements are cast to HotCity; row r shows elements 2r and 2r+1.
	 */
	private ArrayList items;
	private OnClick listener;

	public HotCityAdapter(ArrayList items, OnClick listener) {
		this.items = items;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// This is the number of rows needed for the cities, rounded up, plus one button row. For
		// example, 5 cities give 2 + 1 + 1 = 4 rows: rows 0 to 2 hold the cities and row 3 holds
		// the button. No cities give 1 row.
		return items.size() / 2 + items.size() % 2 + 1;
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
		View view = inflate(R.layout.layout_hotcity);

		// Row 0 shows the section title and still binds cities 0 and 1 below it; the last row
		// returns early with only the button, and is the only row when there are no cities.
		if(position == 0 && items.size() > 0) {
			viewShow(R.id.rl_layout_hotcity_title, view);
		} else if(position == getCount()-1) {
			// Throws away the city layout inflated above and uses the button layout instead.
			view = inflate(R.layout.layout_hotcity_more);
			
			// The button is registered with the same listener as the city cells.
			listener.setClick(findButtonById(R.id.btn_layout_hotcity_more, view));
			return view;
		}
		
		// 左边的item
		HotCity leftCity = (HotCity) items.get(position * 2);
		
		//图片
		setImageView(findImageViewById(R.id.iv_layout_hotcity_bg, view), leftCity.getInfoImgUrl(), R.drawable.defalut_hotcity);
		
		//城市
		setText(findTextViewById(R.id.tv_layout_hotcity_name, view), leftCity.getCityName());
		//司机数目
		setText(findTextViewById(R.id.tv_layout_hotcity_num, view), leftCity.getDriverNum() + "位师傅");
		
		//点击
		listener.setClick(findRelativeLayoutById(R.id.rl_layout_hotcity_city, view));
		
		// 右边的item
		if(position * 2 + 1 < items.size()) {
			
			// The right index is 2r+1. For example, with 5 cities, row 2 would need index 5, which
			// fails the bound check above and takes the else branch.
			HotCity rightCity = (HotCity) items.get(position * 2 + 1);
			
			setImageView(findImageViewById(R.id.iv_layout_hotcity_bg_1, view), rightCity.getInfoImgUrl(), R.drawable.defalut_hotcity);
			setText(findTextViewById(R.id.tv_layout_hotcity_name_1, view), rightCity.getCityName());
			setText(findTextViewById(R.id.tv_layout_hotcity_num_1, view), rightCity.getDriverNum() + "位师傅");
			
			//点击
			listener.setClick(findRelativeLayoutById(R.id.rl_layout_hotcity_city_1, view));
		} else {
			// INVISIBLE rather than GONE keeps the empty right slot's space in the row.
			findRelativeLayoutById(R.id.rl_layout_hotcity_city_1, view).setVisibility(View.INVISIBLE);
		}
		
		return view;
	}
}
