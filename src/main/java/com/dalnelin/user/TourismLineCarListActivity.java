package com.dalnelin.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.HttpMethod;
import com.dalnelin.user.annotaion.InjectView;
import com.dalnelin.user.base.BaseAct;
import com.dalnelin.user.c.a_2;
import com.dalnelin.user.g.c;
import com.dalnelin.user.g.f;
import com.dalnelin.user.h.a.d;
import com.dalnelin.user.utils.BeanUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TourismLineCarListActivity extends BaseAct {
	@InjectView(R.id.tv_tourismlinecarlist_line_name)
	private TextView tv_tourismlinecarlist_line_name;
	
	@InjectView(R.id.lv_carlist)
	private ListView lv_carlist;
	@InjectView(R.id.rl_layout_title_bg)
	private RelativeLayout rl_layout_title_bg;
	private com.dalnelin.user.a.m adapter;
	private com.dalnelin.user.d.ae tll;
	
	@ClickMethod(R.id.btn_layout_back)
	protected void clickBack(View view) {
		closeAct();
	}
	
	@ClickMethod(R.id.tv_tourismlinecarlist_changeline)
	protected void clickChangeLine(View view) {
		closeActForResultOk();
	}
	

	@ClickMethod(R.id.rl_car_item)
	protected void itemClick(View view){
		// The position comes from the clicked row view, so one handler serves every row.
		int position = lv_carlist.getPositionForView(view);
		Intent intent = new Intent(getContext(),CarDetailActivityOld.class);
		intent.putExtra(c.carID.name(), ((com.dalnelin.user.d.c) adapter.getItem(position)).getCarID());
		intent.putExtra(c.lineID.name(), tll.getLineID());
		openAct(intent);
	}
	
	boolean isLoading;
	
	int page = 1;
	
	/**
	 * isLoading stays true until tsGetTourismLineCarList finishes.
	 */
	final void goGet() {
		isLoading = true;
		new a_2(getApplicationContext()).a(tll.getLineID(), page, this);
	}
	
	@HttpMethod(f.tsGetTourismLineCarList)
	protected void tsGetTourismLineCarList(d response) {
		boolean isOver = true;
		try {
			JSONObject jb = new JSONObject(response.h());
			
			// Page 1 starts a fresh list; later pages are appended to the existing one.
			if(cars == null || page == 1){
				cars = new ArrayList();
			}
			JSONArray ja = jb.getJSONArray("carList");
			for (int i = 0; i < ja.length(); i++) {
				com.dalnelin.user.d.c car = (com.dalnelin.user.d.c) BeanUtils.nowBean(com.dalnelin.user.d.c.class, ja.getJSONObject(i));
				cars.add(car);
			}
			// More pages exist only while isHave is 1. isOver starts true, so a failed parse also
			// reports that nothing more is coming.
			isOver = jb.getInt("isHave") != 1;
		} catch (Exception e) {
			exception(e);
		}
		// Runs even after an exception, so the adapter and isLoading are always updated.
		adapter.a(cars, isOver);
		isLoading = false;
	}
	
	
	
	
	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_tourismlinecarlist);
		tll = (com.dalnelin.user.d.ae) getIntent().getSerializableExtra(c.tourismList.name());
		setTitle("选辆车说走就走");
		setText(tv_tourismlinecarlist_line_name, "您已选择"+tll.getLineName());
		bd callback = new bd(this);
		adapter = new be(this, callback, this);
		lv_carlist.setAdapter(adapter);
		goGet();
	}
	
	private ArrayList cars;
}
