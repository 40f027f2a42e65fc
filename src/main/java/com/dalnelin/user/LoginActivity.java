/*
 * Logs the user in with a phone number and an SMS code. clickVerify checks the number, remembers
 * it, asks the server for a code and starts a countdown on the code button. clickOK sends the
 * login only when the phone field still matches that remembered number. tsLogin handles the reply,
 * and tsGetVerifyCode only reports whether the code was sent.
 */
package com.dalnelin.user;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.HttpMethod;
import com.dalnelin.user.annotaion.InjectView;
import com.dalnelin.user.api.UserApi;
import com.dalnelin.user.base.BaseAct;
import com.dalnelin.user.codes.ApiTag;
import com.dalnelin.user.net.request.HttpRequest;
import com.dalnelin.user.utils.StarRatingUtils;
import com.dalnelin.user.utils.StringUtils;

import java.util.Timer;

import org.json.JSONObject;

/**
 * Phone plus SMS code login. On success it stores the token in the "dalnelin" preferences and
 * finishes with result OK.
 */
public class LoginActivity extends BaseAct {
	@InjectView(R.id.et_login_phone)
	private EditText et_login_phone;
	@InjectView(R.id.et_login_code)
	private EditText et_login_code;

	@InjectView(R.id.btn_login)
	private Button btn_login;
	@InjectView(R.id.btn_login_code)
	Button btn_login_code;

	private AlertDialog alertDialog;

	private String loginPhone;

	/**
	 * Seconds of the code-button countdown; initSecond copies it, so the first label reads 60
	 * followed by the sec string.
	 */
	private static final int second = 60;
	int initSecond = second;
	boolean allowRepeat = true;

	@ClickMethod(R.id.ibtn_topbar)
	protected void clickBack(View v) {
		closeAct();
	}

	@ClickMethod(R.id.btn_login_code)
	protected void clickVerify(View v) {// 验证
		String phone = et_login_phone.getText().toString();
		// While allowRepeat is false, taps are ignored and no further code is requested.
		if (allowRepeat) {
			if (StarRatingUtils.isPhoneNumber(phone)) {
				loginPhone = phone;// 登陆手机号
				allowRepeat = false;
				new UserApi(getApplicationContext()).getVerifyCode(loginPhone, this);
				btn_login_code.setText(initSecond + getString(R.string.sec));
				btn_login_code.setBackgroundColor(Color.parseColor(getString(R.color.corner_gray_down)));
				Timer timer = new Timer();
				// The task first runs 1 s after the tap and then every 1 s; it receives both this
				// activity and the timer.
				timer.schedule(new LoginCountdownTask(this, timer), 1000, 1000);
			} else {
				toast(R.string.toast_mytrip_tel_right);
			}
		}
	}

	@ClickMethod(R.id.btn_login)
	protected void clickOK(View v) {// 登陆
		String phone = et_login_phone.getText().toString();
		String code = et_login_code.getText().toString();
		if (!StringUtils.isEmpty(code)) {
			// Comparing with loginPhone ties the code to the number it was sent to: if the user
			// edited the phone after requesting, or never requested a code (loginPhone is null, so
			// equals is false), the toast is shown instead.
			if (phone.equals(loginPhone)) {
				alertDialog = new UserApi(getApplicationContext()).login(phone, code, this, getAlertDialog());
				return;
			}
		}
		toast(R.string.toast_mytrip_tel_verify);
	}

	@ClickMethod(R.id.btn_undone) // 客服
	protected void clickUndone(View v) {
		clickCall();
	}

	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_login);
		setTitle("登录");
	}

	@HttpMethod(ApiTag.tsGetVerifyCode)
	protected void tsGetVerifyCode(HttpRequest request) {
		try {
			JSONObject job = new JSONObject(request.getBody());
			if (backResult(job)) {
				toast(R.string.toast_verify_send);
			} else {
				backMessage(job);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@HttpMethod(ApiTag.tsLogin)
	protected void tsLogin(HttpRequest request) {
		dialogCancel(alertDialog);
		try {
			JSONObject job = new JSONObject(request.getBody());
			if (backResult(job)) {
				SharedPreferences sp = getSharedPreferences("dalnelin", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// The token is set in MyApplication for this run and committed synchronously to
				// preferences, so it is stored before the activity finishes.
				MyApplication.token = job.getString("tokenID");
				editor.putString("token", MyApplication.token);
				editor.commit();
				closeActForResultOk();
			} else {
				backMessage(job);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
