/*
 * Shows the hot-city list and sends a tapped city to either its product list or a by-day car list.
 * onCreateAct requests the cities and starts StatService page tracking. tsGetHotCity fills list
 * and the adapter, and clickCity maps a tapped cell back to its HotCity. Each list row holds two
 * cities, so the row position and the cell id together give the item index.
 */
package com.dalnelin.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.dalnelin.user.adapter.HotCityAdapter;
import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.HttpMethod;
import com.dalnelin.user.annotaion.InjectView;
import com.dalnelin.user.api.UserApi;
import com.dalnelin.user.base.BaseAct;
import com.dalnelin.user.model.HotCity;
import com.dalnelin.user.model.TravelLineInfo;
import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.codes.ApiTag;
import com.dalnelin.user.net.request.HttpRequest;
import com.dalnelin.user.utils.BeanUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @title 热点城市
 */
public class HotCityActivity extends BaseAct {

	@InjectView(R.id.ibtn_hotcity_back)
	private ImageButton ibtn_hotcity_back;
	
	@InjectView(R.id.tv_hotcity_search_show)
	private TextView tv_hotcity_search_show;
	
	@InjectView(R.id.lv_hotcity)
	private ListView lv_hotcity;
	
	private HotCityAdapter adapter;
	
	/**
	 * HotCity objects in reply order, handed to the adapter together with this activity.
	 */
	private ArrayList list;
	
	private AlertDialog alertDialog;
	
	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_hotcity);
		
		alertDialog = new UserApi(getApplicationContext()).getHotCity(this, getAlertDialog());
		
		StatService.trackBeginPage(this, "hotcity");
	}
	
	@HttpMethod(ApiTag.tsGetHotCity)
	protected void tsGetHotCity(HttpRequest request) {
		dialogCancel(alertDialog);
		JSONObject body = null;
		try {
			body = new JSONObject(request.getBody());
			if (backResult(body)) {
				// The search prompt shows the server's cityCount field, read separately from the
				// entries of hotCityList.
				setText(tv_hotcity_search_show,
						body.getString("cityCount") + "个城市等你探索");
				list = new ArrayList();
				JSONArray hotCityList = body.getJSONArray("hotCityList");
				for (int i = 0; i < hotCityList.length(); i++) {
					HotCity data = (HotCity) BeanUtils.oldBean(HotCity.class, hotCityList.getJSONObject(i));
					list.add(data);
				}
				adapter = new HotCityListAdapter(this, list, this);
				lv_hotcity.setAdapter(adapter);
			} else {
				backMessage(body);
			}
		} catch (Exception e) {
			exception(e);
		}
	}
	
	@ClickMethod({ R.id.ibtn_hotcity_back })
	protected void clickBack(View v) {
		closeAct();
	}

	@ClickMethod({ R.id.btn_layout_hotcity_more })
	protected void clickMore(View v) {
		openAct(CityListActivity.class);
	}
	
	@ClickMethod({ R.id.tv_hotcity_search_show })
	protected void clickSearch(View v) {
		openAct(SearchCityActivity.class);
	}

	/**
	 * Both cells of a row share this handler: getPositionForView gives the row, the left cell maps
	 * to item 2*row and the right cell to 2*row+1. For example, the right cell of row 3 is item 7.
	 */
	@ClickMethod({ R.id.rl_layout_hotcity_city,
		R.id.rl_layout_hotcity_city_1 })
	protected void clickCity(View v) {
		int num =  lv_hotcity.getPositionForView(v);
		HotCity data = null;
		switch (v.getId()) {
			case R.id.rl_layout_hotcity_city:
				data = (HotCity) adapter.getItem(num * 2);
				break;
			case R.id.rl_layout_hotcity_city_1:
				data = (HotCity) adapter.getItem(num * 2 + 1);
				break;
		}
		// hasTraCarGoods "1" opens CityProductActivity with the HotCity itself. Any other value
		// builds a TravelLineInfo from the city ID and the city name followed by "按天包车", then
		// opens CarListActivity with it.
		if (data.getHasTraCarGoods().equals("1")) {
			Intent intent = new Intent(getContext(),
					CityProductActivity.class);
			intent.putExtra(IntentKey.city.name(), data);
			openAct(intent);
		} else {
			TravelLineInfo tl = new TravelLineInfo();
			tl.setCityID(data.getCityID());
			tl.setCityName(data.getCityName() + "按天包车");
			Intent intent = new Intent(getContext(),
					CarListActivity.class);
			intent.putExtra(IntentKey.cityProduct.name(), tl);
			openAct(intent);
		}
	}
}
