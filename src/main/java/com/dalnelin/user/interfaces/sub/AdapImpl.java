/*
 * Wraps an Adap together with a Context, resolving string resources through that Context.
 */
package com.dalnelin.user.interfaces.sub;

import android.content.Context;

import com.dalnelin.user.interfaces.Adap;

public class AdapImpl extends ViewSettingImpl implements Adap {

	private Adap adap;

	public AdapImpl(Adap adap, Context context) {
		super(context);
		this.adap = adap;
	}

	@Override
	public Adap getAdap() {
		return adap;
	}

	@Override
	public String getString(int resId) {
		// Resolved through the wrapper's Context.
		return getContext().getString(resId);
	}

	@Override
	public void setAdap(Adap adap) {
		this.adap = adap;
	}

}
