/*
 * Lists all reviews for one car. onCreateAct reads the CarOrderDetail from the intent and requests
 * the evaluation list by its car ID and person ID. tsGetEvaluateList turns the reply's
 * evaluationList into EvaluationInfo objects and hands them, together with carDetail, to an
 * EvaluateListAdapter for the list view.
 */
package com.dalnelin.user;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.HttpMethod;
import com.dalnelin.user.annotaion.InjectView;
import com.dalnelin.user.api.UserApi;
import com.dalnelin.user.base.BaseAct;
import com.dalnelin.user.model.CarOrderDetail;
import com.dalnelin.user.model.EvaluationInfo;
import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.codes.ApiTag;
import com.dalnelin.user.net.request.HttpRequest;
import com.dalnelin.user.utils.BeanUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EvaluateListActivity extends BaseAct {

	@InjectView(R.id.lv_evaluatelist)
	private ListView lv_evaluatelist;
	
	/**
	 * Set once in onCreateAct from the carDetail extra; it supplies both request keys and is
	 * passed on to the adapter.
	 */
	private CarOrderDetail carDetail;
	
	private AlertDialog alertDialog;
	
	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_evaluatelist);
		setTitle("更多评论");
		setTitlePop();
		
		carDetail = (CarOrderDetail) getIntent().getSerializableExtra(
				IntentKey.carDetail.name());

		// The dialog is kept so the reply handler can dismiss it before parsing.
		alertDialog = new UserApi(
                getApplicationContext()).getEvaluateList(carDetail.getCarID(), carDetail.getPersonID(), this, getAlertDialog());
	}
	
	@HttpMethod(ApiTag.tsGetEvaluateList)
	protected void tsGetEvaluateList(HttpRequest request) {
		dialogCancel(alertDialog);
		JSONObject body = null;
		try {
			body = new JSONObject(request.getBody());
			// An empty evaluationList still installs an adapter, just with no rows; a failed
			// result leaves the list without any adapter.
			if (backResult(body)) {
				ArrayList<EvaluationInfo> eiList = new ArrayList<EvaluationInfo>();
				JSONArray pList = body.getJSONArray("evaluationList");
				for (int i = 0; i < pList.length(); i++) {
					EvaluationInfo ei = (EvaluationInfo) BeanUtils.nowBean(EvaluationInfo.class, pList.getJSONObject(i));
					eiList.add(ei);
				}
				EvaluateListAdapter elAdapter = new EvaluateListAdapter(this, eiList, carDetail);
				lv_evaluatelist.setAdapter(elAdapter);
			} else {
				backMessage(body);
			}
		} catch (Exception e) {
			exception(e);
		}
	}
	
	@ClickMethod({ R.id.ibtn_title_back })
	protected void clickBack(View v) {
		closeAct();
	}

}
