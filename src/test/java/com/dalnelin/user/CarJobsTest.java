/*
 * Checks the car-hire screens end to end against the server that AppTestBase starts, taking
 * expected values from that server's data file or from its own answers rather than writing them
 * in. Each test launches a screen with a hand-built intent, clicks views, and calls settle so
 * requests and image loads finish. It then reads the next started intent or the screen's result
 * and, where the flow goes on, launches the next screen with that intent. The helpers at the end
 * turn list and grid positions into views, parse shown texts into numbers and look records up by
 * id in the data file.
 */
package com.dalnelin.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.model.BusyDate;
import com.dalnelin.user.model.CarOrderDetail;
import com.dalnelin.user.model.DateSelectBean;
import com.dalnelin.user.model.TravelLineInfo;

import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class CarJobsTest extends AppTestBase {

	// ---- the jobs

	@Test
	public void carListPagesTheCityCarsAndATapOpensThatRowsCar() throws Exception {
		// cityList gives the list only a city id and a title; the cars themselves come from the
		// server's answer for that city.
		CarListActivity list = launch(CarListActivity.class, cityList("1", "丽江"));
		assertEquals("丽江按天包车", text(list, R.id.tv_title));
		assertEquals(city("1").getString("description"), text(list, R.id.tv_carlist_title_description));
		ListView lv = list.findViewById(R.id.lv_carlist);
		List<String> names = rows(lv, R.id.tv_layout_carlist_name);
		// Ten rows at first; rows() counts car rows only, leaving out headers, the two rows before
		// the cars and the footer.
		assertEquals(10, names.size());
		assertEquals(car("101").getString("personName"), names.get(0));

		// the footer drawn asks for the next page, until the stand-in says it was the last
		for (int i = 0; i < 3; i++) {
			// Selecting the last position, the footer, makes the list draw it; settle then waits
			// for the page it asked for. Three rounds allow up to three more pages, and the next
			// line checks they reach every city 1 car.
			lv.setSelection(lv.getCount() - 1);
			settle();
		}
		names = rows(lv, R.id.tv_layout_carlist_name);
		assertEquals(carsIn("1").size(), names.size());
		// The list is expected in the data file's order, which carsIn keeps, so row 12 is the
		// file's 13th city 1 car.
		assertEquals(carsIn("1").get(12).getString("personName"), names.get(12));

		// the row showing the 12th car opens that car
		lv.setSelection(1 + 2 + 11);
		settle();
		// Adapter position 14 is one header, the two rows before the cars and car index 11.
		// Subtracting the first visible position gives the child index, because a ListView only
		// has children for rows on screen.
		View row = lv.getChildAt(1 + 2 + 11 - lv.getFirstVisiblePosition());
		row.findViewById(R.id.rl_layout_carlist).performClick();
		// Under Robolectric the click only records the intent, so the detail screen is checked
		// through that intent, not launched.
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(CarDetailActivity.class.getName(), detail.getComponent().getClassName());
		JSONObject car = carsIn("1").get(11);
		assertEquals(car.getString("personName"), text(row, R.id.tv_layout_carlist_name));
		assertEquals(car.getString("carID"), detail.getStringExtra(IntentKey.carID.name()));
		assertEquals("1", detail.getStringExtra(IntentKey.cityID.name()));
		// A city list sends from as 1 and no lineID, unlike the route car list further down, which
		// passes lineID 201.
		assertEquals(1, detail.getIntExtra(IntentKey.from.name(), 0));
		assertNull(detail.getStringExtra(IntentKey.lineID.name()));
	}

	@Test
	public void carListSortTabsAskAgainAndShowTheStandInsOrder() throws Exception {
		CarListActivity list = launch(CarListActivity.class, cityList("1", "丽江"));
		ListView lv = list.findViewById(R.id.lv_carlist);
		// Each tab tap makes the list ask the server again; settle waits for that answer before
		// the rows are read.
		tabRow(lv).findViewById(R.id.rl_layout_carlist_tab_price).performClick();
		settle();
		List<Double> prices = numbers(rows(lv, R.id.tv_layout_carlist_price));
		assertEquals(10, prices.size());
		// A delta of 0 asks for the exact value: the first tap sorts by price ascending, so the
		// cheapest, 450, comes first.
		assertEquals(450, prices.get(0), 0);
		assertSorted(prices, true);

		tabRow(lv).findViewById(R.id.rl_layout_carlist_tab_price).performClick();
		settle();
		prices = numbers(rows(lv, R.id.tv_layout_carlist_price));
		// A second tap on the same tab reverses the order, putting the dearest, 1500, first.
		assertEquals(1500, prices.get(0), 0);
		assertSorted(prices, false);

		// the score tab starts descending, a second tap turns it
		tabRow(lv).findViewById(R.id.rl_layout_carlist_tab_evaluate).performClick();
		settle();
		assertSorted(numbers(rows(lv, R.id.tv_layout_carlist_star)), false);
		tabRow(lv).findViewById(R.id.rl_layout_carlist_tab_evaluate).performClick();
		settle();
		assertSorted(numbers(rows(lv, R.id.tv_layout_carlist_star)), true);
	}

	@Test
	public void carListDateTabsOpenTheCalendarAndTheChosenDaysLeaveBusyCarsOut() throws Exception {
		CarListActivity list = launch(CarListActivity.class, cityList("1", "丽江"));
		ListView lv = list.findViewById(R.id.lv_carlist);
		// The start-date tab asks for a result with request code 2; its intent is read back and
		// launched by hand below.
		tabRow(lv).findViewById(R.id.tv_orderplace_date_start).performClick();
		IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(CalendarActivity.class.getName(), asked.intent.getComponent().getClassName());
		assertEquals(2, asked.requestCode);
		DateSelectBean bean = (DateSelectBean) asked.intent.getSerializableExtra(IntentKey.calendar.name());
		assertEquals(0, bean.getType());
		assertTrue(bean.isStart());
		// Every later day is counted from the bean's today, the same date the calendar draws its
		// grid from.
		LocalDate today = LocalDate.parse(bean.getToday());

		CalendarActivity calendar = launch(CalendarActivity.class, asked.intent);
		assertEquals("日期筛选", text(calendar, R.id.tv_calendar_title));
		// In this range calendar the first tap sets the start and the second the end, so the end
		// prompt is checked after the first.
		cell(calendar, today, today.plusDays(1)).performClick();
		settle();
		assertEquals("请选择结束日期", text(calendar, R.id.tv_calendar_toast));
		cell(calendar, today, today.plusDays(2)).performClick();
		// Only the second tap sets RESULT_OK, with both chosen days in the bean.
		assertEquals(Activity.RESULT_OK, shadowOf(calendar).getResultCode());
		Intent result = shadowOf(calendar).getResultIntent();
		DateSelectBean chosen = (DateSelectBean) result.getSerializableExtra(IntentKey.calendar.name());
		assertEquals(today.plusDays(1).toString(), chosen.getStartDay());
		assertEquals(today.plusDays(2).toString(), chosen.getEndDay());
		// The calendar finishes after a delay, so the main looper is run 600 ms ahead before
		// isFinishing is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertTrue(calendar.isFinishing());

		// Handing the result back stands for the return from the calendar; the list then asks
		// again with the chosen days.
		shadowOf(list).receiveResult(asked.intent, Activity.RESULT_OK, result);
		settle();
		assertEquals(chosen.getStartDay(), text(tabRow(lv), R.id.tv_orderplace_date_start));
		assertEquals(chosen.getEndDay(), text(tabRow(lv), R.id.tv_orderplace_date_end));
		List<String> shown = rows(lv, R.id.tv_layout_carlist_name);
		// For every car of the city, a car must be shown exactly when it has no busy day from
		// start to end inclusive; the car id is the failure message.
		for (JSONObject car : carsIn("1")) {
			boolean busy = busyOn(car.getString("carID"), today.plusDays(1), today.plusDays(2));
			assertEquals(car.getString("carID"), !busy, shown.contains(car.getString("personName")));
		}
		// 101 and 112 have days off in the range in the data file
		assertFalse(shown.contains(car("101").getString("personName")));
		assertFalse(shown.contains(car("112").getString("personName")));

		// the end tab: days before the chosen start cannot be tapped; a later day moves the end
		tabRow(lv).findViewById(R.id.tv_orderplace_date_end).performClick();
		// This time the calendar is launched straight from the list's last started intent.
		calendar = launch(CalendarActivity.class, shadowOf(list).getNextStartedActivity());
		assertEquals("请选择结束日期", text(calendar, R.id.tv_calendar_toast));
		// performClick returns false when no click listener ran, so a day before the start is not
		// tappable and the result stays cancelled.
		assertFalse(cell(calendar, today, today).performClick());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(calendar).getResultCode());
		// A later day only moves the end; the start stays at today plus 1.
		cell(calendar, today, today.plusDays(4)).performClick();
		chosen = (DateSelectBean) shadowOf(calendar).getResultIntent().getSerializableExtra(IntentKey.calendar.name());
		assertEquals(today.plusDays(1).toString(), chosen.getStartDay());
		assertEquals(today.plusDays(4).toString(), chosen.getEndDay());
	}

	@Test
	public void routeDetailShowsDaysAndSpotsAndItsButtonOpensTheRoutesCarList() throws Exception {
		JSONObject route = route("201");
		// Built like the main screen's intent for route 201 in city 1, with from 3 and the route
		// title as cityProduct.
		Intent fromMain = new Intent().putExtra(IntentKey.lineID.name(), "201").putExtra(IntentKey.cityID.name(), "1")
				.putExtra(IntentKey.cityProduct.name(), route.getString("traLineTitle")).putExtra(IntentKey.from.name(), 3);
		TourismLineDetailActivity detail = launch(TourismLineDetailActivity.class, fromMain);
		ListView days = detail.findViewById(R.id.lv_tld_days);
		ListView spots = detail.findViewById(R.id.lv_tld);
		JSONArray routeDays = route.getJSONArray("days");
		assertEquals(routeDays.length(), days.getAdapter().getCount());
		// The 2 + 3 + 1 are spots per day: day 2 starts at position 2, and position 5 belongs to
		// day 3.
		assertEquals(2 + 3 + 1, spots.getAdapter().getCount());
		View first = spots.getAdapter().getView(0, null, spots);
		assertEquals("D1", text(first, R.id.tv_layout_tld_item_line_day));
		assertEquals(routeDays.getJSONObject(0).getString("traLineTitle"), text(first, R.id.tv_layout_tld_item_line_spot));
		assertEquals("金沙江观景台", text(first, R.id.tv_layout_tld_item_spot_name));
		assertEquals("建议游玩：30分钟", text(first, R.id.tv_layout_tld_item_spot_advice));
		assertEquals("约150公里", text(first, R.id.tv_layout_tld_item_spot_distance));
		View last = spots.getAdapter().getView(5, null, spots);
		assertEquals("D3", text(last, R.id.tv_layout_tld_item_line_day));
		assertEquals(routeDays.getJSONObject(2).getString("traLineDescription"), text(last, R.id.tv_layout_tld_item_line_desc));

		// a day bubble scrolls the spots to that day's first spot
		days.getChildAt(1).findViewById(R.id.tv_layout_tld_days_item_pic).performClick();
		settle();
		// Day 2's first spot comes after day 1's two, at position 2, so it becomes the first
		// visible row.
		assertEquals(2, spots.getFirstVisiblePosition());
		assertEquals("走婚桥", text(spots.getChildAt(0), R.id.tv_layout_tld_item_spot_name));

		// The car button finishes the route screen and starts the car list with a TravelLineInfo
		// describing the route.
		detail.findViewById(R.id.btn_traline_car).performClick();
		assertTrue(detail.isFinishing());
		Intent carList = shadowOf(detail).getNextStartedActivity();
		TravelLineInfo product = (TravelLineInfo) carList.getSerializableExtra(IntentKey.cityProduct.name());
		assertEquals("201", product.getTraLineID());
		assertEquals("1", product.getCityID());
		assertEquals(3, product.getTraSpotLineNameList().size());

		// the route's car list: route prices; its header, tapped or pulled, opens the route again
		CarListActivity list = launch(CarListActivity.class, carList);
		// Launched with the intent the route screen built, the list shows the route's title and
		// subtitle instead of a city's.
		assertEquals(route.getString("traLineTitle"), text(list, R.id.tv_title));
		assertEquals(route.getString("traLineSubtitle"), text(list, R.id.tv_carlist_title_subtitle));
		ListView lv = list.findViewById(R.id.lv_carlist);
		// The first car row's price text has a two-character lead; substring(2) drops it so the
		// rest can match car 102's price for route 201 plus the unit suffix.
		assertEquals(car("102").getJSONObject("routePrices").getString("201") + "元/趟",
				rows(lv, R.id.tv_layout_carlist_price).get(0).substring(2));
		// Position 1 holds the route title view; tapping it opens the route detail again.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.ll_layout_carlist_title_traline).performClick();
		assertRouteDetail(shadowOf(list).getNextStartedActivity(), route);
		// pull() drags the list downward, and that gesture also reopens the route detail.
		pull(lv);
		assertRouteDetail(shadowOf(list).getNextStartedActivity(), route);

		// Position 3 is the first car row: one header plus the two rows before the cars. Car 102
		// is expected there.
		lv.setSelection(3);
		settle();
		lv.getChildAt(3 - lv.getFirstVisiblePosition()).findViewById(R.id.rl_layout_carlist).performClick();
		Intent car = shadowOf(list).getNextStartedActivity();
		assertEquals("102", car.getStringExtra(IntentKey.carID.name()));
		// A route list's car intent carries lineID as well, unlike the city list's in the first
		// test.
		assertEquals("201", car.getStringExtra(IntentKey.lineID.name()));
	}

	@Test
	public void carDetailShowsTheCarTheDriverThePricesTheNoticesAndTwoReviews() throws Exception {
		// Built like a city list's intent for car 101 in city 1, without a route.
		CarDetailActivity detail = launch(CarDetailActivity.class, carDetail("101", "1", null));
		// The same request the screen makes is sent again, so the expected values come from the
		// server's own answer.
		JSONObject answer = answer("/getcitycardriverdetail?carID=101&cityID=1");
		assertEquals(car("101").getString("personName"), text(detail, R.id.tv_cardetail_driver_name));
		assertEquals(answer.getString("totalEvaLevel") + "分", text(detail, R.id.tv_cardetail_driver_level));
		LinearLayout stars = detail.findViewById(R.id.ll_cardetail_driver_stars);
		// The score is rounded to whole stars: 4.6 gives 5 full stars and 4.4 gives 4; the rest of
		// the five are empty.
		int full = Math.round(Float.parseFloat(answer.getString("totalEvaLevel")));
		for (int i = 0; i < 5; i++) {
			assertEquals(i < full ? R.drawable.star_all : R.drawable.star_null, image(stars.getChildAt(i)));
		}
		assertEquals("丽江按天包车", text(detail, R.id.tv_cardetail_goods_name));
		assertEquals("￥ 480元/天", text(detail, R.id.tv_cardetail_goods_price));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_cardetail_driver_avatar_confirm).getVisibility());

		// pictures padded for looping: [last, 1, 2, 3, first]; one dot a picture; a swipe moves the dot
		ViewPager pager = detail.findViewById(R.id.vp_cardetail);
		LinearLayout dots = detail.findViewById(R.id.ll_car_detail_points);
		// Three pictures plus one padding page at each end give 5 pages, with the real first
		// picture at index 1.
		assertEquals(3 + 2, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		assertEquals(1, pager.getCurrentItem());
		// Swiping back from index 1 reaches the padded copy of the last picture, and the pager is
		// expected to end on the real last at index 3, whose dot is the third.
		swipe(pager, -1);
		assertEquals(3, pager.getCurrentItem());
		assertEquals(R.drawable.circle_point_select, image(dots.getChildAt(2)));
		assertEquals(R.drawable.circle_point_unselect, image(dots.getChildAt(0)));

		// the cost notices, the balance one telling of the balance
		detail.findViewById(R.id.rl_cardetail_costs).performClick();
		// Tapping the costs row fills the notice list; each entry must match the day price rule's
		// text in this key order.
		LinearLayout notices = detail.findViewById(R.id.ll_cardetail_toast_des);
		JSONObject day = server.data().getJSONObject("priceRules").getJSONObject("day");
		String[] keys = { "include", "exclude", "remark", "depositPayDetail", "nonePayDetail" };
		assertEquals(keys.length, notices.getChildCount());
		for (int i = 0; i < keys.length; i++) {
			assertEquals(day.getString(keys[i]), text(notices.getChildAt(i), R.id.tv_layout_cardetail_notice_des));
		}

		// The detail shows two reviews and the more button counts the rest: 5 reviews would read
		// 3. The check only means something with more than two.
		int reviews = answer.getInt("evaluationNum");
		assertTrue(reviews > 2);
		JSONObject second = answer.getJSONArray("evaluationList").getJSONObject(1);
		assertEquals("大家评论(" + reviews + ")", text(detail, R.id.tv_cardetail_eva_count));
		// The second review of the answer fills the body1 and tel1 views.
		assertEquals(second.getString("evaContent"), text(detail, R.id.tv_cardetail_eva_body1));
		assertEquals(second.getString("loginName"), text(detail, R.id.tv_cardetail_eva_tel1));
		assertEquals("更多精彩评论(" + (reviews - 2) + ")", text(detail, R.id.btn_cardetail_eva_more));
	}

	@Test
	public void carDetailOpensReviewsScheduleAndOrderAndAnOrderGoesToItsDetail() throws Exception {
		CarDetailActivity detail = launch(CarDetailActivity.class, carDetail("101", "1", null));

		detail.findViewById(R.id.btn_cardetail_eva_more).performClick();
		// startNext launches whatever the detail last started, here the full review list.
		EvaluateListActivity reviews = (EvaluateListActivity) startNext(detail);
		// 501 is car 101's driver, the same personID the order intent carries below.
		JSONArray all = answer("/getevaluationlist?carID=101&driverID=501").getJSONArray("evaluationList");
		ListView lv = reviews.findViewById(R.id.lv_evaluatelist);
		// Position 0 is the driver header, so the reviews follow and the last one is at position
		// all.length().
		assertEquals(1 + all.length(), lv.getAdapter().getCount());
		assertEquals(car("101").getString("personName"), text(lv.getAdapter().getView(0, null, lv), R.id.tv_cardetail_driver_name));
		View lastReview = lv.getAdapter().getView(all.length(), null, lv);
		assertEquals(all.getJSONObject(all.length() - 1).getString("evaContent"), text(lastReview, R.id.tv_cardetail_eva_body));

		// the schedule: read-only, busy days drawn busy and not tappable
		detail.findViewById(R.id.btn_cardetail_schedule).performClick();
		settle();
		// The schedule button asks for a result; its bean has type 1, the read-only schedule.
		IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
		DateSelectBean bean = (DateSelectBean) asked.intent.getSerializableExtra(IntentKey.calendar.name());
		assertEquals(1, bean.getType());
		LocalDate today = LocalDate.parse(bean.getToday());
		CalendarActivity schedule = launch(CalendarActivity.class, asked.intent);
		assertEquals("师傅档期", text(schedule, R.id.tv_calendar_title));
		assertFalse(cell(schedule, today, today.plusDays(1)).hasOnClickListeners());
		// Even a tap on a later day neither sets a result nor finishes this calendar.
		cell(schedule, today, today.plusDays(3)).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(schedule).getResultCode());
		assertFalse(schedule.isFinishing());

		// The order button asks for a result with request code 5, passing the car's details for
		// the order screen.
		detail.findViewById(R.id.btn_cardetail_order).performClick();
		asked = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(OrderPlaceActivity.class.getName(), asked.intent.getComponent().getClassName());
		assertEquals(5, asked.requestCode);
		CarOrderDetail ordered = (CarOrderDetail) asked.intent.getSerializableExtra(IntentKey.carDetail.name());
		assertEquals("501", ordered.getPersonID());
		assertEquals("D101", ordered.getGoodsDetailList().get(0).getGoodsDetailID());
		// what the order screen returns once it has placed the order
		shadowOf(detail).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra(IntentKey.orderId.name(), "42"));
		// Given RESULT_OK with an order id, the detail goes straight on to that order's detail
		// screen.
		Intent order = shadowOf(detail).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("42", order.getStringExtra(IntentKey.orderId.name()));
	}

	@Test
	public void shareSendsTheTitleTextAndLinkOfADriverOrACoupon() throws Exception {
		// Car 102 on route 201, so the shared texts name both the driver and the route.
		CarDetailActivity detail = launch(CarDetailActivity.class, carDetail("102", "1", "201"));
		// The title's right button opens a popup window; its share entry starts ShareActivity with
		// from 2.
		detail.findViewById(R.id.ibt_title_r_0).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.ll_layout_title_pop_share).performClick();
		ShareActivity share = (ShareActivity) startNext(detail);
		assertEquals(2, share.getIntent().getIntExtra(IntentKey.from.name(), 0));
		share.findViewById(R.id.ll_share_wechat).performClick();
		// Reads back the parameters the Wechat platform was last given.
		Platform.ShareParams sent = ShareSDK.getPlatform("Wechat").getLastShareParams();
		assertEquals("我是" + car("102").getString("personName") + "，我在云游假日等你。", sent.getTitle());
		assertEquals("快跟我去\"" + route("201").getString("traLineTitle") + "\"体验五星包车游吧。首单立减200哦！", sent.getText());
		// The link is built from the city, car and route ids with _c=android appended.
		assertEquals("http://user.tripco.example/car.html?cityID=1&carID=102&traLineID=201&_c=android", sent.getUrl());
		assertEquals(Platform.SHARE_WEBPAGE, sent.getShareType());
		assertNotNull(sent.getImageData());

		String link = "http://user.tripco.example/coupon.html?personID=7&couponNo=C1";
		// from 1 with a link shares a coupon: the title is fixed and the given link goes out
		// unchanged.
		share = launch(ShareActivity.class, new Intent().putExtra(IntentKey.share.name(), link).putExtra(IntentKey.from.name(), 1));
		share.findViewById(R.id.ll_share_wechatM).performClick();
		sent = ShareSDK.getPlatform("WechatMoments").getLastShareParams();
		assertEquals("小伙伴们快来领云游假日代金券吧！", sent.getTitle());
		assertEquals(link, sent.getUrl());
	}

	// ---- the rules they rest on

	@Test
	public void calendarForARouteTakesItsDaysFromOneTapUnlessTheyRunIntoABusyDay() throws Exception {
		// as the order screen opens it for a 3-day route, with the car's schedule
		JSONObject schedule = answer("/getdriverschedule?carID=102");
		// Filled from the schedule answer: the number of orderable days, today and the busy days,
		// then type 2 and a 3-day route.
		DateSelectBean route = new DateSelectBean();
		route.setForDays(schedule.getInt("couldOrderSchedule"));
		route.setToday(schedule.getString("nowTime"));
		route.setBusyList(busyDates("102"));
		route.setType(2);
		route.setLineDays(3);
		route.setStart(true);
		LocalDate today = LocalDate.parse(route.getToday());
		CalendarActivity calendar = launch(CalendarActivity.class, new Intent().putExtra(IntentKey.calendar.name(), route));
		assertEquals("选择日期", text(calendar, R.id.tv_calendar_title));
		// 102 has days off 3 to 5 days from today in the data file
		cell(calendar, today, today.plusDays(1)).performClick();
		// A start of today plus 1 would cover days 1 to 3, and day 3 is busy, so the tap is
		// refused with a prompt and no result.
		assertEquals("请重新选择出发日期", text(calendar, R.id.tv_calendar_toast));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(calendar).getResultCode());
		// Today plus 20 has three free days, so one tap sets the end to 20 + 3 - 1 = 22.
		cell(calendar, today, today.plusDays(20)).performClick();
		DateSelectBean chosen = (DateSelectBean) shadowOf(calendar).getResultIntent().getSerializableExtra(IntentKey.calendar.name());
		assertEquals(today.plusDays(20).toString(), chosen.getStartDay());
		assertEquals(today.plusDays(22).toString(), chosen.getEndDay());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertTrue(calendar.isFinishing());
	}

	@Test
	public void unknownCarsCitiesAndRoutesAreRefusedWithTheStandInsMessage() throws Exception {
		// Each refusal comes from the server, and the screen shows its message as a toast.
		launch(CarDetailActivity.class, carDetail("999", "1", null));
		assertEquals("车辆不存在", ShadowToast.getTextOfLatestToast());
		// 107 exists but does not serve route 201; 121 is not in city 1.
		launch(CarDetailActivity.class, carDetail("107", "1", "201"));
		assertEquals("该车辆不提供此线路", ShadowToast.getTextOfLatestToast());
		launch(CarDetailActivity.class, carDetail("121", "1", null));
		assertEquals("该车辆不在此城市", ShadowToast.getTextOfLatestToast());
		CarListActivity list = launch(CarListActivity.class, cityList("99", "无"));
		assertEquals("城市不存在", ShadowToast.getTextOfLatestToast());
		// An unknown city leaves no car rows at all.
		assertEquals(0, rows(list.findViewById(R.id.lv_carlist), R.id.tv_layout_carlist_name).size());
	}

	// ---- helpers

	private static Intent cityList(String cityID, String cityName) {
		// The city name gets the suffix that the list then shows as its title.
		TravelLineInfo product = new TravelLineInfo();
		product.setCityID(cityID);
		product.setCityName(cityName + "按天包车");
		return new Intent().putExtra(IntentKey.cityProduct.name(), product);
	}

	private static Intent carDetail(String carID, String cityID, String lineID) {
		Intent intent = new Intent().putExtra(IntentKey.carID.name(), carID).putExtra(IntentKey.cityID.name(), cityID)
				.putExtra(IntentKey.from.name(), 1);
		// The route id is added only when given; from is always 1.
		return lineID == null ? intent : intent.putExtra(IntentKey.lineID.name(), lineID);
	}

	private static void assertRouteDetail(Intent intent, JSONObject route) throws Exception {
		// The route detail intent must carry the route's id, its title as cityProduct, from 1 and
		// the large list image as background.
		assertEquals(TourismLineDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(route.getString("traLineID"), intent.getStringExtra(IntentKey.lineID.name()));
		assertEquals(route.getString("traLineTitle"), intent.getStringExtra(IntentKey.cityProduct.name()));
		assertEquals(1, intent.getIntExtra(IntentKey.from.name(), 0));
		assertEquals(route.getString("listImgLargeUrl"), intent.getStringExtra(IntentKey.background.name()));
	}

	/** the texts of a view of every car row, as the list draws them */
	private static List<String> rows(ListView lv, int id) {
		ListAdapter adapter = lv.getAdapter();
		List<String> texts = new ArrayList<>();
		// Car rows start two positions after the headers and stop before the last position, the
		// footer. With 1 header and 14 positions, rows 3 to 12 give 10 cars. Views are made fresh
		// with getView, so rows off screen are read too.
		for (int p = lv.getHeaderViewsCount() + 2; p < adapter.getCount() - 1; p++) {
			texts.add(text(adapter.getView(p, null, lv), id));
		}
		return texts;
	}

	/** the sort and date tab row inside the list */
	private static View tabRow(ListView lv) {
		// Position headers + 1, right after the row that holds the route title in a route list.
		return lv.getAdapter().getView(lv.getHeaderViewsCount() + 1, null, lv);
	}

	private static List<Double> numbers(List<String> texts) {
		List<Double> numbers = new ArrayList<>();
		for (String text : texts) {
			// Everything but digits and dots is stripped, so a price text such as ￥ 480元/天 becomes
			// 480.0; a text without digits fails with NumberFormatException.
			numbers.add(Double.valueOf(text.replaceAll("[^0-9.]", "")));
		}
		return numbers;
	}

	private static void assertSorted(List<Double> values, boolean ascending) {
		for (int i = 1; i < values.size(); i++) {
			// Neighbours may be equal; the list itself is the failure message, and lists of zero
			// or one value pass.
			assertTrue(values.toString(), ascending ? values.get(i - 1) <= values.get(i) : values.get(i - 1) >= values.get(i));
		}
	}

	/** the day's cell of the calendar grid, which starts on the Sunday of today's week */
	private TextView cell(Activity calendar, LocalDate today, LocalDate day) {
		GridView grid = calendar.findViewById(R.id.gv_calendar);
		// getDayOfWeek runs from 1 for Monday to 7 for Sunday, so % 7 is the days back to Sunday:
		// a Wednesday steps back 3, a Sunday 0. The index counts days from that Sunday, so
		// tomorrow from a Wednesday is cell 4.
		int index = (int) ChronoUnit.DAYS.between(today.minusDays(today.getDayOfWeek().getValue() % 7), day);
		// The grid has children only for cells on screen; selecting the index scrolls it into
		// view, and settle lets the grid lay it out.
		grid.setSelection(index);
		settle();
		return grid.getChildAt(index - grid.getFirstVisiblePosition()).findViewById(R.id.tv_layout_calendar_date);
	}

	private void pull(ListView lv) {
		long t = SystemClock.uptimeMillis();
		// One downward drag from y 20 to 400 over 150 ms, every event sharing the same down time
		// so the list sees a single gesture.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
		settle();
	}

	/** a finger's swipe by pages: -1 to the previous page */
	private void swipe(ViewPager pager, int pages) {
		pager.beginFakeDrag();
		// Content moves by minus pages times 0.6 of the width: for -1 that is +0.6 width, more
		// than half a page, so the pager settles on the previous page.
		pager.fakeDragBy(-pages * pager.getWidth() * 0.6f);
		pager.endFakeDrag();
		// the frames drawn while the page settles
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Called by hand to advance the pager's scroll after the clock has moved.
		pager.computeScroll();
		pager.computeScroll();
		settle();
	}

	private boolean busyOn(String carID, LocalDate first, LocalDate last) throws Exception {
		for (BusyDate busy : busyDates(carID)) {
			LocalDate d = LocalDate.parse(busy.getBusyDate());
			// Inclusive at both ends: a busy day equal to first or last counts.
			if (!d.isBefore(first) && !d.isAfter(last)) {
				return true;
			}
		}
		return false;
	}

	/** the car's busy days as the stand-in's schedule gives them */
	private ArrayList<BusyDate> busyDates(String carID) throws Exception {
		// The same schedule request the app makes; each busyDate becomes a BusyDate, the type the
		// calendar bean takes.
		JSONArray list = answer("/getdriverschedule?carID=" + carID).getJSONArray("scheduleList");
		ArrayList<BusyDate> busy = new ArrayList<>();
		for (int i = 0; i < list.length(); i++) {
			BusyDate d = new BusyDate();
			d.setBusyDate(list.getJSONObject(i).getString("busyDate"));
			busy.add(d);
		}
		return busy;
	}

	private static JSONObject answer(String pathAndQuery) throws Exception {
		// Paths are relative to the userApp base the other requests use.
		return new JSONObject(get("http://m.service.example/userApp" + pathAndQuery));
	}

	private static List<JSONObject> carsIn(String cityID) throws Exception {
		List<JSONObject> cars = new ArrayList<>();
		// Cars keep the data file's order, which the paging test relies on.
		JSONArray all = server.data().getJSONArray("cars");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("cityID").equals(cityID)) {
				cars.add(all.getJSONObject(i));
			}
		}
		return cars;
	}

	private static JSONObject car(String carID) throws Exception {
		return find("cars", "carID", carID);
	}

	private static JSONObject city(String cityID) throws Exception {
		return find("cities", "cityID", cityID);
	}

	private static JSONObject route(String traLineID) throws Exception {
		return find("routes", "traLineID", traLineID);
	}

	private static JSONObject find(String list, String key, String id) throws Exception {
		JSONArray all = server.data().getJSONArray(list);
		for (int i = 0; i < all.length(); i++) {
			// The first match wins; an unknown id fails the test with the id as its message.
			if (all.getJSONObject(i).getString(key).equals(id)) {
				return all.getJSONObject(i);
			}
		}
		throw new AssertionError(id);
	}

	private static int image(View view) {
		// The resource id the drawable was created from, read through Robolectric's shadow; the
		// view must be an ImageView.
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	private static String text(View parent, int id) {
		// Casts to TextView, so an id on another kind of view fails with ClassCastException.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
