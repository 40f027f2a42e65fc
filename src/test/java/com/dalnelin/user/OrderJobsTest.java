/*
 * Drives the order screens end to end in Robolectric against the `server` object from
 * `AppTestBase`: placing an order from a car's detail, paying the deposit and balance, listing,
 * cancelling, refunding, evaluating and adding insured people. The helpers chain the screens the
 * way the app does. `openOrderPlace` keeps the car detail in the `detail` field, `pickDays` goes
 * through the calendar and hands its result back, and `order` fills the form and reads the order
 * number from the place screen's result. Each tap is followed by `settle()` so posted work and
 * server replies land before the next assertion. The server both seeds data and is read back to
 * check what the app stored.
 */
package com.dalnelin.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.model.CalendarDay;
import com.dalnelin.user.model.CarOrderDetail;
import com.dalnelin.user.utils.AlipayPayment;
import com.unionpay.uppay.PayActivity;
import com.dalnelin.user.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;


import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderJobsTest extends AppTestBase {

	// ---- driving the screens

	private static String text(Activity activity, int id) {
		// Reads a view's shown text by id; the cast throws if the id is not a `TextView`.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void tap(Activity activity, int id) {
		// Clicks, then settles, so handlers that post work or wait on the server have finished
		// before the caller asserts.
		activity.findViewById(id).performClick();
		settle();
	}

	/** hands the result of a screen the activity started back to it, as the system would */
	private void returnTo(Activity parent, Activity child) {
		// Takes the started-for-result intent from the parent's queue and checks it against the
		// child's class first, so a result never goes to the wrong request; the child's own result
		// code and intent are then delivered back to the parent.
		Intent started = shadowOf(parent).getNextStartedActivityForResult().intent;
		assertEquals(child.getClass().getName(), started.getComponent().getClassName());
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle();
	}

	/** the car detail the last order screen was opened from */
	private CarDetailActivity detail;

	/** the car's detail, as the car list opens it, and its "book" button */
	private OrderPlaceActivity openOrderPlace(String carID, String lineID) throws Exception {
		// Extras as the car list sends them, with city 1 and `from` 1 fixed; `lineID` is added
		// only for a route, so null keeps the day-charter path.
		Intent intent = new Intent();
		intent.putExtra(IntentKey.carID.name(), carID);
		intent.putExtra(IntentKey.cityID.name(), "1");
		intent.putExtra(IntentKey.from.name(), 1);
		if (lineID != null)
			intent.putExtra(IntentKey.lineID.name(), lineID);
		// Kept in the field because later steps hand the place screen's result back to this
		// detail, which then opens the order detail.
		detail = launch(CarDetailActivity.class, intent);
		tap(detail, R.id.btn_cardetail_order);
		return (OrderPlaceActivity) startNext(detail);
	}

	/**
	 * Opens the calendar from the start date and taps the first free day that has days-1 free days
	 * after it, then (day charter) the last of them.
	 */
	private void pickDays(OrderPlaceActivity place, int days, boolean route) {
		tap(place, R.id.ll_orderplace_date_start);
		CalendarActivity calendar = (CalendarActivity) startNext(place);
		GridView grid = (GridView) calendar.findViewById(R.id.gv_calendar);
		int first = -1;
		// Scans windows of `days` cells from the left, and the `first < 0` test ends the scan at
		// the first window whose cells are all enabled and not travel days. Example: with `days`
		// 3, cell 0 disabled and cells 1 to 3 free, `first` is 1 and cells 1 and 3 are tapped. If
		// no window fits, `first` stays -1 and the tap fails.
		for (int i = 0; first < 0 && i + days <= grid.getAdapter().getCount(); i++) {
			boolean free = true;
			for (int j = i; j < i + days; j++) {
				CalendarDay day = (CalendarDay) grid.getAdapter().getItem(j);
				free &= day.isEnable() && !day.isTravel();
			}
			// Resets on a blocked window, so only a fully free window ends the scan.
			first = free ? i : -1;
		}
		tapCell(calendar, grid, first);
		// A route takes its length from one tap, with the end date following from the start, so
		// only a day charter taps the last day as well.
		if (!route)
			tapCell(calendar, grid, first + days - 1);
		returnTo(place, calendar);
	}

	private void tapCell(CalendarActivity calendar, GridView grid, int position) {
		// `setSelection` scrolls the position into view and idling the main looper lays the grid
		// out, so the child exists. Children are indexed from the first visible position, hence
		// the subtraction.
		grid.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
		// The click goes to the date text view inside the cell, not to the cell itself.
		cell.findViewById(R.id.tv_layout_calendar_date).performClick();
		settle();
	}

	/** fills the contact, chooses the payment row and orders; the order number comes back as the result */
	private String order(OrderPlaceActivity place, int payRow) {
		((TextView) place.findViewById(R.id.et_orderplace_name)).setText("王晓明");
		((TextView) place.findViewById(R.id.et_orderplace_phone)).setText("13912345678");
		// `payRow` selects the payment method before commit. Commit must end the screen with
		// `RESULT_OK`, or the test fails here.
		tap(place, payRow);
		tap(place, R.id.btn_orderplace_commit);
		assertEquals(Activity.RESULT_OK, shadowOf(place).getResultCode());
		// The new order number comes back in the `orderId` extra of the place screen's result.
		return shadowOf(place).getResultIntent().getStringExtra(IntentKey.orderId.name());
	}

	/** a day-charter order of car 110 for two days, placed through the app, not paid */
	private String placeOrder() throws Exception {
		// Car 110 over three calendar days, which is two charter days, ordered through the Alipay
		// row; the payment does not complete, so the order stays unpaid.
		OrderPlaceActivity place = openOrderPlace("110", null);
		pickDays(place, 3, false);
		return order(place, R.id.rl_orderplace_alipay);
	}

	private OrderDetailActivity openDetail(String orderNo) {
		Intent intent = new Intent();
		intent.putExtra(IntentKey.orderId.name(), orderNo);
		// Opens the detail straight from the order number, so each state set on the server is
		// loaded fresh.
		return launch(OrderDetailActivity.class, intent);
	}

	// ---- the jobs

	@Test
	public void placeOrderFromCarDetailThenDepositByAlipayNotPaidOpensTheOrder() throws Exception {
		login();
		OrderPlaceActivity place = openOrderPlace("104", null);
		// Car 104 shows six seats on the place screen.
		assertEquals("6", text(place, R.id.tv_orderplace_seat));
		pickDays(place, 3, false);
		// three calendar days are two days of charter: 700 x 2
		assertEquals("￥1400.00元", text(place, R.id.tv_orderplace_price));
		String orderNo = order(place, R.id.rl_orderplace_alipay);

		// The stored order is the reference: the start date, coupon, deposit and remainder on
		// screen must match its fields. The Alipay request must carry `depositOrderNo`, not the
		// order number itself.
		JSONObject stored = server.order(orderNo);
		assertEquals(text(place, R.id.tv_orderplace_date_start), stored.getString("orderStartTime"));
		assertEquals("-￥" + stored.getString("couponPrice") + ".00元", text(place, R.id.tv_orderplace_price_coupon));
		assertEquals("￥" + stored.getString("deposit") + "元", text(place, R.id.tv_orderplace_price_total));
		assertEquals("*剩余￥" + stored.getString("nonePayPrice") + "元费用您需要在出行前结清哦",
				text(place, R.id.tv_orderplace_price_surplus));
		assertEquals(stored.getString("depositOrderNo"), AlipayPayment.getLastPayment()[2]);
		// not paid: the screen closes without the success toast
		assertTrue(place.isFinishing());
		assertEquals(null, ShadowToast.getTextOfLatestToast());

		// The place result goes back to the car detail, which opens the order detail for the new
		// order; `orderState` 0 is the unpaid state.
		returnTo(detail, place);
		OrderDetailActivity shown = (OrderDetailActivity) startNext(detail);
		assertEquals(orderNo, text(shown, R.id.tv_orderdetail_orderno));
		assertEquals("未付款", text(shown, R.id.tv_orderdetail_orderstate));
		assertEquals("0", server.order(orderNo).getString("orderState"));
	}

	@Test
	public void depositByWeChatOrUnionPayNotPaidClosesThePlaceScreen() throws Exception {
		login();
		OrderPlaceActivity place = openOrderPlace("104", null);
		pickDays(place, 2, false);
		String orderNo = order(place, R.id.rl_orderplace_weichat);
		// The WeChat request carries the fixed app id and the partner id from the server's
		// `wechat` data. The WeChat result screen is then started and its result returned, which
		// gives the failure toast and closes the place screen, with `depositState` still 0.
		PayReq req = (PayReq) WXAPIFactory.getLastReq();
		assertEquals("YOUR_WECHAT_APP_ID", req.appId);
		assertEquals(server.data().getJSONObject("wechat").getString("partnerid"), req.partnerId);
		Activity wechat = startNext(place);
		assertEquals(WXPayEntryActivity.class, wechat.getClass());
		returnTo(place, wechat);
		assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
		assertTrue(place.isFinishing());
		assertEquals("0", server.order(orderNo).getString("depositState"));

		place = openOrderPlace("104", null);
		pickDays(place, 2, false);
		order(place, R.id.rl_orderplace_union);
		Activity union = startNext(place);
		assertEquals(PayActivity.class, union.getClass());
		// UnionPay is launched with mode "00" and a transaction number `tn`. A cancel result gives
		// its toast and also closes the place screen.
		assertEquals("00", union.getIntent().getStringExtra("mode"));
		assertNotNull(union.getIntent().getStringExtra("tn"));
		returnTo(place, union);
		assertEquals("用户取消了支付", ShadowToast.getTextOfLatestToast());
		assertTrue(place.isFinishing());
	}

	@Test
	public void orderListShowsTheThreeSectionsAndATapOpensTheOrder() throws Exception {
		// A separate login, so the list holds only the two orders placed here.
		login("13700000002");
		String doing = placeOrder();
		String cancelled = placeOrder();
		// State 8 is the cancelled state, matching index 8 of the table in the detail test.
		server.setOrderState(cancelled, 8);
		OrderListActivity list = launch(OrderListActivity.class, null);
		ListView rows = (ListView) list.findViewById(R.id.lv_orderlist);
		// doing (1), done (none: a header over no row), cancelled (1)
		assertEquals(3, rows.getAdapter().getCount());
		View row = rows.getChildAt(0);
		JSONObject order = server.order(doing);
		assertEquals("进行中的订单（1）", ((TextView) row.findViewById(R.id.tv_orderlist_title)).getText().toString());
		assertEquals("未付款", ((TextView) row.findViewById(R.id.tv_orderlist_orderstate)).getText().toString());
		assertEquals(order.getString("orderStartTime") + "至" + order.getString("orderEndTime"),
				((TextView) row.findViewById(R.id.tv_orderlist_date)).getText().toString());
		assertEquals("张勇", ((TextView) row.findViewById(R.id.tv_orderlist_name)).getText().toString());
		// Later rows are built straight from the adapter with no recycled view, so they don't
		// depend on how many rows the list has laid out.
		View done = rows.getAdapter().getView(1, null, rows);
		assertEquals("已完成的订单（0）", ((TextView) done.findViewById(R.id.tv_orderlist_title)).getText().toString());
		assertEquals(View.GONE, done.findViewById(R.id.rl_orderlist_item).getVisibility());
		View last = rows.getAdapter().getView(2, null, rows);
		assertEquals("订单已取消", ((TextView) last.findViewById(R.id.tv_orderlist_orderstate)).getText().toString());

		// Tapping the order part of a row starts the detail with that row's order number.
		row.findViewById(R.id.rl_orderlist_item).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(doing, next.getStringExtra(IntentKey.orderId.name()));
	}

	@Test
	public void orderDetailShowsEachStateAndCancelsOrRefunds() throws Exception {
		login();
		String orderNo = placeOrder();
		// Indexed by `orderState` 0 to 10. Each entry holds the state text, the left button's text
		// and the right button's text, and null means that button is hidden.
		String[][] shown = { { "未付款", "取消订单", "支付定金" }, { "车辆指派中", "申请退款", "支付尾款" }, { "车辆已派遣", "申请退款", "支付尾款" },
				{ "正在出行", null, "支付尾款" }, { "行程结束", null, "评价" }, { "已评价", "查看我的评价", null }, { "退款完成", null, null },
				{ "退款中", null, null }, { "订单已取消", null, null }, { "投诉处理中", null, null }, { "投诉处理完成", null, null } };
		for (int state = 0; state < shown.length; state++) {
			server.setOrderState(orderNo, state);
			OrderDetailActivity detail = openDetail(orderNo);
			assertEquals(shown[state][0], text(detail, R.id.tv_orderdetail_orderstate));
			for (int side = 1; side <= 2; side++) {
				TextView button = (TextView) detail.findViewById(side == 1 ? R.id.btn_orderdetail_left : R.id.btn_orderdetail_order);
				// Visibility must match: shown when the table has text, otherwise hidden.
				assertEquals(shown[state][side] != null, button.getVisibility() == View.VISIBLE);
				if (shown[state][side] != null)
					assertEquals(shown[state][side], button.getText().toString());
			}
		}

		// Back to the unpaid state, where the left button cancels after a confirm dialog.
		server.setOrderState(orderNo, 0);
		OrderDetailActivity detail = openDetail(orderNo);
		tap(detail, R.id.btn_orderdetail_left);
		confirm("您是否要取消该订单？");
		assertEquals("取消订单成功。", ShadowToast.getTextOfLatestToast());
		// -1 is `Activity.RESULT_OK`, which the detail sets for its opener after the cancel.
		assertEquals(-1, shadowOf(detail).getResultCode());
		assertEquals("订单已取消", text(detail, R.id.tv_orderdetail_orderstate));
		assertEquals(8, server.order(orderNo).getInt("orderState"));

		orderNo = placeOrder();
		JSONObject order = server.order(orderNo);
		// Marks the deposit paid by its deposit order number. The left button then offers a refund
		// whose dialog names the deposit amount, and the order ends in state 6.
		server.paid(order.getString("depositOrderNo"));
		detail = openDetail(orderNo);
		assertEquals("支付成功", text(detail, R.id.tv_orderdetail_deposit_state));
		tap(detail, R.id.btn_orderdetail_left);
		assertTrue(confirm(null).contains("您已支付￥" + order.getString("deposit") + "元"));
		assertEquals("退款成功。", ShadowToast.getTextOfLatestToast());
		assertEquals("退款完成", text(detail, R.id.tv_orderdetail_orderstate));
		assertEquals(6, server.order(orderNo).getInt("orderState"));
	}

	/** taps the positive button of the dialog on top, after checking its message when given; returns the message */
	private String confirm(String message) {
		// Checks the message only when one is given, so the refund case can match a substring of
		// the returned text instead.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String shown = shadowOf(dialog).getMessage().toString();
		if (message != null)
			assertEquals(message, shown);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		return shown;
	}

	@Test
	public void payTheDepositThenTheBalanceThroughThePaymentStandIns() throws Exception {
		login();
		String orderNo = placeOrder();
		JSONObject order = server.order(orderNo);
		OrderDetailActivity detail = openDetail(orderNo);
		tap(detail, R.id.btn_orderdetail_order);
		CarPayActivity pay = (CarPayActivity) startNext(detail);
		// The pay screen labels the amount as the deposit and appends ".00" to the stored deposit.
		assertEquals("应付定金：", text(pay, R.id.tv_pay_price_show));
		assertEquals("￥" + order.getString("deposit") + ".00元", text(pay, R.id.tv_pay_price));

		// With Alipay's default result nothing is paid, and the pay screen stays open. After the
		// WeChat failure and the UnionPay cancel it also stays open, unlike the place screen,
		// which closes.
		tap(pay, R.id.btn_pay_ok);
		assertEquals(order.getString("depositOrderNo"), AlipayPayment.getLastPayment()[2]);
		assertFalse(pay.isFinishing());
		tap(pay, R.id.rl_orderplace_weichat);
		tap(pay, R.id.btn_pay_ok);
		assertEquals("YOUR_WX_APP_ID", ((PayReq) WXAPIFactory.getLastReq()).appId);
		returnTo(pay, startNext(pay));
		assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
		tap(pay, R.id.rl_orderplace_union);
		tap(pay, R.id.btn_pay_ok);
		returnTo(pay, startNext(pay));
		assertEquals("用户取消了支付", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());

		// paid: the stand-in's own test call, and the payment service's notice to the server
		tap(pay, R.id.rl_orderplace_alipay);
		// Sets the next Alipay result to paid and marks the deposit order paid on the server
		// before the tap. The detail, once the result is back, shows state 1 with the deposit
		// paid.
		AlipayPayment.setNextPayResult(1);
		server.paid(order.getString("depositOrderNo"));
		tap(pay, R.id.btn_pay_ok);
		assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(pay.isFinishing());
		returnTo(detail, pay);
		assertEquals("车辆指派中", text(detail, R.id.tv_orderdetail_orderstate));
		assertEquals("支付成功", text(detail, R.id.tv_orderdetail_deposit_state));

		// The same button now pays the balance: the amount is `nonePayPrice`, and WeChat error
		// code 0 means success.
		tap(detail, R.id.btn_orderdetail_order);
		pay = (CarPayActivity) startNext(detail);
		assertEquals("应付尾款：", text(pay, R.id.tv_pay_price_show));
		assertEquals("￥" + order.getString("nonePayPrice") + ".00元", text(pay, R.id.tv_pay_price));
		tap(pay, R.id.rl_orderplace_weichat);
		WXAPIFactory.setNextPayErrCode(0);
		tap(pay, R.id.btn_pay_ok);
		// The server records the balance payment before the result reaches the detail, so the
		// reloaded detail reads it as paid and hides the order button.
		server.paid(order.getString("nonePayPriceOrderNo"));
		returnTo(pay, startNext(pay));
		assertTrue(pay.isFinishing());
		returnTo(detail, pay);
		assertEquals("支付成功", text(detail, R.id.tv_orderdetail_nonePay_state));
		assertEquals(View.GONE, detail.findViewById(R.id.btn_orderdetail_order).getVisibility());
	}

	@Test
	public void evaluateTogglesTagsOnTheServerThenShowsTheEvaluationReadOnly() throws Exception {
		login();
		String orderNo = placeOrder();
		server.paid(server.order(orderNo).getString("depositOrderNo"));
		// With the deposit paid and state 4, the right button opens the evaluation.
		server.setOrderState(orderNo, 4);
		OrderDetailActivity detail = openDetail(orderNo);
		tap(detail, R.id.btn_orderdetail_order);
		EvaluateActivity evaluate = (EvaluateActivity) startNext(detail);
		TextView tag0 = (TextView) evaluate.findViewById(R.id.btn_evaluate_tag0);
		assertEquals("准时守信", tag0.getText().toString());
		assertEquals("讲解专业", text(evaluate, R.id.btn_evaluate_tag5));
		// 0xFFFFFFFF is opaque white: a selected tag draws white text, and a second tap restores
		// the other colour.
		int white = 0xFFFFFFFF;
		tap(evaluate, R.id.btn_evaluate_tag0);
		assertEquals(white, tag0.getCurrentTextColor());
		tap(evaluate, R.id.btn_evaluate_tag0);
		assertTrue(white != tag0.getCurrentTextColor());
		tap(evaluate, R.id.btn_evaluate_tag1);
		// Tapping the star named `star2` sets a level of 3.
		tap(evaluate, R.id.iv_evaluate_driver_star2);
		assertEquals("3", text(evaluate, R.id.tv_evaluate_driver_star));
		((TextView) evaluate.findViewById(R.id.et_evaluate)).setText("师傅很准时");
		// The counter shows the five characters typed against a limit of 200.
		assertEquals("5/200", text(evaluate, R.id.tv_evaluate_wordnum));
		tap(evaluate, R.id.btn_ok);
		assertEquals("评价成功，感谢您对示例出游的支持。", ShadowToast.getTextOfLatestToast());
		JSONObject saved = server.order(orderNo).getJSONObject("evaluation");
		assertEquals(3, saved.getInt("evaLevel"));
		// `tag0` was toggled off again, so only `tag1` is saved, under id "2".
		assertEquals("[\"2\"]", saved.getJSONArray("tagIDs").toString());

		// The evaluated order shows state 5. Its left button opens the evaluation read-only: the
		// saved text and level are shown, `tag0` carries the saved tag's label, and the unused
		// tags and the text field are hidden.
		returnTo(detail, evaluate);
		assertEquals("已评价", text(detail, R.id.tv_orderdetail_orderstate));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_orderdetail_left).getVisibility());
		tap(detail, R.id.btn_orderdetail_left);
		evaluate = (EvaluateActivity) startNext(detail);
		assertEquals("师傅很准时", text(evaluate, R.id.tv_evaluate_show));
		assertEquals("3", text(evaluate, R.id.tv_evaluate_driver_star));
		assertEquals("车况整洁", text(evaluate, R.id.btn_evaluate_tag0));
		assertEquals(View.GONE, evaluate.findViewById(R.id.btn_evaluate_tag1).getVisibility());
		assertEquals(View.GONE, evaluate.findViewById(R.id.et_evaluate).getVisibility());
	}

	@Test
	public void insuranceListsThePeopleAndAddsOne() throws Exception {
		login();
		String orderNo = placeOrder();
		OrderDetailActivity detail = openDetail(orderNo);
		// The order comes with four insurance shares, and the person list starts empty.
		assertEquals("赠送您4份保险，", text(detail, R.id.tv_orderdetail_insurance));
		tap(detail, R.id.rl_orderdetail_insurance);
		InsuranceActivity insurance = (InsuranceActivity) startNext(detail);
		assertEquals("4", text(insurance, R.id.tv_insurance_number));
		android.widget.LinearLayout people = (android.widget.LinearLayout) insurance.findViewById(R.id.ll_insurance_person);
		assertEquals(0, people.getChildCount());
		tap(insurance, R.id.ibtn_topbar2);
		InsuranceEditActivity edit = (InsuranceEditActivity) startNext(insurance);
		((TextView) edit.findViewById(R.id.et_insuranceedit_name)).setText("李雷");
		((TextView) edit.findViewById(R.id.et_insuranceedit_id)).setText("11010519491231002X");
		tap(edit, R.id.btn_topbar_right);
		assertTrue(edit.isFinishing());
		// The added person appears in the list and is saved on the server as the first insured.
		returnTo(insurance, edit);
		assertEquals(1, people.getChildCount());
		assertEquals("李雷", ((TextView) people.getChildAt(0).findViewById(R.id.tv_insurance_name)).getText().toString());
		assertEquals("11010519491231002X", ((TextView) people.getChildAt(0).findViewById(R.id.tv_insurance_id)).getText().toString());
		assertEquals("李雷", server.order(orderNo).getJSONArray("insured").getJSONObject(0).getString("userName"));

		// the list refused (the login has lapsed): a person added still shows
		MyApplication.token = "lapsed";
		// With the token lapsed, the server refuses the list and the login toast shows, but adding
		// a person still works. The list is read again from the new screen, since the earlier
		// reference belongs to the previous activity.
		tap(detail, R.id.rl_orderdetail_insurance);
		insurance = (InsuranceActivity) startNext(detail);
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		tap(insurance, R.id.ibtn_topbar2);
		edit = (InsuranceEditActivity) startNext(insurance);
		((TextView) edit.findViewById(R.id.et_insuranceedit_name)).setText("韩梅梅");
		((TextView) edit.findViewById(R.id.et_insuranceedit_id)).setText("110105198001010016");
		tap(edit, R.id.btn_topbar_right);
		returnTo(insurance, edit);
		people = (android.widget.LinearLayout) insurance.findViewById(R.id.ll_insurance_person);
		assertEquals("韩梅梅", ((TextView) people.getChildAt(0).findViewById(R.id.tv_insurance_name)).getText().toString());
	}

	@Test
	public void theWeChatRefreshBroadcastRegistersTheApp() {
		Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
		// The manifest registers `AppRegister` for the WeChat refresh action, and delivering the
		// broadcast registers the app id.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh).get(0) instanceof AppRegister);
		RuntimeEnvironment.getApplication().sendBroadcast(refresh);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("YOUR_WECHAT_APP_ID", WXAPIFactory.getRegisteredAppId());
	}

	// ---- the rules the jobs rest on

	@Test
	public void priceIsDaysOrRouteLessTheFirstCouponThatFitsWithDepositAndRest() throws Exception {
		// a new user's coupons come largest first: 300 from 2000, 100 from 500, 50 from 0
		login("13700000001");
		// The 300 coupon needs 2000 and 1400 falls short, so the 100 coupon applies. That leaves
		// 1300, of which the deposit is 390 (30 percent) and the rest 910.
		OrderPlaceActivity place = openOrderPlace("104", null);
		pickDays(place, 3, false);
		assertEquals("￥1400.00元", text(place, R.id.tv_orderplace_price));
		assertEquals("-￥100.00元", text(place, R.id.tv_orderplace_price_coupon));
		assertEquals("￥390元", text(place, R.id.tv_orderplace_price_total));
		assertEquals("*剩余￥910元费用您需要在出行前结清哦", text(place, R.id.tv_orderplace_price_surplus));
		assertEquals("910", server.order(order(place, R.id.rl_orderplace_alipay)).getString("nonePayPrice"));

		// a three-day route: its price whatever the days, priced once the coupons are in; one tap picks the days
		place = openOrderPlace("104", "201");
		// The route price is 2780, which passes 2000, so the 300 coupon applies, and the deposit
		// 1240 is half of 2480.
		assertEquals("￥2780.00元", text(place, R.id.tv_orderplace_price));
		assertEquals("-￥300.00元", text(place, R.id.tv_orderplace_price_coupon));
		assertEquals("￥1240元", text(place, R.id.tv_orderplace_price_total));
		// Picking an end date before a start date is refused with a toast.
		tap(place, R.id.ll_orderplace_date_end);
		assertEquals("请先选择出发日期", ShadowToast.getTextOfLatestToast());
		pickDays(place, 3, true);
		java.time.LocalDate start = java.time.LocalDate.parse(text(place, R.id.tv_orderplace_date_start));
		// A three-day route ends two days after its start.
		assertEquals(start.plusDays(2).toString(), text(place, R.id.tv_orderplace_date_end));
		JSONObject order = server.order(order(place, R.id.rl_orderplace_alipay));
		assertEquals("1240", order.getString("deposit"));
		assertEquals(3, order.getInt("traDays"));

		// a deposit of 100 percent is the whole price less the coupon
		Intent whole = openOrderPlace("104", null).getIntent();
		((CarOrderDetail) whole.getSerializableExtra(IntentKey.carDetail.name())).getGoodsDetailList().get(0).setDepositRatio("100");
		place = launch(OrderPlaceActivity.class, whole);
		pickDays(place, 3, false);
		assertEquals("￥1350元", text(place, R.id.tv_orderplace_price_total));

		// a shorter stay that no coupon fits any more goes without the coupon (大理: no coupon from 0)
		login("13700000003");
		detail = launch(CarDetailActivity.class, new Intent().putExtra(IntentKey.carID.name(), "122")
				.putExtra(IntentKey.cityID.name(), "2").putExtra(IntentKey.from.name(), 1));
		tap(detail, R.id.btn_cardetail_order);
		place = (OrderPlaceActivity) startNext(detail);
		pickDays(place, 3, false);
		assertEquals("-￥100.00元", text(place, R.id.tv_orderplace_price_coupon));
		// Picking two days after three drops the coupon to 0, and the order is stored with an
		// empty `couponNo`.
		pickDays(place, 2, false);
		assertEquals("-￥0.00元", text(place, R.id.tv_orderplace_price_coupon));
		assertEquals("", server.order(order(place, R.id.rl_orderplace_alipay)).getString("couponNo"));
	}

	@Test
	public void wrongInputIsStoppedOrRefusedWithTheMessageShown() throws Exception {
		// not logged in: the list asks for a login and closes when it is not given
		OrderListActivity list = launch(OrderListActivity.class, null);
		// Without a login, the list starts the login screen; returning from it without logging in
		// finishes the list.
		LoginActivity loginScreen = (LoginActivity) startNext(list);
		returnTo(list, loginScreen);
		assertTrue(list.isFinishing());

		login();
		OrderPlaceActivity place = openOrderPlace("104", null);
		// Commit checks the date, then the contact name, then the phone. Each check stops with its
		// toast and leaves the result cancelled.
		tap(place, R.id.btn_orderplace_commit);
		assertEquals("请选择出行日期", ShadowToast.getTextOfLatestToast());
		pickDays(place, 2, false);
		tap(place, R.id.btn_orderplace_commit);
		assertEquals("请填写联系人名称", ShadowToast.getTextOfLatestToast());
		((TextView) place.findViewById(R.id.et_orderplace_name)).setText("王晓明");
		((TextView) place.findViewById(R.id.et_orderplace_phone)).setText("1391234");
		tap(place, R.id.btn_orderplace_commit);
		assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(place).getResultCode());

		// `order` overwrites the contact with a valid phone, so the same screen now commits.
		String orderNo = order(place, R.id.rl_orderplace_alipay);
		OrderDetailActivity detail = openDetail(orderNo);
		tap(detail, R.id.rl_orderdetail_insurance);
		Activity insurance = startNext(detail);
		tap(insurance, R.id.ibtn_topbar2);
		InsuranceEditActivity edit = (InsuranceEditActivity) startNext(insurance);
		((TextView) edit.findViewById(R.id.et_insuranceedit_name)).setText("李雷");
		((TextView) edit.findViewById(R.id.et_insuranceedit_id)).setText("110105194912310021");
		tap(edit, R.id.btn_topbar_right);
		assertEquals("身份证号码有误", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());

		// An order number the server doesn't know gives its toast.
		openDetail("209901010001");
		assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
	}
}
