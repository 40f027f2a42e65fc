/*
 * Builds the app's network requests for the user-facing service. Each public method starts from
 * the shared parameter set made by createBaseParams, adds its own named fields, and hands a tag, a
 * full URL and the callback to the inherited doTask. URLs are plain concatenations of a base-URL
 * field and a path field, so the path constants all begin with a slash. Methods that need the
 * session read MyApplication.token when they are called, so whatever token is current at that
 * moment is sent. Every method that takes an AlertDialog returns that same object unused, and the
 * server's answer reaches the caller only through the callback.
 */
package com.dalnelin.user.api;

import android.app.AlertDialog;
import android.content.Context;

import com.dalnelin.user.MyApplication;
import com.dalnelin.user.base.BaseAPI;
import com.dalnelin.user.codes.ApiTag;
import com.dalnelin.user.net.callback.ResultCallback;
import com.dalnelin.user.net.request.RequestParams;

/**
 * All fields are final constants, so an instance carries no per-request state of its own beyond
 * what BaseAPI holds.
 */
public class UserApi extends BaseAPI {
	/**
	 * Used only by getPageUrl to build static page addresses; no request sent through doTask in
	 * this class goes to this base.
	 */
	protected final String uumsBaseUrl = "http://203.0.113.14:8088/UUMS";
	/**
	 * Base for every doTask request here except searchCity. Paths are appended directly, as in
	 * userAppBaseUrl + homepagePath, so this base must not end in a slash and each path must start
	 * with one.
	 */
	protected final String userAppBaseUrl = "http://m.service.example/userApp";

	protected final String homepagePath = "/homepage";
	protected final String cityListPath = "/getcitylist";
	protected final String hotCityPath = "/hotcity";
	protected final String searchPath = "/lucene/Search";
	protected final String cityInfoPath = "/getcityinfo";
	protected final String cityProductPath = "/getcityproductnew";
	protected final String cityCarListPath = "/getcitycarlist";
	protected final String traCarListPath = "/gettracarlist";
	protected final String loginPath = "/login";
	protected final String createOrderPath = "/createorder";
	protected final String myCouponPath = "/getmycoupon";
	protected final String verificationCodePath = "/getverificationcode";
	/**
	 * The .do paths sit under the same userApp base as the plain ones; the suffix is part of the
	 * endpoint name and is sent verbatim.
	 */
	protected final String carLineListPath = "/car_app/queryCarListByLineID.do";
	protected final String cityCarDriverDetailPath = "/getcitycardriverdetail";
	protected final String traCarDriverDetailPath = "/gettracardriverdetail";
	protected final String totalPricePath = "/order_app/queryTotalPrice.do";
	protected final String authCodePath = "/user_app/authCode.do";
	protected final String createFeedbackPath = "/createfeedback";
	protected final String driverSchedulePath = "/getdriverschedule";
	protected final String appCreateOrderPath = "/app_order/app_createOrder.do";
	protected final String myOrderListPath = "/getmyorderinfolist";
	protected final String userOrderDetailPath = "/getuserorderdetail";
	protected final String cancelOrderPath = "/cancelorder";
	protected final String confirmRefundPath = "/confirmorderrefund";
	protected final String orderRefundPath = "/getorderrefund";
	protected final String confirmDriverPaymentPath = "/order_app/confirmPaymentToDriver.do";
	protected final String createEvaluationPath = "/createevaluation";
	protected final String changeDriverTagPath = "/chgdrivertag";
	protected final String driverTagPath = "/getdrivertag";
	protected final String driverTagEvaluationPath = "/getdrivertagandevaluation";
	protected final String evaluationListPath = "/getevaluationlist";
	protected final String appUnitPayPath = "/appunitpay";
	protected final String addTransferInfoPath = "/order_app/addTransferInfo.do";
	protected final String userLoginPath = "/user_app/userLogin.do";
	protected final String unionPayPath = "/yinlianPay";
	protected final String insuranceInfoPath = "/getinsuranceinfo";
	protected final String riskPath = "/risk";
	protected final String updateRiskRecordPath = "/kzlx_risk/updateRiskRecord.do";
	protected final String delRiskRecordPath = "/kzlx_risk/delRiskRecord.do";
	protected final String addOrUpdateRiskEmailPath = "/kzlx_risk/addOrUpdateRiskEmail.do";


	/**
	 * These page paths are joined to uumsBaseUrl in getPageUrl, not to userAppBaseUrl.
	 */
	protected final String aboutPagePath = "/app_page/about.jsp";
	protected final String helpPagePath = "/app_page/help.jsp";
	protected final String termsServicePath = "/app_page/termsService.jsp";
	protected final String activeSafetyPath = "/APP_Driver/active_safty.html";
	/**
	 * Unlike the page paths just above, traLineListPath and the flight paths below are request
	 * endpoints joined to userAppBaseUrl.
	 */
	protected final String traLineListPath = "/traLine_app/queryTraLineList.do";
	protected final String traLineDetailPath = "/gettralinedetail";
	protected final String airplaneCodePath = "/flight_app/queryFlightByNo.do";
	protected final String airplaneCityPath = "/flight_app/queryFlightByCity.do";
	protected final String airportLocationPath = "/flight_app/queryAirportLocation.do";
	
	protected final String giftListKey = "giftlist", typeKey = "type", giftKey = "gift";

	protected final boolean debugEnabled = false;

	/**
	 * The Context goes straight to BaseAPI; nothing in this class reads it.
	 */
	public UserApi(Context context) {
		super(context);
	}

	/**
	 * The app version goes out twice, once as APPVersion here and once as _v from
	 * createBaseParams. doTask is never given the dialog, so nothing in this class shows or
	 * dismisses it.
	 */
	public AlertDialog getHomepage(ResultCallback callback, AlertDialog dialog) {
		RequestParams params = this.createBaseParams();
		params.addInt("SysType", 2);
		params.addString("APPVersion", MyApplication.getVersionName());
		this.doTask(ApiTag.tsGetMain, this.userAppBaseUrl + this.homepagePath, 0, callback, params, 0, false);
		return dialog;
	}

	/**
	 * Carries only the three base parameters.
	 */
	public AlertDialog getCityList(ResultCallback callback, AlertDialog dialog) {
		RequestParams params = this.createBaseParams();
		this.doTask(ApiTag.tsGetCityList, this.userAppBaseUrl + this.cityListPath, 0, callback, params, 0, false);
		return dialog;
	}

	/**
	 * cityID is passed through unchecked.
	 */
	public AlertDialog getCityInfo(String cityID, ResultCallback callback, AlertDialog dialog) {
		RequestParams params = this.createBaseParams();
		params.addString("cityID", cityID);
		this.doTask(ApiTag.tsGetCityInfo, this.userAppBaseUrl + this.cityInfoPath, 0, callback, params, 0, false);
		return dialog;
	}

	/**
	 * getTraCarDriverDetail passes the same ApiTag.tsGetCarDetail but sends traLineID instead of
	 * cityID to another path, so the tag alone does not tell which of the two produced a response.
	 */
	public AlertDialog getCarDetail(String carID, String cityID, ResultCallback callback, AlertDialog dialog) {
		RequestParams params = this.createBaseParams();
		params.addString("carID", carID);
		params.addString("cityID", cityID);
		this.doTask(ApiTag.tsGetCarDetail, this.userAppBaseUrl + this.cityCarDriverDetailPath, 0, callback, params, 0,
				false);
		return dialog;
	}

	/**
	 * Argument and key names differ: idCard is sent as InsuredIDNo and name as InsuredName. No
	 * personToken is added, so the order is identified by orderNo only.
	 */
	public AlertDialog addInsurancePersonInfo(String name, String idCard, String orderNo, ResultCallback callback,
			AlertDialog dialog) {
		RequestParams params = this.createBaseParams();
		params.addString("InsuredIDNo", idCard);
		params.addString("InsuredName", name);
		params.addString("orderNo", orderNo);
		this.doTask(ApiTag.tsAddInsurancePersonInfo, this.userAppBaseUrl + this.riskPath, 0, callback, params, 0, false);
		return dialog;
	}

	/**
	 * Returns nothing, so results reach only the callback. The keyword is sent as given, with no
	 * trimming or empty check.
	 */
	public void searchCity(String keyword, ResultCallback callback) {
		RequestParams params = this.createBaseParams();
		params.addString("keyword", keyword);
		// search lives at the site root, not under userApp
		this.doTask(ApiTag.tsSearchCity, "http://m.service.example" + this.searchPath, 0, callback, params, 0, false);
	}

	/**
	 * Carries only the base parameters, like getCityList.
	 */
	public AlertDialog getHotCity(ResultCallback callback, AlertDialog dialog) {
		RequestParams params = this.createBaseParams();
		this.doTask(ApiTag.tsGetHotCity, this.userAppBaseUrl + this.hotCityPath, 0, callback, params, 0, false);
		return dialog;
	}

	/**
	 * Sent under ApiTag.tsGetCity rather than a product-specific tag.
	 */
	public AlertDialog getCityProducts(String cityID, ResultCallback callback, AlertDialog dialog) {
		RequestParams params = this.createBaseParams();
		params.addString("cityID", cityID);
		this.doTask(ApiTag.tsGetCity, this.userAppBaseUrl + this.cityProductPath, 0, callback, params, 0, false);
		return dialog;
	}

	public AlertDialog getTraCarDriverDetail(String carID, String traLineID, ResultCallback callback,
			AlertDialog dialog) {
		RequestParams params = this.createBaseParams();
		params.addString("carID", carID);
		params.addString("traLineID", traLineID);
		this.doTask(ApiTag.tsGetCarDetail, this.userAppBaseUrl + this.traCarDriverDetailPath, 0, callback, params, 0,
				false);
		return dialog;
	}

	/**
	 * Coupons are requested for the current token and the given cityID together.
	 */
	public AlertDialog getMyCoupon(String cityID, ResultCallback callback, AlertDialog dialog) {
		RequestParams params = this.createBaseParams();
		params.addString("personToken", MyApplication.token);
		params.addString("cityID", cityID);
		this.doTask(ApiTag.tsGetMyCoupon, this.userAppBaseUrl + this.myCouponPath, 0, callback, params, 0, false);
		return dialog;
	}

	/**
	 * The user is identified only through MyApplication.token, and no paging keys are sent.
	 */
	public AlertDialog getOrderList(ResultCallback callback, AlertDialog dialog) {
		RequestParams params = this.createBaseParams();
		params.addString("personToken", MyApplication.token);
		this.doTask(ApiTag.tsGetOrderList, this.userAppBaseUrl + this.myOrderListPath, 0, callback, params, 0, false);
		return dialog;
	}

	/**
	 * Keyed by carID alone; no driver ID or token is sent.
	 */
	public AlertDialog getSchedule(String carID, ResultCallback callback, AlertDialog dialog) {
		RequestParams params = this.createBaseParams();
		params.addString("carID", carID);
		this.doTask(ApiTag.tsGetSchedule, this.userAppBaseUrl + this.driverSchedulePath, 0, callback, params, 0, false);
		return dialog;
	}

	/**
	 * appType is a fixed 2 on every feedback. content and contact are passed through unchecked.
	 */
	public AlertDialog sendFeedback(String content, String contact, ResultCallback callback, AlertDialog dialog) {
		RequestParams params = this.createBaseParams();
		params.addString("personToken", MyApplication.token);
		params.addString("content", content);
		params.addInt("appType", 2);
		params.addString("contact", contact);
		this.doTask(ApiTag.tsFeedBack, this.userAppBaseUrl + this.createFeedbackPath, 0, callback, params, 0, false);
		return dialog;
	}

	public AlertDialog getOrderDetail(String orderNo, ResultCallback callback, AlertDialog dialog) {
		RequestParams params = this.createBaseParams();
		params.addString("personToken", MyApplication.token);
		params.addString("orderNo", orderNo);
		this.doTask(ApiTag.tsGetOrderDetail, this.userAppBaseUrl + this.userOrderDetailPath, 0, callback, params, 0,
				false);
		return dialog;
	}

	/**
	 * Unlike getDriverTag, which sends only driverID, this call adds the session token and
	 * orderNo.
	 */
	public AlertDialog getMyEvaluate(String orderNo, String driverID, ResultCallback callback, AlertDialog dialog) {
		RequestParams params = this.createBaseParams();
		params.addString("personToken", MyApplication.token);
		params.addString("orderNo", orderNo);
		params.addString("driverID", driverID);
		this.doTask(ApiTag.tsGetMyEvaluate, this.userAppBaseUrl + this.driverTagEvaluationPath, 0, callback, params, 0,
				false);
		return dialog;
	}

	public AlertDialog getDriverTag(String driverID, ResultCallback callback, AlertDialog dialog) {
		RequestParams params = this.createBaseParams();
		params.addString("driverID", driverID);
		this.doTask(ApiTag.tsGetDriverTag, this.userAppBaseUrl + this.driverTagPath, 0, callback, params, 0, false);
		return dialog;
	}

	/**
	 * Sends no token, only carID and driverID.
	 */
	public AlertDialog getEvaluateList(String carID, String driverID, ResultCallback callback, AlertDialog dialog) {
		RequestParams params = this.createBaseParams();
		params.addString("carID", carID);
		params.addString("driverID", driverID);
		this.doTask(ApiTag.tsGetEvaluateList, this.userAppBaseUrl + this.evaluationListPath, 0, callback, params, 0,
				false);
		return dialog;
	}

	public AlertDialog getTourismLineDetail(String traLineID, ResultCallback callback, AlertDialog dialog) {
		RequestParams params = this.createBaseParams();
		params.addString("traLineID", traLineID);
		this.doTask(ApiTag.tsGetTourismLineDetail, this.userAppBaseUrl + this.traLineDetailPath, 0, callback, params,
				0, false);
		return dialog;
	}

	/**
	 * totalfee is sent exactly as the caller formatted it. Nothing here converts or validates the
	 * amount, so its units and decimal format are up to the caller.
	 */
	public AlertDialog getUnionPayTn(String orderNo, String totalfee, ResultCallback callback, AlertDialog dialog) {
		RequestParams params = this.createBaseParams();
		params.addString("orderNo", orderNo);
		params.addString("totalfee", totalfee);
		this.doTask(ApiTag.tsGetTn, this.userAppBaseUrl + this.unionPayPath, 0, callback, params, 0, false);
		return dialog;
	}

	/**
	 * Passes ApiTag.tsCancelOrderToast, while cancelOrder and confirmRefund each pass their own
	 * tag, so the three order actions can be told apart by tag.
	 */
	public AlertDialog getOrderRefund(String orderNo, ResultCallback callback, AlertDialog dialog) {
		RequestParams params = this.createBaseParams();
		params.addString("orderNo", orderNo);
		params.addString("personToken", MyApplication.token);
		this.doTask(ApiTag.tsCancelOrderToast, this.userAppBaseUrl + this.orderRefundPath, 0, callback, params, 0,
				false);
		return dialog;
	}

	public AlertDialog cancelOrder(String orderNo, ResultCallback callback, AlertDialog dialog) {
		RequestParams params = this.createBaseParams();
		params.addString("personToken", MyApplication.token);
		params.addString("orderNo", orderNo);
		this.doTask(ApiTag.tsCancelOrder, this.userAppBaseUrl + this.cancelOrderPath, 0, callback, params, 0, false);
		return dialog;
	}

	public AlertDialog confirmRefund(String orderNo, ResultCallback callback, AlertDialog dialog) {
		RequestParams params = this.createBaseParams();
		params.addString("personToken", MyApplication.token);
		params.addString("orderNo", orderNo);
		this.doTask(ApiTag.tsRefundOrder, this.userAppBaseUrl + this.confirmRefundPath, 0, callback, params, 0,
				false);
		return dialog;
	}

	public AlertDialog getInsuranceList(String orderNo, ResultCallback callback, AlertDialog dialog) {
		RequestParams params = this.createBaseParams();
		params.addString("personToken", MyApplication.token);
		params.addString("orderNo", orderNo);
		this.doTask(ApiTag.tsGetInsuranceList, this.userAppBaseUrl + this.insuranceInfoPath, 0, callback, params, 0,
				false);
		return dialog;
	}

	/**
	 * evaLevel is sent as an int with no range check.
	 */
	public AlertDialog setOrderEvaluate(String driverID, String evaContent, String orderNo, int evaLevel,
			ResultCallback callback, AlertDialog dialog) {
		RequestParams params = this.createBaseParams();
		params.addString("personToken", MyApplication.token);
		params.addString("driverID", driverID);
		params.addString("evaContent", evaContent);
		params.addString("orderNo", orderNo);
		params.addInt("evaLevel", evaLevel);
		this.doTask(ApiTag.tsSetOrderEvaluate, this.userAppBaseUrl + this.createEvaluationPath, 0, callback, params, 0,
				false);
		return dialog;
	}

	/**
	 * The caller's payPrice is sent under the key price, not payPrice.
	 */
	public AlertDialog getWeixinPay(String orderNo, String payPrice, String goodsName, ResultCallback callback,
			AlertDialog dialog) {
		RequestParams params = this.createBaseParams();
		params.addString("orderNo", orderNo);
		params.addString("price", payPrice);
		params.addString("goodsName", goodsName);
		this.doTask(ApiTag.tsGetWeichatPay, this.userAppBaseUrl + this.appUnitPayPath, 0, callback, params, 0, false);
		return dialog;
	}

	/**
	 * Sends telNum and code without any personToken. getVerifyCode uses the same telNum key.
	 */
	public AlertDialog login(String telNum, String code, ResultCallback callback, AlertDialog dialog) {
		RequestParams params = this.createBaseParams();
		params.addString("telNum", telNum);
		params.addString("code", code);
		this.doTask(ApiTag.tsLogin, this.userAppBaseUrl + this.loginPath, 0, callback, params, 0, false);
		return dialog;
	}

	/**
	 * Takes the token as an argument instead of reading MyApplication.token, so the caller decides
	 * which token is used. All fourteen order fields are Strings, including prices, days and
	 * person count, and each is copied to a key of the same name.
	 */
	public AlertDialog createOrder(String personToken, String driverID, String contactMobile, String contactPersonName,
			String orderStartTime, String orderEndTime, String personNum, String totalPrice, String traDays,
			String deposit, String couponNo, String goodsDetailID, String cityID, String nonePayPrice,
			ResultCallback callback, AlertDialog dialog) {
		RequestParams params = this.createBaseParams();
		params.addString("personToken", personToken);
		params.addString("driverID", driverID);
		params.addString("contactMobile", contactMobile);
		params.addString("contactPersonName", contactPersonName);
		params.addString("orderStartTime", orderStartTime);
		params.addString("orderEndTime", orderEndTime);
		params.addString("personNum", personNum);
		params.addString("totalPrice", totalPrice);
		params.addString("traDays", traDays);
		params.addString("deposit", deposit);
		params.addString("couponNo", couponNo);
		params.addString("goodsDetailID", goodsDetailID);
		params.addString("cityID", cityID);
		params.addString("nonePayPrice", nonePayPrice);
		this.doTask(ApiTag.tsCreateOrder, this.userAppBaseUrl + this.createOrderPath, 0, callback, params, 0, false);
		return dialog;
	}

	// common client parameters sent with every request; the arguments are ignored
	protected RequestParams createBaseParams(String... params) {
		// A new RequestParams is built on every call, so fields one method adds never carry over
		// into another request. _p carries whatever MyApplication.getKzlxFrom returns.
		RequestParams content = new RequestParams();
		content.addString("_f", "Android");
		content.addString("_v", MyApplication.getVersionName());
		content.addString("_p", MyApplication.getKzlxFrom());
		return content;
	}

	/**
	 * Maps 0 to help, 1 to about, 2 to terms and 4 to active safety. Code 3, negative codes and
	 * anything above 4 fall to default and return null, so callers must check for null before
	 * loading. For example, getPageUrl(2) yields uumsBaseUrl followed by
	 * /app_page/termsService.jsp.
	 */
	public String getPageUrl(int code) {
		String returnUrl = null;
		switch (code) {
		case 0:
			returnUrl = this.uumsBaseUrl + this.helpPagePath;
			break;
		case 1:
			returnUrl = this.uumsBaseUrl + this.aboutPagePath;
			break;
		case 2:
			returnUrl = this.uumsBaseUrl + this.termsServicePath;
			break;
		case 4:
			returnUrl = this.uumsBaseUrl + this.activeSafetyPath;
			break;
		default:
			break;
		}
		return returnUrl;
	}

	/**
	 * Returns nothing, so only the callback sees the outcome. No token is sent.
	 */
	public void getVerifyCode(String telNum, ResultCallback callback) {
		RequestParams params = this.createBaseParams();
		params.addString("telNum", telNum);
		this.doTask(ApiTag.tsGetVerifyCode, this.userAppBaseUrl + this.verificationCodePath, 0, callback, params, 0,
				false);
	}

	/**
	 * Thin wrapper that returns the dialog passed in. queryCarListAsync runs the same body but
	 * passes null for the dialog and returns void.
	 */
	public AlertDialog queryCarList(boolean isTraCar, String id, int pageNum, int orderType, String beginTime,
			String endTime, ResultCallback callback, AlertDialog dialog) {
		return this.queryCarListByType(isTraCar, id, pageNum, orderType, beginTime, endTime, callback, dialog);
	}

	/**
	 * isTraCar picks both the endpoint and the key for id: true sends it as traLineID to
	 * traCarListPath, false as cityID to cityCarListPath. The other five keys are identical in
	 * both branches, with pageSize fixed at 10, and both branches pass ApiTag.tsGetCarList. For
	 * example, false, "12" and page 2 send cityID=12, pageSize=10 and pageNum=2 to the city car
	 * list.
	 */
	private AlertDialog queryCarListByType(boolean isTraCar, String id, int pageNum, int orderType, String beginTime,
			String endTime, ResultCallback callback, AlertDialog dialog) {
		RequestParams params = this.createBaseParams(pageNum + "", id + "");
		if (isTraCar) {
			params.addString("traLineID", id);
			params.addInt("pageSize", 10);
			params.addInt("pageNum", pageNum);
			params.addInt("orderType", orderType);
			params.addString("startTime", beginTime);
			params.addString("endTime", endTime);
			this.doTask(ApiTag.tsGetCarList, this.userAppBaseUrl + this.traCarListPath, 0, callback, params, 0, false);
		} else {
			params.addString("cityID", id);
			params.addInt("pageSize", 10);
			params.addInt("pageNum", pageNum);
			params.addInt("orderType", orderType);
			params.addString("startTime", beginTime);
			params.addString("endTime", endTime);
			this.doTask(ApiTag.tsGetCarList, this.userAppBaseUrl + this.cityCarListPath, 0, callback, params, 0, false);
		}
		return dialog;
	}

	/**
	 * The null dialog comes back from queryCarListByType as null and is dropped.
	 */
	public void queryCarListAsync(boolean isTraCar, String id, int pageNum, int orderType, String beginTime,
			String endTime, ResultCallback callback) {
		this.queryCarListByType(isTraCar, id, pageNum, orderType, beginTime, endTime, callback, null);
	}

	/**
	 * evaID is sent under the key tagID and tag under tagType. No token is added.
	 */
	public void setDriverTag(String tagTitle, String driverID, String evaID, int tag, ResultCallback callback) {
		RequestParams params = this.createBaseParams();
		params.addString("tagTitle", tagTitle);
		params.addString("driverID", driverID);
		params.addString("tagID", evaID);
		params.addInt("tagType", tag);
		this.doTask(ApiTag.tsSetDriverTag, this.userAppBaseUrl + this.changeDriverTagPath, 0, callback, params, 0,
				false);
	}

	/************** 旧版包车: 线路、线路车辆、验证手机与下单 **************/

	public void getTourismLineList(String cityID, ResultCallback callback) {
		// cityID is the only filter, and the lines reach the caller only through the callback.
		RequestParams params = this.createBaseParams();
		params.addString("cityID", cityID);
		this.doTask(ApiTag.tsGetTourismLineList, this.userAppBaseUrl + this.traLineListPath, 0, callback, params, 0,
				false);
	}

	/**
	 * Uses the key page, not pageNum as queryCarListByType does, and sends no pageSize.
	 */
	public void getTourismLineCarList(String lineID, int page, ResultCallback callback) {
		RequestParams params = this.createBaseParams();
		params.addString("lineID", lineID);
		params.addInt("page", page);
		this.doTask(ApiTag.tsGetTourismLineCarList, this.userAppBaseUrl + this.carLineListPath, 0, callback, params,
				0, false);
	}

	/**
	 * Sends the same carID, startDate, endDate, detailIDS and orderType keys that createTripOrder
	 * sends, so a caller can request the total for exactly the values it later submits.
	 */
	public void getTripExpense(String carID, String startDate, String endDate, String detailIDS, int orderType,
			ResultCallback callback) {
		RequestParams params = this.createBaseParams();
		params.addString("carID", carID);
		params.addString("startDate", startDate);
		params.addString("endDate", endDate);
		params.addString("detailIDS", detailIDS);
		params.addInt("orderType", orderType);
		this.doTask(ApiTag.tsGetTripExpense, this.userAppBaseUrl + this.totalPricePath, 0, callback, params, 0, false);
	}

	/**
	 * Like getVerifyCode it sends only telNum, but to authCodePath under ApiTag.tsGetOrderCode.
	 */
	public void getOrderCode(String telNum, ResultCallback callback) {
		RequestParams params = this.createBaseParams();
		params.addString("telNum", telNum);
		this.doTask(ApiTag.tsGetOrderCode, this.userAppBaseUrl + this.authCodePath, 0, callback, params, 0, false);
	}

	/**
	 * Pairs telNum with code like login, but posts to userLoginPath under tsGetUserID.
	 * createTripOrder takes a userID argument rather than a token.
	 */
	public AlertDialog getUserID(String telNum, String code, ResultCallback callback, AlertDialog dialog) {
		RequestParams params = this.createBaseParams();
		params.addString("telNum", telNum);
		params.addString("code", code);
		this.doTask(ApiTag.tsGetUserID, this.userAppBaseUrl + this.userLoginPath, 0, callback, params, 0, false);
		return dialog;
	}

	/**
	 * peopleNumber and orderType are sent as ints. No personToken is added, so the user is
	 * identified only by userID.
	 */
	public AlertDialog createTripOrder(String userID, String carID, String lineID, String startDate, String endDate,
			int peopleNumber, String linkName, String linkMobile, String detailIDS, int orderType,
			ResultCallback callback, AlertDialog dialog) {
		RequestParams params = this.createBaseParams();
		params.addString("userID", userID);
		params.addString("carID", carID);
		params.addString("lineID", lineID);
		params.addString("startDate", startDate);
		params.addString("endDate", endDate);
		params.addInt("peopleNumber", peopleNumber);
		params.addString("linkName", linkName);
		params.addString("linkMobile", linkMobile);
		params.addString("detailIDS", detailIDS);
		params.addInt("orderType", orderType);
		this.doTask(ApiTag.tsGetOrderCreate, this.userAppBaseUrl + this.appCreateOrderPath, 0, callback, params, 0,
				false);
		return dialog;
	}

	/************** 旧版包车订单: 确认行程、接送信息、保险邮箱 **************/

	public AlertDialog confirmTripFinish(String orderNo, String driverID, ResultCallback callback, AlertDialog dialog) {
		// Uses the same endpoint and tag as confirmDriverPayment; the request differs only by the
		// extra tripFinish=1 key.
		RequestParams params = this.createBaseParams();
		params.addString("personToken", MyApplication.token);
		params.addString("orderNo", orderNo);
		params.addString("driverID", driverID);
		params.addInt("tripFinish", 1);
		this.doTask(ApiTag.tsSetOrderConfirm, this.userAppBaseUrl + this.confirmDriverPaymentPath, 0, callback, params,
				0, false);
		return dialog;
	}

	public AlertDialog confirmDriverPayment(String orderNo, String driverID, ResultCallback callback,
			AlertDialog dialog) {
		// Same keys as confirmTripFinish without tripFinish, under the same
		// ApiTag.tsSetOrderConfirm.
		RequestParams params = this.createBaseParams();
		params.addString("personToken", MyApplication.token);
		params.addString("orderNo", orderNo);
		params.addString("driverID", driverID);
		this.doTask(ApiTag.tsSetOrderConfirm, this.userAppBaseUrl + this.confirmDriverPaymentPath, 0, callback, params,
				0, false);
		return dialog;
	}

	public AlertDialog addTransferInfo(String orderNo, String pickUpTime, String pickUpLocation,
			String sendAirportTime, String sendAirportLocation, String takeTrainTime, String takeTrainLocation,
			String sendTrainTime, String sendTrainLocation, ResultCallback callback, AlertDialog dialog) {
		// All eight transfer fields are Strings copied to keys of the same name. Nothing here
		// checks that a time comes with its location.
		RequestParams params = this.createBaseParams();
		params.addString("personToken", MyApplication.token);
		params.addString("orderNo", orderNo);
		params.addString("pickUpTime", pickUpTime);
		params.addString("pickUpLocation", pickUpLocation);
		params.addString("sendAirportTime", sendAirportTime);
		params.addString("sendAirportLocation", sendAirportLocation);
		params.addString("takeTrainTime", takeTrainTime);
		params.addString("takeTrainLocation", takeTrainLocation);
		params.addString("sendTrainTime", sendTrainTime);
		params.addString("sendTrainLocation", sendTrainLocation);
		this.doTask(ApiTag.tsSetOrderShuttleInfo, this.userAppBaseUrl + this.addTransferInfoPath, 0, callback, params,
				0, false);
		return dialog;
	}

	public AlertDialog addInsuranceMail(String orderNo, String email, ResultCallback callback, AlertDialog dialog) {
		// Token, orderNo and email are sent unchecked to addOrUpdateRiskEmailPath.
		RequestParams params = this.createBaseParams();
		params.addString("personToken", MyApplication.token);
		params.addString("orderNo", orderNo);
		params.addString("email", email);
		this.doTask(ApiTag.tsAddInsuranceMail, this.userAppBaseUrl + this.addOrUpdateRiskEmailPath, 0, callback,
				params, 0, false);
		return dialog;
	}

	/************** 航班查询 **************/

	public void getAirplaneWithCode(String flightNo, String flightDate, ResultCallback callback) {
		// flightNo and flightDate are sent as text, so the date format is whatever the caller
		// supplies.
		RequestParams params = this.createBaseParams();
		params.addString("flightNo", flightNo);
		params.addString("flightDate", flightDate);
		this.doTask(ApiTag.tsGetAirplaneWithCode, this.userAppBaseUrl + this.airplaneCodePath, 0, callback, params, 0,
				false);
	}

	public void getAirplaneWithCity(String startCity, String endCity, String flightDate, int pageNum,
			ResultCallback callback) {
		// pageSize is fixed at 20 here, against 10 for the car lists, and pageNum selects the
		// page.
		RequestParams params = this.createBaseParams();
		params.addString("startCity", startCity);
		params.addString("endCity", endCity);
		params.addString("flightDate", flightDate);
		params.addInt("pageSize", 20);
		params.addInt("pageNum", pageNum);
		this.doTask(ApiTag.tsGetAirplaneWithCity, this.userAppBaseUrl + this.airplaneCityPath, 0, callback, params, 0,
				false);
	}

	public AlertDialog getAirportLocation(String airport, ResultCallback callback, AlertDialog dialog) {
		// Returns the dialog untouched, like the other methods that take one.
		RequestParams params = this.createBaseParams();
		params.addString("airport", airport);
		this.doTask(ApiTag.tsGetAirportLocation, this.userAppBaseUrl + this.airportLocationPath, 0, callback, params,
				0, false);
		return dialog;
	}

}
