package com.dalnelin.user.server;

import static com.dalnelin.user.server.StandInServer.BAD_INPUT;
import static com.dalnelin.user.server.StandInServer.NOT_LOGGED_IN;
import static com.dalnelin.user.server.StandInServer.USER_APP;
import static com.dalnelin.user.server.StandInServer.ok;
import static com.dalnelin.user.server.StandInServer.refuse;

import com.dalnelin.user.server.StandInServer.Query;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The booking of the older screens: a city's lines, a line's cars by page, the price of a trip,
 * the phone check by code, and the trip order. The data file's "oldBooking" holds what only they
 * use: the page size, how many days ahead a trip may start, the price items a car offers besides
 * its day charter and its lines, and the drivers' words about themselves.
 *
 * Price items (PriceRule with priceType): "D" + carID the day in the city (1), "H" + carID half a
 * day (3), "AC"/"AG" + carID airport pick-up/drop-off (5/6), "TC"/"TG" + carID station
 * pick-up/drop-off (7/8), "R" + carID + "-" + traLineID a line (9). A trip is its base item (day,
 * half day or line, order type 1, 2 or 3) followed by any transfers.
 */
class OldBookingEndpoints {

	private final State state;
	private final AccountEndpoints account;

	OldBookingEndpoints(State state, AccountEndpoints account) {
		this.state = state;
		this.account = account;
	}

	void register(StandInServer server) {
		server.on(USER_APP + "/traLine_app/queryTraLineList.do", this::lines);
		server.on(USER_APP + "/car_app/queryCarListByLineID.do", this::lineCars);
		server.on(USER_APP + "/order_app/queryTotalPrice.do", this::totalPrice);
		server.on(USER_APP + "/user_app/authCode.do", account::verificationCode);
		server.on(USER_APP + "/user_app/userLogin.do", this::userLogin);
		server.on(USER_APP + "/app_order/app_createOrder.do", this::createOrder);
	}

	private JSONObject old() throws JSONException {
		return state.data.getJSONObject("oldBooking");
	}

	/** the lines of a city (line_list of TravelLineInfo) */
	private JSONObject lines(Query query) throws JSONException {
		JSONObject city = state.city(query.need("cityID", "请选择城市"));
		JSONArray list = new JSONArray();
		for (JSONObject route : state.routesIn(city.getString("cityID"))) {
			JSONObject line = new JSONObject();
			line.put("traLineID", route.getString("traLineID"));
			line.put("traLineTitle", route.getString("traLineTitle"));
			line.put("traLineSubtitle", route.getString("traLineSubtitle"));
			list.put(line);
		}
		JSONObject json = ok();
		json.put("line_list", list);
		return json;
	}

	/** a page (from 1) of the cars that drive the line (carList of CarDriverInfo); isHave 1 while more follow */
	private JSONObject lineCars(Query query) throws JSONException {
		JSONObject route = state.route(query.need("lineID", "请选择线路"));
		int page = query.getInt("page", 1);
		if (page < 1) {
			throw refuse(BAD_INPUT, "查询参数有误");
		}
		int size = old().getInt("lineCarPageSize");
		List<JSONObject> cars = state.carsOn(route.getString("traLineID"));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(cars.size(), page * size); i++) {
			list.put(state.carEntry(cars.get(i), route));
		}
		JSONObject json = ok();
		json.put("carList", list);
		json.put("isHave", page * size < cars.size() ? 1 : 0);
		return json;
	}

	/**
	 * What the car detail of the older screens adds to a car's detail: the priceType of its goods
	 * and the other items it offers (half a day with the day charter, the transfers with both), the
	 * first day a trip may start and for how many days, and the old car and driver fields.
	 */
	static void addOldDetail(State state, JSONObject car, JSONObject route, JSONObject json) throws JSONException {
		JSONObject old = state.data.getJSONObject("oldBooking");
		JSONArray goodsList = json.getJSONArray("goodsDetailList");
		for (int i = 0; i < goodsList.length(); i++) {
			goodsList.getJSONObject(i).put("priceType", route == null ? 1 : 9);
		}
		for (JSONObject item : State.objects(old.getJSONArray("items"))) {
			if (route == null || item.getInt("priceType") != 3) {
				goodsList.put(item(car, item));
			}
		}
		String driverID = car.getString("personID");
		int startAfter = old.getInt("startAfterDays");
		json.put("orderStartTime", State.day(state.today().plusDays(startAfter)));
		json.put("orderStartLastTime", state.bookableDays() - startAfter);
		json.put("carStarNums", state.level(driverID));
		json.put("carEvaluateNums", state.evaluationsOf(driverID).size());
		json.put("orderFormNum", orderCount(state, car));
		json.put("driverSelfComment", old.getJSONObject("selfComments").optString(driverID,
				old.getString("defaultSelfComment")));
	}

	/** an extra price item of the car (PriceRule); half a day is priced from its day price */
	private static JSONObject item(JSONObject car, JSONObject kind) throws JSONException {
		JSONObject item = new JSONObject();
		item.put("priceType", kind.getInt("priceType"));
		item.put("goodsDetailID", kind.getString("code") + car.getString("carID"));
		item.put("goodsDetailName", kind.getString("goodsDetailName"));
		item.put("chargeUnit", kind.getString("chargeUnit"));
		item.put("unitPrice", kind.has("dayPricePercent") ? State.amount(new BigDecimal(car.getString("dayPrice"))
				.multiply(new BigDecimal(kind.getString("dayPricePercent"))).movePointLeft(2)) : kind.getString("unitPrice"));
		return item;
	}

	/** the orders the car has taken */
	private static int orderCount(State state, JSONObject car) throws JSONException {
		int count = 0;
		for (JSONObject order : state.orders.values()) {
			if (order.getString("carID").equals(car.getString("carID"))) {
				count++;
			}
		}
		return count;
	}

	/** A priced trip: the car, its line, its days, and each item with what it costs. */
	private class Trip {
		JSONObject car;
		JSONObject route;
		String baseID;
		LocalDate first;
		LocalDate last;
		int days;
		Set<Integer> transfers = new LinkedHashSet<>();
		List<JSONObject> lines = new ArrayList<>();
		BigDecimal total = BigDecimal.ZERO;
	}

	/**
	 * Prices the trip the query describes: the base item must match the order type (all day from
	 * the start to the end date, half a day, or the line over its days), the rest are transfers of
	 * the same car, each at most once; the days lie within those that can be booked.
	 */
	private Trip price(Query query) throws JSONException {
		Trip trip = new Trip();
		trip.car = state.car(query.need("carID", "请选择车辆"));
		String carID = trip.car.getString("carID");
		int orderType = query.getInt("orderType", 0);
		String[] ids = query.need("detailIDS", "请选择价格项").split(",");
		trip.baseID = ids[0].trim();
		trip.first = State.date(query.get("startDate"), "请选择出发日期");
		LocalDate earliest = state.today().plusDays(old().getInt("startAfterDays"));
		LocalDate latest = state.today().plusDays(state.bookableDays() - 1);
		if (trip.first.isBefore(earliest) || trip.first.isAfter(latest)) {
			throw refuse(BAD_INPUT, "出发日期不在可预订的日期内");
		}
		JSONObject city = state.city(trip.car.getString("cityID"));
		String name;
		BigDecimal unit;
		if (orderType == 1 && trip.baseID.equals("D" + carID)) {
			trip.last = State.date(query.get("endDate"), "请选择结束日期");
			if (trip.last.isBefore(trip.first)) {
				throw refuse(BAD_INPUT, "结束日期不能早于出发日期");
			}
			trip.days = (int) ChronoUnit.DAYS.between(trip.first, trip.last) + 1;
			unit = new BigDecimal(trip.car.getString("dayPrice"));
			name = city.getString("cityName") + "按天包车（" + trip.days + "天）";
		} else if (orderType == 2 && trip.baseID.equals("H" + carID)) {
			trip.last = trip.first;
			trip.days = 1;
			JSONObject half = item(trip.car, kind(3));
			unit = new BigDecimal(half.getString("unitPrice"));
			name = city.getString("cityName") + half.getString("goodsDetailName");
		} else if (orderType == 3 && trip.baseID.startsWith("R" + carID + "-")) {
			trip.route = state.routeOfGoods(trip.car, trip.baseID);
			trip.days = trip.route.getJSONArray("days").length();
			trip.last = trip.first.plusDays(trip.days - 1);
			unit = new BigDecimal(State.unitPrice(trip.car, trip.route));
			name = trip.route.getString("traLineTitle");
		} else {
			throw refuse(BAD_INPUT, "价格项与包车方式不符");
		}
		if (trip.last.isAfter(latest)) {
			throw refuse(BAD_INPUT, "超出可预订的日期");
		}
		BigDecimal base = orderType == 1 ? unit.multiply(BigDecimal.valueOf(trip.days)) : unit;
		addLine(trip, name, base);
		for (int i = 1; i < ids.length; i++) {
			JSONObject transfer = null;
			for (JSONObject kind : State.objects(old().getJSONArray("items"))) {
				if (kind.getInt("priceType") != 3 && (kind.getString("code") + carID).equals(ids[i].trim())) {
					transfer = kind;
				}
			}
			if (transfer == null || !trip.transfers.add(transfer.getInt("priceType"))) {
				throw refuse(BAD_INPUT, "价格项有误");
			}
			addLine(trip, transfer.getString("goodsDetailName"), new BigDecimal(transfer.getString("unitPrice")));
		}
		return trip;
	}

	private JSONObject kind(int priceType) throws JSONException {
		for (JSONObject kind : State.objects(old().getJSONArray("items"))) {
			if (kind.getInt("priceType") == priceType) {
				return kind;
			}
		}
		throw refuse(BAD_INPUT, "价格项有误");
	}

	/** a price line of the order (PriceRule: name, amount in yuan) */
	private static void addLine(Trip trip, String name, BigDecimal amount) throws JSONException {
		JSONObject line = new JSONObject();
		line.put("goodsDetailName", name);
		line.put("unitPrice", State.amount(amount));
		line.put("chargeUnit", "元");
		trip.lines.add(line);
		trip.total = trip.total.add(amount);
	}

	/** the price of a trip */
	private JSONObject totalPrice(Query query) throws JSONException {
		JSONObject json = ok();
		json.put("totalPrice", State.amount(price(query).total));
		return json;
	}

	/** the code last sent to the phone (once) gives the phone's user ID; the first check opens the account */
	private JSONObject userLogin(Query query) throws JSONException {
		JSONObject json = ok();
		json.put("userID", account.checkCode(query).getString("personID"));
		return json;
	}

	/**
	 * Places the trip for the user whose phone was checked: priced as above, for as many people as
	 * the car seats, on days the car is free. The whole price is paid at once, on the order number.
	 * The answer is the order as the payment summary shows it (OrderInfo with its price lines).
	 */
	private JSONObject createOrder(Query query) throws JSONException {
		JSONObject user = null;
		for (JSONObject known : state.users.values()) {
			if (known.getString("personID").equals(query.get("userID"))) {
				user = known;
			}
		}
		if (user == null) {
			throw refuse(NOT_LOGGED_IN, "请先验证手机");
		}
		Trip trip = price(query);
		JSONObject car = trip.car;
		int people = query.getInt("peopleNumber", 0);
		if (people < 1 || people > car.getInt("seatLimit")) {
			throw refuse(BAD_INPUT, "乘车人数超出车辆座位数");
		}
		String mobile = query.get("linkMobile");
		if (!State.isPhone(mobile)) {
			throw refuse(BAD_INPUT, "请填写正确的手机号");
		}
		String contact = query.need("linkName", "请填写联系人名称");
		if (state.busyBetween(car, trip.first, trip.last)) {
			throw refuse(BAD_INPUT, "师傅在所选日期已有安排，请重新选择");
		}
		JSONObject order = state.newOrder(user, car, trip.route, mobile, contact, trip.first, trip.last, trip.days,
				people, State.amount(trip.total));
		String orderNo = order.getString("orderNo");
		order.put("goodsDetailID", trip.baseID);
		order.put("goodsDetailName", trip.lines.get(0).getString("goodsDetailName"));
		order.put("couponNo", "");
		order.put("couponPrice", "0");
		State.paidAtOnce(order);
		// unpaid, as the older order screens count the states (1 to 10)
		order.put("orderState", 1);
		order.put("isPickUp", trip.transfers.contains(5) ? 1 : 0);
		order.put("isSendAirport", trip.transfers.contains(6) ? 1 : 0);
		order.put("isTakeTrain", trip.transfers.contains(7) ? 1 : 0);
		order.put("isSendTrain", trip.transfers.contains(8) ? 1 : 0);

		JSONObject json = ok();
		json.put("orderInfoID", order.getString("orderInfoID"));
		json.put("orderNo", orderNo);
		json.put("orderState", 1);
		json.put("carTypeName", car.getString("carTypeName"));
		json.put("carListImg", car.getJSONArray("pics").getString(0));
		json.put("carLevel", car.getString("carTypeLevel"));
		json.put("limitPersonNums", String.valueOf(car.getInt("seatLimit")));
		json.put("headPicUrl", car.getString("headPicUrl"));
		json.put("personName", car.getString("personName"));
		json.put("driverStarNums", state.level(car.getString("personID")));
		json.put("orderFormNum", orderCount(state, car));
		json.put("startPlace", state.city(car.getString("cityID")).getString("cityName"));
		json.put("goodsDetailName", order.getString("goodsDetailName"));
		json.put("orderStartTime", order.getString("orderStartTime"));
		// the end date only of an all-day trip, as it was asked for
		json.put("orderEndTime", query.get("endDate") == null ? "" : order.getString("orderEndTime"));
		json.put("personNum", order.getString("personNum"));
		json.put("linkName", contact);
		json.put("linkMobile", mobile);
		json.put("totalPrice", order.getString("totalPrice"));
		json.put("detailList", new JSONArray(trip.lines));
		return json;
	}
}
