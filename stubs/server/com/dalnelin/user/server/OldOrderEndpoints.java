package com.dalnelin.user.server;

import static com.dalnelin.user.server.StandInServer.BAD_INPUT;
import static com.dalnelin.user.server.StandInServer.USER_APP;
import static com.dalnelin.user.server.StandInServer.ok;
import static com.dalnelin.user.server.StandInServer.refuse;

import com.dalnelin.user.server.StandInServer.Query;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The orders of the older order screens: confirming a trip done (the fare goes to the driver),
 * the airport and station pick-up and drop-off, and the e-mail for the insurance policy; and the
 * fields their order detail reads besides this version's.
 *
 * Those screens read an order's state as 1 unpaid, 2 paid, 3 assigning a car, 4 car assigned, 5
 * on the trip, 6 trip done, 7 fare paid to the driver, 8 evaluated, 9 cancelling, 10 cancelled.
 * The data file's "oldOrders" holds such orders of one phone, each with its news (newest first);
 * they join the stand-in's orders under their numbers, on days long past so no car is kept busy.
 * Their answers carry "result": 1 done, 0 refused (with msg).
 */
class OldOrderEndpoints {

	/** the four services and the names of their place and time */
	private static final String[][] SERVICES = { { "isPickUp", "pickUpLocation", "pickUpTime", "接机" },
			{ "isSendAirport", "sendAirportLocation", "sendAirportTime", "送机" },
			{ "isTakeTrain", "takeTrainLocation", "takeTrainTime", "接站" },
			{ "isSendTrain", "sendTrainLocation", "sendTrainTime", "送站" } };

	private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	private final State state;

	OldOrderEndpoints(State state) {
		this.state = state;
	}

	void register(StandInServer server) {
		try {
			JSONObject old = state.data.getJSONObject("oldOrders");
			for (JSONObject seed : State.objects(old.getJSONArray("orders"))) {
				JSONObject order = State.copy(seed);
				String orderNo = order.getString("orderNo");
				JSONObject car = state.car(order.getString("carID"));
				order.put("orderInfoID", orderNo.substring(orderNo.length() - 4));
				order.put("phone", old.getString("phone"));
				order.put("driverID", car.getString("personID"));
				order.put("cityID", car.getString("cityID"));
				State.paidAtOnce(order);
				order.put("depositState", order.getInt("orderState") == 1 ? "0" : "1");
				order.put("insured", new JSONArray());
				state.orders.put(orderNo, order);
			}
		} catch (JSONException e) {
			throw new IllegalStateException("oldOrders of the data file", e);
		}
		server.on(USER_APP + "/order_app/confirmPaymentToDriver.do", this::confirm);
		server.on(USER_APP + "/order_app/addTransferInfo.do", this::transfer);
		server.on(USER_APP + "/kzlx_risk/addOrUpdateRiskEmail.do", this::riskEmail);
	}

	/**
	 * What the older order detail reads besides this version's fields, for an order of the older
	 * screens (one that says which services it has): the total, the news, the services with their
	 * places and times, the driver and car, and the contact.
	 */
	static void addOldDetail(State state, JSONObject order, JSONObject json) throws JSONException {
		if (!order.has("isPickUp")) {
			return;
		}
		JSONObject car = state.car(order.getString("carID"));
		String driverID = car.getString("personID");
		int orderState = order.getInt("orderState");
		String assigned = orderState <= 3 ? "指派中" : orderState >= 9 ? "订单已取消" : "已指派";
		json.put("totalPrice", order.getString("totalPrice"));
		JSONArray news = new JSONArray();
		JSONArray texts = order.optJSONArray("news");
		for (int i = 0; texts != null && i < texts.length(); i++) {
			news.put(new JSONObject().put("description", texts.getString(i)));
		}
		json.put("orderNewsForAPPList", news);
		for (String[] service : SERVICES) {
			json.put(service[0], order.optInt(service[0]));
			if (order.has(service[1])) {
				json.put(service[1], order.getString(service[1]));
				json.put(service[2], order.getString(service[2]));
			}
		}
		json.put("driverStateContent", "司机" + assigned);
		json.put("driverStarNums", state.level(driverID));
		int count = 0;
		for (JSONObject each : state.orders.values()) {
			if (each.getString("driverID").equals(driverID)) {
				count++;
			}
		}
		json.put("orderFormNum", count);
		json.put("drivingYear", car.getString("drivingYear"));
		json.put("driverAge", car.getString("personAge"));
		json.put("driverMobile", state.data.getJSONObject("oldOrders").getJSONObject("driverMobiles").optString(driverID));
		json.put("carStateContent", "车辆" + assigned);
		json.put("carListImg", car.getJSONArray("pics").getString(0));
		json.put("carLevel", car.getString("carTypeLevel"));
		json.put("limitPersonNums", String.valueOf(car.getInt("seatLimit")));
		json.put("carAge", car.getString("carAge"));
		json.put("linkName", order.getString("contactPersonName"));
		json.put("linkMobile", order.getString("contactMobile"));
	}

	private static JSONObject result(int result, String msg) throws JSONException {
		JSONObject json = ok();
		json.put("result", result);
		json.put("msg", msg);
		return json;
	}

	static void news(JSONObject order, String text) throws JSONException {
		JSONArray news = new JSONArray().put(text);
		JSONArray old = order.optJSONArray("news");
		for (int i = 0; old != null && i < old.length(); i++) {
			news.put(old.get(i));
		}
		order.put("news", news);
	}

	/**
	 * The user confirms the trip done and the fare goes to the driver: on the trip (5) when the
	 * trip is ended now (tripFinish 1), after it (6) otherwise. The order moves to 7.
	 */
	private JSONObject confirm(Query query) throws JSONException {
		JSONObject user = state.user(query.get("personToken"));
		JSONObject order = state.orderOf(user, query.get("orderNo"));
		if (!order.getString("driverID").equals(query.get("driverID"))) {
			throw refuse(BAD_INPUT, "司机与订单不符");
		}
		int from = query.getInt("tripFinish", 0) == 1 ? 5 : 6;
		if (order.getInt("orderState") != from) {
			return result(0, "订单当前状态不能确认");
		}
		order.put("orderState", 7);
		news(order, "您已确认行程完成，包车费用已支付给师傅");
		return result(1, "");
	}

	/**
	 * The places and times of the order's services, each given once: every service the order has
	 * needs both, a time as "yyyy-MM-dd HH:mm"; an order past the trip (above 5) or whose places
	 * are given takes no more.
	 */
	private JSONObject transfer(Query query) throws JSONException {
		JSONObject user = state.user(query.get("personToken"));
		JSONObject order = state.orderOf(user, query.get("orderNo"));
		if (order.getInt("orderState") > 5) {
			return result(0, "行程已结束，不能填写接送信息");
		}
		for (String[] service : SERVICES) {
			if (order.has(service[1])) {
				return result(0, "接送信息已提交");
			}
		}
		for (String[] service : SERVICES) {
			if (order.optInt(service[0]) == 1) {
				String place = query.get(service[1]);
				String time = query.get(service[2]);
				if (place == null || place.trim().isEmpty() || time == null) {
					return result(0, "请填写" + service[3] + "时间与地点");
				}
				try {
					LocalDateTime.parse(time, MINUTE);
				} catch (DateTimeParseException e) {
					return result(0, service[3] + "时间有误");
				}
			}
		}
		for (String[] service : SERVICES) {
			if (order.optInt(service[0]) == 1) {
				order.put(service[1], query.get(service[1]).trim());
				order.put(service[2], query.get(service[2]));
			}
		}
		news(order, "您已提交接送信息");
		return result(1, "");
	}

	/** the e-mail address the insurance policy of the order is sent to */
	private JSONObject riskEmail(Query query) throws JSONException {
		JSONObject user = state.user(query.get("personToken"));
		JSONObject order = state.orderOf(user, query.get("orderNo"));
		if (!state.car(order.getString("carID")).getString("hasInsurance").equals("1")) {
			throw refuse(BAD_INPUT, "该订单没有赠送保险");
		}
		String email = query.need("email", "请填写正确的邮箱地址");
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			throw refuse(BAD_INPUT, "请填写正确的邮箱地址");
		}
		order.put("riskEmail", email);
		return ok();
	}
}
