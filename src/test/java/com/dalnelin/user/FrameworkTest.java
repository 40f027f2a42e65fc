/*
 * Checks the plumbing beneath the screens. UserApi.getHotCity is sent through HttpRequest and
 * called back with the response body and query string. RequestParams encodes a query, BeanUtils
 * maps JSON to beans and back, and AppConfig chooses where app files go when no card is mounted.
 * Each test stands alone, with no shared state beyond the base class.
 */
package com.dalnelin.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.dalnelin.user.activity.AppConfig;
import com.dalnelin.user.api.UserApi;
import com.dalnelin.user.model.HeadLine;
import com.dalnelin.user.model.HomeData;
import com.dalnelin.user.net.callback.ResultCallback;
import com.dalnelin.user.net.request.HttpRequest;
import com.dalnelin.user.net.request.RequestParams;
import com.dalnelin.user.utils.BeanUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

public class FrameworkTest extends AppTestBase {

	@Test
	public void requestGoesThroughTheRealPathAndCallsBackWithTheBody() throws Exception {
		// The array and latch let the callback, on whichever thread it runs, hand the request
		// back. await fails the test after 10 seconds instead of hanging.
		final HttpRequest[] answered = new HttpRequest[1];
		final CountDownLatch done = new CountDownLatch(1);
		new UserApi(RuntimeEnvironment.getApplication()).getHotCity(new ResultCallback() {
			@Override
			public void callBack(HttpRequest request) {
				answered[0] = request;
				done.countDown();
			}
		}, null);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		JSONObject body = new JSONObject(answered[0].getBody());
		assertEquals(0, body.getInt("status"));
		assertTrue(body.getJSONArray("hotCityList").length() > 0);
		// Every request carries the platform, MyApplication's version name and the _p source in
		// its query string.
		assertEquals("?_f=Android&_v=" + MyApplication.getVersionName() + "&_p=" + MyApplication.getKzlxFrom(),
				answered[0].getQueryString());
	}

	@Test
	public void queryEncodesTextAndLeavesOutEmptyValues() {
		RequestParams params = new RequestParams();
		// Text is percent-encoded as UTF-8, with the space as "+". An empty string and null are
		// left out, while an int 0 is kept. Parameters keep the order they were added in.
		params.addString("cityName", "北京 西");
		params.addString("couponNo", "");
		params.addString("token", null);
		params.addInt("pageNum", 0);
		assertEquals("cityName=%E5%8C%97%E4%BA%AC+%E8%A5%BF&pageNum=0", params.toQueryString());
	}

	@Test
	public void jsonMapsOntoBeanWithTypedList() throws Exception {
		// The unknown key is ignored, and each headLineList element becomes a HeadLine.
		HomeData data = (HomeData) BeanUtils.nowBean(HomeData.class,
				"{\"driverNum\":\"120\",\"unknown\":1,\"headLineList\":[{\"title\":\"a\",\"headLineType\":2},{\"title\":\"b\"}]}");
		assertNotNull(data);
		assertEquals("120", data.getDriverNum());
		assertEquals(2, data.getHeadLineList().size());
		HeadLine first = (HeadLine) data.getHeadLineList().get(0);
		assertEquals("a", first.getTitle());
		assertEquals(2, first.getHeadLineType());

		// numbers other than int and long, both ways
		Fare fare = (Fare) BeanUtils.nowBean(Fare.class, "{\"price\":1399.5,\"ratio\":0.5,\"seats\":6}");
		assertEquals(1399.5, fare.price, 0);
		assertEquals(0.5f, fare.ratio, 0);
		assertEquals(Integer.valueOf(6), fare.seats);
		JSONObject json = BeanUtils.nowJsonObject(fare);
		assertEquals(1399.5, json.getDouble("price"), 0);
		assertEquals(0.5, json.getDouble("ratio"), 0);
		assertEquals(6, json.getInt("seats"));
	}

	/**
	 * Fare has no getters or setters, so both directions pass only if BeanUtils works on the
	 * private fields directly.
	 */
	public static class Fare {
		private double price;
		private float ratio;
		private Integer seats;
	}

	@Test
	public void appFilesGoToTheFilesDirectoryWhenNoCardIsMounted() {
		// With external storage removed, the app directory falls under getFilesDir().
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		String dir = AppConfig.getAppDir(RuntimeEnvironment.getApplication());
		assertTrue(dir, dir.startsWith(RuntimeEnvironment.getApplication().getFilesDir().getPath() + "/"));
	}
}
