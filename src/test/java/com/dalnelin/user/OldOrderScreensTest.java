/*
 * Checks the older order-detail screen and the screens it opens, logged in before each test as the
 * phone that owns the old orders. Four fixed order numbers start in different states; each test
 * opens the detail with an orderId extra, presses the bottom button or a row, and checks both the
 * screen and the order the server keeps. Screens started for a result are launched with startNext
 * and their answers are passed back with receiveResult, so the detail reacts as it would in the
 * app. The wheel helpers drag a WheelView by whole items through synthetic touch events.
 */
package com.dalnelin.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.codes.RequestCode;
import com.dalnelin.user.model.OrderInfo;
import com.dalnelin.user.widget.WheelView;

import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * The order screens of the older version, on the stand-in's orders of that version (data file
 * "oldOrders", phone 13900000000): the order detail in its states, the order news, the pick-up and
 * drop-off form, the date-and-time wheels and the insurance e-mail.
 */
public class OldOrderScreensTest extends AppTestBase {

	private static final String OLD_PHONE = "13900000000";
	/**
	 * Fixed order numbers, named by the state the tests expect: unpaid, on the trip, paid to the
	 * driver, and state 3 with its trip days already past.
	 */
	private static final long UNPAID = 201508150001L;
	private static final long ON_TRIP = 201508150002L;
	private static final long PAID_DRIVER = 201508150003L;
	private static final long ASSIGNING = 201508150004L;

	@Before
	public void loginAsTheOrdersPhone() throws Exception {
		login(OLD_PHONE);
	}

	/**
	 * Unpaid order: the status, the 680 total and the driver and trip data, then a pay button that
	 * opens CarPayActivity for RequestCode.PAY.
	 */
	@Test
	public void unpaidOrderShowsItsTotalAndPayOpensCarPayForIt() {
		CarOrderDetailActivity detail = open(UNPAID);
		assertEquals("未付款", text(detail, R.id.tv_carorderdetail_orderstatus));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_carorderdetail_orderstatus_price).getVisibility());
		assertEquals("680", text(detail, R.id.tv_carorderdetail_orderstatus_price));
		assertEquals("最新动态：订单已提交，请尽快完成支付", text(detail, R.id.tv_carorderdetail_lateststatus));
		assertEquals("和志刚", text(detail, R.id.tv_carorderdetail_driver_name));
		assertEquals("驾龄：18年", text(detail, R.id.tv_carorderdetail_driver_drivingyears));
		assertEquals("车型：舒适型", text(detail, R.id.tv_carorderdetail_car_level));
		assertEquals("2015-08-20至2015-08-20", text(detail, R.id.tv_carorderdetail_mytrip_date));
		assertEquals("王晓明 13900000000", text(detail, R.id.tv_carorderdetail_mytrip_link));

		assertEquals("确认支付", text(detail, R.id.btn_carorderdetail_bottom));
		detail.findViewById(R.id.btn_carorderdetail_bottom).performClick();
		// peek leaves the started intent queued, so startNext can still launch it.
		IntentForResult pay = shadowOf(detail).peekNextStartedActivityForResult();
		assertEquals(RequestCode.PAY.ordinal(), pay.requestCode);
		Activity carPay = startNext(detail);
		assertTrue(carPay instanceof CarPayActivity);
		assertEquals("￥680.00元", text(carPay, R.id.tv_pay_price));
	}

	/**
	 * Confirming the trip goes through a dialog. After the positive button the detail reloads as
	 * paid to the driver, with an evaluate button and a new latest status.
	 */
	@Test
	public void confirmingTheTripDonePaysTheDriverAndReloads() throws Exception {
		CarOrderDetailActivity detail = open(ON_TRIP);
		assertEquals("正在出行", text(detail, R.id.tv_carorderdetail_orderstatus));
		detail.findViewById(R.id.btn_carorderdetail_bottom).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();

		assertEquals("确认成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已付款给司机", text(detail, R.id.tv_carorderdetail_orderstatus));
		assertEquals("评价", text(detail, R.id.btn_carorderdetail_bottom));
		assertEquals("最新动态：您已确认行程完成，包车费用已支付给师傅", text(detail, R.id.tv_carorderdetail_lateststatus));
		// The server's order moves to state 7.
		assertEquals(7, server.order(String.valueOf(ON_TRIP)).getInt("orderState"));
	}

	@Test
	public void cancellingAPaidOrderShowsTheRefundAndConfirmedCancelsIt() throws Exception {
		// a paid order of the older screens, ten days ahead: 2 days of car 142 at 500
		String orderNo = new JSONObject(placeOldOrder(OLD_PHONE, "&carID=142&startDate=" + LocalDate.now().plusDays(10)
				+ "&endDate=" + LocalDate.now().plusDays(11) + "&peopleNumber=2&linkName=Wang&detailIDS=D142&orderType=1"))
				.getString("orderNo");
		// Marking the new order paid on the server makes the bottom button offer cancelling. Ten
		// days ahead earns a 100% refund of 2 × 500 = 1000, as the dialog says.
		server.paid(orderNo);
		CarOrderDetailActivity detail = open(Long.parseLong(orderNo));
		assertEquals("已付款", text(detail, R.id.tv_carorderdetail_orderstatus));
		assertEquals("取消订单", text(detail, R.id.btn_carorderdetail_bottom));

		detail.findViewById(R.id.btn_carorderdetail_bottom).performClick();
		settle();
		AlertDialog refund = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("距出行还有10天，您已支付￥1000元，按退款规则可退还100%，即￥1000元。确定申请退款吗？",
				shadowOf(refund).getMessage().toString());
		refund.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		// The cancelled detail sets RESULT_OK for whoever opened it, shows the cancelling status,
		// and the server keeps a refund of 1000.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertEquals("订单取消中", text(detail, R.id.tv_carorderdetail_orderstatus));
		assertEquals("最新动态：订单取消中，￥1000元将退回您的账户", text(detail, R.id.tv_carorderdetail_lateststatus));
		assertEquals("1000", server.order(orderNo).getString("refund"));

		// an order whose trip days have passed can't be cancelled any more
		CarOrderDetailActivity assigning = open(ASSIGNING);
		// With the trip days past, the cancel request fails: an error toast, and the order stays
		// in state 3.
		assigning.findViewById(R.id.btn_carorderdetail_bottom).performClick();
		settle();
		assertEquals("取消订单出错", ShadowToast.getTextOfLatestToast());
		assertEquals(3, server.order(String.valueOf(ASSIGNING)).getInt("orderState"));
	}

	@Test
	public void evaluatingAPaidDriverSavesItAndTheOrderShowsItReadOnly() throws Exception {
		CarOrderDetailActivity detail = open(PAID_DRIVER);
		assertEquals("评价", text(detail, R.id.btn_carorderdetail_bottom));
		// Evaluating is started for RequestCode.EVALUATE; the evaluate screen shows its title-bar
		// item.
		detail.findViewById(R.id.btn_carorderdetail_bottom).performClick();
		IntentForResult opened = shadowOf(detail).peekNextStartedActivityForResult();
		assertEquals(RequestCode.EVALUATE.ordinal(), opened.requestCode);
		EvaluateActivity evaluate = (EvaluateActivity) startNext(detail);
		assertEquals(View.VISIBLE, evaluate.findViewById(R.id.rl_titile_r).getVisibility());
		String tag = text(evaluate, R.id.btn_evaluate_tag1);
		evaluate.findViewById(R.id.btn_evaluate_tag1).performClick();
		settle();
		// star3 comes back as a rating of 4 in the read-only view, so the stars count from star0.
		evaluate.findViewById(R.id.iv_evaluate_driver_star3).performClick();
		((EditText) evaluate.findViewById(R.id.et_evaluate)).setText("路线熟悉");
		evaluate.findViewById(R.id.btn_ok).performClick();
		settle();
		assertTrue(evaluate.isFinishing());
		// Saving finishes the evaluate screen and moves the server's order to state 8.
		assertEquals(8, server.order(String.valueOf(PAID_DRIVER)).getInt("orderState"));

		// Evaluate's result code is passed back to the detail, which reloads, shows the evaluated
		// status and sets its own RESULT_OK.
		shadowOf(detail).receiveResult(opened.intent, shadowOf(evaluate).getResultCode(), new Intent());
		settle();
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertEquals("已完成评价", text(detail, R.id.tv_carorderdetail_orderstatus));
		detail.findViewById(R.id.btn_carorderdetail_bottom).performClick();
		evaluate = (EvaluateActivity) startNext(detail);
		// A second open shows the saved text, rating and tag read-only; the chosen tag comes
		// first, as tag0.
		assertEquals(View.GONE, evaluate.findViewById(R.id.et_evaluate).getVisibility());
		assertEquals("路线熟悉", text(evaluate, R.id.tv_evaluate_show));
		assertEquals("4", text(evaluate, R.id.tv_evaluate_driver_star));
		assertEquals(tag, text(evaluate, R.id.btn_evaluate_tag0));
	}

	@Test
	public void shuttleFormTakesPlacesAndTimesFromTheWheelsAndKeepsThem() throws Exception {
		// Order in state 3 with transfers: its airplane row opens ShuttleInfoActivity for
		// RequestCode.SHUTTLEINFO.
		CarOrderDetailActivity detail = open(ASSIGNING);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_carorderdetail_airplaneinfo).getVisibility());
		detail.findViewById(R.id.tv_carorderdetail_airplane).performClick();
		assertEquals(RequestCode.SHUTTLEINFO.ordinal(), shadowOf(detail).peekNextStartedActivityForResult().requestCode);
		ShuttleInfoActivity form = (ShuttleInfoActivity) startNext(detail);
		// the order has an airport pick-up and a station drop-off only
		assertEquals(View.GONE, form.findViewById(R.id.ll_shuttleinfo_airgo).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.ll_shuttleinfo_traincome).getVisibility());

		// Done with nothing filled in is refused, and the pick-up prompt comes first.
		form.findViewById(R.id.btn_layout_done).performClick();
		assertEquals("请填写接机时间与地点", ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.et_shuttleinfo_aircome_place)).setText("丽江三义国际机场");
		// Pick-up 1 day ahead at hour 10, drop-off 3 days ahead at hour 16; the minute wheels are
		// left where they start.
		String airTime = pickTime(form, R.id.btn_shuttleinfo_aircome_time, 1, 10);
		((EditText) form.findViewById(R.id.et_shuttleinfo_traingo_place)).setText("丽江火车站");
		String trainTime = pickTime(form, R.id.btn_shuttleinfo_traingo_time, 3, 16);
		assertEquals(airTime, text(form, R.id.btn_shuttleinfo_aircome_time));

		form.findViewById(R.id.btn_layout_done).performClick();
		settle();
		assertEquals("提交成功。", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		// The server keeps the place and the picked times exactly as the wheels returned them.
		JSONObject kept = server.order(String.valueOf(ASSIGNING));
		assertEquals("丽江三义国际机场", kept.getString("pickUpLocation"));
		assertEquals(airTime, kept.getString("pickUpTime"));
		assertEquals(trainTime, kept.getString("sendTrainTime"));

		// back on the detail, which reloads; the form now shows the places, locked
		shadowOf(detail).receiveResult(form.getIntent(), Activity.RESULT_OK, shadowOf(form).getResultIntent());
		// The detail reloads after the form's RESULT_OK; opening the form again shows the kept
		// places disabled and the bottom bar gone.
		settle();
		detail.findViewById(R.id.tv_carorderdetail_airplane).performClick();
		ShuttleInfoActivity again = (ShuttleInfoActivity) startNext(detail);
		EditText place = again.findViewById(R.id.et_shuttleinfo_traingo_place);
		assertEquals("丽江火车站", place.getText().toString());
		assertFalse(place.isEnabled());
		assertEquals(View.GONE, again.findViewById(R.id.rl_shuttleinfo_bottom).getVisibility());
	}

	@Test
	public void insuranceRowOpensTheInsuredPersonsOfTheOrder() {
		CarOrderDetailActivity detail = open(UNPAID);
		// Unpaid order's insurance row opens InsuranceActivity for RequestCode.INSURANCE, showing
		// 3 insured persons.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_carorderdetail_insurance).getVisibility());
		detail.findViewById(R.id.tv_carorderdetail_insurance).performClick();
		assertEquals(RequestCode.INSURANCE.ordinal(), shadowOf(detail).peekNextStartedActivityForResult().requestCode);
		Activity insurance = startNext(detail);
		assertTrue(insurance instanceof InsuranceActivity);
		assertEquals("3", text(insurance, R.id.tv_insurance_number));
	}

	@Test
	public void orderTimelineListsTheOrderNewsNewestFirst() {
		// The order news lists 5 entries with the newest first: the driver-paid message on top,
		// the order submission last.
		CarOrderDetailActivity detail = open(PAID_DRIVER);
		detail.findViewById(R.id.rl_carorderdetail_orderstatus).performClick();
		Activity status = startNext(detail);
		assertTrue(status instanceof OrderStatusActivity);
		ListView list = status.findViewById(R.id.lv_orderstatus);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("您已确认行程完成，包车费用已支付给师傅", text(list.getChildAt(0), R.id.tv_layout_orderstatus_description));
		assertEquals("订单已提交", text(list.getChildAt(4), R.id.tv_layout_orderstatus_description));
	}

	@Test
	public void routeRowOpensTheRouteOfTheOrder() {
		CarOrderDetailActivity detail = open(UNPAID);
		assertEquals("玉龙雪山一日游", text(detail, R.id.tv_carorderdetail_mytrip_line));
		detail.findViewById(R.id.ll_carorderdetail_mytrip).performClick();
		Intent route = shadowOf(detail).getNextStartedActivity();
		assertEquals(TourismLineDetailActivity.class.getName(), route.getComponent().getClassName());
		assertEquals("202", route.getStringExtra(IntentKey.lineID.name()));
		assertEquals("玉龙雪山一日游", route.getStringExtra(IntentKey.cityProduct.name()));
		// The order detail marks the route's origin with 2, where the line list sends
		// TourismLineDetailActivity.LIST.
		assertEquals(2, route.getIntExtra(IntentKey.from.name(), 0));

		// an order without a route has no route row to open
		CarOrderDetailActivity dayCharter = open(ON_TRIP);
		assertEquals(View.GONE, dayCharter.findViewById(R.id.rl_carorderdetail_mytrip_line_detail).getVisibility());
		dayCharter.findViewById(R.id.ll_carorderdetail_mytrip).performClick();
		// Without a route the row is hidden, and a click on the trip block starts nothing.
		assertEquals(null, shadowOf(dayCharter).getNextStartedActivity());
	}

	@Test
	public void dateTimeWheelsReturnTheChosenDayHourAndMinute() {
		DateTimeSelectActivity wheels = launch(DateTimeSelectActivity.class, null);
		// The date wheel starts on today and the hour wheel on 0. The minute wheel steps by 5, so
		// 2, 9 and 7 items give today + 2, 09 and 35.
		turn(wheels.findViewById(R.id.wv_dateselect_date), 2);
		turn(wheels.findViewById(R.id.wv_dateselect_hour), 9);
		turn(wheels.findViewById(R.id.wv_dateselect_min), 7);
		wheels.findViewById(R.id.btn_dateselect_ok).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(wheels).getResultCode());
		assertEquals(LocalDate.now().plusDays(2) + " 09:35",
				shadowOf(wheels).getResultIntent().getStringExtra(IntentKey.date.name()));
	}

	@Test
	public void insuranceMailRefusesAnAddressWithoutAtOrDotAndKeepsAGoodOne() throws Exception {
		InsuranceMailActivity mail = launch(InsuranceMailActivity.class,
				new Intent().putExtra(IntentKey.orderId.name(), UNPAID));
		EditText field = mail.findViewById(R.id.et_insurancemail);
		// One address lacks '@' and the other lacks a dot. Each is refused with the same toast,
		// and the screen stays open.
		for (String bad : new String[] { "wang.example.com", "wang@example" }) {
			field.setText(bad);
			mail.findViewById(R.id.tv_title_done).performClick();
			settle();
			assertEquals("请填写正确的邮箱地址", ShadowToast.getTextOfLatestToast());
			assertFalse(mail.isFinishing());
		}

		field.setText("wang@example.com");
		mail.findViewById(R.id.tv_title_done).performClick();
		settle();
		assertTrue(mail.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(mail).getResultCode());
		assertEquals("wang@example.com", shadowOf(mail).getResultIntent().getStringExtra(IntentKey.insuranceMail.name()));
		// A good address is returned under insuranceMail and kept on the server's order as
		// riskEmail.
		assertEquals("wang@example.com", server.order(String.valueOf(UNPAID)).getString("riskEmail"));
	}

	/**
	 * Launches the order detail with the order number as a long extra under orderId.
	 */
	private CarOrderDetailActivity open(long orderId) {
		return launch(CarOrderDetailActivity.class, new Intent().putExtra(IntentKey.orderId.name(), orderId));
	}

	/**
	 * Taps the time button, turns the picker's date and hour wheels, confirms, and hands the
	 * picker's answer back to the form; returns the time picked.
	 */
	private String pickTime(Activity form, int button, int days, int hour) {
		form.findViewById(button).performClick();
		DateTimeSelectActivity wheels = (DateTimeSelectActivity) startNext(form);
		turn(wheels.findViewById(R.id.wv_dateselect_date), days);
		turn(wheels.findViewById(R.id.wv_dateselect_hour), hour);
		wheels.findViewById(R.id.btn_dateselect_ok).performClick();
		Intent picked = shadowOf(wheels).getResultIntent();
		// The answer goes back under the picker's own intent, so the form receives it with the
		// request code its button used.
		shadowOf(form).receiveResult(wheels.getIntent(), shadowOf(wheels).getResultCode(), picked);
		settle();
		return picked.getStringExtra(IntentKey.date.name());
	}

	/** drags the wheel up by as many items as given; five items fill its height */
	private static void turn(WheelView wheel, int items) {
		// One fifth of the height per item; the press starts at the middle and the finger moves up
		// by items × step.
		float step = wheel.getHeight() / 5f;
		float y = wheel.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, y - items * step, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, y - items * step, 0));
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

}
