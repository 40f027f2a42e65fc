/*
 * Lets the user search for a city by name and offers the user's own located city as the first list
 * row. onCreateAct seeds the list with the placeholder myCity, attaches the adapter and a text
 * watcher, and starts a single location request. onLocationChanged later renames that row, and
 * sets its ID to "OK" on success. tsSearchCity rebuilds the list from a search response, keeping
 * myCity at index 0 when results exist. clickSearch relies on that order: row 0 copies the located
 * name into the search box, while any other row requests city info. tsGetCityInfo then routes that
 * city info to CityProductActivity or CarListActivity.
 */
package com.dalnelin.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.dalnelin.user.adapter.SearchCityAdapter;
import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.HttpMethod;
import com.dalnelin.user.annotaion.InjectView;
import com.dalnelin.user.api.UserApi;
import com.dalnelin.user.base.BaseAct;
import com.dalnelin.user.codes.ApiTag;
import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.model.HotCity;
import com.dalnelin.user.model.SearchCity;
import com.dalnelin.user.model.TravelLineInfo;
import com.dalnelin.user.net.request.HttpRequest;
import com.dalnelin.user.utils.BeanUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchCityActivity extends BaseAct implements AMapLocationListener{
	
	@InjectView(R.id.ed_searchcity)
	private EditText ed_searchcity;
	@InjectView(R.id.lv_searchcity)
	private ListView lv_searchcity;
	// 高德定位--开始
	private LocationManagerProxy mLocationManagerProxy;
	//高德定位结束
	private AlertDialog alertDialog;
	SearchCityAdapter adapter;
	/**
	 * Shared row object kept at index 0; its cityID is a placeholder until a fix succeeds, and
	 * clickSearch uses the name only when the ID equals "OK".
	 */
	SearchCity myCity;
	ArrayList list;
	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_searchcity);
		

		list = new ArrayList();
		myCity = new SearchCity();
		myCity.setCityName("我的位置获取中");
		myCity.setCityID("获取中");
		list.add(myCity);
		adapter = new SearchCityActivityAdapter(this, this);
		adapter.setCities(list);
		lv_searchcity.setAdapter(adapter);
		ed_searchcity.addTextChangedListener(new SearchCityTextWatcher(this));
		//定位
		init() ;
		
	}
	
	/**
	 * 初始化
	 * */
	private void init() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		//此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
		//注意设置合适的定位时间的间隔，并且在合适时间调用removeUpdates()方法来取消定位请求
		//在定位结束后，在合适的生命周期调用destroy()方法		
		//其中如果间隔时间为-1，则定位只定一次,
		//在单次定位情况下，定位无论成功与否，都无需调用removeUpdates()方法移除请求，定位sdk内部会移除
		mLocationManagerProxy.setGpsEnable(false);
		// Provider "lbs" with interval -1 asks for a single fix, so no removeUpdates call is
		// needed; GPS is switched off just before, and the proxy is released in onDestroyAct.
		mLocationManagerProxy.requestLocationData(
				"lbs", -1, 1000, this);
	}

	@Override
	public void onDestroyAct() {
		super.onDestroyAct();
		// Releases the proxy created by init, which onCreateAct runs, so the field is set by the
		// time this runs.
		mLocationManagerProxy.destroy();
	}

	/**
	 * Only the AMapLocation overload below does any work; this callback and the three provider
	 * callbacks are empty.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Error code 0 means success; a null location or any other code shows a failure name but
		// leaves the ID unchanged, so row 0 stays unusable in clickSearch.
		if(location != null && location.getAMapException().getErrorCode() == 0){
			String city = location.getCity();
			//去掉末尾的“市”
			String name = location.getCity().endsWith("市") ? city.substring(0, city.length() - 1) : city;
			myCity.setCityName(name);
			myCity.setCityID("OK");
			adapter.notifyDataSetChanged();
		}else{
			myCity.setCityName("无法获取我的位置");
			adapter.notifyDataSetChanged();
			log("Location ERR:" + (location != null ? String.valueOf(location.getAMapException().getErrorCode()) : "null"));
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@ClickMethod({ R.id.btn_titleLeft})
	protected void clickBack(View v) {
		closeAct();
	}
	
	@ClickMethod({ R.id.rl_searchcity })
	protected void clickSearch(View v) {
		// Maps the clicked row view back to its list index, since the same click id occurs in
		// every row.
		int truePosition = lv_searchcity.getPositionForView(v);

		// Index 0 is always myCity, both at start and after any non-empty search.
		if(truePosition == 0){
			if(myCity.getCityID().equals("OK")){
				ed_searchcity.setText(myCity.getCityName());
				ed_searchcity.setSelection(myCity.getCityName().length());//光标复位
			}
		}else{
			final SearchCity city = (SearchCity) adapter.getItem(truePosition);
			// The returned dialog is kept so tsGetCityInfo can dismiss it when the response
			// arrives.
			alertDialog = new UserApi(getApplicationContext()).getCityInfo(city.getCityID(), this, getAlertDialog());
		}
		
	}

	@HttpMethod(ApiTag.tsSearchCity)
	protected void tsSearchCity(HttpRequest req) {
		try {
			JSONObject o = new JSONObject(req.getBody());
			// On success the list is replaced; an empty cityList shows the no-result view and
			// still passes the new empty list to the adapter, which drops myCity as well.
			if(backResult(o)){
				list = new ArrayList();
				JSONArray a = o.getJSONArray("cityList");
				if(a.length() > 0){
					list.add(myCity);
					for (int i=0;i<a.length();i++)
					{
						SearchCity city = (SearchCity) BeanUtils.oldBean(SearchCity.class,
								a.getJSONObject(i));
						list.add(city);
					}
					viewGone(R.id.ll_searchcity_noresult);
				}else{
					viewShow(R.id.ll_searchcity_noresult);
				}
				adapter.setCities(list);
			}else{
				backMessage(o);
			}
		} catch (Exception e) {
			exception(e);
		}
	}
	
	@HttpMethod(ApiTag.tsGetCityInfo)
	protected void tsGetCityInfo(HttpRequest req) {
		// Dismissed before parsing, so it closes whether the response succeeds, fails or throws.
		dialogCancel(alertDialog);
		try {
			JSONObject o = new JSONObject(req.getBody());
			if (backResult(o)) {
				HotCity city = new HotCity();
				city.setCityID(o.getString("cityID"));
				city.setCityName(o.getString("cityName"));
				city.setHasCityCarGoods(o.getString("hasCityCarGoods"));
				city.setHasTraCarGoods(o.getString("hasTraCarGoods"));
				
				Intent cp = null;
				// A hasTraCarGoods value of "1" opens the city's product page. Any other value
				// goes straight to CarListActivity with a line built from the city's ID and its
				// name plus a day-charter suffix.
				if(city.getHasTraCarGoods().equals("1"))
				{
					cp = new Intent(getContext(), CityProductActivity.class);
					cp.putExtra(IntentKey.city.name(), city);
					openAct(cp);
				}else
				{
					TravelLineInfo line = new TravelLineInfo();
					line.setCityID(city.getCityID());
					line.setCityName(city.getCityName()+"按天包车");
					
					cp = new Intent(getContext(), CarListActivity.class);
					cp.putExtra(IntentKey.cityProduct.name(), line);
					openAct(cp);
				}
			} else {
				backMessage(o);
			}
		} catch (Exception e) {
			exception(e);
		}
	}
}
