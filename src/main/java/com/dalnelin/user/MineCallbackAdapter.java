/*
 * UpdateCallback for MineActivity; cancelling an update does nothing here.
 */
package com.dalnelin.user;

import com.dalnelin.user.net.UpdateCallback;

class MineCallbackAdapter implements UpdateCallback
{
	final MineActivity	activity;

	MineCallbackAdapter(MineActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCancel()
	{

	}
}
