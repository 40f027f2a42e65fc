/*
 * Declares three ways to set a click: by id, by id with a view, or on a view.
 */
package com.dalnelin.user.interfaces;

import android.view.View;

/**
 * 点击类型
 */
public interface OnClick{

	// 点击设置
	void setClick(int id);
	void setClick(int id, View view);
	void setClick(View view);
}
