/*
 * Shows the amount due on a car order and lets the user pay it through one of three channels,
 * tracked in payType. onCreateAct reads the OrderInfo from the intent and takes money and id from
 * the deposit fields for order state 0, or from the unpaid balance fields for states 1 to 3.
 * clickOrder either hands the amount straight to AlipayPayment or asks UserApi for WeChat or
 * UnionPay data. Those replies arrive in tsGetWeichatPay and tsGetTn, which each open a payment
 * screen. That screen's outcome comes back through onActivityResult, which closes this screen with
 * an OK result on success.
 */
package com.dalnelin.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.stat.StatService;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.HttpMethod;
import com.dalnelin.user.annotaion.InjectView;
import com.dalnelin.user.api.UserApi;
import com.dalnelin.user.base.BaseAct;
import com.dalnelin.user.codes.ApiTag;
import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.codes.RequestCode;
import com.dalnelin.user.model.OrderInfo;
import com.dalnelin.user.net.request.HttpRequest;
import com.dalnelin.user.prefs.FlagStore;
import com.dalnelin.user.utils.AlipayPayment;
import com.dalnelin.user.utils.StarRatingUtils;
import com.dalnelin.user.wxapi.WXPayEntryActivity;

import org.json.JSONObject;

public class CarPayActivity extends BaseAct {

	@InjectView(R.id.tv_pay_price)
	private TextView tv_pay_price;
	@InjectView(R.id.tv_pay_price_show)
	private TextView tv_pay_price_show;
	@InjectView(R.id.iv_orderplace_alipay)
	private ImageView iv_orderplace_alipay;
	@InjectView(R.id.iv_orderplace_weichat)
	private ImageView iv_orderplace_weichat;
	@InjectView(R.id.iv_orderplace_union)
	private ImageView iv_orderplace_union;

	/**
	 * Selected channel: 0 Alipay, 1 WeChat, 2 UnionPay, as set in clickAlipay and read in
	 * clickOrder; the initial 0 makes Alipay the choice if the user taps no row.
	 */
	private int payType = 0;
	/**
	 * Goods name, order number and amount for the payment in progress; name is sent only with the
	 * WeChat request.
	 */
	private String name;
	private String id;
	private String money;

	/**
	 * Progress dialog returned by the UserApi calls in clickOrder, closed by whichever response
	 * handler runs.
	 */
	private AlertDialog alertDialog;

	/** IWXAPI 是第三方app和微信通信的openapi接口 */
	private IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_pay);
		setTitle("支付订单");
		OrderInfo order = (OrderInfo) getIntent().getSerializableExtra(
				IntentKey.carOrderDetail.name());
		// Registration must happen before msgApi.sendReq in tsGetWeichatPay, since the WeChat SDK
		// expects the app to be registered before it sends requests.
		msgApi.registerApp("YOUR_WX_APP_ID");
		// State 0 bills the deposit; states 1, 2 and 3 share the unpaid balance case, and each
		// case pairs the amount with its own order number.
		switch (order.getOrderState()) {
		case 0:
			setText(tv_pay_price_show, "应付定金：");
			money = order.getDeposit();
			id = order.getDepositOrderNo();
			break;
		case 1:
		case 2:
		case 3:
			setText(tv_pay_price_show, "应付尾款：");
			money = order.getNonePayPrice();
			id = order.getNonePayPriceOrderNo();
			break;
		}
		name = order.getGoodsDetailName();
		// The label wraps the formatted amount in the yuan sign and the 元 suffix.
		setText(tv_pay_price, "￥" + StarRatingUtils.formatPrice(money) + "元");
		// start subpage
		StatService.trackBeginPage(this, "paytype");
	}

	@ClickMethod(R.id.btn_title_back)
	protected void clickBack(View view) {
		closeAct();
	}

	/**
	 * One handler for all three channel rows: each case redraws the three check icons so only the
	 * tapped row shows checked, and the payType guard skips the redraw when that channel is
	 * already selected.
	 */
	@ClickMethod({ R.id.rl_orderplace_alipay, R.id.rl_orderplace_weichat,
			R.id.rl_orderplace_union })
	protected void clickAlipay(View view) {
		switch (view.getId()) {
		case R.id.rl_orderplace_alipay:
			if (payType != 0) {
				iv_orderplace_alipay.setBackgroundResource(R.drawable.ibtn_ok_check);
				iv_orderplace_weichat.setBackgroundResource(R.drawable.ibtn_ok_uncheck);
				iv_orderplace_union.setBackgroundResource(R.drawable.ibtn_ok_uncheck);
				payType = 0;
			}
			break;
		case R.id.rl_orderplace_weichat:
			if (payType != 1) {
				iv_orderplace_alipay.setBackgroundResource(R.drawable.ibtn_ok_uncheck);
				iv_orderplace_weichat.setBackgroundResource(R.drawable.ibtn_ok_check);
				iv_orderplace_union.setBackgroundResource(R.drawable.ibtn_ok_uncheck);
				payType = 1;
			}
			break;
		case R.id.rl_orderplace_union:
			if (payType != 2) {
				iv_orderplace_alipay.setBackgroundResource(R.drawable.ibtn_ok_uncheck);
				iv_orderplace_weichat.setBackgroundResource(R.drawable.ibtn_ok_uncheck);
				iv_orderplace_union.setBackgroundResource(R.drawable.ibtn_ok_check);
				payType = 2;
			}
			break;
		}
	}

	@ClickMethod(R.id.cb_orderplace_read)
	protected void clickService(View view) {
		Intent service = new Intent(getContext(), RulesActivity.class);
		// RulesActivity.SERVICE under the rules key selects the service terms page.
		service.putExtra(IntentKey.rules.name(), RulesActivity.SERVICE);
		openAct(service);
	}

	/**
	 * Alipay runs locally with a fixed subject and reports through CarPayResultListener; the other
	 * two channels first fetch payment data from the server, and the returned dialog is kept so
	 * the handler can close it.
	 */
	@ClickMethod(R.id.btn_pay_ok)
	protected void clickOrder(View view) {
		switch (payType) {
		case 0:
			new AlipayPayment(this, new CarPayResultListener(this)).pay("示例出行", money, id);
			break;
		case 1:
			alertDialog = new UserApi(getApplicationContext()).getWeixinPay(id, money, name, this, getAlertDialog());
			break;
		case 2:
			alertDialog = new UserApi(getApplicationContext()).getUnionPayTn(id, money, this, getAlertDialog());
			break;
		}
	}

	/**
	 * Runs for the tsGetTn response: on success the server's tn and FlagStore.getCode() go to the
	 * UnionPay plugin, whose result later reaches the else branch of onActivityResult; otherwise
	 * backMessage shows the server's reply, and any parse error such as a missing tn goes to
	 * exception.
	 */
	@HttpMethod(ApiTag.tsGetTn)
	protected void tsGetTn(HttpRequest request) {
		dialogCancel(alertDialog);
		JSONObject json;
		try {
			json = new JSONObject(request.getBody());
			if (backResult(json)) {
				String tn = json.getString("tn");
				UPPayAssistEx.startPayByJAR(getActivity(), PayActivity.class,
						null, null, tn, FlagStore.getCode());
			} else {
				backMessage(json);
			}
		} catch (Exception e) {
			exception(e);
		}
	}

	/**
	 * Runs for the tsGetWeichatPay response: copies the server's prepay fields one to one into a
	 * PayReq and sends it through msgApi. It then opens WXPayEntryActivity for a result under
	 * RequestCode.PAY, so the outcome returns through the first branch of onActivityResult.
	 */
	@HttpMethod(ApiTag.tsGetWeichatPay)
	protected void tsGetWeichatPay(HttpRequest request) {
		dialogCancel(alertDialog);
		JSONObject json;
		try {
			json = new JSONObject(request.getBody());
			if (backResult(json)) {
				PayReq payReq = new PayReq();
				payReq.appId = "YOUR_WX_APP_ID";
				payReq.nonceStr = json.getString("noncestr");
				payReq.partnerId = json.getString("partnerid");
				payReq.prepayId = json.getString("prepayid");
				payReq.packageValue = json.getString("package");
				payReq.timeStamp = json.getString("timestamp");
				payReq.sign = json.getString("sign");

				msgApi.sendReq(payReq);
				openActForResult(WXPayEntryActivity.class, RequestCode.PAY);
			} else {
				backMessage(json);
			}
		} catch (Exception e) {
			exception(e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// WXPayEntryActivity backing
		if (requestCode == RequestCode.PAY.ordinal()) {
			if (resultCode == resultOk()) {// 支付成功
				toast("支付成功！");
				closeActForResultOk();
			} else {
				toast("支付失败！");
			}
		} else {
			// Any other request code is read as the UnionPay return, whose pay_result extra is
			// success, fail or cancel; a null intent and any other string do nothing.
			if (data != null) {
				String str = data.getExtras().getString("pay_result");
				if (str.equalsIgnoreCase("success")) {// 支付成功
					toast("支付成功！");
					closeActForResultOk();
				} else if (str.equalsIgnoreCase("fail")) {// 支付失败
					toast("支付失败！");
				} else if (str.equalsIgnoreCase("cancel")) {// 用户取消支付
					toast("用户取消了支付");
				}
			}
		}
	}
}
