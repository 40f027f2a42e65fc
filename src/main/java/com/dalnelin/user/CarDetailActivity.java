/*
 * Displays one car and its driver, fetched from the server when the screen opens, and offers
 * scheduling, ordering, sharing and calling from that screen. onCreateAct picks one of two detail
 * requests from the intent extras. The response handler tsGetCarDetail fills the header, tags,
 * badges, up to two reviews, the picture pager and six notice views kept in fields. openBg later
 * places those notice views into a slide-up panel, which openToast and closeToast animate through
 * startAnimator, guarded by the shared isRun flag. The parsed CarOrderDetail is the shared state
 * handed to the review list, order and share screens.
 */
package com.dalnelin.user;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.HttpMethod;
import com.dalnelin.user.annotaion.InjectView;
import com.dalnelin.user.api.UserApi;
import com.dalnelin.user.base.BaseAct;
import com.dalnelin.user.codes.ApiTag;
import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.codes.RequestCode;
import com.dalnelin.user.model.BusyDate;
import com.dalnelin.user.model.CarOrderDetail;
import com.dalnelin.user.model.DateSelectBean;
import com.dalnelin.user.model.EvaluationInfo;
import com.dalnelin.user.model.PersonTag;
import com.dalnelin.user.net.request.HttpRequest;
import com.dalnelin.user.utils.BeanUtils;
import com.dalnelin.user.utils.StarRatingUtils;
import com.dalnelin.user.utils.StringUtils;
import com.dalnelin.user.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarDetailActivity extends BaseAct {
	/**
	 * Values of the IntentKey.from extra. LIST is the default when the caller sets none, and ORDER
	 * hides the bottom action bar.
	 */
	public static final int LIST = 1;
	public static final int ORDER = LIST + 1;
	
	/**
	 * Read from the launching intent in onCreateAct and copied onto the parsed detail in
	 * tsGetCarDetail, so later screens receive them with it.
	 */
	private String carID, lineID, cityID;

	@InjectView(R.id.iv_cardetail_driver_avatar)
	private RoundImageView iv_cardetail_driver_avatar;
	@InjectView(R.id.iv_cardetail_bg)
	private ImageView iv_cardetail_bg;
	@InjectView(R.id.iv_cardetail_driver_avatar_confirm)
	private ImageView iv_cardetail_driver_avatar_confirm;
	@InjectView(R.id.sc_cardetail_toast)
	private ScrollView sc_cardetail_toast;

	@InjectView(R.id.tv_cardetail_car_age)
	private TextView tv_cardetail_car_age;
	@InjectView(R.id.tv_cardetail_car_name)
	private TextView tv_cardetail_car_name;
	@InjectView(R.id.tv_cardetail_car_type)
	private TextView tv_cardetail_car_type;
	@InjectView(R.id.tv_cardetail_driver_age)
	private TextView tv_cardetail_driver_age;
	@InjectView(R.id.tv_cardetail_driver_name)
	private TextView tv_cardetail_driver_name;
	@InjectView(R.id.tv_cardetail_driver_level)
	private TextView tv_cardetail_driver_level;
	@InjectView(R.id.tv_cardetail_driver_drivingyear)
	private TextView tv_cardetail_driver_drivingyear;
	@InjectView(R.id.tv_cardetail_driver_tag)
	private TextView tv_cardetail_driver_tag;
	@InjectView(R.id.tv_cardetail_eva_none)
	private TextView tv_cardetail_eva_none;
	@InjectView(R.id.tv_cardetail_eva_count)
	private TextView tv_cardetail_eva_count;
	@InjectView(R.id.tv_cardetail_goods_name)
	private TextView tv_cardetail_goods_name;
	@InjectView(R.id.tv_cardetail_goods_price)
	private TextView tv_cardetail_goods_price;
	@InjectView(R.id.tv_cardetail_eva_body0)
	private TextView tv_cardetail_eva_body0;
	@InjectView(R.id.tv_cardetail_eva_goods0)
	private TextView tv_cardetail_eva_goods0;
	@InjectView(R.id.tv_cardetail_eva_tel0)
	private TextView tv_cardetail_eva_tel0;
	@InjectView(R.id.tv_cardetail_eva_date0)
	private TextView tv_cardetail_eva_date0;
	@InjectView(R.id.tv_cardetail_eva_body1)
	private TextView tv_cardetail_eva_body1;
	@InjectView(R.id.tv_cardetail_eva_goods1)
	private TextView tv_cardetail_eva_goods1;
	@InjectView(R.id.tv_cardetail_eva_tel1)
	private TextView tv_cardetail_eva_tel1;
	@InjectView(R.id.tv_cardetail_eva_date1)
	private TextView tv_cardetail_eva_date1;
	@InjectView(R.id.tv_title_r)
	private TextView tv_title_r;

	@InjectView(R.id.ll_cardetail_driver_stars)
	private LinearLayout ll_cardetail_driver_stars;
	@InjectView(R.id.ll_cardetail_driver_safe)
	private LinearLayout ll_cardetail_driver_safe;
	@InjectView(R.id.ll_cardetail_driver_safe0)
	private LinearLayout ll_cardetail_driver_safe0;
	@InjectView(R.id.ll_cardetail_driver_safe2)
	private LinearLayout ll_cardetail_driver_safe2;
	@InjectView(R.id.ll_cardetail_toast_des)
	private LinearLayout ll_cardetail_toast_des;
	@InjectView(R.id.ll_cardetail_toast)
	LinearLayout ll_cardetail_toast;
	@InjectView(R.id.ll_car_detail_points)
	LinearLayout ll_points;
	@InjectView(R.id.btn_cardetail_eva_more)
	private Button btn_cardetail_eva_more;
	@InjectView(R.id.vp_cardetail)
	ViewPager vp_cardetail;

	/**
	 * Full height of the slide-up panel: the 600 design value scaled by adjustSize. The panel
	 * animates between 0 and this value.
	 */
	private float toastHeight;
	/**
	 * Notice views inflated in tsGetCarDetail and attached to the panel by openBg, so they exist
	 * only after a successful detail response.
	 */
	private View vInclude;
	private View vExclude;
	private View vRemark;
	private View vDeposit;
	private View vNonePay;
	private View vRefund;

	/**
	 * Null until tsGetCarDetail parses a successful response. It is passed as an extra to the
	 * review list, order and share screens.
	 */
	private CarOrderDetail carDetail;
	/**
	 * Set by startAnimator when an animation begins. While it is true, further open or close calls
	 * are ignored. It is package-visible rather than private.
	 */
	boolean isRun;
	/**
	 * True when a line ID was supplied and getTraCarDriverDetail was used. It is stored on the
	 * parsed detail through setTraLine.
	 */
	private boolean isTraLine;
	/**
	 * Progress dialog returned by the latest UserApi call. Each response handler cancels it before
	 * parsing.
	 */
	private AlertDialog alertDialog;
	int picListSize;

	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_cardetail);
		Intent intent = getIntent();
		setTitle("车辆详情");
		setTitlePopShare();
		carID = intent.getStringExtra(IntentKey.carID.name());
		lineID = intent.getStringExtra(IntentKey.lineID.name());
		cityID = intent.getStringExtra(IntentKey.cityID.name());
		// A missing from extra counts as LIST, so the bottom bar is hidden only when the caller
		// passes ORDER explicitly.
		int from = intent.getIntExtra(IntentKey.from.name(), LIST);
		if (from == ORDER) {
			viewGone(R.id.ll_cardetail_bottom);
		}
		// An empty lineID selects the plain car request keyed by city. Otherwise the line-based
		// request is sent and isTraLine marks the detail.
		if (StringUtils.isEmpty(lineID)) {
			alertDialog = new UserApi(getApplicationContext()).getCarDetail(carID, cityID, this, getAlertDialog());
		} else {
			isTraLine = true;
			alertDialog = new UserApi(getApplicationContext()).getTraCarDriverDetail(carID, lineID, this,
					getAlertDialog());
		}
		StatService.trackBeginPage(this, "cardetail");
		// Computed once here and reused for both directions of the panel animation.
		toastHeight = adjustSize(600);
	}

	@ClickMethod({ R.id.rl_cardetail_costs, R.id.rl_cardetail_refund })
	protected void openBg(View v) {
		// Resets the panel's scroll so each opening starts at the top, even if earlier content was
		// scrolled.
		sc_cardetail_toast.scrollTo(0, 0);
		switch (v.getId()) {
		case R.id.rl_cardetail_costs:
			// The same notice views are reused on every opening. Removing all children first
			// detaches them, because Android throws if a view that already has a parent is added
			// again.
			ll_cardetail_toast_des.removeAllViews();
			ll_cardetail_toast_des.addView(vInclude);
			ll_cardetail_toast_des.addView(vExclude);
			ll_cardetail_toast_des.addView(vRemark);
			ll_cardetail_toast_des.addView(vDeposit);
			ll_cardetail_toast_des.addView(vNonePay);
			break;
		case R.id.rl_cardetail_refund:
			ll_cardetail_toast_des.removeAllViews();
			ll_cardetail_toast_des.addView(vRefund);
			break;

		default:
			break;
		}
		openToast();
	}

	/**
	 * Builds one indicator dot per picture, each 30 by 30 scaled units with a 10-unit right gap,
	 * and selects only the first. For example, num 3 gives selected, unselected, unselected; num 0
	 * leaves the row empty.
	 */
	private void setPoints(int num) {
		ll_points.removeAllViews();
		for (int i = 0; i < num; i++) {
			ImageView iv = new ImageView(getContext());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layoutAdjustSize(30),
					layoutAdjustSize(30));
			layoutParams.rightMargin = layoutAdjustSize(10);
			if (i == 0) {
				iv.setImageResource(R.drawable.circle_point_select);
			} else {
				iv.setImageResource(R.drawable.circle_point_unselect);
			}
			iv.setLayoutParams(layoutParams);
			ll_points.addView(iv);
		}
	}

	private void closeToast() {
		startAnimator(toastHeight, 0);
	}

	private void openToast() {
		startAnimator(0, toastHeight);
	}

	/**
	 * Runs a 300 ms float animation from start to to, handing each frame and the end event to
	 * listeners built with this activity. The dim background is shown at the start of an opening
	 * and hidden at the start of a closing, so it disappears before the panel finishes shrinking.
	 * Calls that arrive while isRun is true are dropped, so repeated taps do not stack animations.
	 */
	private void startAnimator(float start, float to) {
		if (!isRun) {
			isRun = true;
			if (to == 0) {
				viewGone(iv_cardetail_bg);
			} else {
				viewShow(iv_cardetail_bg);
			}
			ValueAnimator va = ValueAnimator.ofFloat(start, to);
			va.setDuration(300);
			va.addUpdateListener(new CarDetailHeightAnimator(this));
			va.addListener(new CarDetailAnimatorListener(this));
			va.start();

		}
	}

	@ClickMethod(R.id.btn_cardetail_eva_more)
	protected void clickEvaMore(View v) {
		Intent intent = new Intent(getContext(), EvaluateListActivity.class);
		// Passes the parsed detail as-is; it stays null if the detail response has not yet
		// succeeded.
		intent.putExtra(IntentKey.carDetail.name(), carDetail);
		openAct(intent);
	}

	@HttpMethod(ApiTag.tsGetCarDetail)
	protected void tsGetCarDetail(HttpRequest request) {
		// Cancels the loading dialog first, so it closes on success, server error and parse
		// failure alike.
		dialogCancel(alertDialog);
		try {
			JSONObject object = new JSONObject(request.getBody());
			// backResult decides success from the parsed object. On failure, backMessage presents
			// the server's message instead of filling views.
			if (backResult(object)) {
				carDetail = (CarOrderDetail) BeanUtils.nowBean(CarOrderDetail.class, object);
				carDetail.setCarID(carID);
				carDetail.setTraLine(isTraLine);
				carDetail.setCityID(cityID);
				carDetail.setTraLineID(lineID);
				// Only the first goods detail entry feeds the name, the price and the five cost
				// notices. An empty list throws, which lands in exception(e) with the rest of the
				// screen unfilled.
				setText(tv_cardetail_goods_name, carDetail.getGoodsDetailList().get(0).getGoodsDetailName());
				setImageView(iv_cardetail_driver_avatar, carDetail.getHeadPicUrl(), R.drawable.driver_default);
				setText(tv_cardetail_driver_name, carDetail.getPersonName());
				setText(tv_cardetail_driver_level, carDetail.getTotalEvaLevel() + "分");
				StarRatingUtils.setStarRating(carDetail.getTotalEvaLevel(), ll_cardetail_driver_stars);
				setText(tv_cardetail_driver_age, carDetail.getPersonAge() + "岁");
				setText(tv_cardetail_driver_drivingyear, "驾龄：" + carDetail.getDrivingYear() + "年");
				// Joins the currency sign, a space, the unit price and then the charge unit with
				// no separator. For example, 300 and unit U give "￥ 300U".
				setText(tv_cardetail_goods_price, "￥ " + carDetail.getGoodsDetailList().get(0).getUnitPrice()
						+ carDetail.getGoodsDetailList().get(0).getChargeUnit());
				// Joins tag titles, each prefixed with #, using two spaces between them; titles A
				// and B give "#A  #B". With no tags, the tag view is left untouched.
				String tagS = "";
				List<PersonTag> tagList = carDetail.getPersonTag();
				for (PersonTag tag : tagList) {
					if (tagS.equals("")) {
						tagS = "#" + tag.getTitle();
					} else {
						tagS = tagS + "  #" + tag.getTitle();
					}
				}
				if (!tagS.equals("")) {
					viewShow(tv_cardetail_driver_tag);
					setText(tv_cardetail_driver_tag, tagS);
				}
				// Both flags are compared to the string "1". Verification shows the avatar badge
				// and its row, and insurance shows its row. Either flag also reveals the shared
				// safety container.
				if (carDetail.getRealData().equals("1")) {
					viewShow(ll_cardetail_driver_safe);
					viewShow(iv_cardetail_driver_avatar_confirm);
					viewShow(ll_cardetail_driver_safe0);
				}
				if (carDetail.getHasInsurance().equals("1")) {
					viewShow(ll_cardetail_driver_safe);
					viewShow(ll_cardetail_driver_safe2);
				}
				setText(tv_cardetail_car_name, carDetail.getCarTypeName());
				setText(tv_cardetail_car_type, carDetail.getCarTypeLevel());
				setText(tv_cardetail_car_age, carDetail.getCarAge() + "年");
				setText(tv_cardetail_eva_count, "大家评论(" + carDetail.getEvaluationNum() + ")");
				// Reviews fill at most two fixed slots. A count of 0 shows the empty message, 1
				// fills slot 0, and 2 fills both. Any other count fills both and shows a button
				// counting the rest, so 5 reviews give 3 on the button. The review list must hold
				// at least as many entries as the slots filled.
				if (carDetail.getEvaluationNum() == 0) {
					setText(tv_cardetail_eva_none, "还没有人评论他哦！");
					viewShow(tv_cardetail_eva_none);
				} else if (carDetail.getEvaluationNum() == 1) {
					EvaluationInfo e0 = carDetail.getEvaluationList().get(0);
					setText(tv_cardetail_eva_date0, e0.getOrderStartTime());
					setText(tv_cardetail_eva_body0, e0.getEvaContent());
					setText(tv_cardetail_eva_goods0, e0.getGoodsDetailName());
					setText(tv_cardetail_eva_tel0, e0.getLoginName());
					viewShow(R.id.rl_cardetail_eva0);
				} else if (carDetail.getEvaluationNum() == 2) {
					EvaluationInfo e0 = carDetail.getEvaluationList().get(0);
					setText(tv_cardetail_eva_date0, e0.getOrderStartTime());
					setText(tv_cardetail_eva_body0, e0.getEvaContent());
					setText(tv_cardetail_eva_goods0, e0.getGoodsDetailName());
					setText(tv_cardetail_eva_tel0, e0.getLoginName());
					viewShow(R.id.rl_cardetail_eva0);
					EvaluationInfo e1 = carDetail.getEvaluationList().get(1);
					setText(tv_cardetail_eva_date1, e1.getOrderStartTime());
					setText(tv_cardetail_eva_body1, e1.getEvaContent());
					setText(tv_cardetail_eva_goods1, e1.getGoodsDetailName());
					setText(tv_cardetail_eva_tel1, e1.getLoginName());
					viewShow(R.id.rl_cardetail_eva1);
				} else {
					EvaluationInfo e0 = carDetail.getEvaluationList().get(0);
					setText(tv_cardetail_eva_date0, e0.getOrderStartTime());
					setText(tv_cardetail_eva_body0, e0.getEvaContent());
					setText(tv_cardetail_eva_goods0, e0.getGoodsDetailName());
					setText(tv_cardetail_eva_tel0, e0.getLoginName());
					viewShow(R.id.rl_cardetail_eva0);
					EvaluationInfo e1 = carDetail.getEvaluationList().get(1);
					setText(tv_cardetail_eva_date1, e1.getOrderStartTime());
					setText(tv_cardetail_eva_body1, e1.getEvaContent());
					setText(tv_cardetail_eva_goods1, e1.getGoodsDetailName());
					setText(tv_cardetail_eva_tel1, e1.getLoginName());
					viewShow(R.id.rl_cardetail_eva1);
					viewShow(btn_cardetail_eva_more);
					btn_cardetail_eva_more.setText("更多精彩评论(" + (carDetail.getEvaluationNum() - 2) + ")");
				}

				// The dot count follows the picture list. The pager opens on item 1 without
				// animation. The page listener is attached only when there is more than one
				// picture.
				setPoints(carDetail.getPicUrlList().size());
				vp_cardetail.setAdapter(new CarDetailImageAdapter(this, carDetail.getPicUrlList()));
				vp_cardetail.setCurrentItem(1, false);
				if (carDetail.getPicUrlList().size() > 1) {
					vp_cardetail.setOnPageChangeListener(new CarDetailPageListener(CarDetailActivity.this));
				}

				// Each notice is a separate inflation of the same layout with its own icon, title
				// and text. The five cost notices read the first goods entry, while the refund
				// notice reads the detail itself.
				vInclude = inflate(R.layout.layout_cardetail_notice);
				ImageView ivInclude = findImageViewById(R.id.iv_layout_cardetail_notice, vInclude);
				ivInclude.setBackgroundResource(R.drawable.icon_cardetail_include);
				TextView tvTitleInclude = findTextViewById(R.id.tv_layout_cardetail_notice_title, vInclude);
				TextView tvInclude = findTextViewById(R.id.tv_layout_cardetail_notice_des, vInclude);
				setText(tvInclude, carDetail.getGoodsDetailList().get(0).getInclude());
				setText(tvTitleInclude, "费用包含");

				vExclude = inflate(R.layout.layout_cardetail_notice);
				ImageView ivExclude = findImageViewById(R.id.iv_layout_cardetail_notice, vExclude);
				ivExclude.setBackgroundResource(R.drawable.icon_cardetail_exclude);
				TextView tvTitleExclude = findTextViewById(R.id.tv_layout_cardetail_notice_title, vExclude);
				TextView tvExclude = findTextViewById(R.id.tv_layout_cardetail_notice_des, vExclude);
				setText(tvExclude, carDetail.getGoodsDetailList().get(0).getExclude());
				setText(tvTitleExclude, "费用不含");

				vRemark = inflate(R.layout.layout_cardetail_notice);
				ImageView ivRemark = findImageViewById(R.id.iv_layout_cardetail_notice, vRemark);
				ivRemark.setBackgroundResource(R.drawable.icon_cardetail_notic);
				TextView tvTitleRemark = findTextViewById(R.id.tv_layout_cardetail_notice_title, vRemark);
				TextView tvRemark = findTextViewById(R.id.tv_layout_cardetail_notice_des, vRemark);
				setText(tvRemark, carDetail.getGoodsDetailList().get(0).getRemark());
				setText(tvTitleRemark, "费用备注");

				vDeposit = inflate(R.layout.layout_cardetail_notice);
				ImageView ivDeposit = findImageViewById(R.id.iv_layout_cardetail_notice, vDeposit);
				ivDeposit.setBackgroundResource(R.drawable.icon_cardetail_deposit);
				TextView tvTitleDeposit = findTextViewById(R.id.tv_layout_cardetail_notice_title, vDeposit);
				TextView tvDeposit = findTextViewById(R.id.tv_layout_cardetail_notice_des, vDeposit);
				setText(tvDeposit, carDetail.getGoodsDetailList().get(0).getDepositPayDetail());
				setText(tvTitleDeposit, "关于定金");

				vNonePay = inflate(R.layout.layout_cardetail_notice);
				ImageView ivNonePay = findImageViewById(R.id.iv_layout_cardetail_notice, vNonePay);
				ivNonePay.setBackgroundResource(R.drawable.icon_cardetail_nopay);
				TextView tvTitleNonePay = findTextViewById(R.id.tv_layout_cardetail_notice_title, vNonePay);
				TextView tvNonePay = findTextViewById(R.id.tv_layout_cardetail_notice_des, vNonePay);
				setText(tvNonePay, carDetail.getGoodsDetailList().get(0).getNonePayDetail());
				setText(tvTitleNonePay, "尾款支付");

				vRefund = inflate(R.layout.layout_cardetail_notice);
				ImageView ivRefund = findImageViewById(R.id.iv_layout_cardetail_notice, vRefund);
				ivRefund.setBackgroundResource(R.drawable.icon_cardetail_refund);
				TextView tvTitleRefund = findTextViewById(R.id.tv_layout_cardetail_notice_title, vRefund);
				TextView tvRefund = findTextViewById(R.id.tv_layout_cardetail_notice_des, vRefund);
				setText(tvRefund, carDetail.getRefundDetail());
				setText(tvTitleRefund, "关于退款");

			} else {
				backMessage(object);
			}
		} catch (Exception e) {
			exception(e);
		}
	}

	@HttpMethod(ApiTag.tsGetSchedule)
	protected void tsGetSchedule(HttpRequest request) {
		dialogCancel(alertDialog);
		try {
			JSONObject object = new JSONObject(request.getBody());
			if (backResult(object)) {
				// Each scheduleList item becomes a BusyDate. The calendar receives them together
				// with the bookable day count from couldOrderSchedule, the server's current time
				// and type 1.
				JSONArray jsonArray = object.getJSONArray("scheduleList");
				ArrayList<BusyDate> list = new ArrayList<>();
				for (int i = 0; i < jsonArray.length(); i++) {
					list.add((BusyDate) BeanUtils.nowBean(BusyDate.class, jsonArray.getJSONObject(i)));
				}
				DateSelectBean bean = new DateSelectBean();
				bean.setForDays(object.getInt("couldOrderSchedule"));
				bean.setToday(object.getString("nowTime"));
				bean.setBusyList(list);
				bean.setType(1);
				Intent intent = new Intent(this, CalendarActivity.class);
				intent.putExtra(IntentKey.calendar.name(), bean);
				// Opened for a result with RequestCode.CALENDAR. onActivityResult below acts only
				// on its order case.
				openActForResult(intent, RequestCode.CALENDAR);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			} else {
				backMessage(object);
			}
		} catch (Exception e) {
			exception(e);
		}
	}

	@ClickMethod({ R.id.ll_cardetail_toast, R.id.bt_cardetail_toast_back })
	protected void closeBg(View v) {
		closeToast();
	}

	@ClickMethod(R.id.iv_back)
	protected void clickBack(View v) {
		closeAct();
	}

	@ClickMethod(R.id.iv_cardetail_call)
	protected void clickCall(View v) {
		clickCall();
	}

	@ClickMethod(R.id.btn_cardetail_schedule)
	protected void clickSchedule(View v) {
		// The returned dialog replaces the stored one, so the schedule response handler can cancel
		// it.
		alertDialog = new UserApi(getApplicationContext()).getSchedule(carID, this, getAlertDialog());
	}

	@ClickMethod(R.id.btn_cardetail_order)
	protected void clickOrder(View v) {
		Intent intent = new Intent(getContext(), OrderPlaceActivity.class);
		intent.putExtra(IntentKey.carDetail.name(), carDetail);
		// The order screen's result comes back through onActivityResult, which may forward it to
		// the order detail screen.
		openActForResult(intent, RequestCode.ORDER);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results are handled. requestCode() maps the raw code before the switch, and the
		// case label is this class's ORDER constant, value 2.
		if (resultCode == resultOk()) {
			switch (requestCode(requestCode)) {
			case ORDER:
				if (data != null) {
					// Retargets the returned intent to the order detail screen, so the extras set
					// by the order screen carry over unchanged.
					data.setClass(CarDetailActivity.this, OrderDetailActivity.class);
					openAct(data);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void shareOnClick(View v) {
		Intent intent = new Intent(getContext(), ShareActivity.class);
		// The share screen receives the full detail, plus TYPE_DRIVER as its from value.
		intent.putExtra(IntentKey.share.name(), carDetail);
		intent.putExtra(IntentKey.from.name(), ShareActivity.TYPE_DRIVER);
		openAct(intent);
		overridePendingTransition(R.anim.fade, R.anim.hold);
	}
}
