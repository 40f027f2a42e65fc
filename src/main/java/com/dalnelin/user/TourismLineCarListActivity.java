/*
 * Shows a paged list of cars for a travel line passed in through the Intent. onCreateAct sets up
 * the adapter with a load-more callback and asks for the first page through goGet.
 * tsGetTourismLineCarList adds each reply to the shared cars list and tells the adapter whether
 * more pages exist. Tapping a row opens that car's details for this line, and "change line" closes
 * the page with an OK result.
 */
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
import com.dalnelin.user.adapter.CarListAdapter;
import com.dalnelin.user.api.UserApi;
import com.dalnelin.user.base.BaseAct;
import com.dalnelin.user.codes.ApiTag;
import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.model.CarDriverInfo;
import com.dalnelin.user.model.TravelLineInfo;
import com.dalnelin.user.net.request.HttpRequest;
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
	private CarListAdapter adapter;
	private TravelLineInfo tll;
	
	@ClickMethod(R.id.btn_layout_back)
	protected void clickBack(View view) {
		closeAct();
	}
	
	@ClickMethod(R.id.tv_tourismlinecarlist_changeline)
	protected void clickChangeLine(View view) {
		// The OK result tells the caller that the user wants a different line.
		closeActForResultOk();
	}
	

	@ClickMethod(R.id.rl_layout_carlist)
	protected void itemClick(View view){
		int position = lv_carlist.getPositionForView(view);
		Intent intent = new Intent(getContext(),CarDetailActivityOld.class);
		// CarListAdapter's getItem counts the head row of CarListActivity's list, which this list
		// has not.
		intent.putExtra(IntentKey.carID.name(), ((CarDriverInfo) adapter.getItem(position + 1)).getCarID());
		intent.putExtra(IntentKey.lineID.name(), tll.getTraLineID());
		openAct(intent);
	}
	
	/**
	 * Set to true when a request starts and cleared only when its reply is handled, including
	 * after a parse error.
	 */
	boolean isLoading;
	
	/**
	 * Page number sent with each request; a value of 1 makes the reply replace the list instead of
	 * adding to it.
	 */
	int page = 1;
	
	final void goGet() {
		isLoading = true;
		new UserApi(getApplicationContext()).getTourismLineCarList(tll.getTraLineID(), page, this);
	}
	
	@HttpMethod(ApiTag.tsGetTourismLineCarList)
	protected void tsGetTourismLineCarList(HttpRequest response) {
		boolean isOver = true;
		try {
			JSONObject jb = new JSONObject(response.getBody());
			
			// The first reply, or any page-1 reply, starts a new list; later pages are added to
			// the cars already loaded.
			if(cars == null || page == 1){
				cars = new ArrayList();
			}
			JSONArray ja = jb.getJSONArray("carList");
			for (int i = 0; i < ja.length(); i++) {
				CarDriverInfo car = (CarDriverInfo) BeanUtils.nowBean(CarDriverInfo.class, ja.getJSONObject(i));
				cars.add(car);
			}
			// isOver starts as true, so if parsing fails the adapter is told there is nothing more
			// to load. It still gets whatever cars already holds.
			isOver = jb.getInt("isHave") != 1;
		} catch (Exception e) {
			exception(e);
		}
		adapter.setData(cars, isOver);
		isLoading = false;
	}
	
	
	
	
	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_tourismlinecarlist);
		tll = (TravelLineInfo) getIntent().getSerializableExtra(IntentKey.tourismList.name());
		setTitle("选辆车说走就走");
		setText(tv_tourismlinecarlist_line_name, "您已选择"+tll.getTraLineTitle());
		CarListLoadMoreListener callback = new CarListLoadMoreListener(this);
		// The adapter gets the load-more callback, which is how further pages get requested past
		// the first one.
		adapter = new CarListActivityAdapter(this, callback, this);
		lv_carlist.setAdapter(adapter);
		// The first request uses page 1, so its reply builds a fresh list.
		goGet();
	}
	
	private ArrayList cars;
}
