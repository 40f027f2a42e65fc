package com.dalnelin.user.server;

import static com.dalnelin.user.server.StandInServer.BAD_INPUT;
import static com.dalnelin.user.server.StandInServer.USER_APP;
import static com.dalnelin.user.server.StandInServer.ok;
import static com.dalnelin.user.server.StandInServer.refuse;

import com.dalnelin.user.server.StandInServer.Query;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Orders: placing one (prices, deposit and coupon checked against the data), payment requests,
 * the list and detail, refund and cancel, insured persons, driver tags and evaluations.
 */
class OrderEndpoints {

	private static final String[] STATE_NAMES = { "未付款", "车辆指派中", "车辆已派遣", "正在出行", "行程结束", "已评价", "退款完成",
			"退款中", "订单已取消", "投诉处理中", "投诉处理完成" };

	private final State state;
	private final SecureRandom random = new SecureRandom();

	OrderEndpoints(State state) {
		this.state = state;
	}

	void register(StandInServer server) {
		server.on(USER_APP + "/createorder", this::createOrder);
		server.on(USER_APP + "/appunitpay", this::wechatPay);
		server.on(USER_APP + "/yinlianPay", this::unionPay);
		server.on(USER_APP + "/getmyorderinfolist", this::orderList);
		server.on(USER_APP + "/getuserorderdetail", this::orderDetail);
		server.on(USER_APP + "/getorderrefund", this::refundNotice);
		server.on(USER_APP + "/confirmorderrefund", this::refund);
		server.on(USER_APP + "/cancelorder", this::cancel);
		server.on(USER_APP + "/getinsuranceinfo", this::insuredPersons);
		server.on(USER_APP + "/risk", this::addInsuredPerson);
		server.on(USER_APP + "/getdrivertag", this::driverTags);
		server.on(USER_APP + "/getdrivertagandevaluation", this::myEvaluation);
		server.on(USER_APP + "/chgdrivertag", this::changeTag);
		server.on(USER_APP + "/createevaluation", this::evaluate);
	}

	/**
	 * places an order for the car's goods. The server computes what the app computes and
	 * refuses an order that disagrees: the price (day charter: unit price times the days from the
	 * first to the last day; route: its price, over its number of days), the coupon (the user's,
	 * unused, in time, for the city, its minimum spend reached), the deposit ((price - coupon) times
	 * the deposit ratio, at most two decimals) and the balance; the car must be free on every day.
	 */
	private JSONObject createOrder(Query query) throws JSONException {
		JSONObject user = state.user(query.get("personToken"));
		JSONObject car = state.carOfDriver(query.need("driverID", "请选择司机"));
		JSONObject route = state.routeOfGoods(car, query.need("goodsDetailID", "请选择商品"));
		if (!car.getString("cityID").equals(query.get("cityID"))) {
			throw refuse(BAD_INPUT, "城市与车辆不符");
		}
		String mobile = query.get("contactMobile");
		if (!State.isPhone(mobile)) {
			throw refuse(BAD_INPUT, "请填写正确的手机号");
		}
		String contact = query.need("contactPersonName", "请填写联系人名称");
		LocalDate first = State.date(query.get("orderStartTime"), "请选择出行日期");
		LocalDate last = State.date(query.get("orderEndTime"), "请选择结束日期");
		LocalDate today = state.today();
		if (first.isBefore(today)) {
			throw refuse(BAD_INPUT, "出行日期不能早于今天");
		}
		if (last.isBefore(first)) {
			throw refuse(BAD_INPUT, "结束日期不能早于出行日期");
		}
		if (!last.isBefore(today.plusDays(state.bookableDays()))) {
			throw refuse(BAD_INPUT, "超出可预订的日期");
		}
		int days = query.getInt("traDays", 0);
		if (route == null) {
			long between = ChronoUnit.DAYS.between(first, last);
			if (between < 1) {
				throw refuse(BAD_INPUT, "包车天数至少为1天");
			}
			if (days != between) {
				throw refuse(BAD_INPUT, "包车天数有误");
			}
		} else {
			int dayNum = route.getJSONArray("days").length();
			if (days != dayNum || ChronoUnit.DAYS.between(first, last) != dayNum - 1) {
				throw refuse(BAD_INPUT, "线路天数有误");
			}
		}
		int personNum = query.getInt("personNum", 0);
		if (personNum < 1 || personNum > car.getInt("seatLimit")) {
			throw refuse(BAD_INPUT, "乘车人数超出车辆座位数");
		}
		if (state.busyBetween(car, first, last)) {
			throw refuse(BAD_INPUT, "师傅在所选日期已有安排，请重新选择");
		}
		BigDecimal unit = new BigDecimal(State.unitPrice(car, route));
		BigDecimal price = route == null ? unit.multiply(BigDecimal.valueOf(days)) : unit;
		if (State.money(query.get("totalPrice"), "订单金额有误").compareTo(price) != 0) {
			throw refuse(BAD_INPUT, "订单金额有误");
		}
		JSONObject coupon = null;
		BigDecimal discount = BigDecimal.ZERO;
		if (query.get("couponNo") != null) {
			for (JSONObject usable : AccountEndpoints.usableCoupons(state, user, car.getString("cityID"))) {
				if (usable.getString("couponNo").equals(query.get("couponNo"))) {
					coupon = usable;
				}
			}
			if (coupon == null || new BigDecimal(coupon.getString("couldUsedPrice")).compareTo(price) > 0) {
				throw refuse(BAD_INPUT, "代金券不可用");
			}
			discount = new BigDecimal(coupon.getString("couponPrice")).min(price);
		}
		BigDecimal toPay = price.subtract(discount);
		String deposit = State.amount(toPay.multiply(state.depositRatio(route)).movePointLeft(2));
		String balance = State.amount(toPay.subtract(new BigDecimal(deposit)));
		if (State.money(query.get("deposit"), "定金金额有误").compareTo(new BigDecimal(deposit)) != 0) {
			throw refuse(BAD_INPUT, "定金金额有误");
		}
		if (State.money(query.get("nonePayPrice"), "尾款金额有误").compareTo(new BigDecimal(balance)) != 0) {
			throw refuse(BAD_INPUT, "尾款金额有误");
		}

		JSONObject order = state.newOrder(user, car, route, mobile, contact, first, last, days, personNum,
				State.amount(price));
		String orderNo = order.getString("orderNo");
		order.put("goodsDetailID", query.get("goodsDetailID"));
		order.put("goodsDetailName", state.goods(car, route).getString("goodsDetailName"));
		order.put("couponNo", coupon == null ? "" : coupon.getString("couponNo"));
		order.put("couponPrice", State.amount(discount));
		order.put("deposit", deposit);
		order.put("depositOrderNo", orderNo + "01");
		order.put("nonePayPrice", balance);
		order.put("nonePayPriceOrderNo", orderNo + "02");
		order.put("nonePayPriceState", "0");
		order.put("orderState", 0);
		if (coupon != null) {
			coupon.put("usedBy", orderNo);
		}
		JSONObject json = ok();
		json.put("orderNo", orderNo);
		json.put("deposit", deposit);
		json.put("depositOrderNo", order.getString("depositOrderNo"));
		json.put("nonePayPrice", balance);
		json.put("nonePayPriceOrderNo", order.getString("nonePayPriceOrderNo"));
		return json;
	}

	/**
	 * The order a payment number belongs to, when that part is still to be paid and the amount is
	 * what is owed. The balance can be paid once the deposit is.
	 */
	private JSONObject payable(String payOrderNo, String amount) throws JSONException {
		for (JSONObject order : state.orders.values()) {
			boolean deposit = order.getString("depositOrderNo").equals(payOrderNo);
			boolean balance = order.getString("nonePayPriceOrderNo").equals(payOrderNo);
			if (!deposit && !balance) {
				continue;
			}
			if (State.closed(order)) {
				throw refuse(BAD_INPUT, "订单已关闭");
			}
			if (order.getString(deposit ? "depositState" : "nonePayPriceState").equals("1")) {
				throw refuse(BAD_INPUT, "该订单已支付");
			}
			if (balance && order.getString("depositState").equals("0")) {
				throw refuse(BAD_INPUT, "请先支付定金");
			}
			BigDecimal owed = new BigDecimal(order.getString(deposit ? "deposit" : "nonePayPrice"));
			if (State.money(amount, "支付金额有误").compareTo(owed) != 0) {
				throw refuse(BAD_INPUT, "支付金额有误");
			}
			return order;
		}
		throw refuse(BAD_INPUT, "支付订单不存在");
	}

	/** a WeChat prepay order for a deposit or balance, signed as WeChat Pay signs the app's request */
	private JSONObject wechatPay(Query query) throws JSONException {
		String payOrderNo = query.need("orderNo", "支付订单不存在");
		payable(payOrderNo, query.get("price"));
		JSONObject wechat = state.data.getJSONObject("wechat");
		JSONObject json = ok();
		json.put("partnerid", wechat.getString("partnerid"));
		json.put("prepayid", "wx" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
				+ String.format("%06d", state.next()));
		json.put("noncestr", String.format("%032x", new BigInteger(128, random)));
		json.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		json.put("package", "Sign=WXPay");
		String signed = "appid=" + wechat.getString("appid") + "&noncestr=" + json.getString("noncestr") + "&package="
				+ json.getString("package") + "&partnerid=" + json.getString("partnerid") + "&prepayid="
				+ json.getString("prepayid") + "&timestamp=" + json.getString("timestamp") + "&key=" + wechat.getString("key");
		json.put("sign", md5(signed).toUpperCase());
		return json;
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** a UnionPay transaction number for a deposit or balance */
	private JSONObject unionPay(Query query) throws JSONException {
		String payOrderNo = query.need("orderNo", "支付订单不存在");
		payable(payOrderNo, query.get("totalfee"));
		JSONObject json = ok();
		json.put("tn", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%07d", state.next()));
		return json;
	}

	/** the user's orders, newest first: doing (0-3, 9), done (4, 5, 10), cancelled (6-8) */
	private JSONObject orderList(Query query) throws JSONException {
		JSONObject user = state.user(query.get("personToken"));
		JSONArray doing = new JSONArray();
		JSONArray done = new JSONArray();
		JSONArray cancelled = new JSONArray();
		List<JSONObject> orders = new ArrayList<>(state.orders.values());
		for (int i = orders.size() - 1; i >= 0; i--) {
			JSONObject order = orders.get(i);
			if (!order.getString("phone").equals(user.getString("phone"))) {
				continue;
			}
			int orderState = order.getInt("orderState");
			JSONObject car = state.car(order.getString("carID"));
			JSONObject item = new JSONObject();
			item.put("orderNo", order.getString("orderNo"));
			item.put("orderState", orderState);
			item.put("orderStateValue", STATE_NAMES[orderState]);
			item.put("headPicUrl", car.getString("headPicUrl"));
			item.put("realData", car.getString("realData"));
			item.put("startPlace", state.city(order.getString("cityID")).getString("cityName"));
			item.put("orderStartTime", order.getString("orderStartTime"));
			item.put("orderEndTime", order.getString("orderEndTime"));
			item.put("personName", car.getString("personName"));
			item.put("carTypeName", car.getString("carTypeName"));
			(State.closed(order) ? cancelled : orderState == 4 || orderState == 5 || orderState == 10 ? done : doing).put(item);
		}
		JSONObject json = ok();
		json.put("orderDoingList", doing);
		json.put("orderDoneList", done);
		json.put("orderCancelList", cancelled);
		return json;
	}

	/** one order (OrderInfo) */
	private JSONObject orderDetail(Query query) throws JSONException {
		JSONObject user = state.user(query.get("personToken"));
		JSONObject order = state.orderOf(user, query.get("orderNo"));
		JSONObject car = state.car(order.getString("carID"));
		JSONObject json = ok();
		for (String key : new String[] { "orderNo", "orderInfoID", "orderState", "carID", "cityID", "driverID", "traLineID",
				"goodsDetailName", "orderStartTime", "orderEndTime", "orderTime", "personNum", "deposit", "depositOrderNo",
				"depositState", "nonePayPrice", "nonePayPriceOrderNo", "nonePayPriceState" }) {
			json.put(key, order.get(key));
		}
		json.put("personName", car.getString("personName"));
		json.put("headPicUrl", car.getString("headPicUrl"));
		json.put("realData", car.getString("realData"));
		json.put("carTypeName", car.getString("carTypeName"));
		// the screen shows this after the car type as "<n>年车龄", so it carries the car's age
		json.put("drivingYear", car.getString("carAge"));
		json.put("startPlace", state.city(order.getString("cityID")).getString("cityName"));
		json.put("hasInsurance", car.getString("hasInsurance"));
		json.put("couldHasInsurance", State.flag(canInsure(order)));
		OldOrderEndpoints.addOldDetail(state, order, json);
		return json;
	}

	/** persons can be added while the car is insured, the trip has not begun and places are left */
	private boolean canInsure(JSONObject order) throws JSONException {
		JSONObject car = state.car(order.getString("carID"));
		return car.getString("hasInsurance").equals("1") && order.getInt("orderState") <= 2
				&& order.getJSONArray("insured").length() < Integer.parseInt(order.getString("personNum"));
	}

	/** what the user has paid on the order */
	private static BigDecimal paidOn(JSONObject order) throws JSONException {
		BigDecimal paid = BigDecimal.ZERO;
		if (order.getString("depositState").equals("1")) {
			paid = paid.add(new BigDecimal(order.getString("deposit")));
		}
		if (order.getString("nonePayPriceState").equals("1")) {
			paid = paid.add(new BigDecimal(order.getString("nonePayPrice")));
		}
		return paid;
	}

	/** the refund rule for the days left before the trip: the first whose daysBefore they reach */
	private JSONObject refundRule(JSONObject order) throws JSONException {
		long daysLeft = ChronoUnit.DAYS.between(state.today(), LocalDate.parse(order.getString("orderStartTime"), State.DAY));
		for (JSONObject rule : state.refundRules()) {
			if (daysLeft >= rule.getInt("daysBefore")) {
				return rule;
			}
		}
		throw refuse(BAD_INPUT, "行程已开始，不能申请退款");
	}

	private static JSONObject refundable(JSONObject order) throws JSONException {
		int orderState = order.getInt("orderState");
		if (orderState != 1 && orderState != 2) {
			throw refuse(BAD_INPUT, "该订单不能申请退款");
		}
		return order;
	}

	/** the refund the rules give now, as the notice the user confirms */
	private JSONObject refundNotice(Query query) throws JSONException {
		JSONObject user = state.user(query.get("personToken"));
		JSONObject json = ok();
		json.put("orderRefund", refundNotice(refundable(state.orderOf(user, query.get("orderNo")))));
		return json;
	}

	private String refundNotice(JSONObject order) throws JSONException {
		JSONObject rule = refundRule(order);
		BigDecimal paid = paidOn(order);
		long daysLeft = ChronoUnit.DAYS.between(state.today(), LocalDate.parse(order.getString("orderStartTime"), State.DAY));
		return "距出行还有" + daysLeft + "天，您已支付￥" + State.amount(paid) + "元，按退款规则可退还" + rule.getInt("percent")
				+ "%，即￥" + refundOf(order) + "元。确定申请退款吗？";
	}

	/** what the rules give back now of what was paid */
	private String refundOf(JSONObject order) throws JSONException {
		return State.amount(paidOn(order).multiply(BigDecimal.valueOf(refundRule(order).getInt("percent"))).movePointLeft(2));
	}

	/** refunds by the rules and closes the order */
	private JSONObject refund(Query query) throws JSONException {
		JSONObject user = state.user(query.get("personToken"));
		JSONObject order = state.orderOf(user, query.get("orderNo"));
		if (order.has("isPickUp")) {
			return oldCancel(order, true);
		}
		order.put("refund", refundOf(refundable(order)));
		order.put("orderState", 6);
		return ok();
	}

	/**
	 * The older screens cancel a paid order (2 to 4 in their numbering) in two steps, answered as
	 * "result": first 0 with the refund the rules give as "content", then, confirmed, 1 with the
	 * order cancelling (9) while the refund goes back, or cancelled (10) when nothing is refunded;
	 * -1 with msg when it can't be cancelled.
	 */
	private JSONObject oldCancel(JSONObject order, boolean confirmed) throws JSONException {
		JSONObject json = ok();
		int orderState = order.getInt("orderState");
		try {
			if (orderState < 2 || orderState > 4) {
				throw refuse(BAD_INPUT, "该订单不能取消");
			}
			if (!confirmed) {
				json.put("result", 0);
				json.put("content", refundNotice(order));
				return json;
			}
			String refund = refundOf(order);
			order.put("refund", refund);
			order.put("orderState", refund.equals("0") ? 10 : 9);
			OldOrderEndpoints.news(order, refund.equals("0") ? "订单已取消" : "订单取消中，￥" + refund + "元将退回您的账户");
			json.put("result", 1);
		} catch (StandInServer.Refusal refusal) {
			json.put("result", -1);
			json.put("msg", refusal.getMessage());
		}
		return json;
	}

	/** cancels an unpaid order; its coupon can be used again */
	private JSONObject cancel(Query query) throws JSONException {
		JSONObject user = state.user(query.get("personToken"));
		JSONObject order = state.orderOf(user, query.get("orderNo"));
		if (order.has("isPickUp")) {
			return oldCancel(order, false);
		}
		if (order.getInt("orderState") != 0) {
			throw refuse(BAD_INPUT, "该订单不能取消");
		}
		order.put("orderState", 8);
		for (JSONObject coupon : State.objects(user.getJSONArray("coupons"))) {
			if (coupon.getString("usedBy").equals(order.getString("orderNo"))) {
				coupon.put("usedBy", "");
			}
		}
		return ok();
	}

	/** the persons insured on the order (DriverAuth) */
	private JSONObject insuredPersons(Query query) throws JSONException {
		JSONObject user = state.user(query.get("personToken"));
		JSONObject order = state.orderOf(user, query.get("orderNo"));
		JSONObject json = ok();
		json.put("insuranceList", order.getJSONArray("insured"));
		return json;
	}

	/** adds an insured person: a real name and a valid 18-character ID number, one place each */
	private JSONObject addInsuredPerson(Query query) throws JSONException {
		JSONObject order = state.orders.get(query.need("orderNo", "订单不存在"));
		if (order == null) {
			throw refuse(BAD_INPUT, "订单不存在");
		}
		String name = query.need("InsuredName", "请填写真实姓名");
		String idNo = query.need("InsuredIDNo", "请填写身份证号码").toUpperCase();
		if (name.length() < 2) {
			throw refuse(BAD_INPUT, "请填写真实姓名");
		}
		if (!validIdNumber(idNo)) {
			throw refuse(BAD_INPUT, "身份证号码有误");
		}
		if (!canInsure(order)) {
			throw refuse(BAD_INPUT, "该订单不能再添加乘车人");
		}
		JSONArray insured = order.getJSONArray("insured");
		for (JSONObject person : State.objects(insured)) {
			if (person.getString("identifyNum").equals(idNo)) {
				throw refuse(BAD_INPUT, "该乘车人已添加");
			}
		}
		JSONObject person = new JSONObject();
		person.put("userName", name);
		person.put("identifyNum", idNo);
		person.put("insuranceNo", "BX" + order.getString("orderNo") + (insured.length() + 1));
		insured.put(person);
		return ok();
	}

	/** 17 digits and a check character computed from them (GB 11643) */
	static boolean validIdNumber(String idNo) {
		if (!idNo.matches("\\d{17}[\\dX]")) {
			return false;
		}
		int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idNo.charAt(i) - '0') * weights[i];
		}
		return "10X98765432".charAt(sum % 11) == idNo.charAt(17);
	}

	/** the tag catalogue with the times the driver was given each tag */
	private JSONObject driverTags(Query query) throws JSONException {
		JSONObject car = state.carOfDriver(query.need("driverID", "司机不存在"));
		JSONObject json = ok();
		json.put("tagList", state.allTags(car.getString("personID")));
		return json;
	}

	/** the evaluation the user gave on the order, with its tags */
	private JSONObject myEvaluation(Query query) throws JSONException {
		JSONObject user = state.user(query.get("personToken"));
		JSONObject order = state.orderOf(user, query.get("orderNo"));
		JSONObject evaluation = order.optJSONObject("evaluation");
		if (evaluation == null) {
			throw refuse(BAD_INPUT, "该订单尚未评价");
		}
		String driverID = order.getString("driverID");
		JSONArray tags = new JSONArray();
		for (int i = 0; i < evaluation.getJSONArray("tagIDs").length(); i++) {
			String tagID = evaluation.getJSONArray("tagIDs").getString(i);
			tags.put(State.personTag(state.tag(tagID), state.tagCounts.get(driverID).get(tagID)));
		}
		JSONObject json = ok();
		json.put("evaContent", evaluation.getString("evaContent"));
		json.put("evaLevel", String.valueOf(evaluation.getInt("evaLevel")));
		json.put("tagList", tags);
		return json;
	}

	/**
	 * gives (tagType 1) or takes back (0) a tag for the driver and echoes the change. The
	 * request names no order, so the tags chosen for a driver wait here until the next evaluation
	 * of that driver saves them.
	 */
	private JSONObject changeTag(Query query) throws JSONException {
		String driverID = state.carOfDriver(query.need("driverID", "司机不存在")).getString("personID");
		String tagID = state.tag(query.need("tagID", "标签不存在")).getString("tagID");
		int tagType = query.getInt("tagType", -1);
		if (tagType != 0 && tagType != 1) {
			throw refuse(BAD_INPUT, "参数tagType有误");
		}
		Set<String> chosen = state.chosenTags.computeIfAbsent(driverID, id -> new LinkedHashSet<>());
		boolean changed = tagType == 1 ? chosen.add(tagID) : chosen.remove(tagID);
		if (changed) {
			state.tagCounts.get(driverID).merge(tagID, tagType == 1 ? 1 : -1, Integer::sum);
		}
		JSONObject json = ok();
		json.put("tagID", tagID);
		json.put("tagType", String.valueOf(tagType));
		return json;
	}

	/** the user's evaluation of a finished trip; the order becomes evaluated */
	private JSONObject evaluate(Query query) throws JSONException {
		JSONObject user = state.user(query.get("personToken"));
		JSONObject order = state.orderOf(user, query.get("orderNo"));
		if (!order.getString("driverID").equals(query.get("driverID"))) {
			throw refuse(BAD_INPUT, "司机与订单不符");
		}
		// unrated is 4, or 7 in the older screens' numbering; evaluated is the next state
		int unrated = order.has("isPickUp") ? 7 : 4;
		if (order.getInt("orderState") != unrated) {
			throw refuse(BAD_INPUT, "该订单暂不能评价");
		}
		int level = query.getInt("evaLevel", 0);
		if (level < 1 || level > 5) {
			throw refuse(BAD_INPUT, "请选择评价星级");
		}
		String content = query.get("evaContent");
		// the app sends the two characters "" for an empty text
		if (content == null || content.equals("\"\"")) {
			content = "";
		}
		String driverID = order.getString("driverID");
		Set<String> chosen = state.chosenTags.remove(driverID);
		JSONObject evaluation = new JSONObject();
		evaluation.put("driverID", driverID);
		evaluation.put("orderNo", order.getString("orderNo"));
		evaluation.put("loginName", State.masked(user.getString("phone")));
		evaluation.put("evaLevel", level);
		evaluation.put("evaContent", content);
		evaluation.put("orderStartTime", order.getString("orderStartTime"));
		evaluation.put("orderEndTime", order.getString("orderEndTime"));
		evaluation.put("goodsDetailName", order.getString("goodsDetailName"));
		evaluation.put("tagIDs", new JSONArray(chosen == null ? new ArrayList<String>() : new ArrayList<>(chosen)));
		state.evaluations.add(0, evaluation);
		order.put("evaluation", evaluation);
		order.put("orderState", unrated + 1);
		return ok();
	}
}
