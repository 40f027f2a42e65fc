/*
 * Fetches the full city list once through UserApi, splits it into domestic, outbound and GAT
 * lists, and shows one at a time in a grouped ListView with a letter bar on the right.
 * tsGetCityList fills citiesIn, citiesOut and citiesGAT and shows the first. clickInOut switches
 * cities to another tab and rebuilds the view through showGroup. The scroll and touch listeners
 * are built with this activity. The fields they can reach, cities, firstChars and beanGroup, are
 * replaced by showGroup on every tab change.
 */
package com.dalnelin.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.dalnelin.user.adapter.BaseCityListAdapter;
import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.HttpMethod;
import com.dalnelin.user.annotaion.InjectView;
import com.dalnelin.user.api.UserApi;
import com.dalnelin.user.base.BaseAct;
import com.dalnelin.user.codes.ApiTag;
import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.model.CityIndex;
import com.dalnelin.user.model.CityInfo;
import com.dalnelin.user.model.HotCity;
import com.dalnelin.user.model.TravelLineInfo;
import com.dalnelin.user.net.request.HttpRequest;
import com.dalnelin.user.utils.BeanUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * City picker with three tabs and a side letter index. Tapping a city opens its products or a day
 * charter car list, or, when the screen was started for a result, hands the city back.
 */
public class CityListActivity extends BaseAct {
	/**
	 * Left package-private, like cities, firstChars, beanGroup and isUP below, so other classes in
	 * this package can read them.
	 */
	@InjectView(R.id.lv_citylist)
	ListView lv_citylist;
	@InjectView(R.id.ll_citylist_group)
	LinearLayout ll_citylist_group;
	@InjectView(R.id.tv_citylist_show)
	TextView tv_citylist_show;
	@InjectView(R.id.btn_citylist_in)
	private Button btn_citylist_in;
	@InjectView(R.id.btn_citylist_out)
	private Button btn_citylist_out;
	@InjectView(R.id.btn_citylist_gat)
	private Button btn_citylist_gat;
	@InjectView(R.id.iv_citylist_in)
	private ImageView iv_citylist_in;
	@InjectView(R.id.iv_citylist_out)
	private ImageView iv_citylist_out;
	@InjectView(R.id.iv_citylist_gat)
	private ImageView iv_citylist_gat;
	@InjectView(R.id.ll_citylist_total)
	private LinearLayout ll_citylist_total;

	/**
	 * Replaced by showGroup for each tab; itemClick reads the tapped city from it.
	 */
	private BaseCityListAdapter adapter;
	private AlertDialog alertDialog;

	public static final int CITY = 0;
	public static final int CARLIST = 1;
	// 根据需要切换不同的数据适配器
	ArrayList cities;
	/**
	 * Index letters for the current tab in the order CityIndex returns them; the first one is
	 * shown in tv_citylist_show whenever a tab is built.
	 */
	ArrayList firstChars;
	CityIndex beanGroup;
	boolean isUP;
	/**
	 * Current tab: 0 domestic, 1 outbound, 2 GAT, matching citiesIn, citiesOut and citiesGAT; the
	 * 0 set in onCreateAct matches the list tsGetCityList shows first.
	 */
	private int isIN;
	private ArrayList citiesIn;
	private ArrayList citiesOut;
	private ArrayList citiesGAT;

	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_citylist);
		setTitle(getString(R.string.tv_city_hot_more));
		UserApi userApi = new UserApi(getApplicationContext());
		// Kept so tsGetCityList can dismiss it when the response arrives.
		alertDialog = userApi.getCityList(this, getAlertDialog());
		isIN = 0;
		// start subpage
		StatService.trackBeginPage(this, "morecity");
	}

	@ClickMethod(R.id.btn_title_back)
	protected void clickBack(View view) {
		closeAct();
	}

	/**
	 * Each case checks isIN first, so tapping the tab already shown does nothing. Otherwise it
	 * points cities at that tab's raw list, turns that tab red with its marker shown, grays and
	 * hides the other two, and rebuilds the list.
	 */
	@ClickMethod({ R.id.btn_citylist_in, R.id.btn_citylist_out, R.id.btn_citylist_gat })
	protected void clickInOut(View view) {
		switch (view.getId()) {
		case R.id.btn_citylist_in:
			if (isIN != 0) {
				isIN = 0;
				cities = citiesIn;
				btn_citylist_in.setTextColor(Color.parseColor(getString(R.color.red)));
				viewShow(iv_citylist_in);
				btn_citylist_out.setTextColor(Color.parseColor(getString(R.color.text_gray)));
				iv_citylist_out.setVisibility(View.INVISIBLE);
				btn_citylist_gat.setTextColor(Color.parseColor(getString(R.color.text_gray)));
				iv_citylist_gat.setVisibility(View.INVISIBLE);
				showGroup();
			}
			break;
		case R.id.btn_citylist_out:
			if (isIN != 1) {
				isIN = 1;
				cities = citiesOut;
				btn_citylist_out.setTextColor(Color.parseColor(getString(R.color.red)));
				viewShow(iv_citylist_out);
				btn_citylist_in.setTextColor(Color.parseColor(getString(R.color.text_gray)));
				iv_citylist_in.setVisibility(View.INVISIBLE);
				btn_citylist_gat.setTextColor(Color.parseColor(getString(R.color.text_gray)));
				iv_citylist_gat.setVisibility(View.INVISIBLE);
				showGroup();
			}
			break;
		case R.id.btn_citylist_gat:
			if (isIN != 2) {
				isIN = 2;
				cities = citiesGAT;
				btn_citylist_gat.setTextColor(Color.parseColor(getString(R.color.red)));
				viewShow(iv_citylist_gat);
				btn_citylist_in.setTextColor(Color.parseColor(getString(R.color.text_gray)));
				iv_citylist_in.setVisibility(View.INVISIBLE);
				btn_citylist_out.setTextColor(Color.parseColor(getString(R.color.text_gray)));
				iv_citylist_out.setVisibility(View.INVISIBLE);
				showGroup();
			}
			break;
		}
	}

	@ClickMethod(R.id.ll_cityitem_outer)
	protected void itemClick(View view) {

		// Maps the tapped row view back to its position, which adapter.getItem turns into the city
		// from the list the adapter was built on.
		int position = lv_citylist.getPositionForView(view);
		CityInfo city = (CityInfo) adapter.getItem(position);
		if (getCallingActivity() != null) {// 选择城市
			closeActForResultOk(new Intent().putExtra(IntentKey.city.name(), city));
			return;
		}
		// Copies the city into a HotCity; a has-travel-goods value of exactly "1" opens the
		// product list, and any other value opens a car list whose title is the city name plus
		// 按天包车.
		HotCity hotCity = new HotCity();
		hotCity.setCityID(city.getCityID());
		hotCity.setCityName(city.getCityName());
		hotCity.setHasCityCarGoods(city.getHasCityCarGoods());
		hotCity.setHasTraCarGoods(city.getHasTraCarGoods());
		if (hotCity.getHasTraCarGoods().equals("1")) {

			Intent intent = new Intent(getContext(), CityProductActivity.class);
			intent.putExtra(IntentKey.city.name(), hotCity);
			openAct(intent);
		} else {

			TravelLineInfo travelLineInfo = new TravelLineInfo();
			travelLineInfo.setCityID(hotCity.getCityID());
			travelLineInfo.setCityName(hotCity.getCityName() + "按天包车");
			Intent intent = new Intent(getContext(), CarListActivity.class);
			intent.putExtra(IntentKey.cityProduct.name(), travelLineInfo);
			openAct(intent);
		}
	}

	// 显示分组list
	private void showGroup() {
		// 查首字母和位置关系
		beanGroup = new CityIndex(cities);
		// 拿结果
		cities = beanGroup.getCities();
		// cities now holds the list returned by CityIndex, so these positions index into it; for
		// example, if the first three cities share a letter and the fourth starts a new one,
		// positions 0 and 3 get setTitleShow(true).
		ArrayList firstPos = beanGroup.getFirstCharPosition();
		for (int i = 0; i < firstPos.size(); i++) {
			int position = (Integer) firstPos.get(i);
			((CityInfo) cities.get(position)).setTitleShow(true);
		}

		// A new adapter is built on each rebuild rather than updated, so itemClick reads from the
		// tab on screen.
		adapter = new CityListAdapter(this, cities, this);
		lv_citylist.setAdapter(adapter);

		// 以下操作屏幕右侧的字母栏
		firstChars = beanGroup.getFirstChars();
		// 先移除所有字母
		ll_citylist_group.removeAllViews();
		// One letter view per first character, each added with weight 1 so the letters split the
		// bar evenly.
		for (int i = 0; i < firstChars.size(); i++) {
			View v = inflate(R.layout.group_tv);
			TextView tvGroup = (TextView) v.findViewById(R.id.group_tv);
			tvGroup.setText((CharSequence) firstChars.get(i));
			LinearLayout.LayoutParams gParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			ll_citylist_group.addView(v, gParam);
		}
		// get(0) throws if firstChars is empty.
		setText(tv_citylist_show, (String) firstChars.get(0));
		// The bar width comes from adjustSize(60) on every rebuild, and a new touch listener
		// replaces the previous one.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(adjustSize(60),
				LinearLayout.LayoutParams.MATCH_PARENT);
		ll_citylist_total.setLayoutParams(param);
		ll_citylist_total.setOnTouchListener(new CityIndexTouchListener(this));
	}

	/**
	 * Parses all three arrays into CityInfo beans before anything is shown; a missing array key
	 * throws JSONException, which goes to exception and leaves the list empty.
	 */
	@HttpMethod(ApiTag.tsGetCityList)
	protected void tsGetCityList(HttpRequest request) {
		dialogCancel(alertDialog);
		JSONObject json;
		try {
			json = new JSONObject(request.getBody());
			if (backResult(json)) {

				// 国内
				JSONArray cityListChina = json.getJSONArray("cityListChina");
				citiesIn = new ArrayList();
				for (int i = 0; i < cityListChina.length(); i++) {
					JSONObject object = cityListChina.getJSONObject(i);
					CityInfo city = (CityInfo) BeanUtils.nowBean(
							CityInfo.class, object);
					citiesIn.add(city);
				}
				// 出境
				JSONArray cityListForeign = json.getJSONArray("cityListForeign");
				citiesOut = new ArrayList();
				for (int i = 0; i < cityListForeign.length(); i++) {
					JSONObject object = cityListForeign.getJSONObject(i);
					CityInfo city = (CityInfo) BeanUtils.nowBean(
							CityInfo.class, object);
					citiesOut.add(city);
				}
				JSONArray cityListGAT = json.getJSONArray("cityListGAT");
				citiesGAT = new ArrayList();
				for (int i = 0; i < cityListGAT.length(); i++) {
					JSONObject object = cityListGAT.getJSONObject(i);
					CityInfo city = (CityInfo) BeanUtils.nowBean(
							CityInfo.class, object);
					citiesGAT.add(city);
				}
				// Shows the domestic tab first, matching isIN = 0 from onCreateAct; the list's
				// scroll and touch listeners are attached only here, after that first build.
				cities = citiesIn;
				showGroup();
				lv_citylist.setOnScrollListener(new CityListScrollListener(this));
				lv_citylist.setOnTouchListener(new CityListTouchListener(this));
			} else {
				backMessage(json);
			}
		} catch (Exception e) {
			exception(e);
		}
	}

}
