package com.dalnelin.user;

import android.content.DialogInterface;

import com.dalnelin.user.api.UserApi;

class OrderDetailCancelListener implements DialogInterface.OnClickListener
{
	final OrderDetailActivity	activity;

	OrderDetailCancelListener(OrderDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Sends confirmRefund for the shown order and keeps the returned dialog in activity.alertDialog.
		activity.alertDialog = new UserApi(activity.getApplicationContext()).confirmRefund(activity.orderDetail.getOrderNo(), activity,activity.getAlertDialog());
	}
}
