/*
 * Drives the older booking screens in order under Robolectric, one screen per test, from a city's
 * line list to the car list, the car detail, the booking form, phone verification and payment.
 * Each test launches its screen with the extras the screen before it would send, taps real views,
 * and checks the Intent that screen starts next. The tests therefore chain by data, not by shared
 * objects. Data comes from the server field, either through the screens' own requests or through
 * api and placeOldOrder, and BeanUtils.nowBean turns a JSON answer into the model a screen
 * expects. Dates are chosen by dragging the real wheel, so expected dates are computed from
 * LocalDate.now().
 */
package com.dalnelin.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.codes.RequestCode;
import com.dalnelin.user.model.CarOrderDetail;
import com.dalnelin.user.model.HotCity;
import com.dalnelin.user.model.MyTripInfo;
import com.dalnelin.user.model.OrderInfo;
import com.dalnelin.user.model.TravelLineInfo;
import com.dalnelin.user.utils.BeanUtils;
import com.dalnelin.user.widget.WheelView;

import java.net.URLEncoder;
import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The booking screens of the older version: a city's lines, a line's cars, the old car detail, the
 * booking form with its date wheel, the phone check that creates the order, and the payment summary.
 */
public class OldBookingFlowTest extends AppTestBase {

	/**
	 * Contact phone typed into the booking form, read back on the verify screen, and used to place
	 * the order the pay test shows; the verify test also reads the last code sent to it.
	 */
	private static final String CONTACT_PHONE = "13900000001";

	/**
	 * City 1 has two lines. Tapping the title area of the second row opens the route detail with
	 * that line's ID and title, marked with TourismLineDetailActivity.LIST as its origin, while
	 * the order detail sends 2.
	 */
	@Test
	public void lineListShowsTheCityLinesAndATapOpensTheRouteDetail() {
		HotCity city = new HotCity();
		city.setCityID("1");
		city.setCityName("丽江");
		TourismLineListActivity activity = launch(TourismLineListActivity.class,
				new Intent().putExtra(IntentKey.city.name(), city));

		ListView list = activity.findViewById(R.id.lv_tll);
		assertEquals(2, list.getAdapter().getCount());
		// getChildAt indexes laid-out rows only; with just two rows both are on screen, so child 1
		// is adapter position 1.
		View row = list.getChildAt(1);
		assertEquals("玉龙雪山一日游", text(row, R.id.tv_layout_tll_title));
		row.findViewById(R.id.ll_tll_title).performClick();

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(TourismLineDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("202", next.getStringExtra(IntentKey.lineID.name()));
		assertEquals("玉龙雪山一日游", next.getStringExtra(IntentKey.cityProduct.name()));
		assertEquals(TourismLineDetailActivity.LIST, next.getIntExtra(IntentKey.from.name(), 0));
	}

	@Test
	public void lineCarsLoadPageByPageAndATapOpensTheOldCarDetail() {
		TravelLineInfo line = new TravelLineInfo();
		line.setTraLineID("202");
		line.setTraLineTitle("玉龙雪山一日游");
		TourismLineCarListActivity activity = launch(TourismLineCarListActivity.class,
				new Intent().putExtra(IntentKey.tourismList.name(), line));
		assertEquals("您已选择玉龙雪山一日游", text(activity, R.id.tv_tourismlinecarlist_line_name));

		// scrolling to the footer asks for the next page, until the stand-in says no more follow
		ListView list = activity.findViewById(R.id.lv_carlist);
		// Nine cars at four a page need three loads (4, 4, 1), so five scrolls to the last row
		// include extra ones that must not add rows once the last page is in; settle runs after
		// each scroll so each page is in before the next one.
		for (int i = 0; i < 5; i++) {
			list.setSelection(list.getAdapter().getCount() - 1);
			settle();
		}
		// the line's 9 cars, 4 a page, between the adapter's two head rows and its footer
		assertEquals(9 + 3, list.getAdapter().getCount());

		// the fifth car, of the second page
		list.setSelection(6);
		settle();
		// Children exist only for laid-out rows, so the adapter position is shifted by the first
		// visible one. Position 6 is car index 4 after the two head rows, which is the first car
		// of the second page.
		View row = list.getChildAt(6 - list.getFirstVisiblePosition());
		assertEquals("王国栋", text(row, R.id.tv_layout_carlist_name));
		row.findViewById(R.id.rl_layout_carlist).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CarDetailActivityOld.class.getName(), next.getComponent().getClassName());
		assertEquals("106", next.getStringExtra(IntentKey.carID.name()));
		assertEquals("202", next.getStringExtra(IntentKey.lineID.name()));
	}

	@Test
	public void oldCarDetailShowsItsTabsCallsAndOrdersThroughTheBookingForm() throws Exception {
		CarDetailActivityOld activity = launch(CarDetailActivityOld.class,
				new Intent().putExtra(IntentKey.carID.name(), "106").putExtra(IntentKey.lineID.name(), "202"));

		LinearLayout tab = activity.findViewById(R.id.ll_cardetail_detail);
		assertEquals("奔驰威霆", text(tab, R.id.tv_layout_cardetail_detail_car_type));
		assertEquals("可坐：7人（成人）", text(tab, R.id.tv_layout_cardetail_detail_car_seat));
		// the line and the four transfers the car offers with it
		LinearLayout prices = tab.findViewById(R.id.ll_layout_cardetail_detail_price);
		// Five price rows: the line's own price first, as checked next, then the four transfers.
		assertEquals(5, prices.getChildCount());
		assertEquals("1480元/趟", text(prices.getChildAt(0), R.id.tv_layout_cardetail_detail_car_price_value));
		// the three pictures, with a copy of the last before and of the first after them
		assertEquals(3 + 2, activity.vp_cardetail.getAdapter().getCount());

		// All three tabs fill the same ll_cardetail_detail container, so tab is looked up once and
		// stays valid across the tab clicks.
		activity.findViewById(R.id.btn_cardetail_driver).performClick();
		assertEquals("王国栋", text(tab, R.id.tv_layout_cardetail_driver_name));
		assertEquals("3人评价过", text(tab, R.id.tv_layout_cardetail_driver_evaluate_num));
		assertEquals(3, ((LinearLayout) tab.findViewById(R.id.ll_layout_cardetail_driver_evaluate)).getChildCount());
		activity.findViewById(R.id.btn_cardetail_notice).performClick();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_layout_cardetail_notice_insurance).getVisibility());

		// The phone item asks first; only the dialog's positive button starts ACTION_CALL, and the
		// dialled tel: URI carries the digits without the dashes shown in the message.
		activity.findViewById(R.id.tv_title_400).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("400-000-0000"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());

		// Ordering starts MyTripActivity for RequestCode.ORDER with a CarOrderDetail that carries
		// both the car ID and the line ID.
		activity.findViewById(R.id.btn_cardetail_order).performClick();
		IntentForResult order = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MyTripActivity.class.getName(), order.intent.getComponent().getClassName());
		assertEquals(RequestCode.ORDER.ordinal(), order.requestCode);
		CarOrderDetail car = (CarOrderDetail) order.intent.getSerializableExtra(IntentKey.carDetail.name());
		assertEquals("106", car.getCarID());
		assertEquals("202", car.getTraLineID());
	}

	/**
	 * Booking form for car 101: seat limits, date order, the half-day/all-day switch, transfer
	 * buttons, and the order in which fields are checked before the trip goes to VerifyActivity.
	 */
	@Test
	public void bookingFormChecksItsFieldsInOrderAndHandsTheTripToVerify() throws Exception {
		// The form is given car 101 of city 1 as the API answers it, turned into the
		// CarOrderDetail model the car detail also sends.
		CarOrderDetail car = (CarOrderDetail) BeanUtils.nowBean(CarOrderDetail.class,
				api("/getcitycardriverdetail?carID=101&cityID=1"));
		MyTripActivity activity = launch(MyTripActivity.class, new Intent().putExtra(IntentKey.carDetail.name(), car));

		// the seats start at the car's 4 and stay between 1 and 4
		activity.findViewById(R.id.ibtn_mytrip_plus).performClick();
		// Plus at the car's limit of 4 leaves 4. The four reduces then go 3, 2, 1 and stay at 1,
		// and the plus after them makes 2, the peopleNumber expected in the trip.
		assertEquals("4", text(activity, R.id.tv_mytrip_seat));
		for (int i = 0; i < 4; i++) {
			activity.findViewById(R.id.ibtn_mytrip_reduce).performClick();
		}
		assertEquals("1", text(activity, R.id.tv_mytrip_seat));
		activity.findViewById(R.id.ibtn_mytrip_plus).performClick();

		// With no start date, both Order and the end-date button refuse with the start-date toast,
		// so the end wheel can't open before the start is set.
		activity.findViewById(R.id.btn_order).performClick();
		assertEquals(activity.getString(R.string.toast_mytrip_date_start), ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.btn_mytrip_date_end).performClick();
		assertEquals(activity.getString(R.string.toast_mytrip_date_start), ShadowToast.getTextOfLatestToast());

		// the start wheel begins on tomorrow, the first day a trip may start; the end wheel on the start
		LocalDate today = LocalDate.now();
		// Three items from tomorrow land on today + 4.
		assertEquals(today.plusDays(4).toString(), pickDate(activity, R.id.btn_mytrip_date_start, RequestCode.DATESTART, 3));
		activity.findViewById(R.id.btn_order).performClick();
		// A start date alone is not enough: while the all-day type is chosen, Order now asks for
		// the end date.
		assertEquals(activity.getString(R.string.toast_mytrip_date_end), ShadowToast.getTextOfLatestToast());
		// The end wheel starts on the chosen start, today + 4, so turning it two items gives today
		// + 6.
		assertEquals(today.plusDays(6).toString(), pickDate(activity, R.id.btn_mytrip_date_end, RequestCode.DATEEND, 2));

		// half a day needs no end date; all day asks for it again
		activity.findViewById(R.id.btn_mytrip_type_halfday).performClick();
		// Half day hides the end-date row; switching back to all day shows it again, and that
		// all-day choice is the orderType 1 checked below.
		assertEquals(View.GONE, activity.findViewById(R.id.rl_mytrip_date_end).getVisibility());
		activity.findViewById(R.id.btn_mytrip_type_allday).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_mytrip_date_end).getVisibility());
		// These two taps add the airport pick-up and the station drop-off, which show up as the
		// two extra IDs in getDetailIDS.
		activity.findViewById(R.id.btn_mytrip_optional_airplane_come).performClick();
		activity.findViewById(R.id.btn_mytrip_optional_train_go).performClick();

		// the phone is checked before the name
		((EditText) activity.findViewById(R.id.et_mytrip_phone)).setText("1390000");
		// Seven digits fail the phone check while the name is still empty, and the phone toast
		// shows, which proves the phone is checked before the name.
		activity.findViewById(R.id.btn_order).performClick();
		assertEquals(activity.getString(R.string.toast_mytrip_tel_right), ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.et_mytrip_phone)).setText(CONTACT_PHONE);
		activity.findViewById(R.id.btn_order).performClick();
		assertEquals(activity.getString(R.string.toast_mytrip_name), ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.et_mytrip_name)).setText("张三");
		activity.findViewById(R.id.btn_order).performClick();

		// Valid fields do not create the order here; they start VerifyActivity for
		// RequestCode.VERIFY with a MyTripInfo and verifyType 1.
		IntentForResult verify = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(VerifyActivity.class.getName(), verify.intent.getComponent().getClassName());
		assertEquals(RequestCode.VERIFY.ordinal(), verify.requestCode);
		assertEquals(1, verify.intent.getIntExtra(IntentKey.verifyType.name(), 0));
		MyTripInfo trip = (MyTripInfo) verify.intent.getSerializableExtra(IntentKey.verifyMyTrip.name());
		assertEquals(today.plusDays(4).toString(), trip.getStartDate());
		assertEquals(today.plusDays(6).toString(), trip.getEndDate());
		assertEquals(2, trip.getPeopleNumber());
		// One ID for the day hire of car 101, then one for each of the two transfers tapped above.
		assertEquals("D101,AC101,TG101", trip.getDetailIDS());
		assertEquals(1, trip.getOrderType());
		assertEquals("101", trip.getCarID());
		assertEquals("张三", trip.getLinkName());
		assertEquals(CONTACT_PHONE, trip.getLinkMobile());

		// a car that meets flights but has no price for taking one offers no such button
		car.getGoodsDetailList().removeIf(item -> item.getPriceType() == 6);
		// The same car without its priceType 6 items keeps the airport pick-up button but hides
		// the airport drop-off button, so each transfer button depends on its own price item.
		activity = launch(MyTripActivity.class, new Intent().putExtra(IntentKey.carDetail.name(), car));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_mytrip_optional_airplane_come).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.btn_mytrip_optional_airplane_go).getVisibility());
	}

	/**
	 * Verify screen for a prepared trip of car 171: the price and phone shown, the code check, and
	 * the order it creates and returns.
	 */
	@Test
	public void verifyChecksTheCodeSentToThePhoneAndReturnsTheCreatedOrder() throws Exception {
		MyTripInfo trip = new MyTripInfo();
		trip.setStartDate(LocalDate.now().plusDays(4).toString());
		trip.setEndDate(LocalDate.now().plusDays(6).toString());
		trip.setPeopleNumber(2);
		trip.setLinkMobile(CONTACT_PHONE);
		trip.setLinkName("张三");
		trip.setDetailIDS("D171,AC171,TG171");
		trip.setOrderType(1);
		trip.setCarID("171");
		// today + 4 to today + 6 counts as 3 days: 3 × 480 = 1440, plus 150 and 100, gives the
		// 1690 shown.
		VerifyActivity activity = launch(VerifyActivity.class, new Intent().putExtra(IntentKey.verifyMyTrip.name(), trip)
				.putExtra(IntentKey.verifyType.name(), 1));
		// 3 days at 480, the airport pick-up 150 and the station drop-off 100
		assertEquals("￥1690", text(activity, R.id.tv_verify_price));
		assertEquals(CONTACT_PHONE, text(activity, R.id.tv_verify_phone));

		// OK before a code was sent or typed only shows the phone-verification toast.
		activity.findViewById(R.id.btn_verify_ok).performClick();
		assertEquals(activity.getString(R.string.toast_mytrip_tel_verify), ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.btn_verify_code).performClick();
		settle();
		assertEquals(activity.getString(R.string.toast_verify_send), ShadowToast.getTextOfLatestToast());
		// The code the server recorded for this phone. The wrong value is picked so it always
		// differs from that code, which makes the mismatch toast certain.
		String code = server.lastCode(CONTACT_PHONE);
		EditText codeField = activity.findViewById(R.id.et_verify_code);
		codeField.setText(code.equals("000000") ? "111111" : "000000");
		activity.findViewById(R.id.btn_verify_ok).performClick();
		settle();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		codeField.setText(code);
		activity.findViewById(R.id.btn_verify_ok).performClick();
		settle();

		// A matching code creates the order: the screen finishes with RESULT_OK and an OrderInfo
		// under orderPay, holding the 1690 total and three lines, the day hire and the two
		// transfers.
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		OrderInfo order = (OrderInfo) shadowOf(activity).getResultIntent().getSerializableExtra(IntentKey.orderPay.name());
		assertEquals("1690", order.getTotalPrice());
		assertEquals(3, order.getDetailList().size());
		// The server's copy of the placed order confirms the trip's car, end date and contact were
		// sent, not only shown.
		JSONObject placed = server.order(order.getOrderNo());
		assertEquals("171", placed.getString("carID"));
		assertEquals(trip.getEndDate(), placed.getString("orderEndTime"));
		assertEquals("张三", placed.getString("contactPersonName"));
	}

	/**
	 * Pay summary of an order placed through the server: the total, car and driver, the trip data,
	 * the price lines, and the hand-over to CarPayActivity.
	 */
	@Test
	public void payScreenShowsTheOrderWithItsPriceLinesAndOpensPayment() throws Exception {
		// the order as VerifyActivity hands it on: 2 days of car 142 at 500, the airport drop-off 150
		String start = LocalDate.now().plusDays(20).toString();
		String end = LocalDate.now().plusDays(21).toString();
		// placeOldOrder takes the phone and a query suffix that starts with '&'. The contact name
		// is URL-encoded because it is not ASCII. 2 days × 500 = 1000 plus 150 makes the 1150
		// total.
		OrderInfo order = (OrderInfo) BeanUtils.nowBean(OrderInfo.class, placeOldOrder(CONTACT_PHONE, "&carID=142&startDate="
				+ start + "&endDate=" + end + "&peopleNumber=3&linkName=" + URLEncoder.encode("李四", "UTF-8")
				+ "&detailIDS=D142,AG142&orderType=1"));
		CarOrderPayActivity activity = launch(CarOrderPayActivity.class,
				new Intent().putExtra(IntentKey.orderPay.name(), order));

		// RESULT_OK is already set on launch, before any tap.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("1150", text(activity, R.id.tv_carorderpay_money));
		assertEquals("大众帕萨特", text(activity, R.id.tv_layout_carlist_car_name));
		assertEquals("4座", text(activity, R.id.tv_layout_carlist_car_seat));
		assertEquals("李蓉", text(activity, R.id.tv_layout_carlist_driver_name));
		assertEquals(start + "至" + end, text(activity, R.id.tv_carorderpay_mytrip_date));
		assertEquals("3人", text(activity, R.id.tv_carorderpay_mytrip_person));
		assertEquals("李四 " + CONTACT_PHONE, text(activity, R.id.tv_carorderpay_mytrip_link));
		assertEquals(order.getOrderNo(), text(activity, R.id.tv_carorderpay_mytrip_sn));
		LinearLayout lines = activity.findViewById(R.id.ll_carorderpay_detail);
		// Two lines: the day hire, named with its day count and priced 2 × 500, then the airport
		// drop-off.
		assertEquals(2, lines.getChildCount());
		assertEquals("成都按天包车（2天）", text(lines.getChildAt(0), R.id.tv_layout_carorderpay_detail_price_name));
		assertEquals("1000", text(lines.getChildAt(0), R.id.tv_layout_carorderpay_detail_price_value));
		assertEquals("送机", text(lines.getChildAt(1), R.id.tv_layout_carorderpay_detail_price_name));

		activity.findViewById(R.id.tv_carorderpay_pay).performClick();
		IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(RequestCode.PAY.ordinal(), pay.requestCode);
		OrderInfo toPay = (OrderInfo) pay.intent.getSerializableExtra(IntentKey.carOrderDetail.name());
		// Pay starts a screen for RequestCode.PAY with an OrderInfo under carOrderDetail whose
		// depositOrderNo is the order number; CarPayActivity launched on that same intent shows
		// the total to two decimals.
		assertEquals(order.getOrderNo(), toPay.getDepositOrderNo());
		CarPayActivity payment = launch(CarPayActivity.class, pay.intent);
		assertEquals("￥1150.00元", text(payment, R.id.tv_pay_price));
	}

	/**
	 * Opens the date wheel from the booking form's date button, turns it by some days, confirms,
	 * and gives the form the wheel's answer; the date picked, "yyyy-MM-dd".
	 */
	private String pickDate(MyTripActivity trip, int button, RequestCode code, int days) {
		// The button must start the wheel for the given request code, since the form tells start
		// from end answers by it.
		trip.findViewById(button).performClick();
		IntentForResult started = shadowOf(trip).getNextStartedActivityForResult();
		assertEquals(code.ordinal(), started.requestCode);
		DateSelectActivity select = launch(DateSelectActivity.class, started.intent);
		WheelView wheel = select.findViewById(R.id.wv_dateselect_date);
		// Height of one wheel item in pixels, taken as twice 18sp, so that dragging days × item
		// moves the wheel by whole days.
		float item = 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, wheel.getResources().getDisplayMetrics());
		long now = SystemClock.uptimeMillis();
		// Down, move and up share one downTime, so the wheel sees them as one gesture. Moving the
		// finger up turns the wheel to later dates.
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 200, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, 200 - days * item, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, 200 - days * item, 0));
		select.findViewById(R.id.btn_dateselect_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		Intent answer = shadowOf(select).getResultIntent();
		// receiveResult delivers the answer to the form's onActivityResult under the request code
		// that started.intent was started with, as if the picker had returned.
		shadowOf(trip).receiveResult(started.intent, Activity.RESULT_OK, answer);
		// The button shows the display form dateShow, while date, in "yyyy-MM-dd", is returned
		// because it matches LocalDate.toString().
		assertEquals(answer.getStringExtra(IntentKey.dateShow.name()), ((Button) trip.findViewById(button)).getText().toString());
		return answer.getStringExtra(IntentKey.date.name());
	}

	/** an answer of the stand-in's main API */
	private static String api(String path) throws Exception {
		// Appends the path to the main API's base and returns the answer as a string.
		return get("http://m.service.example/userApp" + path);
	}

	/**
	 * Text of the TextView with this id below a row or container; the cast fails if the view is
	 * not a TextView.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
