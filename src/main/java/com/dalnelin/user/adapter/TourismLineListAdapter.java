package com.dalnelin.user.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dalnelin.user.R;
import com.dalnelin.user.base.BaseAdap;
import com.dalnelin.user.interfaces.OnClick;
import com.dalnelin.user.model.TravelLineInfo;

import java.util.ArrayList;

/**
 * 线路列表的adapter: one row per line, showing its title.
 */
public abstract class TourismLineListAdapter extends BaseAdap {

	private ArrayList lines;
	private OnClick listener;

	public TourismLineListAdapter(OnClick listener) {
		this.listener = listener;
	}

	public void setLines(ArrayList lines) {
		this.lines = lines;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lines == null ? 0 : lines.size();
	}

	@Override
	public Object getItem(int position) {
		return lines.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflate(R.layout.layout_tourismlinelist);

		TravelLineInfo line = (TravelLineInfo) lines.get(position);

		// 线路名称
		setText(findTextViewById(R.id.tv_layout_tll_title, view), line.getTraLineTitle());

		// 点击
		listener.setClick(R.id.ll_tll_title, view);

		return view;
	}
}
