package com.dalnelin.user.server;

import static com.dalnelin.user.server.StandInServer.BAD_INPUT;
import static com.dalnelin.user.server.StandInServer.USER_APP;
import static com.dalnelin.user.server.StandInServer.ok;
import static com.dalnelin.user.server.StandInServer.refuse;

import com.dalnelin.user.server.StandInServer.Query;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The cars and drivers of a city or route, a car's detail, its schedule, its reviews, and a route's days. */
class CarEndpoints {

	private final State state;

	CarEndpoints(State state) {
		this.state = state;
	}

	void register(StandInServer server) {
		server.on(USER_APP + "/getcitycarlist", query -> carList(query, false));
		server.on(USER_APP + "/gettracarlist", query -> carList(query, true));
		server.on(USER_APP + "/getcitycardriverdetail", query -> carDetail(query, false));
		server.on(USER_APP + "/gettracardriverdetail", query -> carDetail(query, true));
		server.on(USER_APP + "/getdriverschedule", this::schedule);
		server.on(USER_APP + "/getevaluationlist", this::evaluations);
		server.on(USER_APP + "/gettralinedetail", this::routeDetail);
	}

	/**
	 * a page of the cars of a city (or of a route): without those busy on a day of the chosen
	 * dates, sorted as the list's tabs ask (0 as listed, 1/2 price up/down, 3/4 score up/down),
	 * pageSize a page from page 0. The first page's header fields come with every page.
	 */
	private JSONObject carList(Query query, boolean byRoute) throws JSONException {
		JSONObject route = byRoute ? state.route(query.need("traLineID", "请选择线路")) : null;
		JSONObject city = state.city(byRoute ? route.getString("cityID") : query.need("cityID", "请选择城市"));
		int pageSize = query.getInt("pageSize", 10);
		int pageNum = query.getInt("pageNum", 0);
		int orderType = query.getInt("orderType", 0);
		if (pageSize < 1 || pageNum < 0 || orderType < 0 || orderType > 4) {
			throw refuse(BAD_INPUT, "查询参数有误");
		}
		LocalDate first = null;
		LocalDate last = null;
		if (query.get("startTime") != null) {
			first = State.date(query.get("startTime"), "日期格式有误");
			last = query.get("endTime") == null ? first : State.date(query.get("endTime"), "日期格式有误");
			if (last.isBefore(first)) {
				throw refuse(BAD_INPUT, "结束日期不能早于开始日期");
			}
		}
		List<JSONObject> cars = new ArrayList<>();
		for (JSONObject car : byRoute ? state.carsOn(route.getString("traLineID")) : state.carsIn(city.getString("cityID"))) {
			if (first == null || !state.busyBetween(car, first, last)) {
				cars.add(car);
			}
		}
		if (orderType > 0) {
			// the sort key of each car: its price (1, 2) or its driver's score (3, 4)
			Map<JSONObject, BigDecimal> keys = new IdentityHashMap<>();
			for (JSONObject car : cars) {
				keys.put(car, new BigDecimal(orderType <= 2 ? State.unitPrice(car, route) : state.level(car.getString("personID"))));
			}
			Comparator<JSONObject> ascending = Comparator.comparing(keys::get);
			cars.sort(orderType == 1 || orderType == 3 ? ascending : ascending.reversed());
		}
		JSONArray page = new JSONArray();
		int from = pageNum * pageSize;
		for (int i = from; i < Math.min(cars.size(), from + pageSize); i++) {
			page.put(state.carEntry(cars.get(i), route));
		}
		JSONObject json = ok();
		json.put("carList", page);
		json.put("isEnd", from + pageSize >= cars.size() ? 1 : 0);
		json.put("nowTime", State.day(state.today()));
		json.put("couldOrderSchedule", state.bookableDays());
		json.put("listImgLargeUrl", (byRoute ? route : city).getString("listImgLargeUrl"));
		json.put("description", (byRoute ? route : city).getString("description"));
		if (byRoute) {
			json.put("traLineSubTitle", route.getString("traLineSubtitle"));
		}
		return json;
	}

	/** a car and its driver (CarOrderDetail) with the goods of the city's day charter or of the route */
	private JSONObject carDetail(Query query, boolean byRoute) throws JSONException {
		JSONObject car = state.car(query.need("carID", "请选择车辆"));
		JSONObject route = null;
		if (byRoute) {
			route = state.route(query.need("traLineID", "请选择线路"));
			if (!car.getJSONObject("routePrices").has(route.getString("traLineID"))) {
				throw refuse(BAD_INPUT, "该车辆不提供此线路");
			}
		} else if (query.get("cityID") != null && !state.city(query.get("cityID")).getString("cityID").equals(car.getString("cityID"))) {
			throw refuse(BAD_INPUT, "该车辆不在此城市");
		}
		String driverID = car.getString("personID");
		JSONObject json = ok();
		json.put("carID", car.getString("carID"));
		json.put("cityID", car.getString("cityID"));
		json.put("traLineID", byRoute ? route.getString("traLineID") : "");
		for (String key : new String[] { "personID", "personName", "headPicUrl", "personAge", "drivingYear", "realData",
				"hasInsurance", "carTypeName", "carTypeLevel", "carAge" }) {
			json.put(key, car.getString(key));
		}
		json.put("seatLimit", car.getInt("seatLimit"));
		json.put("totalEvaLevel", state.level(driverID));
		json.put("picUrlList", car.getJSONArray("pics"));
		JSONObject goods = state.goods(car, route);
		json.put("goodsDetailList", new JSONArray().put(goods));
		json.put("costDetail", goods.getString("include"));
		json.put("refundDetail", state.refundText());
		json.put("personTag", state.topTags(driverID));
		JSONArray evaluations = new JSONArray();
		for (JSONObject evaluation : state.evaluationsOf(driverID)) {
			evaluations.put(State.evaluationInfo(evaluation));
		}
		json.put("evaluationNum", evaluations.length());
		json.put("evaluationList", evaluations);
		json.put("orderLastDays", state.bookableDays());
		json.put("isForeign", state.city(car.getString("cityID")).getString("region").equals("foreign") ? 1 : 0);
		OldBookingEndpoints.addOldDetail(state, car, route, json);
		return json;
	}

	/**
	 * the car's busy days, ascending, from the Sunday that starts this week's row of the
	 * calendar (the app compares them from the head of the list)
	 */
	private JSONObject schedule(Query query) throws JSONException {
		JSONObject car = state.car(query.need("carID", "请选择车辆"));
		LocalDate today = state.today();
		LocalDate sunday = today.minusDays(today.getDayOfWeek().getValue() % 7);
		LocalDate last = today.plusDays(state.bookableDays() + 7);
		JSONArray list = new JSONArray();
		for (Map.Entry<LocalDate, Integer> busy : state.busyDays(car, sunday).headMap(last, true).entrySet()) {
			JSONObject entry = new JSONObject();
			entry.put("busyDate", State.day(busy.getKey()));
			entry.put("scheduleType", busy.getValue());
			list.put(entry);
		}
		JSONObject json = ok();
		json.put("scheduleList", list);
		json.put("couldOrderSchedule", state.bookableDays());
		json.put("nowTime", State.day(today));
		return json;
	}

	/** every review of the car's driver, newest first */
	private JSONObject evaluations(Query query) throws JSONException {
		JSONObject car = state.car(query.need("carID", "请选择车辆"));
		String driverID = query.get("driverID") == null ? car.getString("personID") : query.get("driverID");
		if (!driverID.equals(car.getString("personID"))) {
			throw refuse(BAD_INPUT, "司机与车辆不符");
		}
		JSONArray list = new JSONArray();
		for (JSONObject evaluation : state.evaluationsOf(driverID)) {
			list.put(State.evaluationInfo(evaluation));
		}
		JSONObject json = ok();
		json.put("evaluationList", list);
		return json;
	}

	/** a route's days and their spots */
	private JSONObject routeDetail(Query query) throws JSONException {
		JSONObject route = state.route(query.need("traLineID", "请选择线路"));
		JSONArray days = new JSONArray();
		for (JSONObject day : State.objects(route.getJSONArray("days"))) {
			JSONObject entry = new JSONObject();
			entry.put("traLineTitle", day.getString("traLineTitle"));
			entry.put("traLineDescription", day.getString("traLineDescription"));
			entry.put("accommodation", day.optString("accommodation", ""));
			JSONArray spots = new JSONArray();
			for (JSONObject spot : State.objects(day.optJSONArray("traSubSpotList"))) {
				JSONObject s = new JSONObject();
				s.put("traSpotTitle", spot.getString("traSpotTitle"));
				s.put("description", spot.getString("description"));
				s.put("traSpotImgList", spot.optJSONArray("traSpotImgList") == null ? new JSONArray() : spot.getJSONArray("traSpotImgList"));
				s.put("traSuggest", spot.optString("traSuggest", ""));
				s.put("nextSpotDist", spot.optString("nextSpotDist", ""));
				s.put("spotString", spot.getString("traSpotTitle"));
				spots.put(s);
			}
			entry.put("traSubSpotList", spots);
			days.put(entry);
		}
		JSONObject json = ok();
		json.put("traSpotList", days);
		json.put("listImgLargeUrl", route.getString("listImgLargeUrl"));
		return json;
	}
}
