/*
 * Shows a payment summary for the order passed in the launching intent under the orderPay key:
 * total price, car, driver, trip details and one row per price-detail item. Tapping pay copies
 * part of that order into a new OrderInfo and opens CarPayActivity for a result. When that screen
 * comes back with an OK result for the PAY request, this screen closes as well. Other taps open a
 * dialog to dial the support number or a dialog with the refund notice. The op field is assigned
 * once in onCreateAct and is read again by the pay handler, so onCreateAct must have run first.
 */
package com.dalnelin.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.base.BaseAct;
import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.codes.RequestCode;
import com.dalnelin.user.model.OrderInfo;
import com.dalnelin.user.model.PriceRule;
import com.dalnelin.user.utils.StarRatingUtils;
import com.dalnelin.user.utils.StringUtils;

import java.util.ArrayList;

public class CarOrderPayActivity extends BaseAct {

	/**
	 * The order being shown. It is read from the intent extra in onCreateAct, and clickOrderPay
	 * copies part of it.
	 */
	private OrderInfo op;

	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_carorderpay);
		setTitle(getString(R.string.tv_orderpay_title));
		// The extra must be present. If op is null, the first getter call below throws.
		op = (OrderInfo) getIntent().getSerializableExtra(
				IntentKey.orderPay.name());
		// Sets RESULT_OK with the launching intent straight away. The caller then gets OK when
		// this screen finishes, whether after payment or after the back button, unless a later
		// call sets another result.
		setResult(RESULT_OK, getIntent());

		setText(findTextViewById(R.id.tv_carorderpay_money), op.getTotalPrice());

		setImageView(findImageViewById(R.id.iv_layout_carlist_car),
				op.getCarListImg(), R.drawable.loading);
		setText(findTextViewById(R.id.tv_layout_carlist_car_name),
				op.getCarTypeName());
		setText(findTextViewById(R.id.tv_layout_carlist_car_type),
				op.getCarLevel());
		setText(
				findTextViewById(R.id.tv_layout_carlist_car_seat),
				String.format(getContext().getResources().getString(
						R.string.tv_carlist_seat), op.getLimitPersonNums()));

		setImageView(
				findImageViewById(R.id.iv_layout_carlist_driver_avatar),
				op.getHeadPicUrl(), R.drawable.driver_default);
		setText(findTextViewById(R.id.tv_layout_carlist_driver_name),
				op.getPersonName());

		// 设置评分
		StarRatingUtils.setStarRating(op.getDriverStarNums(), findLinearLayoutById(R.id.ll_carlist_stars));
		TextView tv = findTextViewById(R.id.tv_layout_carlist_driver_orders);
		// A zero count leaves the text view as the layout defines it instead of showing a zero. A
		// count of 12 shows "12" followed by the tv_carlist_num string.
		if (op.getOrderFormNum() != 0)
			setText(tv, op.getOrderFormNum() + getString(R.string.tv_carlist_num));

		setText(findTextViewById(R.id.tv_carorderpay_mytrip_place),
				op.getStartPlace());
		// The literal text "null" is treated like a missing or empty value and hides the whole
		// route row.
		if (op.getGoodsDetailName() == null || op.getGoodsDetailName().equals("")
				|| op.getGoodsDetailName().equals("null"))
			viewGone(R.id.rl_carorderpay_mytrip_line);
		else
			setText(findTextViewById(R.id.tv_carorderpay_mytrip_line),
					op.getGoodsDetailName());
		TextView tvDate = findTextViewById(R.id.tv_carorderpay_mytrip_date);
		// A range such as "A至B" is shown only when there is an end date; otherwise only the
		// start date is shown.
		if (StringUtils.isNotEmpty(op.getOrderEndTime()))
			setText(tvDate, op.getOrderStartTime() + "至" + op.getOrderEndTime());
		else
			setText(tvDate, op.getOrderStartTime());
		// The person count is followed by the 人 unit, so 3 shows as "3人".
		setText(findTextViewById(R.id.tv_carorderpay_mytrip_person),
				op.getPersonNum() + "人");
		setText(findTextViewById(R.id.tv_carorderpay_mytrip_link),
				op.getLinkName() + " " + op.getLinkMobile());
		setText(findTextViewById(R.id.tv_carorderpay_mytrip_sn),
				op.getOrderNo());

		// The price rows are appended to this container.
		LinearLayout ll = findLinearLayoutById(R.id.ll_carorderpay_detail);
		View v;
		// One price row is inflated per detail item and added in list order. An empty list leaves
		// the container empty. The list must really be an ArrayList of PriceRule, or the cast fails.
		for (PriceRule item : (ArrayList<PriceRule>) op.getDetailList()) {
			v = inflate(R.layout.layout_carorderpay_detail_pirce);
			setText(
					findTextViewById(R.id.tv_layout_carorderpay_detail_price_name, v),
					item.getGoodsDetailName());
			setText(
					findTextViewById(R.id.tv_layout_carorderpay_detail_price_unit,
							v), item.getChargeUnit());
			setText(
					findTextViewById(R.id.tv_layout_carorderpay_detail_price_value,
							v), item.getUnitPrice());
			ll.addView(v);
		}
	}

	/**
	 * The message shows MyApplication.tel formatted into toast_dail, while the dial intent uses
	 * MyApplication.telDigits. ACTION_DIAL only opens the dialer with the number filled in and
	 * does not place the call. The negative button has no listener, so it only dismisses the
	 * dialog.
	 */
	@ClickMethod(R.id.rl_carorderpay_400)
	protected void click400(View view) {
		new AlertDialog.Builder(this).setTitle(getString(R.string.toast))
				.setMessage(String.format(getResources().getString(
						R.string.toast_dail), MyApplication.tel))
				.setPositiveButton(getString(R.string.dail), new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 拨打客服电话
						startActivity(new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:" + MyApplication.telDigits)));
					}
				}).setNegativeButton(getString(R.string.cancel), null).create()
				.show();
	}

	/**
	 * Shows the refund notice with a single OK button that only dismisses the dialog.
	 */
	@ClickMethod(R.id.iv_carorderpay_notice)
	protected void clickNotice(View view) {
		new AlertDialog.Builder(CarOrderPayActivity.this)
				.setTitle(getString(R.string.toast))
				.setMessage(getString(R.string.toast_refund))
				.setPositiveButton(getString(R.string.ok), null).create().show();
	}

	/**
	 * Only a PAY request that returns the resultOk() value closes this screen. Any other request
	 * code or result leaves it open. requestCode(...) maps the raw int back to a RequestCode
	 * constant.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == resultOk()) {
			switch (requestCode(requestCode)) {
			case PAY:
				closeAct();
				break;
			default:
				break;
			}
		}
	}

	@ClickMethod(R.id.tv_carorderpay_pay)
	protected void clickOrderPay(View view) {
		Intent intent = new Intent(getContext(), CarPayActivity.class);
		// The payment screen receives only these fields, under the carOrderDetail key it reads. It
		// pays a new order (state 0) by deposit on depositOrderNo: here the whole price, on the
		// order number.
		OrderInfo payTrip = new OrderInfo();
		payTrip.setCarTypeName(op.getCarTypeName());
		payTrip.setOrderEndTime(op.getOrderEndTime());
		payTrip.setGoodsDetailName(op.getGoodsDetailName());
		payTrip.setOrderInfoID(op.getOrderInfoID());
		payTrip.setOrderNo(op.getOrderNo());
		payTrip.setOrderStartTime(op.getOrderStartTime());
		payTrip.setStartPlace(op.getStartPlace());
		// The deposit is set to the order's full total price, so the payment screen charges the
		// whole amount.
		payTrip.setDeposit(op.getTotalPrice());
		payTrip.setDepositOrderNo(op.getOrderNo());
		intent.putExtra(IntentKey.carOrderDetail.name(), payTrip);
		openActForResult(intent, RequestCode.PAY);
	}

	/**
	 * Closes the screen. The result is still the RESULT_OK set in onCreateAct.
	 */
	@ClickMethod(R.id.iv_title_back)
	protected void clickBack(View view) {
		closeAct();
	}
}
