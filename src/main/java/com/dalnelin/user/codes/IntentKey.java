/*
 * Lists the keys used to pass data between pages; each constant is only a name, with no value or
 * behaviour of its own.
 */
package com.dalnelin.user.codes;

/**
 * 页与页之间传送数据的key
 */
public enum IntentKey
{
    city, share, calendar, cityID, cityProduct,
    from, background, carID, lineID, tourismList, tourismType,
    rules, webTitle, webUrl, carDetail, carList,carOrderDetail,
    dateShow,date,week,orderPay,orderPayStatus,verifyType,
    verifyMyTrip,insuranceEditType,insurance,insuranceMail,
    orderId,
    type,airplaneCode,airplaneStartCity,airplaneEndCity
}
