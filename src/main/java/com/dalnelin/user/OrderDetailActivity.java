/*
 * Shows a single order's details and the actions its current state allows. The order number
 * arrives by intent and getOrderDetail is requested at creation. tsGetOrderDetail, called with the
 * response, fills the views, picks the status text and the labels and visibility of the left and
 * right buttons from the numeric order state, and sets hasLine. The click handlers then act on the
 * stored orderDetail according to that same state: cancel, refund, pay, evaluate or open related
 * screens. A successful refund or cancel, and any OK result from a screen opened for result,
 * requests the detail again so the screen shows the new state.
 */
package com.dalnelin.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.HttpMethod;
import com.dalnelin.user.annotaion.InjectView;
import com.dalnelin.user.api.UserApi;
import com.dalnelin.user.base.BaseActUser;
import com.dalnelin.user.codes.ApiTag;
import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.codes.RequestCode;
import com.dalnelin.user.model.OrderInfo;
import com.dalnelin.user.net.request.HttpRequest;
import com.dalnelin.user.utils.BeanUtils;
import com.dalnelin.user.utils.StarRatingUtils;
import com.dalnelin.user.utils.StringUtils;
import com.dalnelin.user.widget.RoundImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */

public class OrderDetailActivity extends BaseActUser{
	
	@InjectView(R.id.tv_orderdetail_orderno)
	private TextView tv_orderdetail_orderno;
	
	@InjectView(R.id.tv_orderdetail_orderstate)
	private TextView tv_orderdetail_orderstate;
	
	@InjectView(R.id.tv_orderdetail_deposit)
	private TextView tv_orderdetail_deposit;
	
	@InjectView(R.id.tv_orderdetail_deposit_state)
	private TextView tv_orderdetail_deposit_state;
	
	@InjectView(R.id.tv_orderdetail_nonePay)
	private TextView tv_orderdetail_nonePay;
	
	@InjectView(R.id.tv_orderdetail_nonePay_state)
	private TextView tv_orderdetail_nonePay_state;

	@InjectView(R.id.iv_orderdetail_driver_avatar)
	private RoundImageView iv_orderdetail_driver_avatar;
	
	@InjectView(R.id.iv_orderdetail_driver_avatar_confirm)
	private ImageView iv_orderdetail_driver_avatar_confirm;

	@InjectView(R.id.iv_orderdetail_deposit_state)
	private ImageView iv_orderdetail_deposit_state;
	
	@InjectView(R.id.iv_orderdetail_nonePay_state)
	private ImageView iv_orderdetail_nonePay_state;
	
	@InjectView(R.id.tv_orderdetail_insurance)
	private TextView tv_orderdetail_insurance;
	
	@InjectView(R.id.tv_orderdetail_toast)
	private TextView tv_orderdetail_toast;
	
	@InjectView(R.id.tv_orderdetail_drivername)
	private TextView tv_orderdetail_drivername;

	@InjectView(R.id.tv_orderdetail_car)
	private TextView tv_orderdetail_car;

	@InjectView(R.id.tv_orderdetail_city)
	private TextView tv_orderdetail_city;
	
	@InjectView(R.id.tv_orderdetail_personnum)
	private TextView tv_orderdetail_personnum;

	@InjectView(R.id.tv_orderdetail_date)
	private TextView tv_orderdetail_date;

	@InjectView(R.id.tv_orderdetail_traline)
	private TextView tv_orderdetail_traline;
	
	@InjectView(R.id.tv_orderdetail_ordertime)
	private TextView tv_orderdetail_ordertime;
	
	@InjectView(R.id.btn_orderdetail_order)
	private Button btn_orderdetail_order;
	
	@InjectView(R.id.btn_orderdetail_left)
	private Button btn_orderdetail_left;
	
	/**
	 * Parsed order from the latest detail response; it is assigned only in tsGetOrderDetail, and
	 * every click handler reads its state and IDs.
	 */
	OrderInfo orderDetail;
	
	
	/**
	 * Order number from the launching intent, reused for every reload and copied into orderDetail
	 * after each parse.
	 */
	private String orderNo;
	/**
	 * Progress dialog returned by the most recent UserApi call; each request replaces it and each
	 * response handler dismisses it through dialogCancel.
	 */
	AlertDialog alertDialog;
	/**
	 * True once a response carries a non-empty travel line ID other than "0"; it enables the line
	 * screen and makes clickDriver pass the line ID.
	 */
	private boolean hasLine;
	
	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_orderdetail);
		setTitle("订单详情");
		// The key is the enum constant's name, so the sender must put the order number under
		// IntentKey.orderId.name() as well.
		orderNo = getIntent().getStringExtra(IntentKey.orderId.name());
		
		// The request runs asynchronously; its response is handled by tsGetOrderDetail, which
		// carries the matching ApiTag.
		alertDialog = new UserApi(getContext()).getOrderDetail(orderNo,OrderDetailActivity.this, getAlertDialog());
		
		StatService.trackBeginPage(this, "orderdetail");
	}
	
	@ClickMethod(R.id.llBack)
	protected void clickBack(View v){
		closeAct();
	}
	
	/**
	 * 拨打电话
	 */
	@ClickMethod(R.id.btn_title_right)
	protected void clickCall(View v){
		clickCall();
	}
	
	/**
	 * 司机信息
	 */
	@ClickMethod(R.id.rl_orderdetail_driver)
	protected void clickDriver(View v){
		// Opens the car screen in its ORDER mode with car and city IDs; the product name is sent
		// in both branches, the line ID only when the order has a travel line.
		Intent intent = new Intent(getContext(), CarDetailActivity.class);
		intent.putExtra(IntentKey.from.name(), CarDetailActivity.ORDER);
		intent.putExtra(IntentKey.carID.name(), orderDetail.getCarID());
		intent.putExtra(IntentKey.cityID.name(), orderDetail.getCityID());
		if (hasLine) {
			intent.putExtra(IntentKey.lineID.name(), orderDetail.getTraLineID());
			intent.putExtra(IntentKey.cityProduct.name(), orderDetail.getGoodsDetailName());
		} else {
			intent.putExtra(IntentKey.cityProduct.name(), orderDetail.getGoodsDetailName());
		}
		openAct(intent);
	}
	
	/**
	 * 保险详情
	 */
	@ClickMethod(R.id.rl_orderdetail_insurance)
	protected void clickInsurance(View v){
		Intent intent = new Intent(this, InsuranceActivity.class);
		// The whole order goes along as an extra, which putExtra accepts only for a Serializable
		// or Parcelable value.
		intent.putExtra(IntentKey.carOrderDetail.name(), orderDetail);
		openAct(intent);
	}
	
	/**
	 * 左
	 */
	@ClickMethod(R.id.btn_orderdetail_left)
	protected void clickLeft(View v){
		// Follows the labels set in tsGetOrderDetail: state 0 asks for confirmation before
		// cancelling, states 1 and 2 request a refund at once, and state 5 opens the submitted
		// evaluation; states 3, 4 and 6 to 10 hide this button.
		switch (orderDetail.getOrderState()) {
		case 0://未付款--取消订单
			new AlertDialog.Builder(this).setTitle("提示")
			.setMessage("您是否要取消该订单？")
			.setPositiveButton("确定", new OrderDetailConfirmListener(this))
			.setNegativeButton("取消", null)
			.create().show();
			break;
			
		case 1://指派中--申请退款
			// The refund reply comes back in tsRefundOrder, which toasts, sets RESULT_OK and
			// reloads the detail.
			alertDialog = new UserApi(getApplicationContext()).getOrderRefund(orderDetail.getOrderNo(),this, getAlertDialog());
			break;
			
		case 2://已派遣--申请退款
			alertDialog = new UserApi(getApplicationContext()).getOrderRefund(orderDetail.getOrderNo(),this, getAlertDialog());
			break;
			
		case 5://已评价 查看评价		
			Intent intent = new Intent(this, EvaluateActivity.class);
			intent.putExtra(IntentKey.carOrderDetail.name(), orderDetail);
			openAct(intent);				
			break;

		default:
			break;
		}
	}
	
	/**
	 * 右
	 */
	@ClickMethod(R.id.btn_orderdetail_order)
	protected void clickOrder(View v){
		// States 0 to 3 all open the payment screen with the order, and state 4 opens evaluation;
		// both are opened for result, so an OK return reloads the detail through onActivityResult.
		switch (orderDetail.getOrderState()) {
		case 0://未付款--支付定金
		case 1://指派中--支付尾款
		case 2://已派遣--支付尾款
		case 3://正在出行--支付尾款
			Intent intent = new Intent(this, CarPayActivity.class);
			intent.putExtra(IntentKey.carOrderDetail.name(), orderDetail);
			openActForResult(intent , RequestCode.PAY);
			
			break;
						case 4://已完成--评价				
							Intent i = new Intent(this, EvaluateActivity.class);
							i.putExtra(IntentKey.carOrderDetail.name(), orderDetail);
							openActForResult(i ,RequestCode.EVALUATE);
							break;
							default:
								break;
						}
	}
	
	/**
	 * 查看路线
	 */
	@ClickMethod(R.id.rl_orderdetail_traline)
	protected void clickTraline(View v){
		// Before the first successful response hasLine is false, so a tap here does nothing until
		// a line is known.
		if(hasLine){
			Intent intent = new Intent(getContext(), TourismLineDetailActivity.class);
			intent.putExtra(IntentKey.lineID.name(), orderDetail.getTraLineID());
			intent.putExtra(IntentKey.cityProduct.name(), orderDetail.getGoodsDetailName());
			intent.putExtra(IntentKey.from.name(), TourismLineDetailActivity.ORDER);
			openAct(intent);
		}
	}
	
	@HttpMethod(ApiTag.tsGetOrderDetail)
	protected void tsGetOrderDetail(HttpRequest mRequest) {
		
		// The loading dialog is dismissed first so it closes on success, on a server error and on
		// a parse failure alike.
		dialogCancel(alertDialog);
		try {
			JSONObject mJsonObject = new JSONObject(mRequest.getBody());
			if(backResult(mJsonObject)){
				orderDetail = (OrderInfo)BeanUtils.nowBean(OrderInfo.class, mJsonObject);
				// Set from the requested number so that orderDetail.getOrderNo(), which the refund
				// call uses, matches the order on screen.
				orderDetail.setOrderNo(orderNo);
				
				setText(tv_orderdetail_deposit, "￥" + StarRatingUtils.formatPrice(orderDetail.getDeposit())+"元");
				setText(tv_orderdetail_nonePay, "￥" + StarRatingUtils.formatPrice(orderDetail.getNonePayPrice())+"元");
				
				// Payment flags are strings: "0" shows unpaid with the unchecked icon, and any
				// other value shows paid with the checked icon.
				if(orderDetail.getDepositState().equals("0")){
					iv_orderdetail_deposit_state.setBackgroundResource(R.drawable.ibtn_ok_uncheck);
					setText(tv_orderdetail_deposit_state, "未付款");
				}else {
					iv_orderdetail_deposit_state.setBackgroundResource(R.drawable.ibtn_ok_check);
					setText(tv_orderdetail_deposit_state, "支付成功");
				}
				if(orderDetail.getNonePayPriceState().equals("0")){
					iv_orderdetail_nonePay_state.setBackgroundResource(R.drawable.ibtn_ok_uncheck);
					setText(tv_orderdetail_nonePay_state, "未付款");
				}else {
					iv_orderdetail_nonePay_state.setBackgroundResource(R.drawable.ibtn_ok_check);
					setText(tv_orderdetail_nonePay_state, "支付成功");
				}
				
				// The insurance row appears only when the flag is "1"; the number of policies
				// shown equals the traveller count, e.g. 3 travellers give 3.
				if(orderDetail.getHasInsurance().equals("1")){
					viewShow(R.id.rl_orderdetail_insurance);
					setText(tv_orderdetail_insurance,"赠送您"+orderDetail.getPersonNum()+"份保险，");
				}
				
				String orderstate = "";
				String toast = "";
				// The right button is hidden on every refresh, and each state shows it only when
				// it has an action: state 1 with balance flag "0" shows the balance payment label,
				// while state 1 with the balance already paid leaves it hidden.
				viewGone(btn_orderdetail_order);
				switch (orderDetail.getOrderState()) {
				case 0://未付款-取消下单-支付定金
					orderstate = "未付款";
					toast = "Hi，主人，就差小部分定金就可以出去玩儿啦。";
					btn_orderdetail_left.setText("取消订单");
					btn_orderdetail_order.setText("支付定金");
					viewShow(btn_orderdetail_order);
					break;
				case 1://指派中-申请退款-支付尾款
					orderstate = "车辆指派中";
					toast = "Hi，主人，定金已经给了，我这就去给您派车了。";
					btn_orderdetail_left.setText("申请退款");
					if(orderDetail.getNonePayPriceState().equals("0")){
						btn_orderdetail_order.setText("支付尾款");
						viewShow(btn_orderdetail_order);
					}
					break;
				case 2://已派遣-申请退款-支付尾款
					orderstate = "车辆已派遣";
					toast = "Hi，主人，车辆已经为您派遣了，咱们一起旅行吧。";
					btn_orderdetail_left.setText("申请退款");
					if(orderDetail.getNonePayPriceState().equals("0")){
						btn_orderdetail_order.setText("支付尾款");
						viewShow(btn_orderdetail_order);
					}
					
					break;
				case 3://正在出行-隐藏左按钮-支付尾款
					orderstate = "正在出行";
					toast = "Hi，主人，您上车了吗？小筷一路随行哦。";
					// From state 3 onward the left button is hidden; only state 5 makes it visible
					// again.
					viewGone(btn_orderdetail_left);
					if(orderDetail.getNonePayPriceState().equals("0")){
						btn_orderdetail_order.setText("支付尾款");
						viewShow(btn_orderdetail_order);
					}
					break;
				case 4://已完成--评价
					orderstate = "行程结束";
					toast = "Hi，主人，行程已结束哦。";
					viewGone(btn_orderdetail_left);
					btn_orderdetail_order.setText("评价");
					viewShow(btn_orderdetail_order);
					break;
				// The right button stays hidden here. Only the left button, for viewing the
				// evaluation, is offered; it is shown again after state 4 hid it.
				case 5://已评价--查看评价
					orderstate = "已评价";
					toast = "Hi，主人，感谢您的评价，么么哒。";
					btn_orderdetail_left.setText("查看我的评价");
					viewShow(btn_orderdetail_left);
					break;
				case 6://已退款
					orderstate = "退款完成";
					toast = "Hi，主人，您申请的退款已完成哦。";
					viewGone(btn_orderdetail_left);
					break;
				case 7://退款中
					orderstate = "退款中";
					toast = "Hi，主人，您申请的退款已经在处理中哦。";
					viewGone(btn_orderdetail_left);
					break;
				case 8://已取消
					orderstate = "订单已取消";
					toast = "Hi，主人，订单已取消成功。";
					viewGone(btn_orderdetail_left);
					break;
				case 9://投诉处理中
					orderstate = "投诉处理中";
					toast = "Hi，主人，您的投诉小筷们已受理，小筷正在为您火速处理。";
					viewGone(btn_orderdetail_left);
					break;
				case 10://投诉已处理
					orderstate = "投诉处理完成";
					toast = "Hi，主人，您的投诉小筷们已处理。";
					viewGone(btn_orderdetail_left);
					break;

				// An unknown state leaves both texts empty and keeps the left button as it was;
				// the right button stays hidden from the step above.
				default:
					break;
				}
				setText(tv_orderdetail_orderstate, orderstate);
				setText(tv_orderdetail_toast, toast);
				
				setText(tv_orderdetail_drivername, orderDetail.getPersonName());
				// The type name and the driving years are joined directly, e.g. type X with 3
				// years gives X3年车龄.
				setText(tv_orderdetail_car, orderDetail.getCarTypeName()+orderDetail.getDrivingYear()+"年车龄");
				setText(tv_orderdetail_city, orderDetail.getStartPlace());
				setText(tv_orderdetail_personnum, orderDetail.getPersonNum()+"人");
				// Start and end times are joined with 至 ("to").
				setText(tv_orderdetail_date, orderDetail.getOrderStartTime() + "至" + orderDetail.getOrderEndTime());
				setText(tv_orderdetail_traline, orderDetail.getGoodsDetailName());
				setText(tv_orderdetail_orderno, orderNo);
				setText(tv_orderdetail_ordertime, orderDetail.getOrderTime());
				setImageView(iv_orderdetail_driver_avatar, orderDetail.getHeadPicUrl(), R.drawable.driver_default);
				
				// The confirmed badge next to the driver avatar appears only when realData is "1".
				if(orderDetail.getRealData().equals("1")){
					viewShow(iv_orderdetail_driver_avatar_confirm);
				}
				// A line exists only when the ID is non-empty and not "0"; otherwise the line row
				// stops responding to taps and shows only the product name.
				if(StringUtils.isNotEmpty(orderDetail.getTraLineID()) && !orderDetail.getTraLineID().equals("0")){
					hasLine=true;
					viewShow(R.id.iv_orderdetail_traline_arrow);
				} else {
					RelativeLayout rl_orderdetail_traline = findRelativeLayoutById(R.id.rl_orderdetail_traline);
					rl_orderdetail_traline.setClickable(false);
				}
			}else{
				backMessage(mJsonObject);
			}
		} catch (JSONException e) {
			exception(e);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Payment and evaluation are both opened for result; any OK return reloads the detail,
		// whatever the requestCode.
		if(resultCode==resultOk()){
			alertDialog = new UserApi(getContext()).getOrderDetail(orderNo, this,
					getAlertDialog());
			
		}
	}
	
	@HttpMethod(ApiTag.tsRefundOrder)
	protected void tsRefundOrder(HttpRequest mRequest) {
		dialogCancel(alertDialog);
		try {
			JSONObject mJsonObject = new JSONObject(mRequest.getBody());
			// On success RESULT_OK tells the opener, such as the order list, to reload, and the
			// detail is fetched again to show the new state.
			if(backResult(mJsonObject)){
				toast("退款成功。");
				setResult(RESULT_OK);
				alertDialog = new UserApi(getContext()).getOrderDetail(orderNo, this,
						getAlertDialog());
			} else {
				backMessage(mJsonObject);
			}
		} 
		catch (Exception e) {
			exception(e);
		}
	}
	/**
	 * On success the server's orderRefund text is shown in a dialog, and nothing more happens
	 * unless its positive button hands off to OrderDetailCancelListener; a missing key throws and
	 * goes to exception.
	 */
	@HttpMethod(ApiTag.tsCancelOrderToast)
	protected void tsCancelOrderToast(HttpRequest mRequest) {
		dialogCancel(alertDialog);
		try {
			JSONObject mJsonObject = new JSONObject(mRequest.getBody());
			if(backResult(mJsonObject)){
				new AlertDialog.Builder(this).setTitle("提示")
				.setMessage(mJsonObject.getString("orderRefund"))
				.setPositiveButton("退款", new OrderDetailCancelListener(this))
				.setNegativeButton("取消", null)
				.create().show();
			} else {
				backMessage(mJsonObject);
			}
		} 
		catch (Exception e) {
			exception(e);
		}
	}
	/**
	 * Handled the same way as tsRefundOrder: dismiss, toast, set RESULT_OK and reload the detail.
	 */
	@HttpMethod(ApiTag.tsCancelOrder)
	protected void tsCancelOrder(HttpRequest mRequest) {
		dialogCancel(alertDialog);
		try {
			JSONObject mJsonObject = new JSONObject(mRequest.getBody());
			if(backResult(mJsonObject)){
				toast("取消订单成功。");
				setResult(RESULT_OK);
				alertDialog = new UserApi(getContext()).getOrderDetail(orderNo, this,
						getAlertDialog());
			} else {
				backMessage(mJsonObject);
			}
		} 
		catch (Exception e) {
			exception(e);
		}
	}
}

