/*
 * Names each kind of server call as a constant. HttpRequest carries one of these tags through
 * setApiTag and getApiTag, alongside its url and parameters. The constants have no fields or
 * behaviour, so only their identity and name matter to code that compares them.
 */
package com.dalnelin.user.codes;

/**
 * 与服务器相关交互代码
 */
public enum ApiTag
{
    tsLogin,
    tsCancelOrder,//取消订单
    tsRefundOrder,//订单退款
    tsCancelOrderToast,//订单取消提示
    tsCreateOrder,//创建订单提交
    tsGetCities,
    tsGetMyCoupon,
    tsGetCityList,
    tsGetMain, tsGetCarList, tsGetVerifyCode, tsGetCityInfo, tsSearchCity, tsGetHotCity, tsGetCity,
    tsGetCarDetail,

    tsGetOrderList, tsGetOrderDetail,
    tsGetTourismLineList, tsGetTourismLineDetail, tsGetTourismLineCarList,
    tsSetOrderCancel, tsSetOrderConfirm, tsSetOrderEvaluate, tsGetDriverTag, tsGetMyEvaluate,
    tsGetEvaluateList, tsGetWeichatPay, tsSetDriverTag, tsSetOrderShuttleInfo,
    tsGetOrderCode,
    tsFeedBack,

    tsGetSchedule,
    tsGetUserID,
    tsGetTn,
    tsGetInsuranceList,
    tsAddInsurancePersonInfo,
    tsUpdateInsurancePersonInfo,
    tsDelInsurancePersonInfo,
    tsAddInsuranceMail,
    tsGetOrderCreate, tsGetTripExpense,
    tsGetAirplaneWithCity, tsGetAirplaneWithCode, tsGetAirportLocation
}
