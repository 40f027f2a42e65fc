package com.dalnelin.user.server;

import static com.dalnelin.user.server.StandInServer.BAD_INPUT;
import static com.dalnelin.user.server.StandInServer.NOT_LOGGED_IN;
import static com.dalnelin.user.server.StandInServer.refuse;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data file and the state the stand-in keeps: verification codes, tokens, users and their
 * coupons, orders, evaluations, driver tags and feedback. Lookups of unknown ids are refused with
 * the message the app shows.
 */
class State {

	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

	/** order states in which an order no longer holds its car (refunded, refunding, cancelled) */
	/** refunded or cancelled; the older screens' orders (with isPickUp) count 9 and 10 as those */
	static boolean closed(JSONObject order) throws JSONException {
		int orderState = order.getInt("orderState");
		if (order.has("isPickUp")) {
			return orderState == 9 || orderState == 10;
		}
		return orderState == 6 || orderState == 7 || orderState == 8;
	}

	final JSONObject data;
	/** phone -> code waiting to be used */
	final Map<String, String> codes = new HashMap<>();
	/** phone -> code last sent */
	final Map<String, String> lastCodes = new HashMap<>();
	/** token -> phone */
	final Map<String, String> tokens = new HashMap<>();
	/** phone -> user: phone, personID, coupons */
	final Map<String, JSONObject> users = new LinkedHashMap<>();
	/** orderNo -> order, oldest first */
	final Map<String, JSONObject> orders = new LinkedHashMap<>();
	/** every evaluation, newest first */
	final List<JSONObject> evaluations = new ArrayList<>();
	/** driverID -> tagID -> times the tag was given */
	final Map<String, Map<String, Integer>> tagCounts = new HashMap<>();
	/** driverID -> tags chosen on the evaluation screen and not yet saved with an evaluation */
	final Map<String, Set<String>> chosenTags = new HashMap<>();
	final List<JSONObject> feedback = new ArrayList<>();
	private int sequence;

	State(JSONObject data) throws JSONException {
		this.data = data;
		for (JSONObject evaluation : list("evaluations")) {
			evaluations.add(copy(evaluation));
		}
		for (JSONObject car : list("cars")) {
			Map<String, Integer> counts = new LinkedHashMap<>();
			JSONObject given = car.optJSONObject("tags");
			for (JSONObject tag : list("tags")) {
				counts.put(tag.getString("tagID"), given == null ? 0 : given.optInt(tag.getString("tagID")));
			}
			tagCounts.put(car.getString("personID"), counts);
		}
	}

	static State load() throws IOException, JSONException {
		try (InputStream in = State.class.getResourceAsStream("/standin-data.json")) {
			if (in == null) {
				throw new IOException("standin-data.json is not on the class path");
			}
			return new State(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
		}
	}

	static JSONObject copy(JSONObject json) {
		try {
			return new JSONObject(json.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** the objects of a top-level array of the data file */
	List<JSONObject> list(String key) {
		return objects(data.optJSONArray(key));
	}

	static List<JSONObject> objects(JSONArray array) {
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.optJSONObject(i));
		}
		return list;
	}

	int next() {
		return ++sequence;
	}

	// ---- dates

	/** today, by this machine's clock, as the app's */
	LocalDate today() {
		return LocalDate.now();
	}

	static String day(LocalDate date) {
		return date.format(DAY);
	}

	static LocalDate date(String text, String msg) {
		try {
			return LocalDate.parse(text, DAY);
		} catch (DateTimeParseException | NullPointerException e) {
			throw refuse(BAD_INPUT, msg);
		}
	}

	/** how many days ahead can be booked, counted from today */
	int bookableDays() {
		return data.optInt("couldOrderSchedule");
	}

	// ---- lookups

	private JSONObject find(String key, String idName, String id, String msg) throws JSONException {
		if (id != null) {
			for (JSONObject item : list(key)) {
				if (item.getString(idName).equals(id)) {
					return item;
				}
			}
		}
		throw refuse(BAD_INPUT, msg);
	}

	JSONObject city(String cityID) throws JSONException {
		return find("cities", "cityID", cityID, "城市不存在");
	}

	JSONObject route(String traLineID) throws JSONException {
		return find("routes", "traLineID", traLineID, "线路不存在");
	}

	JSONObject car(String carID) throws JSONException {
		return find("cars", "carID", carID, "车辆不存在");
	}

	JSONObject carOfDriver(String driverID) throws JSONException {
		return find("cars", "personID", driverID, "司机不存在");
	}

	List<JSONObject> carsIn(String cityID) throws JSONException {
		List<JSONObject> cars = new ArrayList<>();
		for (JSONObject car : list("cars")) {
			if (car.getString("cityID").equals(cityID)) {
				cars.add(car);
			}
		}
		return cars;
	}

	List<JSONObject> carsOn(String traLineID) throws JSONException {
		List<JSONObject> cars = new ArrayList<>();
		for (JSONObject car : list("cars")) {
			if (car.getJSONObject("routePrices").has(traLineID)) {
				cars.add(car);
			}
		}
		return cars;
	}

	List<JSONObject> routesIn(String cityID) throws JSONException {
		List<JSONObject> routes = new ArrayList<>();
		for (JSONObject route : list("routes")) {
			if (route.getString("cityID").equals(cityID)) {
				routes.add(route);
			}
		}
		return routes;
	}

	static String flag(boolean value) {
		return value ? "1" : "0";
	}

	/** the fields that tell the app where a city leads: its products or straight to its cars */
	JSONObject cityGoods(JSONObject city) throws JSONException {
		String cityID = city.getString("cityID");
		JSONObject json = new JSONObject();
		json.put("cityID", cityID);
		json.put("cityName", city.getString("cityName"));
		json.put("hasCityCarGoods", flag(!carsIn(cityID).isEmpty()));
		json.put("hasTraCarGoods", flag(!routesIn(cityID).isEmpty()));
		return json;
	}

	/** the number of drivers in a city, or everywhere when cityID is null */
	int driverCount(String cityID) throws JSONException {
		Set<String> drivers = new LinkedHashSet<>();
		for (JSONObject car : list("cars")) {
			if (cityID == null || car.getString("cityID").equals(cityID)) {
				drivers.add(car.getString("personID"));
			}
		}
		return drivers.size();
	}

	// ---- evaluations and tags

	List<JSONObject> evaluationsOf(String driverID) throws JSONException {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject evaluation : evaluations) {
			if (evaluation.getString("driverID").equals(driverID)) {
				list.add(evaluation);
			}
		}
		return list;
	}

	/** the driver's score: the mean of the evaluation levels with one decimal, "5.0" before any */
	String level(String driverID) throws JSONException {
		List<JSONObject> list = evaluationsOf(driverID);
		if (list.isEmpty()) {
			return "5.0";
		}
		double sum = 0;
		for (JSONObject evaluation : list) {
			sum += evaluation.getInt("evaLevel");
		}
		return String.format(Locale.ROOT, "%.1f", sum / list.size());
	}

	/** an evaluation as the app reads it (EvaluationInfo) */
	static JSONObject evaluationInfo(JSONObject evaluation) throws JSONException {
		JSONObject json = new JSONObject();
		for (String key : new String[] { "loginName", "orderStartTime", "orderEndTime", "goodsDetailName", "evaContent" }) {
			json.put(key, evaluation.getString(key));
		}
		return json;
	}

	static JSONObject personTag(JSONObject tag, int judgeNum) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("tagID", tag.getString("tagID"));
		json.put("title", tag.getString("title"));
		json.put("judgeNum", String.valueOf(judgeNum));
		return json;
	}

	/** every tag of the catalogue, in its order, with the times the driver was given it */
	JSONArray allTags(String driverID) throws JSONException {
		JSONArray array = new JSONArray();
		Map<String, Integer> counts = tagCounts.get(driverID);
		for (JSONObject tag : list("tags")) {
			array.put(personTag(tag, counts.get(tag.getString("tagID"))));
		}
		return array;
	}

	/** the driver's three most given tags, most given first; tags never given are left out */
	JSONArray topTags(String driverID) throws JSONException {
		List<JSONObject> given = new ArrayList<>();
		for (JSONObject tag : objects(allTags(driverID))) {
			if (tag.getInt("judgeNum") > 0) {
				given.add(tag);
			}
		}
		given.sort((a, b) -> b.optInt("judgeNum") - a.optInt("judgeNum"));
		return new JSONArray(given.subList(0, Math.min(3, given.size())));
	}

	JSONObject tag(String tagID) throws JSONException {
		return find("tags", "tagID", tagID, "标签不存在");
	}

	// ---- schedules

	/**
	 * The car's busy days from the first given day on: its own days off from the data file
	 * (offsets from today; type 1) and the days of its live orders, first to last day (type 2).
	 */
	TreeMap<LocalDate, Integer> busyDays(JSONObject car, LocalDate from) throws JSONException {
		TreeMap<LocalDate, Integer> busy = new TreeMap<>();
		JSONArray offsets = car.getJSONArray("busyDays");
		for (int i = 0; i < offsets.length(); i++) {
			busy.put(today().plusDays(offsets.getInt(i)), 1);
		}
		for (JSONObject order : orders.values()) {
			if (order.getString("carID").equals(car.getString("carID")) && !closed(order)) {
				LocalDate last = LocalDate.parse(order.getString("orderEndTime"), DAY);
				for (LocalDate d = LocalDate.parse(order.getString("orderStartTime"), DAY); !d.isAfter(last); d = d.plusDays(1)) {
					busy.put(d, 2);
				}
			}
		}
		return new TreeMap<>(busy.tailMap(from, true));
	}

	/** whether the car is busy on any day from first to last */
	boolean busyBetween(JSONObject car, LocalDate first, LocalDate last) throws JSONException {
		TreeMap<LocalDate, Integer> busy = busyDays(car, first);
		return !busy.isEmpty() && !busy.firstKey().isAfter(last);
	}

	// ---- goods and prices

	/** the route a goods id names for the car: null for its day charter; refused when it names neither */
	JSONObject routeOfGoods(JSONObject car, String goodsDetailID) throws JSONException {
		String carID = car.getString("carID");
		if (("D" + carID).equals(goodsDetailID)) {
			return null;
		}
		String prefix = "R" + carID + "-";
		if (goodsDetailID != null && goodsDetailID.startsWith(prefix)
				&& car.getJSONObject("routePrices").has(goodsDetailID.substring(prefix.length()))) {
			return route(goodsDetailID.substring(prefix.length()));
		}
		throw refuse(BAD_INPUT, "商品不存在");
	}

	/** the car's price for the route, or per day for its day charter when route is null */
	static String unitPrice(JSONObject car, JSONObject route) throws JSONException {
		return route == null ? car.getString("dayPrice")
				: car.getJSONObject("routePrices").getString(route.getString("traLineID"));
	}

	/**
	 * A new order of the user for the car, unpaid, kept under its number (the day and a running
	 * number); the caller adds the goods, coupon and payments.
	 */
	JSONObject newOrder(JSONObject user, JSONObject car, JSONObject route, String mobile, String contact,
			LocalDate first, LocalDate last, int days, int personNum, String total) throws JSONException {
		int number = next();
		String orderNo = today().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", number);
		JSONObject order = new JSONObject();
		order.put("orderNo", orderNo);
		order.put("orderInfoID", String.valueOf(number));
		order.put("phone", user.getString("phone"));
		order.put("carID", car.getString("carID"));
		order.put("driverID", car.getString("personID"));
		order.put("cityID", car.getString("cityID"));
		order.put("traLineID", route == null ? "" : route.getString("traLineID"));
		order.put("contactMobile", mobile);
		order.put("contactPersonName", contact);
		order.put("orderStartTime", day(first));
		order.put("orderEndTime", day(last));
		order.put("traDays", days);
		order.put("personNum", String.valueOf(personNum));
		order.put("totalPrice", total);
		order.put("depositState", "0");
		order.put("orderTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
		order.put("insured", new JSONArray());
		orders.put(orderNo, order);
		return order;
	}

	/** the older screens' payment: the whole price at once, on the order number, nothing left after */
	static void paidAtOnce(JSONObject order) throws JSONException {
		String orderNo = order.getString("orderNo");
		order.put("deposit", order.getString("totalPrice"));
		order.put("depositOrderNo", orderNo);
		order.put("nonePayPrice", "0");
		order.put("nonePayPriceOrderNo", orderNo + "02");
		order.put("nonePayPriceState", "1");
	}

	/** a row of the car list (CarDriverInfo) */
	JSONObject carEntry(JSONObject car, JSONObject route) throws JSONException {
		JSONObject goods = goods(car, route);
		JSONObject json = new JSONObject();
		json.put("carID", car.getString("carID"));
		json.put("carTypeID", car.getString("carTypeID"));
		json.put("carTypeName", car.getString("carTypeName"));
		json.put("carDriverPicUrl", car.getJSONArray("pics").getString(0));
		json.put("seatLimit", String.valueOf(car.getInt("seatLimit")));
		json.put("chargeUnit", goods.getString("chargeUnit"));
		json.put("unitPrice", goods.getString("unitPrice"));
		json.put("personID", car.getString("personID"));
		json.put("personName", car.getString("personName"));
		json.put("headPicUrl", car.getString("headPicUrl"));
		json.put("totalEvaLevel", level(car.getString("personID")));
		json.put("personTag", topTags(car.getString("personID")));
		return json;
	}

	/**
	 * The goods the car offers (a PriceRule): the day charter of its city, or the route. The
	 * price rule of the kind gives the charge unit, deposit ratio and notices.
	 */
	JSONObject goods(JSONObject car, JSONObject route) throws JSONException {
		JSONObject rule = copy(data.getJSONObject("priceRules").getJSONObject(route == null ? "day" : "route"));
		if (route == null) {
			rule.put("goodsDetailID", "D" + car.getString("carID"));
			rule.put("goodsDetailName", city(car.getString("cityID")).getString("cityName") + "按天包车");
			rule.put("dayNum", 1);
		} else {
			rule.put("goodsDetailID", "R" + car.getString("carID") + "-" + route.getString("traLineID"));
			rule.put("goodsDetailName", route.getString("traLineTitle"));
			rule.put("dayNum", route.getJSONArray("days").length());
		}
		rule.put("unitPrice", unitPrice(car, route));
		return rule;
	}

	/** the deposit ratio of the goods kind, in percent */
	BigDecimal depositRatio(JSONObject route) throws JSONException {
		return new BigDecimal(data.getJSONObject("priceRules").getJSONObject(route == null ? "day" : "route")
				.getString("depositRatio"));
	}

	static BigDecimal money(String text, String msg) {
		try {
			return new BigDecimal(text.trim());
		} catch (NumberFormatException | NullPointerException e) {
			throw refuse(BAD_INPUT, msg);
		}
	}

	/** an amount written as the app writes it: at most two decimals, no trailing zeros */
	static String amount(BigDecimal value) {
		return new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(value.doubleValue());
	}

	/** the refund rules, highest daysBefore first: refunded percent of what was paid */
	List<JSONObject> refundRules() throws JSONException {
		List<JSONObject> rules = list("refundRules");
		rules.sort((a, b) -> b.optInt("daysBefore") - a.optInt("daysBefore"));
		return rules;
	}

	/** the refund rules as the car detail's notice says them */
	String refundText() throws JSONException {
		StringBuilder text = new StringBuilder();
		for (JSONObject rule : refundRules()) {
			text.append(text.length() == 0 ? "" : "；");
			int days = rule.getInt("daysBefore");
			text.append(days == 0 ? "出行当天" : "出行前" + days + "天及以上").append("申请退款，退还已付金额的")
					.append(rule.getInt("percent")).append("%");
		}
		return text.append("。").toString();
	}

	// ---- users

	/** the user a token belongs to; refused when the token is missing or unknown */
	JSONObject user(String token) throws JSONException {
		if (token == null || token.isEmpty()) {
			throw refuse(NOT_LOGGED_IN, "请先登录");
		}
		String phone = tokens.get(token);
		if (phone == null) {
			throw refuse(NOT_LOGGED_IN, "登录已失效，请重新登录");
		}
		return users.get(phone);
	}

	static String masked(String phone) {
		return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
	}

	static boolean isPhone(String text) {
		return text != null && text.matches("1\\d{10}");
	}

	/** the order of that number placed by the user; refused when there is none */
	JSONObject orderOf(JSONObject user, String orderNo) throws JSONException {
		JSONObject order = orderNo == null ? null : orders.get(orderNo);
		if (order == null || !order.getString("phone").equals(user.getString("phone"))) {
			throw refuse(BAD_INPUT, "订单不存在");
		}
		return order;
	}

	/** a payment notice for a deposit or balance order number */
	void paid(String payOrderNo) throws JSONException {
		for (JSONObject order : orders.values()) {
			if (order.getString("depositOrderNo").equals(payOrderNo)) {
				order.put("depositState", "1");
				// unpaid is 0, or 1 in the older screens' numbering; paid is the next state
				int unpaid = order.has("isPickUp") ? 1 : 0;
				if (order.getInt("orderState") == unpaid) {
					order.put("orderState", unpaid + 1);
				}
				return;
			}
			if (order.getString("nonePayPriceOrderNo").equals(payOrderNo)) {
				order.put("nonePayPriceState", "1");
				return;
			}
		}
		throw new IllegalArgumentException("no payment order " + payOrderNo);
	}
}
