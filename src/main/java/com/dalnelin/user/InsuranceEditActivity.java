/*
 * Collects one passenger's name and ID number for an order, sends them to the server and, once the
 * server accepts them, returns the person to the caller. clickDone validates the fields, keeps the
 * person in personNew and starts the request; tsAddInsurancePersonInfo then closes with result OK
 * and that person under IntentKey.insurance, which InsuranceActivity reads in onActivityResult.
 */
package com.dalnelin.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.HttpMethod;
import com.dalnelin.user.annotaion.InjectView;
import com.dalnelin.user.api.UserApi;
import com.dalnelin.user.base.BaseAct;
import com.dalnelin.user.codes.ApiTag;
import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.model.DriverAuth;
import com.dalnelin.user.model.OrderInfo;
import com.dalnelin.user.net.request.HttpRequest;
import com.dalnelin.user.utils.StringUtils;

import org.json.JSONObject;

public class InsuranceEditActivity extends BaseAct {
	@InjectView(R.id.et_insuranceedit_name) private EditText et_insuranceedit_name;
	@InjectView(R.id.et_insuranceedit_id) private EditText et_insuranceedit_id;
	@InjectView(R.id.tv_insurance_number) private TextView tv_insurance_number;
	private OrderInfo orderInfo;
	private AlertDialog alertDialog;
	private DriverAuth personNew;
	private DriverAuth personOld;
	/**
	 * Value the list screen puts under IntentKey.insuranceEditType when it opens this screen to
	 * add a person.
	 */
	public final static int ADD = 1;
	
	@ClickMethod(R.id.ibtn_topbar)
	protected void clickBack(View v) {
		closeAct();
	}
	
	@ClickMethod(R.id.btn_topbar_right)
	protected void clickDone(View v) {
			String name = et_insuranceedit_name.getText().toString();
			String idNum = et_insuranceedit_id.getText().toString();
			// A name needs at least 2 characters, so a single character is rejected.
			if (StringUtils.isEmpty(name)||name.length() < 2) {
				toast("请填写真实姓名");
				return;
			}
			// Only a minimum length is checked: a 17-character ID is rejected, while 18 or 19
			// characters pass.
			if (StringUtils.isEmpty(idNum) || idNum.length() < 18) {
				toast("请填写18位身份证号");
				return;
			}
			// personNew is built before the request because the response handler receives only the
			// HTTP request; a second tap before the reply replaces it.
			personNew = new DriverAuth();
			personNew.setUserName(name);
			personNew.setIdentifyNum(idNum);
			alertDialog = new UserApi(getApplicationContext()).addInsurancePersonInfo(name, idNum, orderInfo.getOrderNo(), this, getAlertDialog());
			
	}
	
	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_insuranceedit);
		setTitle("新增乘车人");
		orderInfo = (OrderInfo) getIntent().getSerializableExtra(IntentKey.carOrderDetail.name());
		setText(tv_insurance_number, orderInfo.getPersonNum());
	}
	
	@HttpMethod(ApiTag.tsAddInsurancePersonInfo)
	protected void tsAddInsurancePersonInfo(HttpRequest request) {
		dialogCancel(alertDialog);
		try {
			JSONObject job = new JSONObject(request.getBody());
			// On failure the screen stays open, so the user can correct the fields and tap done
			// again.
			if(backResult(job)) {
				Intent intent = new Intent();
				intent.putExtra(IntentKey.insurance.name(), personNew);
				closeActForResultOk(intent);
			} else {
				backMessage(job);
			}
		} catch (Exception e) {
			exception(e);
		}
	}
}
