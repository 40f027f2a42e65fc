/*
 * Drives the app's account and information screens under Robolectric against the server object
 * held by AppTestBase. Each test launches real activities, acts through taps, typed text and
 * dialog buttons, then runs pending main-looper work before it asserts on texts, toasts, dialogs,
 * started intents or what the server stored. Gated screens are checked by capturing the login
 * request they start and handing a result back by hand. A freshStart hook clears the known
 * new-version code before every test. Tests that change shared server data put it back in finally.
 */
package com.dalnelin.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnelin.user.activity.AppConfig;
import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.codes.RequestCode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.zip.ZipFile;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The account and information jobs: login, Mine, feedback, coupons, the web pages, the service
 * call and title menu, the app update and the user guide.
 */
public class AccountJobsTest extends AppTestBase {

	/** a phone of these tests only, so its account keeps its welcome coupons unused */
	private static final String OWN_PHONE = "13700000006";

	/**
	 * Runs before every test, so a version code set through the static setter by an update check
	 * in one test does not carry into the next.
	 */
	@Before
	public void freshStart() {
		// what a fresh start knows before the home page has answered
		MyApplication.setNewVersionCode(0);
	}

	/**
	 * Reads a TextView's current text by id; an id that is not a TextView throws
	 * ClassCastException.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The same read scoped to one list row, since several rows share the same ids.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks synchronously, then settles pending work so that what the click started has run
	 * before the next assertion.
	 */
	private void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	/**
	 * Sets the text without clicking or settling; text watchers on the field still run at once,
	 * which the character counter relies on.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * idle runs everything already queued on the main looper, so work posted by the button's
	 * listener is done before returning.
	 */
	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * getNextStartedActivityForResult takes the entry off Robolectric's queue, so a second call
	 * sees the next one; the returned entry is later used to send a result back.
	 */
	private static IntentForResult loginAsked(Activity gated) {
		IntentForResult login = shadowOf(gated).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(RequestCode.LOGIN.ordinal(), login.requestCode);
		return login;
	}

	/**
	 * Robolectric records the resource id a drawable was created from, which is how the selected
	 * and unselected dots are told apart.
	 */
	private static int drawableId(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	// ---- 1. login

	@Test
	public void loginFromAGatedScreenSendsACodeLogsInAndReturnsOk() throws Exception {
		// With no token, the coupon screen asks for login as soon as it opens.
		MyCouponActivity coupons = launch(MyCouponActivity.class, null);
		IntentForResult asked = loginAsked(coupons);
		LoginActivity login = launch(LoginActivity.class, asked.intent);

		// 1380000000 has ten digits, one short of a mobile number, and is refused with the
		// wrong-number toast.
		type(login, R.id.et_login_phone, "1380000000");
		tap(login, R.id.btn_login_code);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

		type(login, R.id.et_login_phone, OWN_PHONE);
		// Clicked without settling, so the countdown's first label is read before any tick.
		login.findViewById(R.id.btn_login_code).performClick();
		assertEquals("60秒", text(login, R.id.btn_login_code));
		// the countdown ticks each second on a timer thread
		for (int i = 0; i < 60 && text(login, R.id.btn_login_code).equals("60秒"); i++) {
			// Up to 60 rounds of 50ms, about three seconds, waiting for the first tick; each round
			// runs what the timer thread has posted to the main looper.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The ticking label has a space before 秒, unlike the first label, so both forms are pinned
		// here.
		assertEquals("59 秒", text(login, R.id.btn_login_code));
		settle();
		assertEquals("验证码已发送，请注意查收", ShadowToast.getTextOfLatestToast());
		// The code the test server recorded for this phone; null would mean no code request
		// reached it.
		String code = server.lastCode(OWN_PHONE);
		assertNotNull(code);

		// Picks whichever of two fixed codes differs from the real one, so this code is always
		// wrong.
		type(login, R.id.et_login_code, code.equals("000000") ? "111111" : "000000");
		tap(login, R.id.btn_login);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());

		type(login, R.id.et_login_code, code);
		tap(login, R.id.btn_login);
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// The dalnelin preferences must now hold a non-empty token that matches the in-memory
		// copy.
		String token = login.getSharedPreferences("dalnelin", 0).getString("token", "");
		assertFalse(token.isEmpty());
		assertEquals(token, MyApplication.token);

		// the screen that asked now loads with the token
		shadowOf(coupons).receiveResult(asked.intent, Activity.RESULT_OK, null);
		settle();
		assertEquals(server.data().getJSONArray("coupons").length(),
				((ListView) coupons.findViewById(R.id.lv_coupon)).getAdapter().getCount());
	}

	@Test
	public void loginNeedsTheNumberTheCodeWasSentTo() {
		LoginActivity login = launch(LoginActivity.class, null);
		type(login, R.id.et_login_phone, OWN_PHONE);
		tap(login, R.id.btn_login_code);
		// A number that was never sent a code.
		String other = "13700000007";
		type(login, R.id.et_login_phone, other);
		type(login, R.id.et_login_code, server.lastCode(OWN_PHONE));
		tap(login, R.id.btn_login);
		// A valid code for a different number gets the number-and-code toast, not the wrong-code
		// one.
		assertEquals("请输入正确的手机号和验证码", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// during the countdown a tap asks for no code
		tap(login, R.id.btn_login_code);
		// The server holds no code for the other number, so the tap during the countdown sent
		// nothing.
		assertEquals(null, server.lastCode(other));

		// Switching back to the number the code went to, with the same code still typed, logs in.
		type(login, R.id.et_login_phone, OWN_PHONE);
		tap(login, R.id.btn_login);
		assertTrue(login.isFinishing());
	}

	@Test
	public void cancellingLoginClosesTheGatedScreen() {
		FeedBackActivity feedback = launch(FeedBackActivity.class, null);
		IntentForResult asked = loginAsked(feedback);
		LoginActivity login = launch(LoginActivity.class, asked.intent);
		// The top bar's back button cancels login.
		tap(login, R.id.ibtn_topbar);
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
		shadowOf(feedback).receiveResult(asked.intent, shadowOf(login).getResultCode(), null);
		// A gated screen closes itself when it is told that login was cancelled.
		assertTrue(feedback.isFinishing());
	}

	// ---- 2. Mine

	@Test
	public void mineOpensItsPagesChecksForUpdatesAndLogsOut() throws Exception {
		MineActivity mine = launch(MineActivity.class, null);
		// No one is logged in yet, so the logout button is hidden.
		assertEquals(View.GONE, mine.findViewById(R.id.btn_mine_logout).getVisibility());
		// With the new-version code at 0, the update row shows the installed version.
		assertEquals("v1.0.0", text(mine, R.id.tv_mine_update_version));

		tap(mine, R.id.tv_mine_help);
		Intent help = shadowOf(mine).getNextStartedActivity();
		assertEquals(RulesActivity.class.getName(), help.getComponent().getClassName());
		assertEquals(RulesActivity.HELP, help.getIntExtra(IntentKey.rules.name(), -1));
		tap(mine, R.id.tv_mine_about);
		assertEquals(RulesActivity.ABOUT, shadowOf(mine).getNextStartedActivity().getIntExtra(IntentKey.rules.name(), -1));

		// Parallel arrays: each Mine entry and the screen it must open; each of these screens then
		// asks for login, as no one is logged in yet.
		int[] entries = { R.id.tv_mine_feedback, R.id.tv_mine_order, R.id.tv_mine_coupons };
		Class<?>[] screens = { FeedBackActivity.class, OrderListActivity.class, MyCouponActivity.class };
		for (int i = 0; i < entries.length; i++) {
			tap(mine, entries[i]);
			Activity screen = startNext(mine);
			assertEquals(screens[i], screen.getClass());
			loginAsked(screen);
		}

		tap(mine, R.id.tv_mine_update);
		// With no newer version known, the update row only shows a toast.
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

		// A new Mine is launched after login, because the first one was created while logged out.
		String token = login();
		mine = launch(MineActivity.class, null);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.btn_mine_logout).getVisibility());
		tap(mine, R.id.btn_mine_logout);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您是否要退出登录？", shadowOf(confirm).getMessage().toString());
		press(confirm, DialogInterface.BUTTON_POSITIVE);
		assertEquals("", MyApplication.token);
		// The default here is the old token, so reading back "" shows the key was written as empty
		// rather than left holding the old token.
		assertEquals("", mine.getSharedPreferences("dalnelin", 0).getString("token", token));
		assertEquals(View.GONE, mine.findViewById(R.id.btn_mine_logout).getVisibility());
	}

	// ---- 3. feedback

	@Test
	public void feedbackCountsAsTypedRefusesEmptyTextAndIsStoredForTheUser() throws Exception {
		login();
		FeedBackActivity feedback = launch(FeedBackActivity.class, null);
		// Logged in, the screen starts nothing, unlike the gated case.
		assertEquals(null, shadowOf(feedback).getNextStartedActivity());

		tap(feedback, R.id.btn_ok);
		// Empty text is refused before the contact is checked.
		assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());

		type(feedback, R.id.et_feedback_body, "司机很好a");
		// Four wide characters count one unit each and the Latin a half a unit, 4.5 in all, shown
		// as 4.
		assertEquals("4/300", text(feedback, R.id.tv_feedback_textnum));
		tap(feedback, R.id.btn_ok);
		assertEquals("请填写联系方式", ShadowToast.getTextOfLatestToast());

		type(feedback, R.id.et_feedback_phone, "13900001111");
		tap(feedback, R.id.btn_ok);
		assertEquals("提交反馈成功，感谢您的支持。", ShadowToast.getTextOfLatestToast());
		// The newest stored entry is the one just sent.
		JSONObject stored = server.feedback().get(server.feedback().size() - 1);
		// The phone stored is the logged-in account's PHONE, not the contact typed below.
		assertEquals(PHONE, stored.getString("phone"));
		assertEquals("司机很好a", stored.getString("content"));
		assertEquals("13900001111", stored.getString("contact"));
		assertEquals(2, stored.getInt("appType"));
	}

	@Test
	public void feedbackHoldsThreeHundredUnitsAWideCharacterOneOtherHalf() throws Exception {
		login();
		FeedBackActivity feedback = launch(FeedBackActivity.class, null);
		StringBuilder latin = new StringBuilder();
		// 600 Latin letters at half a unit each fill exactly 300 units.
		for (int i = 0; i < 600; i++) {
			latin.append('a');
		}
		type(feedback, R.id.et_feedback_body, latin.toString());
		assertEquals("300/300", text(feedback, R.id.tv_feedback_textnum));
		// one more wide character is over the limit: the text stays as it was
		EditText body = (EditText) feedback.findViewById(R.id.et_feedback_body);
		// One more wide character would make 301 units, so the field keeps its old text.
		body.append("好");
		assertEquals(latin.toString(), body.getText().toString());
		assertEquals("300/300", text(feedback, R.id.tv_feedback_textnum));

		// the longest text the screen lets through is accepted
		type(feedback, R.id.et_feedback_phone, "a@b.cn");
		int before = server.feedback().size();
		tap(feedback, R.id.btn_ok);
		assertEquals("提交反馈成功，感谢您的支持。", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, server.feedback().size());
	}

	// ---- 4. coupons

	@Test
	public void myCouponsListsTheUsersCouponsAndATapSharesOne() throws Exception {
		login(OWN_PHONE);
		MyCouponActivity coupons = launch(MyCouponActivity.class, null);
		ListView list = (ListView) coupons.findViewById(R.id.lv_coupon);
		// populateItems lays out the adapter's rows as children, so getChildAt can reach them.
		shadowOf(list).populateItems();
		assertEquals(3, list.getChildCount());

		// largest first: 300 off from 2000 anywhere, 100 off from 500 anywhere, 50 off in Lijiang
		LocalDate today = LocalDate.now();
		View first = list.getChildAt(0);
		assertEquals("300", text(first, R.id.tv_layout_coupon_money));
		assertEquals("满2000元可用", text(first, R.id.tv_layout_coupon_money_used));
		assertEquals("全国包车代金券", text(first, R.id.tv_layout_coupon_city));
		assertEquals("满2000减300", text(first, R.id.tv_layout_coupon_name));
		// LocalDate prints as yyyy-MM-dd; the first coupon runs from today for 60 days.
		assertEquals("限" + today + "到" + today.plusDays(60) + "使用", text(first, R.id.tv_layout_coupon_time));
		View last = list.getChildAt(2);
		assertEquals("50", text(last, R.id.tv_layout_coupon_money));
		assertEquals("无门槛使用", text(last, R.id.tv_layout_coupon_money_used));
		assertEquals("丽江包车代金券", text(last, R.id.tv_layout_coupon_city));

		// Taps the middle coupon, the 100 off from 500.
		list.getChildAt(1).findViewById(R.id.rl_layout_coupon).performClick();
		Intent share = shadowOf(coupons).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(1, share.getIntExtra(IntentKey.from.name(), 0));
		String link = share.getStringExtra(IntentKey.share.name());
		// The backreference requires couponNo to embed the same personID, as C followed by the id
		// and W1; the link is passed as the failure message.
		assertTrue(link, link.matches("http://user\\.tripco\\.example/coupon\\.html\\?personID=(\\d+)&couponNo=C\\1W1"));
	}

	// ---- 5. web pages

	@Test
	public void rulesPagesLoadFromTheStandInAndBackWalksTheHistoryThenCloses() throws Exception {
		String uums = "http://203.0.113.14:8088/UUMS";
		// Each row holds the rules type, the expected title, the expected URL and the title text
		// the served page must contain.
		Object[][] pages = { { RulesActivity.HELP, "帮助与说明", uums + "/app_page/help.jsp", "帮助" },
				{ RulesActivity.ABOUT, "关于我们", uums + "/app_page/about.jsp", "关于我们" },
				{ RulesActivity.SERVICE, "服务条款", uums + "/app_page/termsService.jsp", "服务条款" },
				{ RulesActivity.INSURANCE, "保险条款", uums + "/APP_Driver/active_safty.html", "出行保障" } };
		for (Object[] page : pages) {
			Intent intent = new Intent().putExtra(IntentKey.rules.name(), (int) page[0]);
			RulesActivity rules = launch(RulesActivity.class, intent);
			assertEquals(page[1], text(rules, R.id.tv_title));
			String url = shadowOf((WebView) rules.findViewById(R.id.wv_rules)).getLastLoadedUrl();
			assertEquals(page[2], url);
			// The URL must also serve a real page with that title.
			assertTrue(get(url).contains("<title>" + page[3] + "</title>"));
		}

		String article = "http://m.service.example/page/spring.html";
		Intent intent = new Intent().putExtra(IntentKey.rules.name(), RulesActivity.WEB)
				.putExtra(IntentKey.webUrl.name(), article).putExtra(IntentKey.webTitle.name(), "春季出游指南");
		RulesActivity rules = launch(RulesActivity.class, intent);
		WebView web = (WebView) rules.findViewById(R.id.wv_rules);
		assertEquals("春季出游指南", text(rules, R.id.tv_title));
		// The address has no query, so the app mark is added after a question mark.
		assertEquals(article + "?_from=Android", shadowOf(web).getLastLoadedUrl());
		assertTrue(get(web.getUrl()).contains("春季出游指南"));

		// the page and a link followed in it go into the history (Robolectric's WebView keeps none), then back twice
		shadowOf(web).pushEntryToHistory(web.getUrl());
		String link = "http://m.service.example/page/lijiang-food.html";
		// Returning true means the screen handles the link itself, loading it in the same view.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).pushEntryToHistory(link);
		// The first back returns to the previous history entry; the second, with nothing left to
		// go back to, closes the screen.
		tap(rules, R.id.ibt_web_back);
		assertEquals(article + "?_from=Android", web.getUrl());
		assertFalse(rules.isFinishing());
		tap(rules, R.id.ibt_web_back);
		assertTrue(rules.isFinishing());
	}

	@Test
	public void givenAddressesGetTheAppMarkAndOnlyWebAddressesLoad() {
		// Each row holds the rules type, the given address and the expected loaded URL, null where
		// the screen must refuse the address and close.
		Object[][] cases = { { RulesActivity.JCHD, "http://m.service.example/page/activity.html?x=1",
				"http://m.service.example/page/activity.html?x=1&_from=Android" },
				{ RulesActivity.YLYW, "https://m.service.example/page/safety.html",
						"https://m.service.example/page/safety.html?_from=Android" },
				{ RulesActivity.WEB, "javascript:alert(1)", null }, { RulesActivity.MXSF, "file:///sdcard/a.html", null } };
		// An address that already has a query gets the mark after an ampersand; http and https
		// load, javascript: and file: do not.
		for (Object[] c : cases) {
			Intent intent = new Intent().putExtra(IntentKey.rules.name(), (int) c[0]).putExtra(IntentKey.webUrl.name(),
					(String) c[1]);
			RulesActivity rules = launch(RulesActivity.class, intent);
			WebView web = (WebView) rules.findViewById(R.id.wv_rules);
			assertEquals(c[2], shadowOf(web).getLastLoadedUrl());
			assertEquals(c[2] == null, rules.isFinishing());
			if (c[2] != null) {
				// nor does a link to another scheme in a loaded page
				assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///sdcard/a.html"));
				// The last loaded URL is unchanged, so the file link was not loaded.
				assertEquals(c[2], shadowOf(web).getLastLoadedUrl());
			}
		}
	}

	// ---- 6. service call and title menu

	@Test
	public void serviceCallDialsTheNumberAndTheTitleMenuGoesHome() {
		CustomerServiceActivity service = launch(CustomerServiceActivity.class, null);
		tap(service, R.id.btn_customerservice_call);
		AlertDialog dial = ShadowAlertDialog.getLatestAlertDialog();
		// Dialing is confirmed first, and the call intent carries the number's digits without the
		// dashes.
		assertEquals("确定拨打客服电话 400-000-0000 吗？", shadowOf(dial).getMessage().toString());
		press(dial, DialogInterface.BUTTON_POSITIVE);
		Intent call = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());

		login();
		OrderListActivity orders = launch(OrderListActivity.class, null);
		tap(orders, R.id.ibt_title_r_0);
		// Robolectric's application shadow keeps the latest popup window shown.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(R.id.ll_layout_title_pop_call).performClick();
		// The menu's call entry goes through the same confirmation as the service screen.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("tel:4000000000", shadowOf(orders).getNextStartedActivity().getDataString());
		menu.getContentView().findViewById(R.id.ll_layout_title_pop_home).performClick();
		Intent home = shadowOf(orders).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), home.getComponent().getClassName());
		// Masking checks that CLEAR_TOP is set, whatever other flags the intent carries.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	// ---- 7. update

	@Test
	public void homePageOffersTheNewVersionAndUpdateDownloadsAndInstallsIt() throws Exception {
		// The server's appVersion entry; the offer shown on launch carries its description.
		JSONObject latest = server.data().getJSONObject("appVersion");
		MainActivity main = launch(MainActivity.class, null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		assertEquals(latest.getString("description"), shadowOf(offer).getMessage().toString());
		assertEquals("稍后再说", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		press(offer, DialogInterface.BUTTON_POSITIVE);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		Intent install = null;
		// Polls up to 250 times at 20ms, about five seconds, for the install intent while the
		// download finishes.
		for (int i = 0; i < 250 && install == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			install = shadowOf(main).getNextStartedActivity();
		}
		assertNotNull(install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The download is saved as KZLX.apk in the app's apk folder, and the install intent must
		// point to that file.
		File apk = new File(AppConfig.getApkDir(main), "KZLX.apk");
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		// The file is a zip whose version.txt names the offered version, showing that the right
		// file was fetched.
		try (ZipFile zip = new ZipFile(apk)) {
			String named = new String(zip.getInputStream(zip.getEntry("version.txt")).readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(named.contains("versionName=" + latest.getString("version")));
		}

		// Mine then shows the new version and offers it again
		MineActivity mine = launch(MineActivity.class, null);
		assertEquals("新的版本：v" + latest.getString("version"), text(mine, R.id.tv_mine_update_version));
		tap(mine, R.id.tv_mine_update);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		// A new dialog, not the earlier one shown again.
		assertNotEquals(offer, again);
		assertEquals(latest.getString("description"), shadowOf(again).getMessage().toString());
	}

	@Test
	public void forcedUpdateExitClosesAndTheSameVersionAsksNothing() throws Exception {
		// These steps change the shared server data, so finally puts forced and version back for
		// the other tests.
		JSONObject latest = server.data().getJSONObject("appVersion");
		String version = latest.getString("version");
		try {
			latest.put("forced", true);
			MainActivity main = launch(MainActivity.class, null);
			AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
			// A forced offer cannot be cancelled, and its negative button closes the home screen.
			assertFalse(shadowOf(forced).isCancelable());
			assertEquals("更新", forced.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
			press(forced, DialogInterface.BUTTON_NEGATIVE);
			assertTrue(main.isFinishing());

			// With the server offering the installed version, no offer is made and the stored code
			// stays 0.
			latest.put("version", MyApplication.getVersionName());
			launch(MainActivity.class, null);
			// only the request's own waiting dialog, closed
			assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
			assertEquals(0, MyApplication.getNewVersionCode());
		} finally {
			latest.put("forced", false);
			latest.put("version", version);
		}
	}

	// ---- 8. user guide

	@Test
	public void userGuideHasFourPagesWithDotsAndTheButtonOnTheLast() {
		UserGuideActivity guide = launch(UserGuideActivity.class, null);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_userguide);
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.ll_userguide_points);
		View button = guide.findViewById(R.id.btn_userguide);
		// Four pages with one dot each; the first dot starts selected and the start button hidden.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, dots.getChildCount());
		assertEquals(R.drawable.circle_point_select, drawableId((ImageView) dots.getChildAt(0)));
		assertEquals(View.GONE, button.getVisibility());

		for (int page = 1; page < 4; page++) {
			pager.setCurrentItem(page);
			// idle lets the page change and its listener's dot and button updates finish before
			// they are checked.
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < 4; i++) {
				assertEquals(i == page ? R.drawable.circle_point_select : R.drawable.circle_point_unselect,
						drawableId((ImageView) dots.getChildAt(i)));
			}
			// Only the last page, index 3, shows the start button.
			assertEquals(page == 3 ? View.VISIBLE : View.GONE, button.getVisibility());
		}
		pager.setCurrentItem(2);
		// Checked with no idle: going back from the last page hides the button again at once.
		assertEquals(View.GONE, button.getVisibility());
		// The back arrow closes the guide.
		tap(guide, R.id.iv_account_info_back);
		assertTrue(guide.isFinishing());
	}
}
