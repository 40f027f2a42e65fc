package com.dalnelin.user.server;

import static com.dalnelin.user.server.StandInServer.BAD_INPUT;
import static com.dalnelin.user.server.StandInServer.USER_APP;
import static com.dalnelin.user.server.StandInServer.ok;
import static com.dalnelin.user.server.StandInServer.refuse;

import com.dalnelin.user.server.StandInServer.Query;
import com.dalnelin.user.server.StandInServer.Reply;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home page (with the update check), verification codes and login, coupons, feedback, the web
 * pages the app shows, and the update package.
 */
class AccountEndpoints {

	private final State state;
	private final SecureRandom random = new SecureRandom();
	private StandInServer server;

	AccountEndpoints(State state) {
		this.state = state;
	}

	void register(StandInServer server) {
		this.server = server;
		server.on(USER_APP + "/homepage", this::homepage);
		server.on(USER_APP + "/getverificationcode", this::verificationCode);
		server.on(USER_APP + "/login", this::login);
		server.on(USER_APP + "/getmycoupon", this::myCoupons);
		server.on(USER_APP + "/createfeedback", this::feedback);
		server.onPrefix("/UUMS/", this::page);
		server.onPrefix("/page/", this::page);
		server.onPrefix("/download/", this::updatePackage);
	}

	/** home page data, and the update state of the version the app sends */
	private JSONObject homepage(Query query) throws JSONException {
		JSONObject home = state.data.getJSONObject("homepage");
		JSONObject json = ok();
		json.put("driverNum", String.valueOf(state.driverCount(null)));
		for (String key : new String[] { "jchdImg", "jchdUrl", "mxsfImg", "mxsfUrl", "ylywImg", "ylywUrl" }) {
			json.put(key, home.getString(key));
		}
		JSONArray headLines = new JSONArray();
		for (JSONObject item : State.objects(home.getJSONArray("headLines"))) {
			headLines.put(headLine(item));
		}
		json.put("headLineList", headLines);

		JSONObject latest = state.data.getJSONObject("appVersion");
		String installed = query.get("APPVersion");
		boolean newer = installed == null || compareVersions(latest.getString("version"), installed) > 0;
		// 0: up to date; 2: a newer version, update offered; 3: a newer version that must be installed
		json.put("vstatus", !newer ? 0 : latest.getBoolean("forced") ? 3 : 2);
		json.put("version", latest.getString("version"));
		json.put("description", newer ? latest.getString("description") : "");
		json.put("downloadUrl", newer ? "http://127.0.0.1:" + server.getPort() + "/download/" + latest.getString("apkName") : "");
		return json;
	}

	/** a banner entry (HeadLine): the ids of the data file, names and goods flags from what they point at */
	private JSONObject headLine(JSONObject item) throws JSONException {
		JSONObject json = new JSONObject();
		for (String key : new String[] { "title", "headLineUrl", "carID", "cityID", "cityName", "hasCityCarGoods",
				"hasTraCarGoods", "traLineID", "traLineTitle" }) {
			json.put(key, "");
		}
		int type = item.getInt("headLineType");
		json.put("headLineType", type);
		json.put("imgUrl", item.getString("imgUrl"));
		switch (type) {
		case 1:
			json.put("title", item.getString("title"));
			json.put("headLineUrl", item.getString("headLineUrl"));
			break;
		case 2:
			JSONObject car = state.car(item.getString("carID"));
			json.put("carID", car.getString("carID"));
			json.put("cityID", car.getString("cityID"));
			json.put("title", car.getString("personName"));
			break;
		case 3:
			JSONObject route = state.route(item.getString("traLineID"));
			json.put("traLineID", route.getString("traLineID"));
			json.put("traLineTitle", route.getString("traLineTitle"));
			json.put("cityID", route.getString("cityID"));
			json.put("title", route.getString("traLineTitle"));
			break;
		case 4:
			JSONObject goods = state.cityGoods(state.city(item.getString("cityID")));
			for (String key : new String[] { "cityID", "cityName", "hasCityCarGoods", "hasTraCarGoods" }) {
				json.put(key, goods.getString(key));
			}
			json.put("title", goods.getString("cityName"));
			break;
		default:
			break;
		}
		return json;
	}

	/** compares dotted version names number by number: "1.1.0" is newer than "1.0.9" */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? number(x[i]) : 0;
			int q = i < y.length ? number(y[i]) : 0;
			if (p != q) {
				return Integer.compare(p, q);
			}
		}
		return 0;
	}

	private static int number(String part) {
		String digits = part.replaceAll("\\D.*$", "");
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}

	/** sends a six-digit code to the phone; here the SMS gateway is the log */
	JSONObject verificationCode(Query query) throws JSONException {
		String phone = query.get("telNum");
		if (!State.isPhone(phone)) {
			throw refuse(BAD_INPUT, "请输入正确的手机号码");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		state.codes.put(phone, code);
		state.lastCodes.put(phone, code);
		System.out.println("[stand-in SMS] to " + phone + ": 您的验证码是" + code + "，请勿告诉他人。");
		return ok();
	}

	/** the code last sent to the phone logs in (once); the first login opens the account */
	private JSONObject login(Query query) throws JSONException {
		String phone = checkCode(query).getString("phone");
		String token = String.format("%032x", new BigInteger(128, random));
		state.tokens.put(token, phone);
		JSONObject json = ok();
		json.put("tokenID", token);
		return json;
	}

	/** the user of the phone whose code last sent is given (once); the first check opens the account */
	JSONObject checkCode(Query query) throws JSONException {
		String phone = query.get("telNum");
		if (!State.isPhone(phone)) {
			throw refuse(BAD_INPUT, "请输入正确的手机号码");
		}
		String code = query.need("code", "请输入验证码");
		String sent = state.codes.get(phone);
		if (sent == null) {
			throw refuse(BAD_INPUT, "请先获取验证码");
		}
		if (!sent.equals(code)) {
			throw refuse(BAD_INPUT, "验证码错误");
		}
		state.codes.remove(phone);
		JSONObject user = state.users.get(phone);
		if (user == null) {
			user = newUser(phone);
			state.users.put(phone, user);
		}
		return user;
	}

	/** a new account, with the welcome coupons of the data file valid from today */
	private JSONObject newUser(String phone) throws JSONException {
		JSONObject user = new JSONObject();
		String personID = String.valueOf(8000 + state.next());
		user.put("phone", phone);
		user.put("personID", personID);
		JSONArray coupons = new JSONArray();
		LocalDate today = state.today();
		for (JSONObject kind : state.list("coupons")) {
			JSONObject coupon = new JSONObject();
			coupon.put("couponNo", "C" + personID + kind.getString("couponID"));
			coupon.put("couponName", kind.getString("couponName"));
			coupon.put("cityID", kind.getString("cityID"));
			coupon.put("couponPrice", kind.getString("couponPrice"));
			coupon.put("couldUsedPrice", kind.getString("couldUsedPrice"));
			coupon.put("couponStartTime", State.day(today));
			coupon.put("couponEndTime", State.day(today.plusDays(kind.getInt("validDays"))));
			coupon.put("usedBy", "");
			coupons.put(coupon);
		}
		user.put("coupons", coupons);
		return user;
	}

	/** the user's coupons usable today in the city ("0": anywhere), largest first */
	static List<JSONObject> usableCoupons(State state, JSONObject user, String cityID) throws JSONException {
		List<JSONObject> usable = new ArrayList<>();
		String today = State.day(state.today());
		for (JSONObject coupon : State.objects(user.getJSONArray("coupons"))) {
			boolean inCity = cityID.equals("0") || coupon.getString("cityID").equals("0")
					|| coupon.getString("cityID").equals(cityID);
			boolean inTime = coupon.getString("couponStartTime").compareTo(today) <= 0
					&& coupon.getString("couponEndTime").compareTo(today) >= 0;
			if (inCity && inTime && coupon.getString("usedBy").isEmpty()) {
				usable.add(coupon);
			}
		}
		usable.sort((a, b) -> new BigDecimal(b.optString("couponPrice")).compareTo(new BigDecimal(a.optString("couponPrice"))));
		return usable;
	}

	/** coupons for a city's order, or all of them (cityID "0") */
	private JSONObject myCoupons(Query query) throws JSONException {
		JSONObject user = state.user(query.get("personToken"));
		String cityID = query.get("cityID") == null ? "0" : query.get("cityID");
		if (!cityID.equals("0")) {
			state.city(cityID);
		}
		JSONArray list = new JSONArray();
		for (JSONObject coupon : usableCoupons(state, user, cityID)) {
			JSONObject json = new JSONObject();
			for (String key : new String[] { "couponNo", "couponName", "couponPrice", "couldUsedPrice", "couponStartTime",
					"couponEndTime" }) {
				json.put(key, coupon.getString(key));
			}
			String couponCity = coupon.getString("cityID");
			json.put("cityName", couponCity.equals("0") ? "全国" : state.city(couponCity).getString("cityName"));
			list.put(json);
		}
		JSONObject json = ok();
		json.put("couponList", list);
		json.put("shareCouponUrl", state.data.getString("shareCouponUrl"));
		json.put("personID", user.getString("personID"));
		return json;
	}

	/** keeps the feedback of a logged-in user */
	private JSONObject feedback(Query query) throws JSONException {
		JSONObject user = state.user(query.get("personToken"));
		String content = query.need("content", "请填写反馈内容");
		// counted as the app counts: a multi-byte character is one, any other half
		int wide = (content.getBytes(StandardCharsets.UTF_8).length - content.length()) / 2;
		if (wide + (content.length() - wide) / 2.0 > 300) {
			throw refuse(BAD_INPUT, "反馈内容不能超过300字");
		}
		JSONObject item = new JSONObject();
		item.put("phone", user.getString("phone"));
		item.put("content", content);
		item.put("contact", query.get("contact") == null ? "" : query.get("contact"));
		item.put("appType", query.getInt("appType", 0));
		item.put("time", LocalDateTime.now().withNano(0).toString());
		state.feedback.add(item);
		return ok();
	}

	/** the web pages of the data file: help, about, terms, safety, and the home entries and articles */
	private Reply page(Query query) throws JSONException {
		JSONObject page = state.data.getJSONObject("pages").optJSONObject(query.path);
		if (page == null) {
			return Reply.notFound();
		}
		return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.getString("title")
				+ "</title></head><body><h1>" + page.getString("title") + "</h1><p>" + page.getString("body")
				+ "</p></body></html>");
	}

	/** the update package the home page points at: a small zip that names the version */
	private Reply updatePackage(Query query) throws IOException, JSONException {
		JSONObject latest = state.data.getJSONObject("appVersion");
		if (!query.path.equals("/download/" + latest.getString("apkName"))) {
			return Reply.notFound();
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("version.txt"));
			zip.write(("versionName=" + latest.getString("version") + "\nversionCode=" + latest.getInt("versionCode") + "\n")
					.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return new Reply(200, "application/vnd.android.package-archive", bytes.toByteArray());
	}
}
