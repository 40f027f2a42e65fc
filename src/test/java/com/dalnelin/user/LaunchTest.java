/*
 * Covers start-up and base activity behaviour. LogoActivity hands off to MainTabActivity after a
 * delay, and the home tab shows data from server.data(). Clicks take effect only while an activity
 * is resumed. An answer reaches an activity only for the request kind it was sent as.
 */
package com.dalnelin.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnelin.user.api.UserApi;
import com.dalnelin.user.widget.InfiniteLoopViewPager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class LaunchTest extends AppTestBase {

	private Intent currentTab(MainTabActivity tabs) {
		// The current tab's content is the intent that tab would start.
		return shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
	}

	private int tabTextColor(MainTabActivity tabs, int tabId) {
		// The tab's text is its layout's second child, and the selected tab's text turns red.
		return ((TextView) ((LinearLayout) tabs.findViewById(tabId)).getChildAt(1)).getCurrentTextColor();
	}

	@Test
	public void launchOpensTheTabsWithHomeAndTheTabsSwitch() throws Exception {
		LogoActivity logo = launch(LogoActivity.class, null);
		// Nothing is started until the main looper is moved forward 2600 ms. After that the logo
		// finishes and has started the tabs.
		assertNull(shadowOf(logo).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
		assertTrue(logo.isFinishing());
		MainTabActivity tabs = (MainTabActivity) startNext(logo);

		Intent home = currentTab(tabs);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		MainActivity main = launch(MainActivity.class, home);
		// Drivers are counted by distinct personID, so one person with several cars counts once.
		java.util.Set<String> drivers = new java.util.HashSet<>();
		for (int i = 0; i < server.data().getJSONArray("cars").length(); i++) {
			drivers.add(server.data().getJSONArray("cars").getJSONObject(i).getString("personID"));
		}
		assertEquals(drivers.size() + "位", ((TextView) main.findViewById(R.id.tv_main_drivernum)).getText().toString());
		InfiniteLoopViewPager banner = (InfiniteLoopViewPager) main.findViewById(R.id.vp_main_ad);
		assertNotNull(banner.getAdapter());
		// One indicator dot per homepage headline.
		assertEquals(server.data().getJSONObject("homepage").getJSONArray("headLines").length(),
				((LinearLayout) main.findViewById(R.id.ll_main_ad_points)).getChildCount());

		int red = Color.parseColor(tabs.getString(R.color.red));
		tabs.findViewById(R.id.ll_main_tab_service).performClick();
		assertEquals(CustomerServiceActivity.class.getName(), currentTab(tabs).getComponent().getClassName());
		assertEquals(red, tabTextColor(tabs, R.id.ll_main_tab_service));
		assertNotEquals(red, tabTextColor(tabs, R.id.ll_main_tab_main));

		tabs.findViewById(R.id.ll_main_tab_setting).performClick();
		assertEquals(MineActivity.class.getName(), currentTab(tabs).getComponent().getClassName());
		assertEquals(red, tabTextColor(tabs, R.id.ll_main_tab_setting));
		assertNotEquals(red, tabTextColor(tabs, R.id.ll_main_tab_service));
		launch(MineActivity.class, currentTab(tabs));
	}

	@Test
	public void clickMethodRunsOnlyBetweenResumeAndPause() {
		// setup() brings the activity to resumed, and pause() then leaves it paused. No dialog
		// appears for a click until resume().
		ActivityController<CustomerServiceActivity> controller = Robolectric.buildActivity(CustomerServiceActivity.class).setup();
		controller.pause();
		controller.get().findViewById(R.id.btn_customerservice_call).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		controller.resume();
		controller.get().findViewById(R.id.btn_customerservice_call).performClick();
		AlertDialog dial = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dial);
		assertTrue(dial.isShowing());
	}

	@Test
	public void httpMethodGetsOnlyTheAnswersOfItsOwnTag() throws Exception {
		HotCityActivity hot = launch(HotCityActivity.class, null);
		TextView count = (TextView) hot.findViewById(R.id.tv_hotcity_search_show);
		String cities = server.data().getJSONArray("cities").length() + "个城市等你探索";
		assertEquals(cities, count.getText().toString());
		// Clearing the text shows whether an answer touched it. A city-list answer delivered to
		// the same activity leaves it empty, while a hot-city answer fills it again.
		count.setText("");
		new UserApi(hot.getApplicationContext()).getCityList(hot, null);
		settle();
		assertEquals("", count.getText().toString());
		new UserApi(hot.getApplicationContext()).getHotCity(hot, null);
		settle();
		assertEquals(cities, count.getText().toString());
	}
}
