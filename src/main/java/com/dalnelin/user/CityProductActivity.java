/*
 * Lists the travel products of one city, passed in as a HotCity, and opens the one the user picks.
 * onCreateAct requests the products by city ID. tsGetCity turns the productList response into
 * TravelLineInfo items for the adapter. clickCity opens either the product's car list or, for
 * product type 3, its headline web page.
 */
package com.dalnelin.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.tencent.stat.StatService;
import com.dalnelin.user.adapter.BaseCityProductAdapter;
import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.HttpMethod;
import com.dalnelin.user.annotaion.InjectView;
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

public class CityProductActivity extends BaseAct {
	@InjectView(R.id.lv_cityproduct)
	private ListView lv_cityproduct;

	private BaseCityProductAdapter adapter;
	private AlertDialog alertDialog;
	private HotCity city;
	private ArrayList list;

	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_cityproduct);
		findViewById(R.id.rl_layout_title_bg).setBackgroundResource(R.color.black_77);
		setTitlePop();

		// Expects a HotCity under IntentKey.city; tsGetCity reads its ID again when the response
		// arrives, so the field must stay set.
		city = (HotCity) getIntent().getSerializableExtra(IntentKey.city.name());
		setTitle(city.getCityName() + "出发");

		UserApi userApi = new UserApi(getApplicationContext());
		// The returned dialog is kept so tsGetCity can close it.
		alertDialog = userApi.getCityProducts(city.getCityID(), this, getAlertDialog());

		// start subpage
		StatService.trackBeginPage(this, "cityproduct");
	}

	@ClickMethod(R.id.btn_title_back)
	protected void clickBack(View view) {
		closeAct();
	}

	@HttpMethod(ApiTag.tsGetCity)
	protected void tsGetCity(HttpRequest request) {
		dialogCancel(alertDialog);
		JSONObject json;
		try {
			json = new JSONObject(request.getBody());
			if (backResult(json)) {

				list = new ArrayList();
				JSONArray jsonArray = json.getJSONArray("productList");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					TravelLineInfo travelLine = (TravelLineInfo) BeanUtils.nowBean(TravelLineInfo.class, object);
					// Each product is stamped with this city's ID, so the TravelLineInfo passed on
					// to CarListActivity carries the city with it.
					travelLine.setCityID(city.getCityID());
					list.add(travelLine);
				}

				adapter = new CityProductAdapter(this, list, this);
				lv_cityproduct.setAdapter(adapter);

			} else {
				backMessage(json);
			}
		} catch (Exception e) {
			exception(e);
		}
	}

	@ClickMethod(R.id.iv_layout_cityproduct_click)
	protected void clickCity(View view) {

		// Maps the tapped image back to its row; a type 3 product passes its headline URL and
		// title to RulesActivity in WEB mode.
		int position = lv_cityproduct.getPositionForView(view);
		TravelLineInfo travelLineInfo = (TravelLineInfo) adapter.getItem(position);

		if (travelLineInfo.getProductType() != 3) {
			Intent intent = new Intent(getContext(), CarListActivity.class);
			intent.putExtra(IntentKey.cityProduct.name(), travelLineInfo);

			openAct(intent);
		} else {
			Intent webViewIntent = new Intent(getContext(), RulesActivity.class);
			webViewIntent.putExtra(IntentKey.rules.name(), RulesActivity.WEB);
			webViewIntent.putExtra(IntentKey.webUrl.name(), travelLineInfo.getHeadLineUrl());
			webViewIntent.putExtra(IntentKey.webTitle.name(), travelLineInfo.getHeadLineTitle());
			openAct(webViewIntent);
		}
	}
}
