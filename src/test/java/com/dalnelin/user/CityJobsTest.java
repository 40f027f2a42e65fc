/*
 * Exercises the city screens (hot cities, the lettered city list, city search and one city's
 * products) by launching each activity and checking what its rows show and which activity a tap
 * starts. Expected values are read from the "cities", "cars", "routes" and "articles" arrays in
 * server.data(), so most assertions follow the data, while a few city names and ids are pinned.
 * Each tap goes through tapAndNext, which clicks, settles and takes the next started intent.
 * assertCarListFor and assertProductsOf then tell which of the two destinations a city led to and
 * check the extra it carries. The search tests set a location fix, and noFix clears it after every
 * test.
 */
package com.dalnelin.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.model.HotCity;
import com.dalnelin.user.model.TravelLineInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CityJobsTest extends AppTestBase {

	/**
	 * Runs after every test so a fix such as "大理市" set by one search test cannot reach a later
	 * test that expects no location row.
	 */
	@After
	public void noFix() {
		LocationManagerProxy.setFix(null);
	}

	// ---- helpers over the screens' own views

	/** the list's row view at position, scrolled into view */
	private View row(ListView list, int position) {
		// setSelection brings the row among the ListView's children, which are indexed from the
		// first visible position. For example, position 5 with first visible position 2 is child
		// 3.
		list.setSelection(position);
		settle();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// Fails with the row's position rather than a NullPointerException when the row was not
		// laid out.
		assertTrue("row " + position + " laid out", row != null);
		return row;
	}

	private String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Settling after the click lets posted work run before the started intent is read.
	 * getNextStartedActivity removes the intent from the queue and returns null when nothing was
	 * started.
	 */
	private Intent tapAndNext(Activity from, View view) {
		view.performClick();
		settle();
		return shadowOf(from).getNextStartedActivity();
	}

	/**
	 * Keeps the order of "cities". Matching uses equals on the raw JSON value, so the value's type
	 * must match the data: Boolean true for "hot", a String for "region". A city lacking the key
	 * makes get throw.
	 */
	private List<JSONObject> cities(String key, Object value) throws Exception {
		List<JSONObject> list = new ArrayList<>();
		JSONArray all = server.data().getJSONArray("cities");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).get(key).equals(value)) {
				list.add(all.getJSONObject(i));
			}
		}
		return list;
	}

	/**
	 * Counts the cars whose cityID matches. A hot city shows this count as "N位师傅".
	 */
	private int carsIn(String cityID) throws Exception {
		int n = 0;
		JSONArray cars = server.data().getJSONArray("cars");
		for (int i = 0; i < cars.length(); i++) {
			n += cars.getJSONObject(i).getString("cityID").equals(cityID) ? 1 : 0;
		}
		return n;
	}

	/**
	 * A city that leads to cars is sent as a TravelLineInfo whose name is the city name with
	 * "按天包车" appended, for example "昆明按天包车".
	 */
	private void assertCarListFor(Intent next, String cityID, String cityName) {
		assertEquals(CarListActivity.class.getName(), next.getComponent().getClassName());
		TravelLineInfo line = (TravelLineInfo) next.getSerializableExtra(IntentKey.cityProduct.name());
		assertEquals(cityID, line.getCityID());
		assertEquals(cityName + "按天包车", line.getCityName());
	}

	private void assertProductsOf(Intent next, String cityID) {
		assertEquals(CityProductActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(cityID, ((HotCity) next.getSerializableExtra(IntentKey.city.name())).getCityID());
	}

	/**
	 * Reads one TextView per adapter position, scrolling each row into view through row(), so a
	 * list longer than the screen is read in full.
	 */
	private List<String> rowsOf(ListView list, int id) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(text(row(list, i), id));
		}
		return names;
	}

	// ---- 1. hot cities

	@Test
	public void hotCitiesShowTheHotOnesAndLeadToMoreSearchProductsOrCars() throws Exception {
		HotCityActivity hot = launch(HotCityActivity.class, null);
		assertEquals(server.data().getJSONArray("cities").length() + "个城市等你探索",
				text(hot.getWindow().getDecorView(), R.id.tv_hotcity_search_show));
		List<JSONObject> hotCities = cities("hot", true);
		ListView list = (ListView) hot.findViewById(R.id.lv_hotcity);
		// Hot cities are laid out two per row, with one trailing "more" row. For n hot cities that
		// is n/2 + n%2 + 1 rows: 5 gives 2 + 1 + 1 = 4, and 0 gives the single row checked at the
		// end.
		assertEquals(hotCities.size() / 2 + hotCities.size() % 2 + 1, list.getAdapter().getCount());

		// row 1 holds the third and fourth hot city, with their driver counts
		View second = row(list, 1);
		// Row 1 holds the third and fourth hot cities, indices 2 and 3.
		JSONObject third = hotCities.get(2);
		JSONObject fourth = hotCities.get(3);
		assertEquals(third.getString("cityName"), text(second, R.id.tv_layout_hotcity_name));
		assertEquals(carsIn(third.getString("cityID")) + "位师傅", text(second, R.id.tv_layout_hotcity_num));
		assertEquals(fourth.getString("cityName"), text(second, R.id.tv_layout_hotcity_name_1));

		// 丽江 has routes: its products; 昆明 has none: its day-charter cars
		assertEquals("丽江", hotCities.get(0).getString("cityName"));
		// 丽江 has id "1" and leads to its products, while 昆明 (id "3") leads straight to its cars.
		assertProductsOf(tapAndNext(hot, row(list, 0).findViewById(R.id.rl_layout_hotcity_city)), "1");
		assertEquals("昆明", third.getString("cityName"));
		assertCarListFor(tapAndNext(hot, second.findViewById(R.id.rl_layout_hotcity_city)), "3", "昆明");
		assertEquals("成都", fourth.getString("cityName"));
		assertProductsOf(tapAndNext(hot, second.findViewById(R.id.rl_layout_hotcity_city_1)), "4");

		// The last row is always the "more" row, so its button leads to the full city list.
		View more = row(list, list.getAdapter().getCount() - 1).findViewById(R.id.btn_layout_hotcity_more);
		assertEquals(CityListActivity.class.getName(), tapAndNext(hot, more).getComponent().getClassName());
		assertEquals(SearchCityActivity.class.getName(),
				tapAndNext(hot, hot.findViewById(R.id.tv_hotcity_search_show)).getComponent().getClassName());

		// with no hot city the list is the "more" row alone
		for (JSONObject city : hotCities) {
			// The objects returned by cities() belong to server.data(), so flipping "hot" changes
			// what the relaunched screen receives. The loop at the end restores the flags so later
			// tests see the data unchanged.
			city.put("hot", false);
		}
		list = (ListView) launch(HotCityActivity.class, null).findViewById(R.id.lv_hotcity);
		assertEquals(1, list.getAdapter().getCount());
		assertNotNull(row(list, 0).findViewById(R.id.btn_layout_hotcity_more));
		for (JSONObject city : hotCities) {
			city.put("hot", true);
		}
	}

	// ---- 2. all cities

	@Test
	public void cityListGroupsByLetterUnderThreeTabsAndTheStripJumps() throws Exception {
		CityListActivity all = launch(CityListActivity.class, null);
		ListView list = (ListView) all.findViewById(R.id.lv_citylist);
		LinearLayout strip = (LinearLayout) all.findViewById(R.id.ll_citylist_group);

		// The expected strip is the first letter of each domestic city's enName. The TreeSet
		// removes duplicates and sorts the letters, and the strip must show them in that order.
		List<JSONObject> china = cities("region", "china");
		TreeSet<String> letters = new TreeSet<>();
		for (JSONObject city : china) {
			letters.add(city.getString("enName").substring(0, 1));
		}
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < strip.getChildCount(); i++) {
			shown.add(text(strip.getChildAt(i), R.id.group_tv));
		}
		assertEquals(new ArrayList<>(letters), shown);
		// One row per domestic city, with no separate header rows. A group's letter is drawn
		// inside its first row instead.
		assertEquals(china.size(), list.getAdapter().getCount());
		assertEquals(Arrays.asList("北京", "成都", "大理", "桂林", "昆明", "丽江", "三亚", "香格里拉", "西安", "厦门"),
				rowsOf(list, R.id.tv_layout_citylist));
		// a group's first row carries its letter
		assertEquals("L", text(row(list, 5), R.id.tv_layout_citylist_show));

		// touching the strip at "D" scrolls the list to 大理 and the floating letter follows
		list.setSelection(0);
		settle();
		View total = all.findViewById(R.id.ll_citylist_total);
		int index = shown.indexOf("D");
		// Aims at the middle of the index-th slot, taking the strip as centred in the total
		// container and split evenly by letter. For example, a total height of 1000, a strip of
		// 520 and 13 letters give 240 + 2.5 × 40 = 340 for index 2.
		float y = (total.getMeasuredHeight() - strip.getMeasuredHeight()) / 2f
				+ (index + 0.5f) * strip.getMeasuredHeight() / shown.size();
		long now = SystemClock.uptimeMillis();
		// The touch goes to the container holding the strip, not to the strip itself.
		total.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		settle();
		// 大理 is at position 2, so the jump puts it first on screen.
		assertEquals(2, list.getFirstVisiblePosition());
		assertEquals("D", text(all.getWindow().getDecorView(), R.id.tv_citylist_show));
		assertProductsOf(tapAndNext(all, row(list, 5)), "1");

		all.findViewById(R.id.btn_citylist_out).performClick();
		settle();
		// The "out" tab lists cities abroad, and the floating letter moves to their first group,
		// "B".
		assertEquals(Arrays.asList("曼谷", "清迈", "东京"), rowsOf(list, R.id.tv_layout_citylist));
		assertEquals("B", text(all.getWindow().getDecorView(), R.id.tv_citylist_show));
		// 曼谷 leads to cars under id "21", while 清迈 leads to products under id "22".
		assertCarListFor(tapAndNext(all, row(list, 0)), "21", "曼谷");
		assertProductsOf(tapAndNext(all, row(list, 1)), "22");

		all.findViewById(R.id.btn_citylist_gat).performClick();
		settle();
		assertEquals(Arrays.asList("香港", "澳门", "台北"), rowsOf(list, R.id.tv_layout_citylist));
		assertCarListFor(tapAndNext(all, row(list, 2)), "33", "台北");
	}

	// ---- 3. city search

	private SearchCityActivity typeInSearch(SearchCityActivity search, String keyword) {
		((EditText) search.findViewById(R.id.ed_searchcity)).setText(keyword);
		// Lets the search triggered by the text change, and the list refresh, finish before rows
		// are read.
		settle();
		return search;
	}

	@Test
	public void searchShowsTheLocationAndTheMatchesAndATapGoesOn() throws Exception {
		// With a fix of "大理市", the location row shows "大理".
		LocationManagerProxy.setFix("大理市");
		SearchCityActivity search = launch(SearchCityActivity.class, null);
		ListView list = (ListView) search.findViewById(R.id.lv_searchcity);
		assertEquals(Arrays.asList("大理"), rowsOf(list, R.id.tv_layout_searchcity));

		// the location row puts its city into the box, which searches
		row(list, 0).performClick();
		settle();
		assertEquals("大理", ((EditText) search.findViewById(R.id.ed_searchcity)).getText().toString());
		assertEquals(Arrays.asList("大理", "大理"), rowsOf(list, R.id.tv_layout_searchcity));
		// Row 1 is the match, and it leads to products under id "2".
		assertProductsOf(tapAndNext(search, row(list, 1)), "2");

		// "km" finds 昆明 by its initials.
		typeInSearch(search, "km");
		assertEquals(Arrays.asList("大理", "昆明"), rowsOf(list, R.id.tv_layout_searchcity));
		assertCarListFor(tapAndNext(search, row(list, 1)), "3", "昆明");
	}

	@Test
	public void searchMatchesNamesPinyinInitialsAndEnglishNamesAndNothingElse() throws Exception {
		SearchCityActivity search = launch(SearchCityActivity.class, null);
		ListView list = (ListView) search.findViewById(R.id.lv_searchcity);
		View noResult = search.findViewById(R.id.ll_searchcity_noresult);
		// The location row's text when no fix is set.
		String noFix = "无法获取我的位置";
		assertEquals(Arrays.asList(noFix), rowsOf(list, R.id.tv_layout_searchcity));
		// without a fix the location row stays put when tapped
		row(list, 0).performClick();
		settle();
		assertEquals("", ((EditText) search.findViewById(R.id.ed_searchcity)).getText().toString());

		// Each case starts with the keyword, followed by the expected matches in order. The loop
		// swaps the keyword for the no-fix row, which always comes first. For example, {"XGL",
		// "香格里拉"} expects [noFix, 香格里拉].
		String[][] cases = {
				{ "香", "香格里拉", "香港" },
				{ "xian", "西安", "香格里拉", "香港" },
				{ "XGL", "香格里拉" },
				{ "Xi'an", "西安", "香格里拉", "香港" },
				{ "shangri-la", "香格里拉" },
				{ "Chiang Mai", "清迈" },
				{ "macau", "澳门" } };
		for (String[] c : cases) {
			typeInSearch(search, c[0]);
			List<String> expected = new ArrayList<>(Arrays.asList(c));
			expected.set(0, noFix);
			assertEquals(c[0], expected, rowsOf(list, R.id.tv_layout_searchcity));
			assertEquals(View.GONE, noResult.getVisibility());
		}

		// With no match, even the location row disappears and the no-result panel shows.
		typeInSearch(search, "巴黎");
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, noResult.getVisibility());
		// Clearing the box brings back the location row alone and hides the no-result panel.
		typeInSearch(search, "");
		assertEquals(Arrays.asList(noFix), rowsOf(list, R.id.tv_layout_searchcity));
		assertEquals(View.GONE, noResult.getVisibility());
	}

	// ---- 4. city products

	private CityProductActivity products(String cityID, String cityName) {
		// Builds the HotCity the products screen expects in its "city" extra, with hasTraCarGoods
		// set to "1".
		HotCity city = new HotCity();
		city.setCityID(cityID);
		city.setCityName(cityName);
		city.setHasTraCarGoods("1");
		return launch(CityProductActivity.class, new Intent().putExtra(IntentKey.city.name(), city));
	}

	@Test
	public void cityProductsShowCharterRoutesAndArticlesAndATapGoesOn() throws Exception {
		CityProductActivity cp = products("1", "丽江");
		assertEquals("丽江出发", text(cp.getWindow().getDecorView(), R.id.tv_title));
		ListView list = (ListView) cp.findViewById(R.id.lv_cityproduct);
		// Read below as the day charter at row 0, routes[1] at row 2 and articles[1] at row 4.
		assertEquals(5, list.getAdapter().getCount());

		// the day charter: the city's cars
		assertCarListFor(tapAndNext(cp, row(list, 0).findViewById(R.id.iv_layout_cityproduct_click)), "1", "丽江");

		// a route card: its title, subtitle and the lowest price a car asks for it; a tap lists its cars
		JSONObject route = server.data().getJSONArray("routes").getJSONObject(1);
		assertEquals("202", route.getString("traLineID"));
		// The expected price is the lowest "202" entry over all cars that price that route. If no
		// car does, lowest stays Integer.MAX_VALUE.
		int lowest = Integer.MAX_VALUE;
		JSONArray cars = server.data().getJSONArray("cars");
		for (int i = 0; i < cars.length(); i++) {
			JSONObject prices = cars.getJSONObject(i).getJSONObject("routePrices");
			lowest = prices.has("202") ? Math.min(lowest, prices.getInt("202")) : lowest;
		}
		View card = row(list, 2);
		assertEquals(route.getString("traLineTitle"), text(card, R.id.tv_layout_cityproduct_title));
		assertEquals(route.getString("traLineSubtitle"), text(card, R.id.tv_layout_cityproduct_subtitle));
		assertEquals("￥" + lowest + "起", text(card, R.id.tv_layout_cityproduct_price));
		Intent next = tapAndNext(cp, card.findViewById(R.id.iv_layout_cityproduct_click));
		assertEquals(CarListActivity.class.getName(), next.getComponent().getClassName());
		TravelLineInfo line = (TravelLineInfo) next.getSerializableExtra(IntentKey.cityProduct.name());
		assertEquals("202", line.getTraLineID());
		assertEquals("1", line.getCityID());

		// an article opens its page
		JSONObject article = server.data().getJSONArray("articles").getJSONObject(1);
		View web = row(list, 4);
		// Article rows hide the price.
		assertEquals(View.GONE, web.findViewById(R.id.tv_layout_cityproduct_price).getVisibility());
		next = tapAndNext(cp, web.findViewById(R.id.iv_layout_cityproduct_click));
		assertEquals(RulesActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra(IntentKey.rules.name(), 0));
		assertEquals(article.getString("headLineUrl"), next.getStringExtra(IntentKey.webUrl.name()));
		assertEquals(article.getString("headLineTitle"), next.getStringExtra(IntentKey.webTitle.name()));
	}

	@Test
	public void anUnknownCityIsRefusedWithAMessage() {
		// An id missing from the data shows "城市不存在" and leaves the list without an adapter.
		CityProductActivity cp = products("999", "无名");
		assertEquals("城市不存在", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ((ListView) cp.findViewById(R.id.lv_cityproduct)).getAdapter());
	}
}
