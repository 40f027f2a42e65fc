/*
 * Shows the splash layout and, 2500 ms after creation, posts a LogoJumpRunnable holding this
 * activity; isAlive is true from onResume until onStop.
 */
package com.dalnelin.user;

import android.os.Bundle;
import android.os.Handler;

import com.dalnelin.user.base.BaseAct;

public class LogoActivity extends BaseAct {
	boolean isAlive;
	private final int millisecond = 2500;

	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_logo);
		new Handler().postDelayed(new LogoJumpRunnable(this), millisecond);
	}

	@Override
	public void onResume() {
		super.onResume();
		isAlive = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		isAlive = false;
	}

}
