/*
 * Lists the travel lines for the city passed in through the Intent. onCreateAct attaches the
 * adapter and requests the lines once, using the city's ID. tsGetTourismLineList builds
 * TravelLineInfo objects from the reply's "line_list" array and gives them to the adapter. Tapping
 * a row opens TourismLineDetailActivity for that line.
 */
package com.dalnelin.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.HttpMethod;
import com.dalnelin.user.annotaion.InjectView;
import com.dalnelin.user.adapter.TourismLineListAdapter;
import com.dalnelin.user.api.UserApi;
import com.dalnelin.user.base.BaseAct;
import com.dalnelin.user.codes.ApiTag;
import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.model.HotCity;
import com.dalnelin.user.model.TravelLineInfo;
import com.dalnelin.user.net.request.HttpRequest;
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
	
	private TourismLineListAdapter adapter;
	@ClickMethod(R.id.ll_tll_title)
	protected void itemClick(View view){
		// The row position is found from the clicked view. The line's ID and title are passed on,
		// with from 1 (LIST), as the route detail reads them.
		int position = lv_tll.getPositionForView(view);
		Intent intent = new Intent(getContext(),TourismLineDetailActivity.class);
		// The position is used directly, because this adapter has no header row to skip.
		TravelLineInfo line = (TravelLineInfo) adapter.getItem(position);
		intent.putExtra(IntentKey.lineID.name(), line.getTraLineID());
		intent.putExtra(IntentKey.cityProduct.name(), line.getTraLineTitle());
		intent.putExtra(IntentKey.from.name(), TourismLineDetailActivity.LIST);
		openAct(intent);
	}
	private HotCity city;
	
	
	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_tourismlinelist);
		city = (HotCity) getIntent().getSerializableExtra(IntentKey.city.name());
		setTitle("选择行程");
		adapter = new TourismLineListActivityAdapter(this,this);
		lv_tll.setAdapter(adapter);
		// The reply comes back to tsGetTourismLineList, which is tagged with the matching ApiTag;
		// no later page is requested.
		new UserApi(getApplicationContext()).getTourismLineList(city.getCityID(), this);
	}
	
	private ArrayList list;
	@HttpMethod(ApiTag.tsGetTourismLineList)
	protected void tsGetTourismLineList(HttpRequest response) {
		try {
			// Each reply replaces the list, so the adapter shows only the latest lines. If
			// "line_list" is missing, the exception skips setLines and the rows already shown stay
			// in place.
			list = new ArrayList();
			JSONObject jb = new JSONObject(response.getBody());
			
			JSONArray ja = jb.getJSONArray("line_list");
			for (int i = 0; i < ja.length(); i++) {
				TravelLineInfo line = (TravelLineInfo) BeanUtils.nowBean(TravelLineInfo.class, ja.getJSONObject(i));
				list.add(line);
			}
			adapter.setLines(list);
		} catch (Exception e) {
			exception(e);
		}
	}

}
