/*
 * Lets the user view or enter pick-up and drop-off places and times for an order's airport and
 * train transfers. onCreateAct reads the OrderInfo passed in and decides, for each of the four
 * transfers, whether its row is hidden, locked with the order's values, or left editable. The time
 * buttons open DateTimeSelectActivity, and onActivityResult stores each picked time in the
 * matching str* field. clickDone checks that every transfer the order includes has both a place
 * and a picked time, then sends everything through UserApi.addTransferInfo. tsSetOrderShuttleInfo
 * handles the reply, closing the page with an OK result when the server reports success.
 */
package com.dalnelin.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.HttpMethod;
import com.dalnelin.user.annotaion.InjectView;
import com.dalnelin.user.api.UserApi;
import com.dalnelin.user.base.BaseAct;
import com.dalnelin.user.codes.ApiTag;
import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.codes.RequestCode;
import com.dalnelin.user.model.OrderInfo;
import com.dalnelin.user.net.request.HttpRequest;
import com.dalnelin.user.utils.StringUtils;

import org.json.JSONObject;

/**
 * 进入本页面时，先判断是否有接送地点与时间，
 * 有则显示且不可编辑，没有则可编辑。
 */
public class ShuttleInfoActivity extends BaseAct {
	@InjectView(R.id.et_shuttleinfo_aircome_place)
	private EditText et_shuttleinfo_aircome_place;
	@InjectView(R.id.et_shuttleinfo_airgo_place)
	private EditText et_shuttleinfo_airgo_place;
	@InjectView(R.id.et_shuttleinfo_traincome_place)
	private EditText et_shuttleinfo_traincome_place;
	@InjectView(R.id.et_shuttleinfo_traingo_place)
	private EditText et_shuttleinfo_traingo_place;
	@InjectView(R.id.btn_shuttleinfo_aircome_time)
	private Button btn_shuttleinfo_aircome_time;
	@InjectView(R.id.btn_shuttleinfo_airgo_time)
	private Button btn_shuttleinfo_airgo_time;
	@InjectView(R.id.btn_shuttleinfo_traincome_time)
	private Button btn_shuttleinfo_traincome_time;
	@InjectView(R.id.btn_shuttleinfo_traingo_time)
	private Button btn_shuttleinfo_traingo_time;
	
	
	/**
	 * Progress dialog returned by addTransferInfo; tsSetOrderShuttleInfo cancels it when the reply
	 * arrives.
	 */
	private AlertDialog ad;
	/**
	 * The order passed in by the caller; its flags decide which rows show, and its number is the
	 * key for submission.
	 */
	private OrderInfo co;
	
	/**
	 * Order states above this lock every empty row and hide the submit bar; states at or below it
	 * leave empty rows editable.
	 */
	private final int ORDER_DONE = 5;
	/**
	 * 是否已有接送信息，有则隐藏底部的提交栏。
	 */
	private boolean haveInfo;
	
	/**
	 * Locks a place field and its time button so the user cannot change them. Text is replaced
	 * only when StringUtils.isNotEmpty accepts the value; otherwise the layout's text stays.
	 */
	private void setValue(EditText editText,String place,Button button,String time){
		// Disabling happens whether or not a value is given, so a row can be locked while still
		// showing its layout text.
		editText.setEnabled(false);
		if(StringUtils.isNotEmpty(place)){
			editText.setText(place);
		}
		button.setEnabled(false);
		if(StringUtils.isNotEmpty(time)){
			button.setText(time);
		}
	}
	/**
	 * 日期选择
	 */
	private String strAirComeTime;
	@ClickMethod(R.id.btn_shuttleinfo_aircome_time)
	protected void clickAirComeTime(View view) {
		openActForResult(new Intent(this, DateTimeSelectActivity.class), RequestCode.AIRCOME);
	}
	private String strAirGoTime;
	@ClickMethod(R.id.btn_shuttleinfo_airgo_time)
	protected void clickAirGoTime(View view) {
		openActForResult(new Intent(this, DateTimeSelectActivity.class), RequestCode.AIRGO);
	}
	private String strTrainComeTime;
	@ClickMethod(R.id.btn_shuttleinfo_traincome_time)
	protected void clickTrainComeTime(View view) {
		openActForResult(new Intent(this, DateTimeSelectActivity.class), RequestCode.TRAINCOME);
	}
	private String strTrainGoTime;
	@ClickMethod(R.id.btn_shuttleinfo_traingo_time)
	protected void clickTrainGoTime(View view) {
		openActForResult(new Intent(this, DateTimeSelectActivity.class), RequestCode.TRAINGO);
	}
	
	@ClickMethod(R.id.btn_layout_back)
	protected void clickBack(View view) {
		closeAct();
	}
	
	
	/**
	 * 提交接送机信息。
	 */
	@ClickMethod(R.id.btn_layout_done)
	protected void clickDone(View view){
		
		// Places come from the text fields, but times come only from the str* fields set in
		// onActivityResult, so a time shown on a button from the order does not count. Checks run
		// in the order air pick-up, air drop-off, train pick-up, train drop-off, and only the
		// first failure is reported; nothing is sent until all of them pass.
		String airComePlace = et_shuttleinfo_aircome_place.getText().toString();
		String airGoPlace = et_shuttleinfo_airgo_place.getText().toString();
		String trainComePlace = et_shuttleinfo_traincome_place.getText().toString();
		String trainGoPlace = et_shuttleinfo_traingo_place.getText().toString();
		
			//如果要求有值，那当然必须有值了。如果没值，要提示。
			if (co.getIsPickUp() == 1 && (StringUtils.isEmpty(airComePlace) || StringUtils.isEmpty(strAirComeTime))) {
				toast("请填写接机时间与地点");
			} else if (co.getIsSendAirport() == 1 && (StringUtils.isEmpty(airGoPlace) || StringUtils.isEmpty(strAirGoTime))) {
				toast("请填写送机时间与地点");
			} else if (co.getIsTakeTrain() == 1 && (StringUtils.isEmpty(trainComePlace) || StringUtils.isEmpty(strTrainComeTime))) {
				toast("请填写接站时间与地点");
			} else if (co.getIsSendTrain() == 1 && (StringUtils.isEmpty(trainGoPlace) || StringUtils.isEmpty(strTrainGoTime))) {
				toast("请填写送站时间与地点");
			} else {
				
			// All eight values are sent even for transfers the order lacks, so those go as empty
			// text or null times. The dialog is kept in ad so the reply handler can close it.
			ad = new UserApi(getContext()).addTransferInfo(co.getOrderNo(), strAirComeTime, airComePlace, strAirGoTime, airGoPlace, strTrainComeTime, trainComePlace, strTrainGoTime, trainGoPlace, this, getAlertDialog());
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as backing out of the picker, leaves the stored time and the
		// button text unchanged.
		if (resultCode == resultOk()) {
			// The picked value is read from the extra named by IntentKey.date, then stored for submission
			// and shown on the button.
			switch (requestCode(requestCode)) {
			case AIRCOME:
				strAirComeTime = data.getStringExtra(IntentKey.date.name());
				btn_shuttleinfo_aircome_time.setText(strAirComeTime);
				break;
			case AIRGO:
				strAirGoTime = data.getStringExtra(IntentKey.date.name());
				btn_shuttleinfo_airgo_time.setText(strAirGoTime);
				break;
			case TRAINCOME:
				strTrainComeTime = data.getStringExtra(IntentKey.date.name());
				btn_shuttleinfo_traincome_time.setText(strTrainComeTime);
				break;
			case TRAINGO:
				strTrainGoTime = data.getStringExtra(IntentKey.date.name());
				btn_shuttleinfo_traingo_time.setText(strTrainGoTime);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_shuttleinfo);
		setTitle("接送服务");
		// co is read throughout this method and in clickDone, so the extra must be present under
		// IntentKey.carOrderDetail.
		co = (OrderInfo) getIntent().getSerializableExtra(IntentKey.carOrderDetail.name());
		//根据是否有此项服务来隐藏相应的控件
		if (co.getIsPickUp() != 1) {
			// A transfer flagged as anything other than 1 has its whole row removed.
			viewGone(R.id.ll_shuttleinfo_aircome);
		}else{
			//如果有值，直接set；如果没有，看订单状态，已超过ORDER_DONE则不可编辑。
			if(StringUtils.isNotEmpty(co.getPickUpLocation())){
				// The order already has a place, so the row shows it along with the order's time,
				// and no new time can be picked.
				setValue(et_shuttleinfo_aircome_place, co.getPickUpLocation(), btn_shuttleinfo_aircome_time, co.getPickUpTime());
				// Any single row with a stored place hides the submit bar below, even if other
				// rows stay empty and editable.
				haveInfo = true;
			}else{
				if(co.getOrderState() > ORDER_DONE){
					// The location is empty here, so the field keeps its layout text; only a
					// non-empty order time is written. For example, state 6 with no pick-up place
					// gives a locked, blank row.
					setValue(et_shuttleinfo_aircome_place, co.getPickUpLocation(), btn_shuttleinfo_aircome_time, co.getPickUpTime());
				}
			}
		}
		if (co.getIsSendAirport() != 1) {
			viewGone(R.id.ll_shuttleinfo_airgo);
		}else{
			if(StringUtils.isNotEmpty(co.getSendAirportLocation())){
				setValue(et_shuttleinfo_airgo_place, co.getSendAirportLocation(), btn_shuttleinfo_airgo_time, co.getSendAirportTime());
				haveInfo = true;
			}else{
				if(co.getOrderState() > ORDER_DONE){
					setValue(et_shuttleinfo_airgo_place, co.getSendAirportLocation(), btn_shuttleinfo_airgo_time, co.getSendAirportTime());
				}
			}
		}
		if (co.getIsTakeTrain() != 1) {
			viewGone(R.id.ll_shuttleinfo_traincome);
		}else{
			if(StringUtils.isNotEmpty(co.getTakeTrainLocation())){
				setValue(et_shuttleinfo_traincome_place, co.getTakeTrainLocation(), btn_shuttleinfo_traincome_time, co.getTakeTrainTime());
				haveInfo = true;
			}else{
				if(co.getOrderState() > ORDER_DONE){
					setValue(et_shuttleinfo_traincome_place, co.getTakeTrainLocation(), btn_shuttleinfo_traincome_time, co.getTakeTrainTime());
				}
			}
		}
		if (co.getIsSendTrain() != 1) {
			viewGone(R.id.ll_shuttleinfo_traingo);
		}else{
			if(StringUtils.isNotEmpty(co.getSendTrainLocation())){
				setValue(et_shuttleinfo_traingo_place, co.getSendTrainLocation(), btn_shuttleinfo_traingo_time, co.getSendTrainTime());
				haveInfo = true;
			}else{
				if(co.getOrderState() > ORDER_DONE){
					setValue(et_shuttleinfo_traingo_place, co.getSendTrainLocation(), btn_shuttleinfo_traingo_time, co.getSendTrainTime());
				}
			}
		}
		if(haveInfo || co.getOrderState() > ORDER_DONE){
			// Without the bar, nothing can be submitted, which matches rows that are filled in or
			// orders past state 5.
			viewGone(R.id.rl_shuttleinfo_bottom);
		}
	}
	
	
	

	
	@HttpMethod(ApiTag.tsSetOrderShuttleInfo)
	protected void tsSetOrderShuttleInfo(HttpRequest response) {
		// The dialog is cancelled before parsing, so it closes even if the body is malformed.
		dialogCancel(ad);
		try {
			JSONObject jb = new JSONObject(response.getBody());
			// A result other than 1 shows nothing and keeps the page open, so the user can try
			// again.
			if (jb.getInt("result") == 1) {
				toast("提交成功。");
				closeActForResultOk();
			}
		} catch (Exception e) {
			// Parse failures and a missing "result" key both end up here.
			exception(e);
		}
	}
}
