/*
 * Shows one chartered-car order and offers the user's next step on it, chosen from the numeric
 * order state. When the screen is created, it requests the order by the orderId extra.
 * tsGetOrderDetail parses the reply into the shared carOrder field, fills the views and sets the
 * bottom button's label, while the click handlers read that same carOrder to pick a request or a
 * screen to open. Each UserApi call here stores its dialog in alertDialog, and each response
 * handler dismisses it before reading the body. Successful payment, shuttle-info and evaluation
 * results, a successful cancel and a confirmed trip all fetch the detail again; an insurance
 * result edits carOrder in place.
 */
package com.dalnelin.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.dalnelin.user.model.DriverAuth;
import com.dalnelin.user.model.OrderInfo;
import com.dalnelin.user.model.OrderNews;
import com.dalnelin.user.net.request.HttpRequest;
import com.dalnelin.user.utils.BeanUtils;
import com.dalnelin.user.utils.StarRatingUtils;
import com.dalnelin.user.utils.StringUtils;
import com.dalnelin.user.widget.RoundImageView;

import org.json.JSONObject;

/**
 * 包车订单详情
 */
public class CarOrderDetailActivity extends BaseAct {

	/**
	 * True only after a loaded order has a TraLineID that is neither empty nor "0"; it starts
	 * false, so clickMyTripLine ignores taps until a suitable order has arrived.
	 */
	private boolean isLineClick;
	/**
	 * Holds the dialog returned by the latest UserApi call; each new request overwrites it, and
	 * the response handlers pass it to dialogCancel before parsing.
	 */
	AlertDialog alertDialog;
	@InjectView(R.id.tv_carorderdetail_orderstatus)
	private TextView tv_carorderdetail_orderstatus;
	@InjectView(R.id.tv_carorderdetail_orderstatus_price)
	private TextView tv_carorderdetail_orderstatus_price;
	@InjectView(R.id.tv_carorderdetail_lateststatus)
	private TextView tv_carorderdetail_lateststatus;
	@InjectView(R.id.tv_carorderdetail_driver_status)
	private TextView tv_carorderdetail_driver_status;
	@InjectView(R.id.iv_carorderdetail_driver_avatar)
	private RoundImageView iv_carorderdetail_driver_avatar;
	@InjectView(R.id.tv_carorderdetail_driver_name)
	private TextView tv_carorderdetail_driver_name;
	@InjectView(R.id.tv_carorderdetail_driver_orders)
	private TextView tv_carorderdetail_driver_orders;
	@InjectView(R.id.tv_carorderdetail_driver_drivingyears)
	private TextView tv_carorderdetail_driver_drivingyears;
	@InjectView(R.id.tv_carorderdetail_driver_age)
	private TextView tv_carorderdetail_driver_age;
	@InjectView(R.id.tv_carorderdetail_driver_mobile)
	private TextView tv_carorderdetail_driver_mobile;
	@InjectView(R.id.tv_carorderdetail_car_status)
	private TextView tv_carorderdetail_car_status;
	@InjectView(R.id.iv_carorderdetail_car_pic)
	private ImageView iv_carorderdetail_car_pic;
	@InjectView(R.id.tv_carorderdetail_car_level)
	private TextView tv_carorderdetail_car_level;
	@InjectView(R.id.tv_carorderdetail_car_seats)
	private TextView tv_carorderdetail_car_seats;
	@InjectView(R.id.tv_carorderdetail_car_age)
	private TextView tv_carorderdetail_car_age;
	@InjectView(R.id.tv_carorderdetail_mytrip_sn)
	private TextView tv_carorderdetail_mytrip_sn;
	@InjectView(R.id.tv_carorderdetail_mytrip_time)
	private TextView tv_carorderdetail_mytrip_time;
	@InjectView(R.id.tv_carorderdetail_mytrip_place)
	private TextView tv_carorderdetail_mytrip_place;
	@InjectView(R.id.tv_carorderdetail_mytrip_line)
	private TextView tv_carorderdetail_mytrip_line;
	@InjectView(R.id.tv_carorderdetail_mytrip_date)
	private TextView tv_carorderdetail_mytrip_date;
	@InjectView(R.id.tv_carorderdetail_mytrip_person)
	private TextView tv_carorderdetail_mytrip_person;
	@InjectView(R.id.tv_carorderdetail_mytrip_link)
	private TextView tv_carorderdetail_mytrip_link;
	@InjectView(R.id.btn_carorderdetail_bottom)
	private Button btn_carorderdetail_bottom;
	@InjectView(R.id.ll_carorderdetail_mytrip)
	private LinearLayout ll_carorderdetail_mytrip;

	/**
	 * Replaced as a whole by each tsGetOrderDetail reply and read by the click handlers; the
	 * INSURANCE result is the one place that changes it in place.
	 */
	OrderInfo carOrder;

	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_carorderdetail);
		setTitle(getString(R.string.tv_orderldetail_title));
		// The long orderId extra is turned into a string, so a missing extra becomes "0"; later
		// reloads pass carOrder's order number instead.
		alertDialog = new UserApi(getContext()).getOrderDetail(getIntent().getLongExtra(
				IntentKey.orderId.name(), 0) + "", this,
				getAlertDialog());
	}

	@ClickMethod(R.id.ibt_carorderdetail_back)
	protected void clickBack(View v) {
		closeAct();
	}

	@ClickMethod(R.id.ll_carorderdetail_mytrip)
	protected void clickMyTripLine(View v) {
		if (isLineClick) {
			Intent intent = new Intent(getContext(),
					TourismLineDetailActivity.class);
			intent.putExtra(IntentKey.lineID.name(), carOrder.getTraLineID());
			intent.putExtra(IntentKey.cityProduct.name(), carOrder.getGoodsDetailName());
			intent.putExtra(IntentKey.from.name(), TourismLineDetailActivity.ORDER);
			openAct(intent);
		}
	}

	@ClickMethod(R.id.btn_carorderdetail_bottom)
	protected void clickBottom(View v) {
		// Uses the same state numbers that tsGetOrderDetail uses for the button label: 2 to 4
		// cancel, 5 and 6 ask first and then confirm, 7 and 8 open evaluation, 1 opens payment; 9,
		// 10 and any other value reach default and do nothing.
		switch (carOrder.getOrderState()) {
		case 2:// 已付款
		case 3:// 车辆指派中
		case 4:// 车辆已指派
			// The reply is read by tsGetOrderCancel when it arrives under one of that method's
			// tags, and that method may then ask the user to confirm a refund.
			alertDialog = new UserApi(getContext()).cancelOrder(carOrder.getOrderNo(), this, getAlertDialog());
			break;
		case 5:// 正在出行
			// States 5 and 6 show the same prompt but send different requests (confirmTripFinish
			// here, confirmDriverPayment for state 6). Keep the two cases separate.
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确认完成行程后，师傅很快就会收到您的包车费用哦。")
					.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Sent only when the user taps 确认; the 取消 button has a null
									// listener, so it just closes the prompt.
									alertDialog = new UserApi(getContext()).confirmTripFinish(carOrder.getOrderNo(),
											carOrder.getDriverID(), CarOrderDetailActivity.this,
											getAlertDialog());
								}
							}).setNegativeButton("取消", null).create().show();
			break;
		case 7:// 已付款给司机
		case 8:// 已完成评价
			// States 7 and 8 both open EvaluateActivity with the whole carOrder; an OK result
			// reloads the detail and also sets RESULT_OK for this screen's caller.
			Intent intent = new Intent(this, EvaluateActivity.class);
			intent.putExtra(IntentKey.carOrderDetail.name(), carOrder);
			openActForResult(intent, RequestCode.EVALUATE);
			break;
		case 6:// 出行已完成
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确认完成行程后，师傅很快就会收到您的包车费用哦。")
					.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									alertDialog = new UserApi(getContext()).confirmDriverPayment(carOrder.getOrderNo(),
											carOrder.getDriverID(), CarOrderDetailActivity.this,
											getAlertDialog());
								}
							}).setNegativeButton("取消", null).create().show();
			break;
		case 1:// 未付款
			Intent intent_pay = new Intent(getContext(), CarPayActivity.class);
			// Copies seven fields from carOrder into a fresh OrderInfo and then fills the two
			// deposit fields; every other field keeps OrderInfo's default.
			OrderInfo payTrip = new OrderInfo();
			payTrip.setCarTypeName(carOrder.getCarTypeName());
			payTrip.setOrderEndTime(carOrder.getOrderEndTime());
			payTrip.setGoodsDetailName(carOrder.getGoodsDetailName());
			payTrip.setOrderInfoID(carOrder.getOrderInfoID());
			payTrip.setOrderNo(carOrder.getOrderNo());
			payTrip.setOrderStartTime(carOrder.getOrderStartTime());
			payTrip.setStartPlace(carOrder.getStartPlace());
			// CarPayActivity charges an unpaid order (state 0) its deposit under depositOrderNo;
			// this order is paid whole, so its total goes there under its own number.
			payTrip.setDeposit(carOrder.getTotalPrice());
			payTrip.setDepositOrderNo(carOrder.getOrderNo());
			intent_pay.putExtra(IntentKey.carOrderDetail.name(), payTrip);
			// An OK result comes back to onActivityResult as PAY.
			openActForResult(intent_pay, RequestCode.PAY);
			break;
		default:
			break;
		}
	}

	@ClickMethod(R.id.tv_carorderdetail_airplane)
	protected void clickAirplane(View v) {
		// Opened for a result so that an OK return triggers a reload of the order.
		Intent intent = new Intent(this, ShuttleInfoActivity.class);
		intent.putExtra(IntentKey.carOrderDetail.name(), carOrder);
		openActForResult(intent, RequestCode.SHUTTLEINFO);
	}

	@ClickMethod(R.id.tv_carorderdetail_insurance)
	protected void clickInsurance(View v) {
		// Opened for a result; the returned insurance object is stored on carOrder without a
		// reload.
		Intent intent = new Intent(this, InsuranceActivity.class);
		intent.putExtra(IntentKey.carOrderDetail.name(), carOrder);
		openActForResult(intent, RequestCode.INSURANCE);
	}

	@ClickMethod(R.id.rl_carorderdetail_orderstatus)
	protected void clickOrderStatus(View v) {
		// Opened with openAct, so nothing comes back to onActivityResult from this screen.
		Intent intent = new Intent(this, OrderStatusActivity.class);
		intent.putExtra(IntentKey.carOrderDetail.name(), carOrder);
		openAct(intent);
	}

	@ClickMethod(R.id.btn_400)
	protected void click400(View v) {
		// The prompt shows MyApplication.tel through the toast_dail format, but the call dials
		// MyApplication.telDigits; ACTION_CALL places the call directly and needs the CALL_PHONE
		// permission.
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.toast))
				.setMessage(
						String.format(getResources().getString(
								R.string.toast_dail), MyApplication.tel))
				.setPositiveButton(getString(R.string.dail),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								startActivity(new Intent(
										Intent.ACTION_CALL,
										Uri.parse("tel:"
												+ MyApplication.telDigits)));
							}
						})
				.setNegativeButton(getString(R.string.cancel), null).create()
				.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than OK leaves the screen as it is; requestCode(...) maps the int to
		// the RequestCode constant used by the cases.
		if (resultCode == resultOk()) {
			switch (requestCode(requestCode)) {
			case PAY:
				// The price row is hidden first; the reload shows it again only if the state is
				// still 1.
				viewGone(R.id.ll_carorderdetail_orderstatus_price);
				alertDialog = new UserApi(getContext()).getOrderDetail(carOrder.getOrderNo(),
						this, getAlertDialog());
				break;
			case SHUTTLEINFO:
				alertDialog = new UserApi(getContext()).getOrderDetail(carOrder.getOrderNo(),
						this, getAlertDialog());
				break;
			case EVALUATE:
				alertDialog = new UserApi(getContext()).getOrderDetail(carOrder.getOrderNo(),
						this, getAlertDialog());
				// Tells the caller the order changed after an evaluation.
				setResult(RESULT_OK);
				break;
			case INSURANCE:
				// Later openings of the shuttle or insurance screens get this updated carOrder,
				// since no reload follows.
				carOrder.setRiskForApp((DriverAuth) data
						.getSerializableExtra(IntentKey.insurance.name()));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 获取订单详情
	 * 
	 * @param response
	 */
	@HttpMethod(ApiTag.tsGetOrderDetail)
	protected void tsGetOrderDetail(HttpRequest response) {
		// Done before the try, so the loading dialog closes even when parsing fails.
		dialogCancel(alertDialog);
		try {
			// If nowBean throws, the assignment does not happen and carOrder keeps its earlier
			// value; any exception, here or while filling views, goes to exception(e), and views
			// already set stay as they are.
			carOrder = (OrderInfo) BeanUtils
					.nowBean(OrderInfo.class, response.getBody());
			// Only state 1 shows the price row, with getTotalPrice as its text. Only states 9 and
			// 10 give the button a gray background, and no case sets it back, so that background
			// stays through later reloads.
			switch (carOrder.getOrderState()) {
			case 1:// 未付款
				btn_carorderdetail_bottom.setText("确认支付");
				tv_carorderdetail_orderstatus.setText("未付款");
				viewShow(R.id.ll_carorderdetail_orderstatus_price);
				tv_carorderdetail_orderstatus_price
						.setText(carOrder.getTotalPrice());
				break;
			case 2:// 已付款
				btn_carorderdetail_bottom.setText("取消订单");
				tv_carorderdetail_orderstatus.setText("已付款");
				break;
			case 3:// 车辆指派中
				btn_carorderdetail_bottom.setText("取消订单");
				tv_carorderdetail_orderstatus.setText("车辆指派中");
				break;
			case 4:// 车辆已指派
				btn_carorderdetail_bottom.setText("取消订单");
				tv_carorderdetail_orderstatus.setText("车辆已指派");
				break;
			case 5:// 正在出行
				btn_carorderdetail_bottom.setText("确认付款");
				tv_carorderdetail_orderstatus.setText("正在出行");
				break;
			case 6:// 出行已完成
				btn_carorderdetail_bottom.setText("确认付款");
				tv_carorderdetail_orderstatus.setText("出行已完成");
				break;
			case 7:// 已付款给司机
				btn_carorderdetail_bottom.setText("评价");
				tv_carorderdetail_orderstatus.setText("已付款给司机");
				break;
			case 8:// 已完成评价
				btn_carorderdetail_bottom.setText("查看我的评价");
				tv_carorderdetail_orderstatus.setText("已完成评价");
				break;
			case 9:// 订单取消中
				btn_carorderdetail_bottom.setText("取消订单");
				tv_carorderdetail_orderstatus.setText("订单取消中");
				btn_carorderdetail_bottom
						.setBackgroundResource(R.drawable.btn_corner_gray_down);
				break;
			case 10:// 已取消订单
				btn_carorderdetail_bottom.setText("取消订单");
				tv_carorderdetail_orderstatus.setText("订单已取消");
				btn_carorderdetail_bottom
						.setBackgroundResource(R.drawable.btn_corner_gray_down);
				break;
			default:
				break;
			}
			// Shows only the first entry of the news list as the latest status; a null or empty
			// list leaves the text unchanged.
			if (carOrder.getOrderNewsForAPPList() != null
					&& !carOrder.getOrderNewsForAPPList().isEmpty()) {
				setText(
						tv_carorderdetail_lateststatus,
						"最新动态："
								+ ((OrderNews) carOrder.getOrderNewsForAPPList().get(0))
										.getDescription());
			}
			// Shown when any of the four flags equals 1, for example isPickUp 0 with isSendTrain
			// 1; nothing here hides the row again.
			if ((carOrder.getIsPickUp() == 1)
					|| (carOrder.getIsSendAirport() == 1)
					|| (carOrder.getIsTakeTrain() == 1)
					|| (carOrder.getIsSendTrain() == 1)) {
				viewShow(R.id.rl_carorderdetail_airplaneinfo);
			}
			setText(tv_carorderdetail_driver_status,
					carOrder.getDriverStateContent());
			setImageView(iv_carorderdetail_driver_avatar,
					carOrder.getHeadPicUrl(), R.drawable.driver_default);
			setText(tv_carorderdetail_driver_name, carOrder.getPersonName());
			StarRatingUtils.setStarRating(carOrder.getDriverStarNums(),
					findLinearLayoutById(R.id.ll_carorderdetail_driver_stars));
			// For example, 12 gives "（12单）"; a count of 0 or less leaves the view untouched.
			if (carOrder.getOrderFormNum() > 0) {
				setText(tv_carorderdetail_driver_orders,
						"（" + carOrder.getOrderFormNum() + "单）");
			}
			setText(tv_carorderdetail_driver_drivingyears,
					"驾龄：" + carOrder.getDrivingYear() + "年");
			setText(tv_carorderdetail_driver_age,
					"年龄：" + carOrder.getDriverAge() + "岁");
			setText(tv_carorderdetail_driver_mobile,
					"联系电话：" + carOrder.getDriverMobile());
			setText(tv_carorderdetail_car_status,
					carOrder.getCarStateContent());
			setImageView(iv_carorderdetail_car_pic, carOrder.getCarListImg(),
					R.drawable.loading);
			setText(tv_carorderdetail_car_level,
					"车型：" + carOrder.getCarLevel());
			setText(tv_carorderdetail_car_seats, "可坐："
					+ carOrder.getLimitPersonNums() + "人（成人）");
			setText(tv_carorderdetail_car_age,
					("车龄：" + carOrder.getCarAge()) + "年");
			setText(tv_carorderdetail_mytrip_sn, carOrder.getOrderNo());
			setText(tv_carorderdetail_mytrip_time, carOrder.getOrderTime());
			setText(tv_carorderdetail_mytrip_place,
					carOrder.getStartPlace());
			// With a product name the line text is filled; without one, the whole line row is
			// hidden.
			if (StringUtils.isNotEmpty(carOrder.getGoodsDetailName())) {
				setText(tv_carorderdetail_mytrip_line, carOrder.getGoodsDetailName());
			} else {
				viewGone(R.id.rl_carorderdetail_mytrip_line);
			}
			// An empty TraLineID or "0" hides the line-detail row, clears the flag and disables
			// the trip layout; the else branch only sets the flag and does not re-enable the
			// layout.
			if (StringUtils.isEmpty(carOrder.getTraLineID()) || carOrder.getTraLineID().equals("0")) {// 无路线详情
				viewGone(R.id.rl_carorderdetail_mytrip_line_detail);
				isLineClick = false;
				ll_carorderdetail_mytrip.setEnabled(false);
			} else {
				isLineClick = true;
			}
			// For example, start "A" and end "B" give "A至B"; an empty end time shows the start
			// time alone.
			if (StringUtils.isNotEmpty(carOrder.getOrderEndTime())) {
				setText(tv_carorderdetail_mytrip_date, carOrder.getOrderStartTime()
						+ "至" + carOrder.getOrderEndTime());
			} else {
				setText(tv_carorderdetail_mytrip_date, carOrder.getOrderStartTime());
			}
			setText(tv_carorderdetail_mytrip_person,
					carOrder.getPersonNum() + "人");
			setText(tv_carorderdetail_mytrip_link, carOrder.getLinkName() + " "
					+ carOrder.getLinkMobile());
			// Only the value "1" shows the insurance row. Any other value leaves it as it was.
			if ("1".equals(carOrder.getHasInsurance())) {
				viewShow(R.id.rl_carorderdetail_insurance);
			}
		} catch (Exception e) {
			exception(e);
		}
	}

	/**
	 * 取消订单
	 * 
	 * @param response
	 */
	@HttpMethod({ ApiTag.tsCancelOrder, ApiTag.tsRefundOrder })
	protected void tsGetOrderCancel(HttpRequest response) {
		// The annotation lists both tsCancelOrder and tsRefundOrder, so replies under either tag
		// are handled here.
		dialogCancel(alertDialog);
		try {
			JSONObject object = new JSONObject(response.getBody());
			// A result of 1 reloads the order and sets RESULT_OK, 0 shows the server's content
			// text as a refund prompt, -1 shows a toast, and any other value does nothing.
			switch (object.getInt("result")) {
			case 1:// 取消成功
				alertDialog = new UserApi(getContext()).getOrderDetail(carOrder.getOrderNo(),
						this, getAlertDialog());
				setResult(RESULT_OK);
				break;
			case 0:// 退款提示
				new AlertDialog.Builder(this)
						.setTitle("退款")
						.setMessage(object.getString("content"))
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Sent only when 确定 is tapped; its reply, if tagged as a
										// refund, comes back to this same method.
										alertDialog = new UserApi(getContext()).confirmRefund(carOrder.getOrderNo(),
												CarOrderDetailActivity.this,
												getAlertDialog());
									}
								}).setNegativeButton("取消", null).create()
						.show();
				break;
			case -1:// 取消订单出错
				toast("取消订单出错");
				break;
			}
		} catch (Exception e) {
			exception(e);
		}
	}

	/**
	 * 确认包车完成
	 * 
	 * @param response
	 */
	@HttpMethod(ApiTag.tsSetOrderConfirm)
	protected void tsSetOrderConfirm(HttpRequest response) {
		dialogCancel(alertDialog);
		try {
			JSONObject object = new JSONObject(response.getBody());
			// A result of 1 shows a toast and reloads the order so the state and button move on;
			// any other value shows a failure toast with no reload.
			if (object.getInt("result") == 1) {
				toast("确认成功");
				alertDialog = new UserApi(getContext()).getOrderDetail(carOrder.getOrderNo(),
						this, getAlertDialog());
			} else {
				toast("确认失败");
			}
		} catch (Exception e) {
			exception(e);
		}
	}

}
