/*
 * Declares the layout toolkit that Act and Adap extend. It covers a context holder and size
 * adaptation against a design width, backed by screen width, height and density. It also covers
 * typed view lookups by id inside a given view, inflation and measurement, and loading images into
 * an ImageView with a fallback resource. The rest are visibility and text shortcuts plus debug
 * hooks with the same signatures as Base's.
 */
package com.dalnelin.user.interfaces;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 解析布局所需要的一些设置
 */
public interface ViewSetting{

	// 布局设置
	void layoutSetting(ViewGroup layout);

	Context getContext();
	void setContext(Context context);

	/**
	 * 虚拟宽度
	 */
	int getDesignWidth();
	/**
	 * Sizes are adapted relative to getDesignWidth. The Float overload keeps fractional sizes and
	 * returns a boxed Float.
	 */
	int adjustSize(int size);
	int layoutAdjustSize(int size);
	Float layoutAdjustSize(Float size);

	/**
	 * 屏幕的宽度
	 */
	int getScreenWidth();
	/**
	 * 屏幕的高度
	 */
	int getScreenHight();
	/**
	 * 像素密度
	 */
	float getDensity();

	/**
	 * 通过控件id寻找控件
	 */
	EditText findEditTextById(int id, View view);
	/**
	 * Each lookup takes the view to search and returns the widget as its concrete type.
	 */
	TextView findTextViewById(int id, View view);
	Button findButtonById(int id, View view);
	CheckBox findCheckBoxById(int id, View view);
	ImageButton findImageButtonById(int id, View view);
	ImageView findImageViewById(int id, View view);
	FrameLayout findFrameLayoutById(int id, View view);
	LinearLayout findLinearLayoutById(int id, View view);
	RelativeLayout findRelativeLayoutById(int id, View view);
	ProgressBar findProgressBarById(int id, View view);
	ListView findListViewById(int id, View view);
	
	/**
	 * 加载布局
	 */
	View inflate(int layout);
	
	/**
	 * 测量view
	 */
	void measureView(View view);
	/**
	 * 调整TextView
	 */
	void adjustTextView(TextView tvTxt);
	
	/**
	 * 设置图片
	 */
	void setImageView(ImageView iv, String path, int defaultResid);
	/**
	 * Overload that also passes a ratio and a blur flag to the loader.
	 */
	void setImageView(ImageView iv, String path, int defaultResid, int ratio, boolean blur);
	/*
	 * 一些快捷的布局方法
	 */
	boolean isVisible(View view);
	void viewShowOrHidden(View view);
	void viewShow(View view);
	void viewShow(int id, View view);
	void viewGone(View view);
	void viewGone(int id, View view);
	/**
	 * This overload takes the target state as a boolean, while viewShow and viewGone each fix the
	 * state.
	 */
	void viewVisible(View view, boolean visi);
	/**
	 * Sets the visibility of the child with the given id.
	 */
	void viewVisible(View view, int id, boolean visible);
	/**
	 * 设置文本
	 */
	void setText(TextView tv, int resid);
	/**
	 * Java overload rules matter here: setText(tv, 5) picks the int overload and passes 5 as resid
	 * rather than as text. Pass a String or a boxed value to show the number.
	 */
	void setText(TextView tv, Object o);
	void setText(TextView tv, String txt);

	/**
	 * 调试相关
	 */
	void isNull(String info, Object obj);
	void exception(Exception e);
	void log(String info);
	void log(Object o);

}
