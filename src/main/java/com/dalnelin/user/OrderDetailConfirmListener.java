package com.dalnelin.user;

import android.content.DialogInterface;

import com.dalnelin.user.api.UserApi;

class OrderDetailConfirmListener implements DialogInterface.OnClickListener
{
	final OrderDetailActivity	activity;

	OrderDetailConfirmListener(OrderDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Sends cancelOrder for the shown order and keeps the returned dialog in activity.alertDialog.
		activity.alertDialog = new UserApi(activity.getApplicationContext()).cancelOrder(activity.orderDetail.getOrderNo(), activity,activity.getAlertDialog());
	}
}
