package com.dalnelin.user.server;

import static com.dalnelin.user.server.StandInServer.USER_APP;
import static com.dalnelin.user.server.StandInServer.ok;

import com.dalnelin.user.server.StandInServer.Query;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The cities: all of them by region, the hot ones, search, one city, and a city's products. */
class CityEndpoints {

	private final State state;

	CityEndpoints(State state) {
		this.state = state;
	}

	void register(StandInServer server) {
		server.on(USER_APP + "/getcitylist", this::cityList);
		server.on(USER_APP + "/hotcity", this::hotCities);
		server.on("/lucene/Search", this::search);
		server.on(USER_APP + "/getcityinfo", this::cityInfo);
		server.on(USER_APP + "/getcityproductnew", this::products);
	}

	/** every city in its region's list, by English name */
	private JSONObject cityList(Query query) throws JSONException {
		List<JSONObject> cities = state.list("cities");
		cities.sort((a, b) -> a.optString("enName").compareToIgnoreCase(b.optString("enName")));
		JSONObject json = ok();
		String[][] regions = { { "china", "cityListChina" }, { "foreign", "cityListForeign" }, { "gat", "cityListGAT" } };
		for (String[] region : regions) {
			JSONArray list = new JSONArray();
			for (JSONObject city : cities) {
				if (city.getString("region").equals(region[0])) {
					JSONObject entry = state.cityGoods(city);
					entry.put("enName", city.getString("enName"));
					list.put(entry);
				}
			}
			json.put(region[1], list);
		}
		return json;
	}

	/** the hot cities with their driver counts, and how many cities there are */
	private JSONObject hotCities(Query query) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject city : state.list("cities")) {
			if (city.getBoolean("hot")) {
				JSONObject entry = state.cityGoods(city);
				entry.put("driverNum", String.valueOf(state.driverCount(city.getString("cityID"))));
				entry.put("infoImgUrl", city.getString("infoImgUrl"));
				list.put(entry);
			}
		}
		JSONObject json = ok();
		json.put("cityCount", String.valueOf(state.list("cities").size()));
		json.put("hotCityList", list);
		return json;
	}

	/**
	 * the cities whose Chinese name contains the keyword, or whose pinyin, initials or English
	 * name start with it (letters in any case, spaces, apostrophes and hyphens ignored)
	 */
	private JSONObject search(Query query) throws JSONException {
		String keyword = query.get("keyword") == null ? "" : query.get("keyword").trim();
		String letters = keyword.toLowerCase(Locale.ROOT).replaceAll("[\\s'-]", "");
		JSONArray list = new JSONArray();
		for (JSONObject city : state.list("cities")) {
			boolean found = !keyword.isEmpty() && (city.getString("cityName").contains(keyword)
					|| (!letters.isEmpty() && (city.getString("pinyin").startsWith(letters)
							|| city.getString("initials").startsWith(letters)
							|| city.getString("enName").toLowerCase(Locale.ROOT).replaceAll("[\\s'-]", "").startsWith(letters))));
			if (found) {
				JSONObject entry = new JSONObject();
				entry.put("cityID", city.getString("cityID"));
				entry.put("cityName", city.getString("cityName"));
				entry.put("type", city.getString("region"));
				list.put(entry);
			}
		}
		JSONObject json = ok();
		json.put("cityList", list);
		return json;
	}

	/** one city and where it leads */
	private JSONObject cityInfo(Query query) throws JSONException {
		JSONObject goods = state.cityGoods(state.city(query.need("cityID", "请选择城市")));
		JSONObject json = ok();
		for (String key : new String[] { "cityID", "cityName", "hasCityCarGoods", "hasTraCarGoods" }) {
			json.put(key, goods.getString(key));
		}
		return json;
	}

	/**
	 * the city's products: its day charter when it has cars (type 1), its routes with the
	 * lowest price a car asks (type 2), then its articles (type 3)
	 */
	private JSONObject products(Query query) throws JSONException {
		JSONObject city = state.city(query.need("cityID", "请选择城市"));
		String cityID = city.getString("cityID");
		JSONArray list = new JSONArray();
		if (!state.carsIn(cityID).isEmpty()) {
			JSONObject day = product(1, city);
			day.put("cityName", city.getString("cityName") + "按天包车");
			day.put("cityDayProductTitle", city.getString("cityName") + "按天包车");
			day.put("description", city.getString("description"));
			day.put("listImgLargeUrl", city.getString("dayCharterImg"));
			list.put(day);
		}
		for (JSONObject route : state.routesIn(cityID)) {
			JSONObject item = product(2, city);
			item.put("traLineID", route.getString("traLineID"));
			item.put("traLineTitle", route.getString("traLineTitle"));
			item.put("traLineSubtitle", route.getString("traLineSubtitle"));
			item.put("description", route.getString("description"));
			item.put("listImgLargeUrl", route.getString("listImgLargeUrl"));
			BigDecimal lowest = null;
			for (JSONObject car : state.carsOn(route.getString("traLineID"))) {
				BigDecimal price = new BigDecimal(State.unitPrice(car, route));
				lowest = lowest == null || price.compareTo(lowest) < 0 ? price : lowest;
			}
			item.put("traLinePrice", lowest == null ? "" : "￥" + State.amount(lowest) + "起");
			JSONArray dayTitles = new JSONArray();
			for (JSONObject day : State.objects(route.getJSONArray("days"))) {
				dayTitles.put(day.getString("traLineTitle"));
			}
			item.put("traSpotLineNameList", dayTitles);
			list.put(item);
		}
		for (JSONObject article : state.list("articles")) {
			if (article.getString("cityID").equals(cityID)) {
				JSONObject item = product(3, city);
				item.put("headLineTitle", article.getString("headLineTitle"));
				item.put("headLineUrl", article.getString("headLineUrl"));
				item.put("listImgLargeUrl", article.getString("listImgLargeUrl"));
				list.put(item);
			}
		}
		JSONObject json = ok();
		json.put("productList", list);
		return json;
	}

	/** a product (TravelLineInfo) with every text field present */
	private static JSONObject product(int type, JSONObject city) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("productType", type);
		json.put("cityID", city.getString("cityID"));
		json.put("cityName", city.getString("cityName"));
		for (String key : new String[] { "traLineID", "cityDayProductTitle", "traLineTitle", "traLineSubtitle", "traLinePrice",
				"headLineTitle", "headLineUrl", "listImgLargeUrl", "description" }) {
			json.put(key, "");
		}
		json.put("traSpotLineNameList", new JSONArray());
		return json;
	}
}
