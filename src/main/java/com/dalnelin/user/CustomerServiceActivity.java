/*
 * Shows the customer service page with a call button, hides the title back button and turns the
 * back key into an exit prompt.
 */
package com.dalnelin.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.base.BaseAct;

public class CustomerServiceActivity extends BaseAct {

	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_customerservice);
		setTitle("客户服务");
		viewGone(R.id.ibt_title_back);
	}

	@ClickMethod(R.id.btn_customerservice_call)
	protected void clickCall(View view) {
		clickCall();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key so the screen is not finished by default, leaving
		// alertExit to handle leaving.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			alertExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
