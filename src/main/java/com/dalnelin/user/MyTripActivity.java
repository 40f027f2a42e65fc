/*
 * Collects one car booking: dates from a date picker, passenger count, day type, optional plane
 * and train transfers, and a contact name and phone. onCreateAct reads the car from the intent and
 * indexes its price rules by type in mapPrice. It then hides every control whose price is missing.
 * The click handlers update shared fields (dates, seats, isAllDay, the four transfer flags).
 * clickOrder checks those fields, builds a MyTripInfo and opens verification. onActivityResult
 * then chains verification to payment and finally returns the payment result to the caller.
 */
package com.dalnelin.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.InjectView;
import com.dalnelin.user.base.BaseAct;
import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.codes.RequestCode;
import com.dalnelin.user.model.CarOrderDetail;
import com.dalnelin.user.model.MyTripInfo;
import com.dalnelin.user.model.PriceRule;
import com.dalnelin.user.utils.DateUtils;
import com.dalnelin.user.utils.StarRatingUtils;
import com.dalnelin.user.utils.StringUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Booking form for one car. A car with no line ID is booked by the day or half day, with optional
 * transfers. A line ID books that fixed line, with no day type or end date.
 */
public class MyTripActivity extends BaseAct {
	/**
	 * Views are bound by the InjectView annotations, so these fields are only usable once the
	 * layout has been set in onCreateAct.
	 */
	@InjectView(R.id.btn_mytrip_date_start)			private Button btn_mytrip_date_start;
	@InjectView(R.id.btn_mytrip_date_end)			private Button btn_mytrip_date_end;
	@InjectView(R.id.rl_mytrip_date_end)			private RelativeLayout rl_mytrip_date_end;
	@InjectView(R.id.et_mytrip_phone)				private EditText et_mytrip_phone;
	@InjectView(R.id.ibtn_mytrip_reduce)			private ImageButton ibtn_mytrip_reduce;
	@InjectView(R.id.ibtn_mytrip_plus)				private ImageButton ibtn_mytrip_plus;
	@InjectView(R.id.tv_mytrip_seat)				private TextView tv_mytrip_seat;
	@InjectView(R.id.btn_mytrip_type_allday)		private Button btn_mytrip_type_allday;
	@InjectView(R.id.btn_mytrip_type_halfday)		private Button btn_mytrip_type_halfday;
	@InjectView(R.id.btn_mytrip_optional_airplane_go)	private Button btn_mytrip_optional_airplane_go;
	@InjectView(R.id.btn_mytrip_optional_airplane_come)	private Button btn_mytrip_optional_airplane_come;
	@InjectView(R.id.btn_mytrip_optional_train_come)	private Button btn_mytrip_optional_train_come;
	@InjectView(R.id.btn_mytrip_optional_train_go)		private Button btn_mytrip_optional_train_go;
	@InjectView(R.id.tv_mytrip_line)					private TextView tv_mytrip_line;
	@InjectView(R.id.et_mytrip_name)					EditText et_mytrip_name;			//联系人

	/**
	 * Used only by the scroll view's touch listener, to hide the keyboard.
	 */
	InputMethodManager imm;

	/**
	 * Read from the intent in onCreateAct; it supplies the seat limit, the line ID, the car ID and
	 * the price rules.
	 */
	private CarOrderDetail car;
	/**
	 * Raw date strings from the picker's date extra, while the buttons show the dateShow text;
	 * clickOrder treats null or empty as not picked.
	 */
	private String dateStart, dateEnd;
	/**
	 * seats is replaced with the car's seat limit in onCreateAct; days holds the last daysBetween
	 * result from setDate.
	 */
	private int seats = 1, days = 0;
	/**
	 * Decides whether an end date is required and whether the full-day or half-day price item is
	 * ordered; it is ignored for line bookings.
	 */
	private boolean isAllDay = true;
	/**
	 * One selected flag per transfer button, flipped through setButton; each true flag adds its
	 * price item in clickOrder.
	 */
	private boolean isAirGo,isAirCome,isTrainCome,isTrainGo;
	/**
	 * Maps price type to PriceRule; lookups pass the int constants below, which box to Integer, so
	 * keys must be Integers to match.
	 */
	private HashMap mapPrice;
	
	/**
	 * Price type codes matched against PriceRule.getPriceType when looking up mapPrice.
	 */
	private final int PT_CITY = 1;							//包天市内
	private final int PT_OUTSIDECITY = 2;					//包天市外
	private final int PT_CITYHALF = 3;						//半天市内
	private final int PT_OUTSIDECITYHALF = 4;				//半天市外
	private final int PT_AIRPLANECOME = 5;					//飞机到
	private final int PT_AIRPLANEGO = 6;					//飞机去
	private final int PT_TRAINCOME = 7;						//火车到
	private final int PT_TRAINGO = 8;						//火车去
	private final int PT_LINE = 9;							//线路
	
	/**
	 * Turns null or empty into "0", because new BigDecimal("") throws NumberFormatException.
	 */
	private String CheckNumber(String a){
		return(a == null || a.equals(""))?"0":a;
	}
	
	/**
	 * Sums exactly in BigDecimal, then formats through double with at most two decimals and no
	 * trailing zeros: "1.10" plus "2" gives "3.1".
	 */
	private String add(String a,String b) {
		BigDecimal a1 = new BigDecimal(CheckNumber(a));
		BigDecimal b1 = new BigDecimal(CheckNumber(b));

		DecimalFormat df = new DecimalFormat("#.##");

		return df.format(a1.add(b1).doubleValue());
	}
	
	/**
	 * Same pattern as add: "12.5" times "3" gives "37.5"; DecimalFormat rounds half-even, so
	 * "0.125" times "1" gives "0.12".
	 */
	private String multiply(String a,String b) {
		BigDecimal a1 = new BigDecimal(CheckNumber(a));
		BigDecimal b1 = new BigDecimal(CheckNumber(b));

		DecimalFormat df = new DecimalFormat("#.##");

		return df.format(a1.multiply(b1).doubleValue());
	}
	
	/**
	 * 设置按钮背景及颜色
	 * @param isNormal
	 * @param b
	 * @return
	 */
	private boolean setButton(boolean isNormal,Button b,int priceType){
		// Callers pass the button's current selected flag. True restyles it gray and returns
		// false, false restyles it highlighted and returns true, so assigning the result back
		// toggles the flag.
		if (isNormal) {
			b.setTextColor(Color.parseColor(getString(R.color.text_gray)));
			b.setBackgroundResource(R.drawable.btn_mytrip_time);
		} else {
			b.setTextColor(Color.parseColor(getString(R.color.white)));
			b.setBackgroundResource(R.drawable.corner_yellow);
		}
		return !isNormal;
	}
	
	/**
	 * 设置日期
	 * @param it
	 * @param b
	 */
	private void setDate(Intent it,Button b){
		// Callers store the raw date in dateStart or dateEnd before calling, because the day count
		// below reads those fields.
		String date = it.getStringExtra(IntentKey.dateShow.name());
		String week = it.getStringExtra(IntentKey.week.name());
		b.setText(date);
		
		// An end date can only be picked once a start date exists, so both are set here. A
		// negative daysBetween means the end is before the start, and the end date is cleared so
		// it must be picked again.
		if (dateEnd!=null) {
			try {
				days = DateUtils.daysBetween(dateStart, dateEnd);
				if (days < 0) {		//结束日期早于开始日期时清空结束日期
					dateEnd = null;
					btn_mytrip_date_end.setText("");
					btn_mytrip_date_end.setHint(getString(R.string.btn_mytrip_date_resetting));
				}
			} catch (ParseException e) {
				// On a parse failure, days keeps its old value and the end date is not cleared.
				exception(e);
			}
		}
	}
	
	
	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_mytrip);
		setTitle(getString(R.string.tv_mytrip_title));
		imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// The car extra must be present; every step below dereferences it.
		car = (CarOrderDetail) getIntent().getSerializableExtra(IntentKey.carDetail.name());
	
		// The count starts at the maximum, not at 1, so reducing is the first change a user can
		// make.
		seats = car.getSeatLimit();					//最大可乘人数
		setText(tv_mytrip_seat,seats+"");	
		//需要判断包车和路线及可选项
		mapPrice = new HashMap();
		ArrayList<PriceRule> items = car.getGoodsDetailList(); 
		// When several rules share a price type, the last one in the list wins.
		for (PriceRule item : items) {
			mapPrice.put(item.getPriceType(), item);
		}
		
		// No line ID means a day booking; the full-day button always stays, and half day is
		// offered only when a PT_CITYHALF price exists.
		if (StringUtils.isEmpty(car.getTraLineID())) {
			if (mapPrice.get(PT_CITYHALF) == null) {
				viewGone(R.id.btn_mytrip_type_halfday);				//移除半日接
			}
		}else {
			//移除不需要的
			viewGone(R.id.rl_mytrip_type);							//定价分类
			viewGone(R.id.rl_mytrip_date_end);						//日期控制
			viewShow(R.id.rl_mytrip_line);							//Textview显示线路标签
			// A line booking needs a PT_LINE rule here, and again later in clickOrder.
			setText(tv_mytrip_line, ((PriceRule)mapPrice.get(PT_LINE)).getGoodsDetailName());			//线路详情		
		}
		
		// Only the arrival prices decide which rows show. A row that is shown also shows its
		// departure button when it has a departure price.
		if (mapPrice.get(PT_AIRPLANECOME) == null && mapPrice.get(PT_TRAINCOME) == null) {			//是否有可选项
			viewGone(R.id.ll_mytrip_optional);
		}else{
			if (mapPrice.get(PT_AIRPLANECOME) == null) {
				viewGone(R.id.rl_mytrip_optional_airplane);			//移除飞机
			}
			if (mapPrice.get(PT_TRAINCOME) == null) {
				viewGone(R.id.rl_mytrip_optional_train);			//移除火车
			}
			if (mapPrice.get(PT_AIRPLANEGO) == null) {
				viewGone(R.id.btn_mytrip_optional_airplane_go);
			}
			if (mapPrice.get(PT_TRAINGO) == null) {
				viewGone(R.id.btn_mytrip_optional_train_go);
			}
			
		}

		// Touching the scroll view drops focus from any field and hides the keyboard if an
		// EditText had it.
		findViewById(R.id.sv_mytrip).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				View currentFocus = getCurrentFocus();
				if (currentFocus != null) {
					currentFocus.clearFocus();					//清除EditText焦点
					if (currentFocus instanceof EditText) {		//如果有EditText,隐藏输入法
						 imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0); //隐藏键盘

					}
				}
				// Returning false leaves the touch unconsumed, so the scroll view still scrolls.
				return false;
			}
		});
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored and leave all state as it was.
		if (resultCode == resultOk()) {
			// The int is mapped back to the RequestCode constant that was passed to
			// openActForResult.
			switch (requestCode(requestCode)) {
			case DATESTART:
				dateStart = data.getStringExtra(IntentKey.date.name());	
				// A new start date also rechecks an already picked end date, which setDate clears
				// if it now comes before the start.
				setDate(data,btn_mytrip_date_start);
				break;
			case DATEEND:
				dateEnd = data.getStringExtra(IntentKey.date.name());	
				
				setDate(data,btn_mytrip_date_end);
				break;
			case VERIFY:
				// The verify screen returns a payment payload under orderPay, which is forwarded
				// to the payment screen.
				Intent it = new Intent(getContext(),CarOrderPayActivity.class);
				it.putExtra(IntentKey.orderPay.name(), data.getSerializableExtra(IntentKey.orderPay.name()));
				openActForResult(it, RequestCode.ORDER);
				break;
			case ORDER:
				// A successful payment closes this screen and hands the payment result data back
				// to its caller.
				closeActForResultOk(data);
				break;
			default:
				break;
			}
		}
	}

	
	@ClickMethod(R.id.btn_mytrip_date_start)
	protected void clickDateStart(View v){
		// The picker receives the car; its choice comes back as DATESTART in onActivityResult.
		Intent it = new Intent(getContext(),DateSelectActivity.class);
		it.putExtra(IntentKey.carDetail.name(), car);
		openActForResult(it, RequestCode.DATESTART);
	}
	
	@ClickMethod(R.id.btn_mytrip_date_end)
	protected void clickDateEnd(View v){
		// An end date needs a start date, which is also passed to the picker; otherwise only a
		// toast is shown.
		if (dateStart!=null) {
			Intent it = new Intent(getContext(),DateSelectActivity.class);
			it.putExtra(IntentKey.carDetail.name(), car);
			it.putExtra(IntentKey.date.name(),dateStart);
			
			openActForResult(it, RequestCode.DATEEND);
		}else {
			toast(R.string.toast_mytrip_date_start);
		}
	}
	
	/**
	 * 全天接
	 * @param v
	 */
	@ClickMethod(R.id.btn_mytrip_type_allday)
	protected void clickAllDay(View v){
		// Acts only when switching from half day, restyling both buttons and showing the end date
		// row again.
		if (!isAllDay) {
			btn_mytrip_type_allday.setTextColor(Color.parseColor(getString(R.color.white)));
			btn_mytrip_type_allday.setBackgroundResource(R.drawable.corner_yellow);
			btn_mytrip_type_halfday.setTextColor(Color.parseColor(getString(R.color.text_gray)));
			btn_mytrip_type_halfday.setBackgroundResource(R.drawable.btn_mytrip_time);
			isAllDay = true;
			viewShow(rl_mytrip_date_end);		//是否展示结束时间,只有包半天不用选择结束时间,其余都需要
		}
	}
	
	/**
	 * 半日接
	 * @param v
	 */
	@ClickMethod(R.id.btn_mytrip_type_halfday)
	protected void clickHalfDay(View v){
		if (isAllDay) {
			btn_mytrip_type_halfday.setTextColor(Color.parseColor(getString(R.color.white)));
			btn_mytrip_type_halfday.setBackgroundResource(R.drawable.corner_yellow);
			btn_mytrip_type_allday.setTextColor(Color.parseColor(getString(R.color.text_gray)));
			btn_mytrip_type_allday.setBackgroundResource(R.drawable.btn_mytrip_time);
			isAllDay = false;
			// Any end date already picked is kept but hidden; clickOrder neither requires nor
			// sends it for half day.
			viewGone(rl_mytrip_date_end);		//是否展示结束时间,只有包半天不用选择结束时间,其余都需要
		}
	}
	
	/**
	 * 减少乘车人数
	 * @param v
	 */
	@ClickMethod(R.id.ibtn_mytrip_reduce)
	protected void clickReduce(View v){
		// Keeps seats at 1 or more. With a limit of 4, reducing from 4 restores the normal plus
		// icon and shows 3; reaching 1 switches the reduce icon to its hint image.
		if (seats>1) {
			if (seats == car.getSeatLimit()) {	//当人数达到上限变为普通
				ibtn_mytrip_plus.setImageResource(R.drawable.ibtn_plus);
			}
			setText(tv_mytrip_seat,(--seats)+"");
			if (seats == 1) {							//减少人数到达下限变红
				ibtn_mytrip_reduce.setImageResource(R.drawable.ibtn_reduce_hint);
			}
		}
	}
	
	/**
	 * 增加乘车人数
	 * @param v
	 */
	@ClickMethod(R.id.ibtn_mytrip_plus)
	protected void clickPlus(View v){
		// Mirror of clickReduce: the count never exceeds the seat limit, leaving 1 restores the
		// reduce icon, and reaching the limit switches the plus icon to its hint image.
		if (seats < car.getSeatLimit()) {
			if (seats == 1) {					//当从1增加时需要变亮减号
				ibtn_mytrip_reduce.setImageResource(R.drawable.ibtn_reduce);
			}
			setText(tv_mytrip_seat, (++seats)+"");
			if (seats == car.getSeatLimit()) {	//当人数达到上限变红
				ibtn_mytrip_plus.setImageResource(R.drawable.ibtn_plus_hint);
			}
		}
		
	}

	@ClickMethod(R.id.btn_mytrip_optional_airplane_go)			//飞机去接机
	protected void clickAirGo(View v){
		// Each transfer handler toggles only its own flag; clickOrder is the only place those
		// flags are read.
		isAirGo = setButton(isAirGo,btn_mytrip_optional_airplane_go,PT_AIRPLANEGO);
	}
	
	@ClickMethod(R.id.btn_mytrip_optional_airplane_come)		//飞机来接机
	protected void clickAirCome(View v){
		isAirCome = setButton(isAirCome,btn_mytrip_optional_airplane_come,PT_AIRPLANECOME);
	}
	
	@ClickMethod(R.id.btn_mytrip_optional_train_go)				//火车去接站
	protected void clickTrainGo(View v){
		isTrainGo = setButton(isTrainGo,btn_mytrip_optional_train_go,PT_TRAINGO);
	}
	
	@ClickMethod(R.id.btn_mytrip_optional_train_come)			//火车来接站
	protected void clickTrainCome(View v){
		isTrainCome = setButton(isTrainCome,btn_mytrip_optional_train_come,PT_TRAINCOME);
	}
	
	/**
	 * 定制服务及租车详情
	 * @param v
	 */
	@ClickMethod(R.id.btn_mytrip_service)
	protected void clickService(View v){
		// Opens the rules screen in its SERVICE mode, without expecting a result.
		Intent it = new Intent(getContext(), RulesActivity.class);
		it.putExtra(IntentKey.rules.name(), RulesActivity.SERVICE);
		openAct(it);
	}
	
	@ClickMethod(R.id.btn_order)
	protected void clickOrder(View v){
		String contacts = et_mytrip_name.getText().toString();
		String phone = et_mytrip_phone.getText().toString();
		
		// Checks run in a fixed order: start date, end date for full-day bookings only, phone
		// format, then contact name. The first failure shows its toast and stops.
		if (dateStart==null||dateStart.equals("")) {
			toast(R.string.toast_mytrip_date_start);
		}else if (StringUtils.isEmpty(car.getTraLineID()) && isAllDay && (dateEnd==null||dateEnd.equals(""))) {	//不是路线才需要判断
			toast(R.string.toast_mytrip_date_end);
		}else if (!StarRatingUtils.isPhoneNumber(phone)) {
			toast(R.string.toast_mytrip_tel_right);
		}else if (contacts == null || contacts.equals("")) {
			toast(R.string.toast_mytrip_name);
		}else {
			MyTripInfo order = new MyTripInfo();
			order.setStartDate(dateStart);
			// Only a full-day booking without a line sends an end date.
			if (StringUtils.isEmpty(car.getTraLineID()) && isAllDay) {
				order.setEndDate(dateEnd);
			}
			order.setPeopleNumber(seats);
			order.setLinkMobile(phone);
			order.setLinkName(contacts);
			/*
			 * 拼接所选价格项ID
			 */
			//首先添加基础项,包天或者路线
			String orderItems = StringUtils.isEmpty(car.getTraLineID())?(isAllDay?((PriceRule)mapPrice.get(PT_CITY)).getGoodsDetailID()+"":((PriceRule)mapPrice.get(PT_CITYHALF)).getGoodsDetailID()+""):(((PriceRule)mapPrice.get(PT_LINE)).getGoodsDetailID()+"");
			
			// orderItems already holds the base ID: PT_CITY for full day, PT_CITYHALF for half
			// day, or PT_LINE for a line. Each selected transfer appends ",id" in this fixed
			// order, so base 12, plane arrival 30 and train departure 41 give "12,30,41".
			if (isAirCome) {
				orderItems+=","+((PriceRule)mapPrice.get(PT_AIRPLANECOME)).getGoodsDetailID();
			}
			if (isAirGo) {
				orderItems+=","+((PriceRule)mapPrice.get(PT_AIRPLANEGO)).getGoodsDetailID();
			}
			if (isTrainCome) {
				orderItems+=","+((PriceRule)mapPrice.get(PT_TRAINCOME)).getGoodsDetailID();
			}
			if (isTrainGo) {
				orderItems+=","+((PriceRule)mapPrice.get(PT_TRAINGO)).getGoodsDetailID();
			}
			order.setDetailIDS(orderItems);
			if (StringUtils.isEmpty(car.getTraLineID())) {
				// Order type 1 is full day, 2 is half day and 3 is a line booking.
				order.setOrderType(isAllDay?1:2);
			}else {
				order.setOrderType(3);
			}
			order.setLinkName(contacts);
			order.setLineID(car.getTraLineID());
			order.setCarID(car.getCarID());
			
			Intent it = new Intent(getContext(),VerifyActivity.class);
			it.putExtra(IntentKey.verifyMyTrip.name(), order);
			// The verify screen's result comes back as VERIFY in onActivityResult.
			it.putExtra(IntentKey.verifyType.name(), 1);
			openActForResult(it, RequestCode.VERIFY);
		}
	}
	
	@ClickMethod(R.id.btn_order_back)
	protected void clickBack(View v){
		closeAct();
	}
	
	@ClickMethod(R.id.btn_home_call)
	protected void click400(View v){//拨打电话
		// Confirmation dialog showing MyApplication.tel; the negative button has no listener, so
		// it only dismisses.
		new AlertDialog.Builder(this)
		.setTitle(getString(R.string.toast))
		.setMessage(String.format(getResources().getString(R.string.toast_dail),MyApplication.tel))
		.setPositiveButton(getString(R.string.dail), new DialogInterface.OnClickListener()			//确认拨号
		{
			public void onClick(DialogInterface dialog, int whichButton){
				// ACTION_CALL places the call directly, not through the dialer, and needs the
				// CALL_PHONE permission.
				Intent myIntentDial = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+MyApplication.telDigits));
				startActivity(myIntentDial);
			}
		})
		.setNegativeButton(getString(R.string.cancel), null)
		.create()
		.show();
	}
}
