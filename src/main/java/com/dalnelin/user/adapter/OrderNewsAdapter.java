package com.dalnelin.user.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dalnelin.user.R;
import com.dalnelin.user.base.BaseAdap;
import com.dalnelin.user.model.OrderNews;

import java.util.ArrayList;

/**
 * 订单动态列表的adapter
 */
public abstract class OrderNewsAdapter extends BaseAdap {

	private ArrayList news;

	public OrderNewsAdapter(ArrayList news) {
		this.news = news;
	}

	@Override
	public int getCount() {
		return news == null ? 0 : news.size();
	}

	@Override
	public Object getItem(int position) {
		return news.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflate(R.layout.layout_orderstatus);
		OrderNews item = (OrderNews) news.get(position);
		setText(findTextViewById(R.id.tv_layout_orderstatus_description, view), item.getDescription());
		return view;
	}
}
