/*
 * Shows a car-and-driver detail screen. onCreateAct reads carID and lineID from the intent,
 * inflates three content panels and starts a request, keeping its dialog in ad. The response
 * handler tsGetCarDetail fills all three panels, the picture pager and its indicator dots from a
 * CarOrderDetail, which it keeps in car. clickTab swaps which panel sits in ll_cardetail_detail
 * and uses lastTab to restyle the tab buttons. Ordering works only once car has loaded, and an OK
 * result from the trip screen opens the returned order in the order detail screen.
 */
package com.dalnelin.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.HttpMethod;
import com.dalnelin.user.annotaion.InjectView;
import com.dalnelin.user.api.UserApi;
import com.dalnelin.user.base.BaseAct;
import com.dalnelin.user.codes.ApiTag;
import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.codes.RequestCode;
import com.dalnelin.user.model.CarOrderDetail;
import com.dalnelin.user.model.EvaluationInfo;
import com.dalnelin.user.model.OrderInfo;
import com.dalnelin.user.model.PriceRule;
import com.dalnelin.user.net.request.HttpRequest;
import com.dalnelin.user.utils.BeanUtils;
import com.dalnelin.user.utils.StarRatingUtils;

import java.util.ArrayList;

public class CarDetailActivityOld extends BaseAct {

	@InjectView(R.id.btn_cardetail_detail)
	private Button btn_cardetail_detail;

	@InjectView(R.id.btn_cardetail_driver)
	private Button btn_cardetail_driver;

	@InjectView(R.id.btn_cardetail_notice)
	private Button btn_cardetail_notice;

	@InjectView(R.id.ll_cardetail_detail)
	private LinearLayout ll_cardetail_detail;

	@InjectView(R.id.ll_car_detail_points)
	LinearLayout ll_points;

	@InjectView(R.id.vp_cardetail)
	ViewPager vp_cardetail;

	int picListSize;

	/**
	 * The tab button currently styled as selected. It starts as the detail tab, matching the
	 * detail panel that tsGetCarDetail attaches first.
	 */
	private Button lastTab;

	/** 详情 */
	private View vDetail;

	/** 司机 */
	private View vDriver;

	/** 须知 */
	private View vNotice;

	/**
	 * Stays null until tsGetCarDetail parses the response, so clickOrder does nothing before then.
	 */
	private CarOrderDetail car;

	private String carID;

	private String lineID;

	/**
	 * The progress dialog returned with the request, closed through dialogCancel when the response
	 * arrives.
	 */
	private AlertDialog ad;

	private Handler mHandler;

	private int sleepTime = 3000;

	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_cardetail_old);
		// Either extra is null when the opening intent lacks it, and it is passed on to the
		// request unchanged.
		carID = getIntent().getStringExtra(IntentKey.carID.name());
		lineID = getIntent().getStringExtra(IntentKey.lineID.name());
		// Each panel is inflated once and kept, so switching tabs reattaches the same view objects
		// and keeps whatever the response filled into them.
		vDetail = inflate(R.layout.layout_cardetail_detail);
		vDriver = inflate(R.layout.layout_cardetail_driver);
		vNotice = inflate(R.layout.layout_cardetail_notice);
		// The insurance link sits inside the detached notice panel, so it is handed to setClick
		// here so that clickInsurance can receive its clicks.
		TextView tvInsurance = findTextViewById(R.id.tv_layout_cardetail_notice_insurance, vNotice);
		setClick(tvInsurance);
		lastTab = btn_cardetail_detail;
		// The reply is routed by its ApiTag to tsGetCarDetail.
		ad = new UserApi(getApplicationContext()).getTraCarDriverDetail(carID, lineID, this, getAlertDialog());
	}

	@Override
	public void onResumeAct() {
		super.onResumeAct();
	}

	@ClickMethod({ R.id.btn_cardetail_detail, R.id.btn_cardetail_driver, R.id.btn_cardetail_notice })
	protected void clickTab(View v) {
		// Clicking the tab that is already selected changes nothing. Otherwise the old tab is
		// reset to white and gray, and the container is emptied before the new panel is added, so
		// only one panel is ever attached.
		if (lastTab.getId() != v.getId()) {
			lastTab.setBackgroundResource(R.drawable.btn_corner_white_item);
			lastTab.setTextColor(Color.parseColor(getString(R.color.text_gray)));
			ll_cardetail_detail.removeAllViews();
			if (v.getId() == R.id.btn_cardetail_detail) {
				btn_cardetail_detail.setBackgroundResource(R.drawable.btn_blue_up);
				btn_cardetail_detail.setTextColor(Color.parseColor(getString(R.color.white)));
				ll_cardetail_detail.addView(vDetail);
			} else if (v.getId() == R.id.btn_cardetail_driver) {
				btn_cardetail_driver.setBackgroundResource(R.drawable.btn_blue_up);
				btn_cardetail_driver.setTextColor(Color.parseColor(getString(R.color.white)));
				ll_cardetail_detail.addView(vDriver);
			} else if (v.getId() == R.id.btn_cardetail_notice) {
				btn_cardetail_notice.setBackgroundResource(R.drawable.btn_blue_up);
				btn_cardetail_notice.setTextColor(Color.parseColor(getString(R.color.white)));
				ll_cardetail_detail.addView(vNotice);
			}
			// v is one of the three buttons listed in the annotation, so the cast to Button holds.
			lastTab = (Button) v;
		}
	}

	@HttpMethod(ApiTag.tsGetCarDetail)
	protected void tsGetCarDetail(HttpRequest response) {
		// The dialog is closed before parsing, so it goes away even when parsing or filling fails.
		dialogCancel(ad);
		try {
			car = (CarOrderDetail) BeanUtils.nowBean(CarOrderDetail.class, response.getBody());
			// One dot is added per picture URL. For example, four pictures give four dots, with
			// the first one selected.
			setPoints(car.getPicUrlList().size());
			vp_cardetail.setAdapter(new CarDetailImageAdapter(this, car.getPicUrlList()));
			// The pager opens on page index 1 rather than 0, without a scroll animation.
			vp_cardetail.setCurrentItem(1, false);
			vp_cardetail.setOnPageChangeListener(new CarDetailPageListener(this));
			// The detail panel is attached here, which agrees with lastTab starting on the detail
			// tab.
			ll_cardetail_detail.addView(vDetail);
			// Detail
			TextView tvCarTypeName = findTextViewById(R.id.tv_layout_cardetail_detail_car_type, vDetail);
			setText(tvCarTypeName, car.getCarTypeName());
			TextView tvCarLevel = findTextViewById(R.id.tv_layout_cardetail_detail_car_feeling, vDetail);
			setText(tvCarLevel, "车型：" + car.getCarTypeLevel());
			TextView tvCarSeat = findTextViewById(R.id.tv_layout_cardetail_detail_car_seat, vDetail);
			setText(tvCarSeat, "可坐：" + car.getSeatLimit() + "人（成人）");
			TextView tvCarAge = findTextViewById(R.id.tv_layout_cardetail_detail_car_age, vDetail);
			setText(tvCarAge, "车龄：" + car.getCarAge() + "年");
			LinearLayout llStar = findLinearLayoutById(R.id.ll_layout_cardetail_detail_car_stars, vDetail);
			StarRatingUtils.setStarRating(car.getCarStarNums(), llStar);
			TextView tvTimes = findTextViewById(R.id.tv_layout_cardetail_detail_car_orders, vDetail);
			// The count text is set only when the count is positive. For zero, the view keeps the
			// text from its layout.
			if (car.getCarEvaluateNums() > 0) {
				setText(tvTimes, "（" + car.getCarEvaluateNums() + "人评价过）");
			}
			LinearLayout llPirce = findLinearLayoutById(R.id.ll_layout_cardetail_detail_price, vDetail);
			ArrayList<PriceRule> priceList = car.getGoodsDetailList();
			// One price row is inflated per PriceRule and appended in list order.
			for (PriceRule price : priceList) {
				View vPrice = inflate(R.layout.layout_cardetail_detail_pirce);
				TextView tvPricename = findTextViewById(R.id.tv_layout_cardetail_detail_car_price_name, vPrice);
				setText(tvPricename, price.getGoodsDetailName());
				TextView tvPriceValue = findTextViewById(R.id.tv_layout_cardetail_detail_car_price_value, vPrice);
				setText(tvPriceValue, price.getUnitPrice() + price.getChargeUnit());
				llPirce.addView(vPrice);
			}
			// Driver
			ImageView ivDriverHead = findImageViewById(R.id.iv_layout_cardetail_driver_avatar, vDriver);
			setImageView(ivDriverHead, car.getHeadPicUrl(), R.drawable.driver_default);
			TextView tvDriverName = findTextViewById(R.id.tv_layout_cardetail_driver_name, vDriver);
			setText(tvDriverName, car.getPersonName());
			LinearLayout llDriverStars = findLinearLayoutById(R.id.ll_layout_cardetail_driver_stars, vDriver);
			StarRatingUtils.setStarRating(car.getTotalEvaLevel(), llDriverStars);
			TextView tvDriverTimes = findTextViewById(R.id.tv_layout_cardetail_driver_orders, vDriver);
			if (car.getOrderFormNum() > 0) {
				setText(tvDriverTimes, "（" + car.getOrderFormNum() + "单）");
			}
			TextView tvDriverDrivingYear = findTextViewById(R.id.tv_layout_cardetail_driver_driveryears, vDriver);
			setText(tvDriverDrivingYear, "驾龄：" + car.getDrivingYear() + "年");
			TextView tvDriverAge = findTextViewById(R.id.tv_layout_cardetail_driver_age, vDriver);
			setText(tvDriverAge, "年龄：" + car.getPersonAge() + "岁");
			TextView tvDriverSelfName = findTextViewById(R.id.tv_layout_cardetail_driver_self, vDriver);
			setText(tvDriverSelfName, car.getPersonName() + "说");
			TextView tvDriverSelf = findTextViewById(R.id.tv_layout_cardetail_driver_self_value, vDriver);
			setText(tvDriverSelf, car.getDriverSelfComment());
			TextView tvDriverEvaluateNum = findTextViewById(R.id.tv_layout_cardetail_driver_evaluate_num, vDriver);
			if (car.getEvaluationNum() > 0) {
				setText(tvDriverEvaluateNum, car.getEvaluationNum() + "人评价过");
			}
			LinearLayout llDriverEvaluate = findLinearLayoutById(R.id.ll_layout_cardetail_driver_evaluate, vDriver);
			ArrayList<EvaluationInfo> evaluations = car.getEvaluationList();
			for (int i = 0; i < evaluations.size(); i++) {
				EvaluationInfo evaluate = evaluations.get(i);
				View v = inflate(R.layout.layout_cardetail_driver_evaluate);
				TextView tvDriverEvaluate = findTextViewById(R.id.tv_layout_cardetail_driver_evaluate_name, v);
				setText(tvDriverEvaluate, evaluate.getLoginName() + "  说");
				TextView tvDriverSelfBody = findTextViewById(R.id.tv_layout_cardetail_driver_evaluate_body, v);
				setText(tvDriverSelfBody, evaluate.getEvaContent());
				TextView tvDriverEvaluateTime = findTextViewById(R.id.tv_layout_cardetail_driver_evaluate_time, v);
				setText(tvDriverEvaluateTime, evaluate.getOrderStartTime());
				// Only the last evaluation row hides its v_layout_cardetail_driver_evaluate view.
				// For example, with three evaluations only the row at i == 2 hides it.
				if (i == evaluations.size() - 1) {
					viewGone(R.id.v_layout_cardetail_driver_evaluate, v);
				}
				llDriverEvaluate.addView(v);
			}
			// Notice
			if ("1".equals(car.getHasInsurance())) {
				viewShow(R.id.ll_layout_cardetail_notice_insurance, vNotice);
			}
		} catch (Exception e) {
			exception(e);
		}
	}

	/**
	 * Rebuilds the indicator dots from scratch. Each dot is layoutAdjustSize(30) square with a
	 * layoutAdjustSize(10) right margin, and only the dot at index 0 uses the selected image. A
	 * Size of 0 leaves the container empty.
	 */
	private void setPoints(int Size) {
		ll_points.removeAllViews();
		LinearLayout.LayoutParams params;
		for (int i = 0; i < Size; i++) {
			ImageView point = new ImageView(getContext());
			params = new LinearLayout.LayoutParams(layoutAdjustSize(30), layoutAdjustSize(30));
			params.rightMargin = layoutAdjustSize(10);
			if (i == 0) {
				point.setImageResource(R.drawable.circle_point_select);
			} else {
				point.setImageResource(R.drawable.circle_point_unselect);
			}
			point.setLayoutParams(params);
			ll_points.addView(point);
		}
	}

	@ClickMethod(R.id.ib_title_back)
	protected void clickBack(View v) {
		closeAct();
	}

	@ClickMethod(R.id.tv_layout_cardetail_notice_insurance)
	protected void clickInsurance(View v) {
		// Opens the rules screen and tells it, through the rules extra, to show the insurance
		// rules.
		Intent i = new Intent(getContext(), RulesActivity.class);
		i.putExtra(IntentKey.rules.name(), RulesActivity.INSURANCE);
		openAct(i);
	}

	@ClickMethod(R.id.btn_cardetail_order)
	protected void clickOrder(View v) {
		// Until the detail response has been parsed, the order button does nothing.
		if (car != null) {
			// The lineID from the opening intent, or null when it was absent, is copied into car
			// before car is passed on.
			car.setTraLineID(lineID);
			Intent i = new Intent(getContext(), MyTripActivity.class);
			i.putExtra(IntentKey.carDetail.name(), car);
			// The result comes back to onActivityResult under RequestCode.ORDER.
			openActForResult(i, RequestCode.ORDER);
		}
	}

	@ClickMethod(R.id.tv_title_400)
	protected void click400(View v) {
		clickCall();
	}

	@ClickMethod(R.id.tv_detail_refund_notice)
	protected void clickNotice(View v) {
		// An information-only dialog. Its OK button has a null listener, so pressing it only
		// closes the dialog.
		new AlertDialog.Builder(this).setTitle(getString(R.string.toast)).setMessage(getString(R.string.toast_refund)).setPositiveButton(getString(R.string.ok), null).create().show();
	}

	@Override
	public void onPauseAct() {
		super.onPauseAct();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than OK are ignored for every request code.
		if (resultCode == resultOk()) {
			switch (requestCode(requestCode)) {
			case ORDER:
				// The trip screen returns the order in the orderPay extra.
				OrderInfo order = (OrderInfo) data.getSerializableExtra(IntentKey.orderPay.name());
				Intent i = new Intent(getContext(), CarOrderDetailActivity.class);
				// The order detail reads the order by its number, as a long.
				i.putExtra(IntentKey.orderId.name(), Long.parseLong(order.getOrderNo()));
				openAct(i);
				break;
			}
		}
	}
}
