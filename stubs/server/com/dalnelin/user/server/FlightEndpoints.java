package com.dalnelin.user.server;

import static com.dalnelin.user.server.StandInServer.BAD_INPUT;
import static com.dalnelin.user.server.StandInServer.USER_APP;
import static com.dalnelin.user.server.StandInServer.ok;
import static com.dalnelin.user.server.StandInServer.refuse;

import com.dalnelin.user.server.StandInServer.Query;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flights of the data file's "flights" (each flies every day) and the places of its "airports":
 * a flight by number on a day, the flights between two cities on a day by page, and an airport's
 * coordinates. A flight found has flightStatus "0"; a number no flight has answers flightStatus
 * "-701" with a msg, as the flight search reads it.
 */
class FlightEndpoints {

	private final State state;

	FlightEndpoints(State state) {
		this.state = state;
	}

	void register(StandInServer server) {
		server.on(USER_APP + "/flight_app/queryFlightByNo.do", this::byNumber);
		server.on(USER_APP + "/flight_app/queryFlightByCity.do", this::byCities);
		server.on(USER_APP + "/flight_app/queryAirportLocation.do", this::airport);
	}

	/** the day asked for, "yyyyMMdd"; a time after it (the picker's) is ignored */
	private static LocalDate day(Query query) {
		String text = query.need("flightDate", "请选择起飞日期").split(" ")[0];
		try {
			return LocalDate.parse(text, DateTimeFormatter.BASIC_ISO_DATE);
		} catch (DateTimeParseException e) {
			throw refuse(BAD_INPUT, "请选择起飞日期");
		}
	}

	private static JSONObject flight(JSONObject data, JSONObject json, LocalDate day) throws JSONException {
		for (String key : new String[] { "flightNo", "startAirPort", "destinationAirPort", "startTime", "arriveTime" }) {
			json.put(key, data.getString(key));
		}
		json.put("flightDate", State.day(day));
		json.put("flightStatus", "0");
		return json;
	}

	private JSONObject byNumber(Query query) throws JSONException {
		String flightNo = query.need("flightNo", "请输入航班号").toUpperCase();
		LocalDate day = day(query);
		for (JSONObject data : state.list("flights")) {
			if (data.getString("flightNo").equals(flightNo)) {
				return flight(data, ok(), day);
			}
		}
		JSONObject json = ok();
		json.put("flightNo", flightNo);
		json.put("flightStatus", "-701");
		json.put("msg", "没有查询到航班" + flightNo + "的信息");
		return json;
	}

	/** page pageNum (from 1) of pageSize flights from startCity to endCity, by departure time */
	private JSONObject byCities(Query query) throws JSONException {
		String from = query.need("startCity", "请选择起飞城市");
		String to = query.need("endCity", "请选择落地城市");
		LocalDate day = day(query);
		int pageNum = query.getInt("pageNum", 1);
		int pageSize = query.getInt("pageSize", 20);
		if (pageNum < 1 || pageSize < 1) {
			throw refuse(BAD_INPUT, "查询参数有误");
		}
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject data : state.list("flights")) {
			if (data.getString("startCity").equals(from) && data.getString("endCity").equals(to)) {
				found.add(data);
			}
		}
		found.sort((a, b) -> a.optString("startTime").compareTo(b.optString("startTime")));
		JSONArray page = new JSONArray();
		for (int i = (pageNum - 1) * pageSize; i < Math.min(found.size(), pageNum * pageSize); i++) {
			page.put(flight(found.get(i), new JSONObject(), day));
		}
		JSONObject json = ok();
		json.put("flightList", page);
		return json;
	}

	private JSONObject airport(Query query) throws JSONException {
		String name = query.need("airport", "请选择机场");
		for (JSONObject data : state.list("airports")) {
			if (data.getString("airPort").equals(name)) {
				JSONObject location = new JSONObject();
				location.put("latitude", data.getString("latitude"));
				location.put("longitude", data.getString("longitude"));
				JSONObject json = ok();
				json.put("locationList", new JSONArray().put(location));
				return json;
			}
		}
		throw refuse(BAD_INPUT, "没有找到机场" + name);
	}
}
