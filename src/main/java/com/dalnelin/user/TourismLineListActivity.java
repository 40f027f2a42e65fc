package com.dalnelin.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.HttpMethod;
import com.dalnelin.user.annotaion.InjectView;
import com.dalnelin.user.base.BaseAct;
import com.dalnelin.user.d.g;
import com.dalnelin.user.g.c;
import com.dalnelin.user.g.f;
import com.dalnelin.user.h.a.d;
import com.dalnelin.user.utils.BeanUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TourismLineListActivity extends BaseAct {
	@InjectView(R.id.lv_tll)
	private ListView lv_tll;
	@ClickMethod(R.id.btn_layout_back)
	protected void clickBack(View view) {
		closeAct();
	}
	
	private com.dalnelin.user.a.o adapter;
	@ClickMethod(R.id.ll_tll_title)
	protected void itemClick(View view){
		// The row position is found from the clicked view. The whole line bean is passed on, along
		// with tourismType 1.
		int position = lv_tll.getPositionForView(view);
		Intent intent = new Intent(getContext(),TourismLineDetailActivity.class);
		intent.putExtra(c.tourismList.name(), (com.dalnelin.user.d.ae) adapter.getItem(position));
		intent.putExtra(c.tourismType.name(), 1);
		openAct(intent);
	}
	private g city;
	
	
	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_tourismlinelist);
		city = (g) getIntent().getSerializableExtra(c.city.name());
		setTitle("选择行程");
		adapter = new bh(this,this);
		lv_tll.setAdapter(adapter);
	}
	
	private ArrayList list;
	@HttpMethod(f.tsGetTourismLineList)
	protected void tsGetTourismLineList(d response) {
		try {
			// Each response replaces the list instead of appending to it.
			list = new ArrayList();
			JSONObject jb = new JSONObject(response.h());
			
			JSONArray ja = jb.getJSONArray("line_list");
			for (int i = 0; i < ja.length(); i++) {
				com.dalnelin.user.d.ae car = (com.dalnelin.user.d.ae) BeanUtils.nowBean(com.dalnelin.user.d.ae.class, ja.getJSONObject(i));
				list.add(car);
			}
			// The adapter is updated only when the whole array parses. On failure it keeps its
			// previous contents.
			adapter.a(list);
		} catch (Exception e) {
			exception(e);
		}
	}

}
