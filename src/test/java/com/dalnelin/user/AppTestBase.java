package com.dalnelin.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dalnelin.user.image.loader.ImageLoader;
import com.dalnelin.user.image.loader.RequestExecutor;
import com.dalnelin.user.server.StandInServer;
import com.dalnelin.user.utils.AlipayPayment;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.uppay.PayActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs a test against the stand-in server, reached through the proxy setting as the app's hosts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static final String PHONE = "13800000000";
	protected static StandInServer server;

	@Before
	public void startServer() {
		if (server == null) {
			server = StandInServer.start();
		}
		server.useAsProxy();
		// payments answer not paid unless the test itself says otherwise
		AlipayPayment.setNextPayResult(0);
		WXAPIFactory.setNextPayErrCode(-2);
		PayActivity.setNextPayResult("cancel");
	}

	/** each test class starts from the data file */
	@AfterClass
	public static void stopServer() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
		if (intent == null) {
			intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		} else if (intent.getComponent() == null) {
			intent.setClass(RuntimeEnvironment.getApplication(), cls);
		}
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	/**
	 * The activity that {@code from} last started, set up.
	 */
	protected Activity startNext(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return launch(cls, intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Waits for the app's requests and image loads, running the main looper until all is quiet.
	 */
	protected void settle() {
		int quiet = 0;
		for (int i = 0; i < 500 && quiet < 3; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (RequestExecutor.getInstance().getRunningCount() > 0 || ImageLoader.getPendingCount() > 0) {
				quiet = 0;
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			} else {
				quiet++;
			}
		}
	}

	/**
	 * Logs in as PHONE with a code from the stand-in and keeps the token as the app does.
	 */
	protected String login() {
		return login(PHONE);
	}

	protected String login(String phone) {
		try {
			get("http://m.service.example/userApp/getverificationcode?telNum=" + phone);
			JSONObject answer = new JSONObject(get("http://m.service.example/userApp/login?telNum=" + phone
					+ "&code=" + server.lastCode(phone)));
			MyApplication.token = answer.getString("tokenID");
			RuntimeEnvironment.getApplication().getSharedPreferences("dalnelin", 0).edit()
					.putString("token", MyApplication.token).commit();
			return MyApplication.token;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Places an order of the older screens as VerifyActivity does: the phone checked with the code
	 * sent to it, then the trip (query parameters after userID) with the phone as the contact's.
	 * The stand-in's answer.
	 */
	protected static String placeOldOrder(String phone, String trip) throws Exception {
		String api = "http://m.service.example/userApp";
		get(api + "/user_app/authCode.do?telNum=" + phone);
		String userID = new JSONObject(get(api + "/user_app/userLogin.do?telNum=" + phone + "&code="
				+ server.lastCode(phone))).getString("userID");
		return get(api + "/app_order/app_createOrder.do?userID=" + userID + "&linkMobile=" + phone + trip);
	}

	/** the stand-in's answer to a GET of the url, through the proxy setting */
	protected static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").hasNext() ? s.next() : "";
		}
	}
}
