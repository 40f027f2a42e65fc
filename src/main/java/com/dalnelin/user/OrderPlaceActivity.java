/*
 * Runs the rental order form for the item passed in through the intent: the user picks dates in a
 * calendar, a passenger count and a payment channel, and the screen prices the order and submits
 * it. Amounts are kept as strings and computed with BigDecimal. setMoney derives the rent, coupon
 * discount, deposit due now and remainder, and runs again whenever dates or coupons change. Each
 * server call goes through UserApi and returns to an HttpMethod handler that first dismisses the
 * dialog held in ad. A created order's deposit is then paid through Alipay directly, or through
 * WeChat or UnionPay after one more request for payment parameters.
 */
package com.dalnelin.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dalnelin.user.base.BaseActUser;
import com.dalnelin.user.codes.ApiTag;
import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.codes.RequestCode;
import com.dalnelin.user.model.BusyDate;
import com.dalnelin.user.model.CarOrderDetail;
import com.dalnelin.user.model.CouponInfo;
import com.dalnelin.user.model.DateSelectBean;
import com.dalnelin.user.net.request.HttpRequest;
import com.dalnelin.user.prefs.FlagStore;
import com.dalnelin.user.utils.AlipayPayment;
import com.dalnelin.user.utils.BeanUtils;
import com.dalnelin.user.utils.DateUtils;
import com.dalnelin.user.utils.StarRatingUtils;
import com.dalnelin.user.utils.StringUtils;
import com.dalnelin.user.wxapi.WXPayEntryActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 租车下单页面
 *
 */
public class OrderPlaceActivity extends BaseActUser {

	// 预定车辆详情
	private CarOrderDetail cd;
	/** 接口请求提示框 */
	private AlertDialog ad;
	// 预定日期选择器数据
	private DateSelectBean calendarData;
	// 微信下单提供对象
	private IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	// 我的优惠券列表
	private ArrayList couList;
	// 载客人数与租车天数
	private int seats = 1, days = 0;
	// 订单计算金额变量
	private String priceNum = "0.00", couponNum = "0.00", moneyNum = "0.00", lastNum = "0.00";
	// 开始、结束日期变量
	private String dateStart, dateEnd;
	// 押金比例变量
	private String depositRatio;
	// 使用的优惠券编号
	private String couponID;
	// 选择的支付方式（0 支付宝，1 微信，2 银联）
	private int payType = 0;

	/**
	 * Payment-channel check marks; clickAlipay keeps exactly one showing the checked drawable, in
	 * step with payType.
	 */
	@InjectView(R.id.iv_orderplace_alipay)
	private ImageView iv_orderplace_alipay;

	@InjectView(R.id.iv_orderplace_weichat)
	private ImageView iv_orderplace_weichat;

	@InjectView(R.id.iv_orderplace_union)
	private ImageView iv_orderplace_union;

	@InjectView(R.id.tv_orderplace_price)
	private TextView tv_orderplace_price;

	@InjectView(R.id.tv_orderplace_price_coupon)
	private TextView tv_orderplace_price_coupon;

	@InjectView(R.id.tv_orderplace_price_total)
	private TextView tv_orderplace_price_total;

	@InjectView(R.id.tv_orderplace_price_surplus)
	private TextView tv_orderplace_price_surplus;

	@InjectView(R.id.ibtn_orderplace_reduce)
	private ImageButton ibtn_orderplace_reduce;

	@InjectView(R.id.ibtn_orderplace_plus)
	private ImageButton ibtn_orderplace_plus;

	@InjectView(R.id.tv_orderplace_seat)
	private TextView tv_orderplace_seat;

	@InjectView(R.id.tv_orderplace_date_start)
	private TextView tv_orderplace_date_start;

	@InjectView(R.id.tv_orderplace_date_end)
	private TextView tv_orderplace_date_end;

	@InjectView(R.id.ll_orderplace_date_start)
	private LinearLayout ll_orderplace_date_start;

	@InjectView(R.id.ll_orderplace_date_end)
	private LinearLayout ll_orderplace_date_end;

	@InjectView(R.id.et_orderplace_name)
	private EditText et_orderplace_name;

	@InjectView(R.id.et_orderplace_phone)
	private EditText et_orderplace_phone;

	/**
	 * 金额字符串检查（空值按 0 处理）
	 * 
	 * @param num
	 *            金额字符串
	 */
	private String CheckNumber(String num) {
		// Only null and "" are mapped to "0"; any other non-numeric text still makes the
		// BigDecimal constructors in multiply and substract throw NumberFormatException.
		if (num != null) {
			if (num.equals(""))
				return "0";
			else
				return num;
		} else
			return "0";
	}

	/**
	 * 判断优惠券是否匹配当前订单
	 * 
	 * @param order
	 *            当前订单价格
	 * @param coupon
	 *            优惠券限制使用金额
	 */
	private boolean compareMoney(String order, String coupon) {
		// The difference is formatted with "#.##", so a negative result always starts with "-"; no
		// minus means the order price reaches the coupon's minimum spend. For example, an order of
		// 300 against a limit of 200 gives "100", which is true.
		String num_order = substract(order, coupon);
		if (num_order.indexOf("-") == -1)
			return true;
		else
			return false;
	}

	/**
	 * 浮点数相乘
	 */
	private String multiply(String num1, String num2) {
		BigDecimal n1 = new BigDecimal(CheckNumber(num1));
		BigDecimal n2 = new BigDecimal(CheckNumber(num2));
		// "#.##" drops trailing zeros and keeps at most two decimals, so 299 × 3 gives "897", not
		// "897.00". The product goes through double before formatting.
		DecimalFormat df = new DecimalFormat("#.##");
		return df.format(n1.multiply(n2).doubleValue());
	}

	/**
	 * 设置下单日期
	 */
	private void setDate() {
		// Both dates come from the calendar result. days feeds the rent price and the days count
		// sent with the order.
		dateStart = calendarData.getStartDay();
		dateEnd = calendarData.getEndDay();
		setText(tv_orderplace_date_start, calendarData.getStartDay());
		setText(tv_orderplace_date_end, calendarData.getEndDay());
		try {
			// A date string that cannot be parsed skips the price update and leaves the earlier
			// amounts on screen.
			days = DateUtils.daysBetween(dateStart, dateEnd);
			setMoney();
		} catch (ParseException e) {
			exception(e);
		}
	}

	/**
	 * 计算总金额与优惠券
	 */
	private void setMoney() {
		// i is declared outside the loop so that, after break, it still indexes the chosen coupon
		// for the discount lookup below.
		int i;
		boolean b = false;
		// For the non-line case the rent is unit price × days. For a line item the day count comes
		// from the goods detail and the unit price is already the whole price, so dates do not
		// change it.
		if (!cd.isTraLine()) {
			priceNum = StarRatingUtils.formatPrice(multiply(cd.getGoodsDetailList().get(0)
					.getUnitPrice(), days + ""));
		} else {
			days = cd.getGoodsDetailList().get(0).getDayNum();
			priceNum = StarRatingUtils.formatPrice(cd.getGoodsDetailList()
					.get(0).getUnitPrice());
		}
		setText(tv_orderplace_price, "￥" + priceNum + "元");
		if (couList != null) {
			// The first coupon in server order whose minimum spend fits is taken, not the one with
			// the largest discount.
			for (i = 0; i < couList.size(); i++) {
				if (compareMoney(priceNum, ((CouponInfo) couList.get(i))
						.getCouldUsedPrice())) {
					couponID = ((CouponInfo) couList.get(i)).getCouponNo();
					b = true;
					break;
				}
			}
			if (b) {
				couponNum = StarRatingUtils.formatPrice(((CouponInfo) couList.get(i))
						.getCouponPrice());
				setText(tv_orderplace_price_coupon, "-￥" + couponNum + "元");
				// The deposit is taken on the discounted price. For example, price 500, coupon 50
				// and ratio 0.30 give 450 × 0.30 = "135" due now, and lastNum is 450 − 135 =
				// "315".
				moneyNum = multiply(substract(priceNum, couponNum), depositRatio);
				setText(tv_orderplace_price_total, "￥" + moneyNum + "元");
				lastNum = substract(substract(priceNum, couponNum), moneyNum);
				setText(
						tv_orderplace_price_surplus,
						"*剩余￥" + lastNum + "元费用您需要在出行前结清哦");
			} else {
				// no coupon fits this price, so none goes with the order
				couponID = null;
				couponNum = "0.00";
				setText(tv_orderplace_price_coupon, "-￥" + couponNum + "元");
				// Without a coupon the deposit is price × ratio. A ratio of "1.00" makes the
				// deposit the whole price and the remainder "0".
				moneyNum = multiply(priceNum, depositRatio);
				setText(tv_orderplace_price_total, "￥" + moneyNum + "元");
				lastNum = substract(priceNum, moneyNum);
				setText(tv_orderplace_price_surplus,
						"*剩余￥"
								+ substract(priceNum, moneyNum)
								+ "元费用您需要在出行前结清哦");
			}
		} else {
			// No coupon list has loaded, either because the user is not logged in or because the
			// request has not succeeded, so no discount applies. couponID keeps its current value
			// here.
			couponNum = "0.00";
			setText(tv_orderplace_price_coupon, "-￥" + couponNum + "元");
			moneyNum = multiply(priceNum, depositRatio);
			setText(tv_orderplace_price_total, "￥" + moneyNum + "元");
			lastNum = substract(priceNum, moneyNum);
			setText(tv_orderplace_price_surplus, "*剩余￥"
					+ substract(priceNum, moneyNum) + "元费用您需要在出行前结清哦");
		}
	}

	/**
	 * 浮点数相减（num1 减去 num2）
	 */
	private String substract(String num1, String num2) {
		BigDecimal n1 = new BigDecimal(CheckNumber(num1));
		BigDecimal n2 = new BigDecimal(CheckNumber(num2));
		DecimalFormat df = new DecimalFormat("#.##");
		return df.format(n1.subtract(n2).doubleValue());
	}

	/**
	 * 选择第三方支付
	 *
	 * @param view
	 *            按钮
	 */
	@ClickMethod({ R.id.rl_orderplace_alipay, R.id.rl_orderplace_weichat,
			R.id.rl_orderplace_union })
	protected void clickAlipay(View view) {
		switch (view.getId()) {
		case R.id.rl_orderplace_alipay:
			// Each case acts only when the selection changes: it redraws all three marks and
			// records the channel that tsCreateOrder switches on.
			if (payType != 0) {
				iv_orderplace_alipay.setBackgroundResource(R.drawable.ibtn_ok_check);
				iv_orderplace_weichat
						.setBackgroundResource(R.drawable.ibtn_ok_uncheck);
				iv_orderplace_union
						.setBackgroundResource(R.drawable.ibtn_ok_uncheck);
				payType = 0;
			}
			break;
		case R.id.rl_orderplace_weichat:
			if (payType != 1) {
				iv_orderplace_alipay
						.setBackgroundResource(R.drawable.ibtn_ok_uncheck);
				iv_orderplace_weichat
						.setBackgroundResource(R.drawable.ibtn_ok_check);
				iv_orderplace_union
						.setBackgroundResource(R.drawable.ibtn_ok_uncheck);
				payType = 1;
			}
			break;
		case R.id.rl_orderplace_union:
			if (payType != 2) {
				iv_orderplace_alipay
						.setBackgroundResource(R.drawable.ibtn_ok_uncheck);
				iv_orderplace_weichat
						.setBackgroundResource(R.drawable.ibtn_ok_uncheck);
				iv_orderplace_union
						.setBackgroundResource(R.drawable.ibtn_ok_check);
				payType = 2;
			}
			break;
		}
	}

	/**
	 * 返回上一页
	 *
	 * @param view
	 *            按钮
	 */
	@ClickMethod(R.id.rl_top_back)
	protected void clickBack(View view) {
		closeAct();
	}

	/**
	 * 点击下单
	 *
	 * @param view
	 *            按钮
	 */
	@ClickMethod(R.id.btn_orderplace_commit)
	protected void clickCreateOrder(View view) {
		String name = et_orderplace_name.getText().toString();
		String phone = et_orderplace_phone.getText().toString();
		// Checks run in this order and stop at the first empty field, so only one toast shows at a
		// time.
		if (StringUtils.isEmpty(dateStart)) {
			toast("请选择出行日期");
			return;
		} else if (StringUtils.isEmpty(dateEnd)) {
			toast("请选择结束日期");
			return;
		} else if (StringUtils.isEmpty(name)) {
			toast("请填写联系人名称");
			return;
		} else if (StringUtils.isEmpty(phone)) {
			toast("请填写手机号");
			return;
		}
		// The strings sent are whatever the last setMoney computed. couponID is null when no
		// coupon fits. The response arrives in tsCreateOrder.
		ad = new UserApi(getApplicationContext()).createOrder(
				MyApplication.token,
				cd.getPersonID(),
				phone,
				name,
				dateStart,
				dateEnd,
				"4",
				priceNum,
				days + "",
				moneyNum,
				couponID,
				cd.getGoodsDetailList().get(0).getGoodsDetailID(),
				cd.getCityID(),
				lastNum,
				this,
				getAlertDialog());
	}

	/**
	 * 选择结束日期
	 *
	 * @param view
	 *            点击控件
	 */
	@ClickMethod(R.id.ll_orderplace_date_end)
	protected void clickDateEnd(View view) {
		// A line item has a fixed length, so the end date cannot be picked on its own and the user
		// is told to pick the start instead.
		if (cd.isTraLine())
			toast(R.string.toast_mytrip_date_start);
		else {
			// The schedule is fetched once. tsGetSchedule caches it in calendarData and opens the
			// calendar, and later taps reuse the cache without another request.
			if (calendarData == null)
				ad = new UserApi(getApplicationContext()).getSchedule(
						cd.getCarID(),
						this,
						getAlertDialog());
			else {
				calendarData.setStart(false);
				Intent intent = new Intent(this, CalendarActivity.class);
				intent.putExtra(IntentKey.calendar.name(), calendarData);
				openActForResult(intent, RequestCode.CALENDAR);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
		}
	}

	/**
	 * 选择出行日期
	 *
	 * @param view
	 *            点击控件
	 */
	@ClickMethod(R.id.ll_orderplace_date_start)
	protected void clickDateStart(View view) {
		if (calendarData == null)
			ad = new UserApi(getApplicationContext()).getSchedule(
					cd.getCarID(),
					this,
					getAlertDialog());
		else {
			// The flag tells the calendar which end of the range this tap edits. The bean carries
			// the busy days and the current selection, and comes back through onActivityResult.
			calendarData.setStart(true);
			Intent intent = new Intent(this, CalendarActivity.class);
			intent.putExtra(IntentKey.calendar.name(), calendarData);
			openActForResult(intent, RequestCode.CALENDAR);
			overridePendingTransition(R.anim.fade, R.anim.hold);
		}
	}

	/**
	 * 增加租赁数量
	 *
	 * @param view
	 *            按钮
	 */
	@ClickMethod(R.id.ibtn_orderplace_plus)
	protected void clickPlus(View view) {
		// seats stays within 1 to getSeatLimit(). The plus image turns to its hint drawable on
		// reaching the limit, and the reduce image returns to normal on leaving 1.
		if (seats < cd.getSeatLimit()) {
			if (seats == 1)
				ibtn_orderplace_reduce
						.setImageResource(R.drawable.ibtn_reduce);
			setText(tv_orderplace_seat, (++seats) + "");
			if (seats == cd.getSeatLimit())
				ibtn_orderplace_plus.setImageResource(R.drawable.ibtn_plus_hint);
		}
	}

	/**
	 * 减少租赁数量
	 *
	 * @param view
	 *            按钮
	 */
	@ClickMethod(R.id.ibtn_orderplace_reduce)
	protected void clickReduce(View view) {
		// This mirrors clickPlus: leaving the limit restores the plus image, and reaching 1 greys
		// the reduce button.
		if (seats > 1) {
			if (seats == cd.getSeatLimit())
				ibtn_orderplace_plus.setImageResource(R.drawable.ibtn_plus);
			setText(tv_orderplace_seat, (--seats) + "");
			if (seats == 1)
				ibtn_orderplace_reduce
						.setImageResource(R.drawable.ibtn_reduce_hint);
		}
	}

	/**
	 * 平台服务要求的规则
	 *
	 * @param view
	 *            按钮
	 */
	@ClickMethod(R.id.tv_orderplace_service_rules)
	protected void clickService(View view) {
		Intent intent = new Intent(getContext(), RulesActivity.class);
		intent.putExtra(IntentKey.rules.name(), RulesActivity.SERVICE);
		openAct(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The WeChat flow opens WXPayEntryActivity under RequestCode.PAY. Success or failure
		// closes this screen after the toast.
		if (requestCode == RequestCode.PAY.ordinal()) {
			if (resultCode == resultOk())
				toast("支付成功！");
			else
				toast("支付失败！");
			closeAct();
		} else if (requestCode == 10) {
			// 银联支付结果
			if (data == null)
				return;
			// The UnionPay control returns its outcome as the pay_result extra. An unrecognised
			// value shows no toast but still closes the screen.
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				toast("支付成功！");
			} else if (str.equalsIgnoreCase("fail")) {
				toast("支付失败！");
			} else if (str.equalsIgnoreCase("cancel")) {
				toast("用户取消了支付");
			}
			closeAct();
		}
		// This switch also runs after the payment branches above; only CALENDAR and LOGIN results
		// do anything here.
		if (resultCode == resultOk())
			switch (requestCode(requestCode)) {
			case CALENDAR:// 出行日期
				// The returned bean replaces the cached one, so the next calendar opening starts
				// from the chosen range.
				calendarData = (DateSelectBean) data	.getSerializableExtra(IntentKey.calendar.name());
				setDate();
				break;
			case LOGIN:// 登录返回
				// After a login started from this screen, coupons are loaded now that a token
				// exists.
				ad = new UserApi(getContext()).getMyCoupon(
						cd.getCityID(),
						OrderPlaceActivity.this,
						getAlertDialog());
				break;
			}
	}

	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_orderplace);
		// The car detail extra is required; every later price, date and order step reads cd
		// without a null check.
		cd = (CarOrderDetail) getIntent().getSerializableExtra(IntentKey.carDetail.name());
		setTitle(cd.getGoodsDetailList().get(0).getGoodsDetailName());
		setTitlePop();
		// Coupons are requested only for a logged-in user. Otherwise couList stays null and
		// setMoney applies no discount.
		if (alreadyLogin())
			ad = new UserApi(getContext()).getMyCoupon(
					cd.getCityID(),
					OrderPlaceActivity.this,
					getAlertDialog());
		// The count starts at the seat limit, the same value at which clickPlus stops increasing.
		seats = cd.getSeatLimit();
		setText(tv_orderplace_seat, seats + "");
		depositRatio = cd.getGoodsDetailList().get(0).getDepositRatio();
		// The ratio arrives as a percentage string and is turned into a decimal fraction. "100"
		// becomes "1.00", "30" becomes "0.30", a single digit "5" becomes "0.05", and an empty
		// string becomes "0.0".
		if (depositRatio.length() > 2)
			depositRatio = new BigDecimal(depositRatio).movePointLeft(2).toPlainString();
		else if (depositRatio.length() > 1)
			depositRatio = "0." + cd.getGoodsDetailList().get(0).getDepositRatio();
		else
			depositRatio = "0.0" + cd.getGoodsDetailList().get(0).getDepositRatio();
		// This opens StatService page tracking under the shown page name.
		StatService.trackBeginPage(this, "ordercomplete");
	}

	/**
	 * 日历控件数据加载
	 */
	@HttpMethod(ApiTag.tsGetSchedule)
	protected void tsGetSchedule(HttpRequest request) {
		// Each handler dismisses the dialog that the matching request stored in ad before it reads
		// the body.
		dialogCancel(ad);
		try {
			JSONObject jObj = new JSONObject(request.getBody());
			if (backResult(jObj)) {
				JSONArray jArr = jObj.getJSONArray("scheduleList");
				ArrayList<BusyDate> busyList = new ArrayList<BusyDate>();
				for (int i = 0; i < jArr.length(); i++)
					busyList.add((BusyDate) BeanUtils.nowBean(BusyDate.class, jArr.getJSONObject(i)));
				/** 日历控件数据对象 */
				calendarData = new DateSelectBean();
				// The bookable-day count, server date and busy ranges bound what the calendar lets
				// the user pick. For a line item, lineDays carries the fixed trip length.
				calendarData.setForDays(jObj.getInt("couldOrderSchedule"));
				calendarData.setToday(jObj.getString("nowTime"));
				calendarData.setBusyList(busyList);
				calendarData.setType(2);
				if (cd.isTraLine())
					calendarData.setLineDays(cd.getGoodsDetailList().get(0).getDayNum());
				Intent intent = new Intent(this, CalendarActivity.class);
				intent.putExtra(IntentKey.calendar.name(), calendarData);
				// Only a successful schedule load opens the calendar; on failure the server
				// message is shown and calendarData stays null, so the next tap asks again.
				openActForResult(intent, RequestCode.CALENDAR);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			} else
				backMessage(jObj);
		} catch (Exception e) {
			exception(e);
		}
	}

	/**
	 * 我的优惠券列表接口
	 */
	@HttpMethod(ApiTag.tsGetMyCoupon)
	protected void tsGetMyCoupon(HttpRequest request) {
		dialogCancel(ad);
		try {
			JSONObject jObj = new JSONObject(request.getBody());
			if (backResult(jObj)) {
				JSONArray jArr = jObj.getJSONArray("couponList");
				// The list is rebuilt on each success. On failure or a parse error the previous
				// list, possibly null, is kept.
				couList = new ArrayList();
				for (int i = 0; i < jArr.length(); i++) {
					CouponInfo info = (CouponInfo) BeanUtils.oldBean(CouponInfo.class,
							jArr.getJSONObject(i));
					couList.add(info);
				}
			} else
				backMessage(jObj);
		} catch (Exception e) {
			exception(e);
		} finally {
			// This runs in finally so a line item, whose price does not wait for a date choice, is
			// priced even if the coupon request fails.
			if (cd.isTraLine())
				setMoney();
		}
	}

	/**
	 * 创建订单
	 */
	@HttpMethod(ApiTag.tsCreateOrder)
	protected void tsCreateOrder(HttpRequest request) {
		dialogCancel(ad);
		try {
			JSONObject jObj = new JSONObject(request.getBody());
			if (backResult(jObj)) {
				String orderId = jObj.getString("orderNo");
				Intent data = new Intent();
				data.putExtra(IntentKey.orderId.name(), orderId);
				// The order number is returned to the caller before payment starts, so the caller
				// receives it whatever the payment outcome.
				setResult(RESULT_OK, data);
				// Only the deposit, under its own deposit order number, is charged here. WeChat
				// and UnionPay continue in tsGetWeichatPay and tsGetTn.
				switch (payType) {
				case 0:
					new AlipayPayment(
							OrderPlaceActivity.this,
							new OrderPlaceResultListener(
									OrderPlaceActivity.this))
							.pay(
									"示例出行",
									jObj.getString("deposit"),
									jObj.getString("depositOrderNo"));
					break;
				case 1:
					ad = new UserApi(getApplicationContext()).getWeixinPay(
							jObj.getString("depositOrderNo"),
							jObj.getString("deposit"),
							cd.getGoodsDetailList().get(0).getGoodsDetailName(),
							OrderPlaceActivity.this,
							getAlertDialog());
					break;
				case 2:
					ad = new UserApi(getApplicationContext()).getUnionPayTn(
							jObj.getString("depositOrderNo"),
							jObj.getString("deposit"),
							this,
							getAlertDialog());
					break;
				}
			} else
				backMessage(jObj);
		} catch (Exception e) {
			exception(e);
		}
	}

	/**
	 * 银联支付
	 */
	@HttpMethod(ApiTag.tsGetTn)
	protected void tsGetTn(HttpRequest request) {
		dialogCancel(ad);
		try {
			JSONObject jObj = new JSONObject(request.getBody());
			// The transaction number from the server starts the UnionPay control, whose outcome
			// returns through the pay_result branch of onActivityResult.
			if (backResult(jObj))
				UPPayAssistEx.startPayByJAR(
						getActivity(),
						PayActivity.class,
						null,
						null,
						jObj.getString("tn"),
						FlagStore.getCode());
			else
				backMessage(jObj);
		} catch (Exception e) {
			exception(e);
		}
	}

	/**
	 * 微信支付
	 */
	@HttpMethod(ApiTag.tsGetWeichatPay)
	protected void tsGetWeichatPay(HttpRequest request) {
		dialogCancel(ad);
		try {
			JSONObject jObj = new JSONObject(request.getBody());
			if (backResult(jObj)) {
				// Each signed field comes from the server response as is; changing any of them
				// would make the signature no longer match.
				PayReq req = new PayReq();
				req.appId = "YOUR_WECHAT_APP_ID";
				req.nonceStr = jObj.getString("noncestr");
				req.partnerId = jObj.getString("partnerid");
				req.prepayId = jObj.getString("prepayid");
				req.packageValue = jObj.getString("package");
				req.timeStamp = jObj.getString("timestamp");
				req.sign = jObj.getString("sign");
				msgApi.sendReq(req);
				// The result screen is opened under RequestCode.PAY, and its result code decides
				// the success or failure toast in onActivityResult.
				openActForResult(WXPayEntryActivity.class, RequestCode.PAY);
			} else
				backMessage(jObj);
		} catch (Exception e) {
			exception(e);
		}
	}

}
