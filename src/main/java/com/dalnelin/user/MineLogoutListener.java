package com.dalnelin.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class MineLogoutListener implements DialogInterface.OnClickListener
{
	final MineActivity	activity;

	MineLogoutListener(MineActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Clears the token both in memory and in the "dalnelin" preferences, so a restart also sees
		// no login. commit writes before the button is hidden.
		MyApplication.token = "";
		SharedPreferences prefs = activity.getSharedPreferences(
				"dalnelin", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("token", MyApplication.token);
		editor.commit();
		activity.viewGone(R.id.btn_mine_logout);
	}
}
