/*
 * Collects a feedback text and a contact for the user and submits them through
 * UserApi.sendFeedback; the reply arrives in tsFeedBack. onCreateAct attaches a text watcher that
 * is given this activity, shows the submit action in the title bar and then calls alreadyLogin.
 * clickUpload sends nothing until both fields hold text.
 */
package com.dalnelin.user;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.HttpMethod;
import com.dalnelin.user.annotaion.InjectView;
import com.dalnelin.user.api.UserApi;
import com.dalnelin.user.base.BaseActUser;
import com.dalnelin.user.codes.ApiTag;
import com.dalnelin.user.net.request.HttpRequest;
import com.dalnelin.user.utils.StringUtils;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActUser {

	@InjectView(R.id.rl_layout_title_bg)
	private RelativeLayout rl_layout_title_bg;
	
	@InjectView(R.id.et_feedback_body)
	EditText et_feedback_body;
	
	@InjectView(R.id.tv_feedback_textnum)
	TextView tv_feedback_textnum;
	
	@InjectView(R.id.et_feedback_phone)
	private EditText et_feedback_phone;

	@InjectView(R.id.tv_title_r)
	private TextView tv_title_r;
	
	private AlertDialog ad;
	
	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_feedback);
		setTitle(getString(R.string.feedback));
		
		setText(tv_title_r, "提交");
		viewShow(R.id.rl_titile_r);

		et_feedback_body.addTextChangedListener(new FeedBackTextWatcher(this));
		
		alreadyLogin();
	}
	
	/**
	 * Feedback body cap of 300, where the rating screen's cap is 200.
	 */
	int MAX_TEXT_COUNT = 300;
	
	/**
	 * Same weighting as the rating screen: an all-ASCII "abcd" has 4 bytes and 4 chars, so
	 * wideCount is 0 and the count is 2.0.
	 */
	final float getTextCount(String bookContent) {  
        // 多字节字符按一个字计，其余字符按半个字计
        float wideCount = (bookContent.getBytes().length - bookContent.length()) / 2;  
          
        return wideCount + (bookContent.length() - wideCount) / 2.0F;  
    }
	
	@ClickMethod({ R.id.btn_ok })
	protected void clickUpload(View v) {
		String feedback = et_feedback_body.getText().toString();
		String phone = et_feedback_phone.getText().toString();
		// The body is checked before the phone, so when both are empty only the content prompt
		// appears.
		if (StringUtils.isEmpty(feedback)) {
			toast("请填写反馈内容");
		} else if (StringUtils.isEmpty(phone)) {
			toast("请填写联系方式");
		} else {
			// The dialog is kept in ad so tsFeedBack can dismiss it.
			ad = new UserApi(getContext()).sendFeedback(feedback,
		        phone,
		        this,
		        getAlertDialog());
		}
	}
	
	@ClickMethod({ R.id.ibtn_title_back })
	protected void clickBack(View v) {
		closeAct();
	}
	
	@HttpMethod(ApiTag.tsFeedBack)
	protected void tsFeedBack(HttpRequest request) {
		dialogCancel(ad);
		JSONObject body = null;
		try {
			body = new JSONObject(request.getBody());
			if (backResult(body)) {
				// The screen stays open after success and the fields keep their text.
				toast("提交反馈成功，感谢您的支持。");
			}else {
				backMessage(body);
			}
		} catch (Exception e) {
			// A parse failure gets both the shared exception handling and a failure toast.
			exception(e);
			toast("提交反馈失败");
		}
	}
}
