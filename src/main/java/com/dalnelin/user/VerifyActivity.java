/*
 * Verifies the phone in three server round trips, each answered by the @HttpMethod handler with
 * the matching ApiTag. onCreateAct fetches the trip price, the code button asks for an SMS code,
 * and OK sends the typed code to getUserID. When verifyType is 1, the returned userID is used to
 * create the trip order. alertDialog holds the dialog returned with the getUserID or
 * createTripOrder call in flight, and both of their handlers cancel it first.
 */
package com.dalnelin.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.HttpMethod;
import com.dalnelin.user.annotaion.InjectView;
import com.dalnelin.user.api.UserApi;
import com.dalnelin.user.base.BaseAct;
import com.dalnelin.user.codes.ApiTag;
import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.model.MyTripInfo;
import com.dalnelin.user.model.OrderInfo;
import com.dalnelin.user.net.request.HttpRequest;
import com.dalnelin.user.utils.BeanUtils;
import com.dalnelin.user.utils.StringUtils;

import org.json.JSONObject;

/**
 * Shows the price of MyTripActivity's order and verifies its contact phone with an SMS code. Once
 * verified, the order is created and returned with result OK under orderPay.
 */
public class VerifyActivity extends BaseAct
{
	@InjectView(R.id.tv_verify_price)
	private TextView tv_verify_price;
	@InjectView(R.id.tv_verify_phone)
	private TextView tv_verify_phone;
	@InjectView(R.id.et_verify_code)
	private EditText et_verify_code;

	/**
	 * Trip read from the verifyMyTrip extra. onCreateAct calls getLinkMobile on it at once, so the
	 * extra must be present.
	 */
	private MyTripInfo order;
	/**
	 * What the verified phone is for: 1 creates the trip order.
	 */
	private int verifyType;

	/**
	 * Replaced with createTripOrder's dialog inside tsGetUserID, so tsGetOrderCreate cancels the
	 * dialog of its own request.
	 */
	private AlertDialog alertDialog;

	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_verify);
		setTitle("验证手机");
		order = (MyTripInfo) getIntent().getSerializableExtra(IntentKey.verifyMyTrip.name());
		// A missing verifyType defaults to 0, and then no order is created after a successful
		// verification.
		verifyType = getIntent().getIntExtra(IntentKey.verifyType.name(), 0);
		setText(tv_verify_phone, order.getLinkMobile());
		new UserApi(getApplicationContext()).getTripExpense(order.getCarID(), order.getStartDate(),
				order.getEndDate(), order.getDetailIDS(), order.getOrderType(), this);
	}

	@ClickMethod(R.id.btn_title_back)
	protected void clickBack(View v) {
		closeAct();
	}

	@ClickMethod(R.id.btn_verify_code)
	protected void clickCode(View v) {// 获取验证码
		new UserApi(getApplicationContext()).getOrderCode(order.getLinkMobile(), this);
	}

	@ClickMethod(R.id.btn_verify_ok)
	protected void clickOK(View v) {// 验证并下单
		String code = et_verify_code.getText().toString();
		// An empty code only shows a toast; no request is sent.
		if (StringUtils.isEmpty(code)) {
			toast(R.string.toast_mytrip_tel_verify);
		} else {
			alertDialog = new UserApi(getApplicationContext()).getUserID(order.getLinkMobile(), code, this,
					getAlertDialog());
		}
	}

	@HttpMethod(ApiTag.tsGetTripExpense)
	protected void tsGetTripExpense(HttpRequest request) {
		try {
			JSONObject job = new JSONObject(request.getBody());
			// backResult decides success; otherwise backMessage handles the reply, and a body that
			// is not JSON goes to exception. Every handler here follows this pattern.
			if (backResult(job)) {
				// Shows the totalPrice string from the reply after the yuan sign.
				setText(tv_verify_price, "￥" + job.getString("totalPrice"));
			} else {
				backMessage(job);
			}
		} catch (Exception e) {
			exception(e);
		}
	}

	@HttpMethod(ApiTag.tsGetOrderCode)
	protected void tsGetOrderCode(HttpRequest request) {
		try {
			JSONObject job = new JSONObject(request.getBody());
			if (backResult(job)) {
				toast(R.string.toast_verify_send);
			} else {
				backMessage(job);
			}
		} catch (Exception e) {
			exception(e);
		}
	}

	@HttpMethod(ApiTag.tsGetUserID)
	protected void tsGetUserID(HttpRequest request) {
		// Cancelled before parsing, so the dialog closes even when the body is not JSON and the
		// catch runs.
		dialogCancel(alertDialog);
		try {
			JSONObject job = new JSONObject(request.getBody());
			if (backResult(job)) {
				// For any verifyType other than 1, success ends here: no order is created and the
				// screen stays open.
				if (verifyType == 1) {
					alertDialog = new UserApi(getApplicationContext()).createTripOrder(job.getString("userID"),
							order.getCarID(), order.getLineID(), order.getStartDate(), order.getEndDate(),
							order.getPeopleNumber(), order.getLinkName(), order.getLinkMobile(), order.getDetailIDS(),
							order.getOrderType(), this, getAlertDialog());
				}
			} else {
				backMessage(job);
			}
		} catch (Exception e) {
			exception(e);
		}
	}

	@HttpMethod(ApiTag.tsGetOrderCreate)
	protected void tsGetOrderCreate(HttpRequest request) {
		dialogCancel(alertDialog);
		try {
			JSONObject job = new JSONObject(request.getBody());
			if (backResult(job)) {
				Intent data = new Intent();
				// The OrderInfo that BeanUtils.nowBean builds from the reply is handed back under
				// orderPay with result OK.
				data.putExtra(IntentKey.orderPay.name(), (OrderInfo) BeanUtils.nowBean(OrderInfo.class, job));
				closeActForResultOk(data);
			} else {
				backMessage(job);
			}
		} catch (Exception e) {
			exception(e);
		}
	}
}
