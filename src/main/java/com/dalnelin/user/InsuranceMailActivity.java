/*
 * Lets the user enter an email address for an order's insurance and saves it through
 * UserApi.addInsuranceMail. The order id and any earlier address come from the launching intent.
 * clickDone checks the text, stores it in mailStr and starts the request. The handler tagged
 * tsAddInsuranceMail then dismisses the progress dialog and, if the response reports success,
 * returns mailStr to the caller. mailStr has to be assigned before the request is started, because
 * the handler reads it.
 */
package com.dalnelin.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.HttpMethod;
import com.dalnelin.user.annotaion.InjectView;
import com.dalnelin.user.api.UserApi;
import com.dalnelin.user.base.BaseAct;
import com.dalnelin.user.codes.ApiTag;
import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.net.request.HttpRequest;
import com.dalnelin.user.utils.StringUtils;

import org.json.JSONObject;

public class InsuranceMailActivity extends BaseAct {

	@InjectView(R.id.et_insurancemail)
	private EditText et_insurancemail;

	/**
	 * Dialog returned by the API call, dismissed when the response arrives.
	 */
	private AlertDialog ad;

	private String mailStr;

	/**
	 * Defaults to 0 when the extra is missing. It is sent as a decimal string, so 42 becomes "42".
	 */
	private long orderID;

	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_insurancemail);
		setTitle("填写电子邮箱");

		orderID = getIntent().getLongExtra(IntentKey.orderId.name(), 0);
		mailStr = getIntent().getStringExtra(IntentKey.insuranceMail.name());

		if (StringUtils.isNotEmpty(mailStr)) {
			et_insurancemail.setText(mailStr);
		}
	}

	@ClickMethod(R.id.iv_title_back)
	protected void clickBack(View view) {
		closeAct();
	}

	@ClickMethod(R.id.tv_title_done)
	protected void clickDone(View view) {
		String s = et_insurancemail.getText().toString();
		// Only requires that an "@" and a "." appear somewhere in the text, so "a.b@c" is
		// accepted.
		if (StringUtils.isEmpty(s) || s.indexOf("@") == -1 || s.indexOf(".") == -1) {
			toast("请填写正确的邮箱地址");
			return;
		}
		mailStr = s;
		ad = new UserApi(this.getApplicationContext()).addInsuranceMail(orderID + "", s, this,
				getAlertDialog());
	}

	@HttpMethod(ApiTag.tsAddInsuranceMail)
	protected void tsAddInsuranceMail(HttpRequest response) {
		// The dialog is dismissed before parsing, so it also closes when the body is not valid
		// JSON.
		dialogCancel(ad);
		try {
			JSONObject json = new JSONObject(response.getBody());
			// backResult decides success. On failure, or on a parse exception passed to
			// exception(e), the screen stays open and the caller gets no result.
			if (backResult(json)) {
				Intent intent = new Intent();
				intent.putExtra(IntentKey.insuranceMail.name(), mailStr);
				closeActForResultOk(intent);
			}
		} catch (Exception e) {
			exception(e);
		}

	}
}
