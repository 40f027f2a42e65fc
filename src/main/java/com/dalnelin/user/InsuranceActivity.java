/*
 * Shows the insured passengers of one car order and lets the user add more until the order's
 * passenger count is reached. onCreateAct reads the order from the intent, shows the allowed count
 * and requests the existing list, and tsGetInsuranceList fills the list with one row per person.
 * Adding opens InsuranceEditActivity for a result, and onActivityResult appends the returned
 * person as another row. The add row is hidden once the list reaches the count, or from the start
 * when the order says insurance cannot be edited.
 */
package com.dalnelin.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.HttpMethod;
import com.dalnelin.user.annotaion.InjectView;
import com.dalnelin.user.api.UserApi;
import com.dalnelin.user.base.BaseAct;
import com.dalnelin.user.codes.ApiTag;
import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.codes.RequestCode;
import com.dalnelin.user.model.DriverAuth;
import com.dalnelin.user.model.OrderInfo;
import com.dalnelin.user.net.request.HttpRequest;
import com.dalnelin.user.utils.BeanUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InsuranceActivity extends BaseAct {

	@InjectView(R.id.tv_insurance_number) private TextView tv_insurance_number;
	@InjectView(R.id.ll_insurance_person) private LinearLayout ll_insurance_person;
	private OrderInfo orderInfo;
	/**
	 * Starts true, so clickAdd works before onCreateAct reads the order; after that it holds
	 * whether getCouldHasInsurance is "1".
	 */
	private boolean isEnable = true;
	/**
	 * Maximum number of insured people, parsed from the order's passenger count.
	 */
	private int numbers;
	private AlertDialog alertDialog;
	private ArrayList list = new ArrayList<DriverAuth>();
	
	@ClickMethod(R.id.ibtn_topbar2)
	protected void clickAdd(View v) {
		if (isEnable) {
			Intent intent = new Intent(getContext(), InsuranceEditActivity.class);
			intent.putExtra(IntentKey.insuranceEditType.name(), InsuranceEditActivity.ADD);
			intent.putExtra(IntentKey.carOrderDetail.name(), orderInfo);
			openActForResult(intent, RequestCode.INSURANCEADD);
		}
	}
	
	@ClickMethod(R.id.ibtn_topbar)
	protected void clickBack(View v) {
		closeAct();
	}
	
	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		// Only results from an OK finish are handled, so a cancelled edit adds nothing; the data
		// intent must carry the new person under IntentKey.insurance.
		if (resultCode == resultOk()) {
			switch (requestCode(reqCode)) {
			case INSURANCEADD:
				//修改名单 刷新新数据
				DriverAuth personAdd = (DriverAuth) data.getSerializableExtra(IntentKey.insurance.name());
				View viewAdd = inflate(R.layout.layout_insurance);
				setText(findTextViewById(R.id.tv_insurance_name, viewAdd), personAdd.getUserName());
				setText(findTextViewById(R.id.tv_insurance_id, viewAdd), personAdd.getIdentifyNum());
				ll_insurance_person.addView(viewAdd);
				list.add(personAdd);
				// Hides the add row when this append makes the list exactly full, e.g. the third
				// person for a count of 3.
				if (list.size() == numbers) {
					viewGone(R.id.rl_insurance_add);
				}
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_insurance);
		setTitle("完善保险信息");
		orderInfo = (OrderInfo) getIntent().getSerializableExtra(IntentKey.carOrderDetail.name());
		// getPersonNum must be a decimal integer string, or Integer.valueOf throws and onCreateAct
		// fails.
		numbers = Integer.valueOf(orderInfo.getPersonNum());
		setText(tv_insurance_number, numbers+"");
		alertDialog= new UserApi(getApplicationContext()).getInsuranceList(orderInfo.getOrderNo(), this, getAlertDialog());
		// getCouldHasInsurance must not be null; only the exact string "1" enables adding.
		isEnable = orderInfo.getCouldHasInsurance().equals("1");
		if (!isEnable) {
			toast("当前不可编辑保险信息");
			viewGone(R.id.rl_insurance_add);
		}
	}
	
	@HttpMethod(ApiTag.tsGetInsuranceList)
	protected void tsGetInsuranceList(HttpRequest request) {
		dialogCancel(alertDialog);
		try {
			JSONObject job = new JSONObject(request.getBody());
			if (backResult(job)) {
				// A successful response starts the list anew. onActivityResult appends to it, and
				// to the empty list when the request failed.
				list = new ArrayList<DriverAuth>();
				JSONArray jar = job.getJSONArray("insuranceList");
				for (int i = 0; i < jar.length(); i ++) {
					DriverAuth person = (DriverAuth) BeanUtils.oldBean(DriverAuth.class, jar.getJSONObject(i));
					list.add(person);
					View view = inflate(R.layout.layout_insurance);
					setText(findTextViewById(R.id.tv_insurance_name, view), person.getUserName());
					setText(findTextViewById(R.id.tv_insurance_id, view), person.getIdentifyNum());
					ll_insurance_person.addView(view);
				}
				// Uses >= so the add row is also hidden when the server returns more people than
				// the count, e.g. 4 for a count of 3.
				if (list.size() >= numbers) {
					viewGone(R.id.rl_insurance_add);
				} 
			} else{
				backMessage(job);
			}
		} catch (Exception e) {
			exception(e);
		}
	}
	
}
