/*
 * Lists the user's coupons and lets each one be shared. Loading starts in onCreateAct when already
 * logged in, or in onActivityResult after a successful LOGIN result; both keep the loading dialog
 * in alertDialog. tsGetMyCoupon handles the response: it closes the dialog, parses the body into
 * url, personID and list, and binds the adapter. itemClick relies on that state to build each
 * share link.
 */
package com.dalnelin.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dalnelin.user.adapter.CouponAdapter;
import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.HttpMethod;
import com.dalnelin.user.annotaion.InjectView;
import com.dalnelin.user.api.UserApi;
import com.dalnelin.user.base.BaseActUser;
import com.dalnelin.user.codes.ApiTag;
import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.model.CouponInfo;
import com.dalnelin.user.net.request.HttpRequest;
import com.dalnelin.user.utils.BeanUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCouponActivity extends BaseActUser {
	@InjectView(R.id.lv_coupon)
	private ListView lv_coupon;
	private ArrayList list;
	private CouponAdapter adapter;
	private String url;
	private String personID;
	private AlertDialog alertDialog;
	
	/**
	 * 点击返回
	 */
	@ClickMethod({R.id.ibt_title_back})
	protected void clickBack(View v) {
		closeAct();
	}
	/**
	 * 点击代金券Item
	 */
	@ClickMethod({R.id.rl_layout_coupon})
	protected void itemClick(View v) {
		// Maps the clicked row back to its list position, so list must already be loaded.
		int position = lv_coupon.getPositionForView(v);
		CouponInfo info = (CouponInfo) list.get(position);
		// Uses & when url already has a query, so "share?a=1" gives
		// "share?a=1&personID=7&couponNo=C1", while "share" gives "share?personID=7&couponNo=C1".
		String join = "?";
		if (url.indexOf("?") != -1) {
			join = "&";
		}
		String share = url + join + "personID=" + personID + "&couponNo=" + info.getCouponNo();
		Intent intent = new Intent(getContext(), ShareActivity.class);
		intent.putExtra(IntentKey.share.name(), share);
		intent.putExtra(IntentKey.from.name(), ShareActivity.TYPE_COUPON);
		openAct(intent);
		overridePendingTransition(R.anim.fade, R.anim.hold);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == resultOk()) {
			// Only a LOGIN result reloads, with the same "0" argument that onCreateAct uses.
			switch (requestCode(requestCode)) {
			case LOGIN:
				alertDialog = new UserApi(getApplicationContext())
						.getMyCoupon("0", this, getAlertDialog());
				break;
			default:
				break;
			}
		}
	}
	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_coupon);
		setTitle("代金券");
		if (alreadyLogin()) {
			alertDialog = new UserApi(getApplicationContext())
					.getMyCoupon("0", this, getAlertDialog());
		}
	}
	
	@HttpMethod(value=ApiTag.tsGetMyCoupon)
	protected void tsGetMyCoupon(HttpRequest request) {
		// The dialog is closed first so it goes away even if parsing throws.
		dialogCancel(alertDialog);
		try {
			JSONObject json = new JSONObject(request.getBody());
			if (backResult(json)) {
				url = json.getString("shareCouponUrl");
				personID = json.getString("personID");
				JSONArray array = json.getJSONArray("couponList");
				// Each successful response replaces the list and binds a new adapter to it.
				list = new ArrayList();
				for (int i = 0; i < array.length(); i++) {
					CouponInfo item = (CouponInfo) BeanUtils.nowBean(CouponInfo.class, array.getJSONObject(i));
					list.add(item);
				}
				adapter = new MyCouponAdapter(this, list, this);
				lv_coupon.setAdapter(adapter);
			}
			else {
				// Failed responses show their message unless status is 1, in which case nothing is
				// shown.
				if (json.getInt("status") != 1) {
					backMessage(json);
				}
			}
		}
		catch (Exception e) {
			// Any JSON error, such as a missing couponList, lands here; fields set before the
			// failure keep their new values, while list and adapter stay as before.
			exception(e);
		}
	}
}
