/*
 * Declares the contract for an Activity-backed screen on top of ViewSetting. It covers lifecycle
 * hooks named after the Activity callbacks, back-key handling and shortcuts for opening and
 * closing activities with request and result codes. It also covers toasts, content views, click
 * wiring, typed view lookups by id, network checks with an HTTP callback, input fields, dialogs
 * and transition animations. Implementers expose the underlying platform Activity through
 * getActivity.
 */
package com.dalnelin.user.interfaces;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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

import com.dalnelin.user.codes.RequestCode;
import com.dalnelin.user.codes.ResultCode;
import com.dalnelin.user.net.request.HttpRequest;
import com.dalnelin.user.net.callback.ResultCallback;

/**
 * 解析Activity布局
 */
public interface Act extends ViewSetting{
	Activity getActivity();

	// 初始化页面
	void onCreateAct(Bundle savedInstanceState);
	
	// 恢复数据
	void onDateRecovery();

	// 清除数据
	void onDateClear();
	
	/**
	 * These lifecycle hooks take the same names as the Activity callbacks from onStart through
	 * onDestroy, with Act appended.
	 */
	void onStartAct();
	void onRestartAct();
	void onResumeAct();
	void onPauseAct();
	void onStopAct();
	void onDestroyAct();
	
	Act getAct();
	void setAct(Act act);
	
	// 常规返回键功能
	boolean onKeyDownBackNormal(int keyCode, KeyEvent event);
	// 退出时返回键功能
	boolean onKeyDownBackExit(int keyCode, KeyEvent event);
	void alertExit();
	
	/**
	 * 一些方法的快捷方法
	 */
	// ------------------------------------------------------------
	void openAct(Intent intent);
	/**
	 * The Class overloads take the target activity class instead of a ready Intent. The
	 * RequestCode overloads take the wrapper type that requestCode returns for a raw int.
	 */
	void openAct(Class clazz);
	void openActForResult(Intent i, int requestCode);
	void openActForResult(Intent i, RequestCode requestCode);
	void openActForResult(Class clazz, int requestCode);
	void openActForResult(Class clazz, RequestCode requestCode);
	RequestCode requestCode(int reqCode);
	
	/**
	 * 关闭一个Activity
	 */
	void closeAct();
	/**
	 * These overloads take an int result code and, optionally, an Intent with result data. The
	 * ForResult variants take no code argument at all.
	 */
	void closeAct(int resultCode);
	void closeAct(int resultCode, Intent data);
	void closeActForResultCanceled();
	void closeActForResultError();
	void closeActForResultOk();
	void closeActForResultOk(Intent intent);	

	// resultCode相关
	ResultCode resultCode(int resultCode);
	/**
	 * Each returns a plain int result value; resultCode turns a raw int into a ResultCode.
	 */
	int resultOk();
	int resultCancel();
	int resultError();
	int resultDelete();

	/**
	 * One overload takes literal text, the other an int resource id.
	 */
	void toast(String info);
	void toast(int resId);
	
	/**
	 * Matches the three setContentView forms of Activity: a layout id, a view, and a view with
	 * layout params.
	 */
	void setContentView(int layoutResID);
	void setContentView(View view);
	void setContentView(View view, ViewGroup.LayoutParams params);

	// --------------设定点击的一些设置---------------------

	void setClick(int id);
	/**
	 * Clicks can be registered by id, by id with a given view, or on a view directly. onClick and
	 * getOnClickListener form the handler side.
	 */
	void setClick(int id, View view);
	void setClick(View v);
	void onClick(View v);
	View.OnClickListener getOnClickListener();
	
	
	// --------------页面布局相关---------------------

	void setLayout(int layoutResId);
	
	/**
	 * These lookups take only an id, unlike the ViewSetting versions that also take a parent view.
	 * Each returns the widget as its concrete type.
	 */
	EditText findEditTextById(int id);
	TextView findTextViewById(int id);
	Button findButtonById(int id);
	CheckBox findCheckBoxById(int id);
	ImageButton findImageButtonById(int id);
	ImageView findImageViewById(int id);
	FrameLayout findFrameLayoutById(int id);
	LinearLayout findLinearLayoutById(int id);
	RelativeLayout findRelativeLayoutById(int id);
	ProgressBar findProgressBarById(int id);
	ListView findListViewById(int id);
	
	
	// ---------页面常用方法-----------
	void viewShow(int id);
	void viewGone(int id);
	
	
	
	// -------------------网络相关-------------------
	ResultCallback getHttpCallBack();
	/**
	 * callBack receives an HttpRequest, and getHttpCallBack supplies the ResultCallback paired
	 * with it.
	 */
	void callBack(HttpRequest request);
	boolean hasNet();
	void toastNoNet();
	
	
	
	// 输入框
	void inputShow(EditText et);
	void inputHidden(EditText et);

	// 弹窗对话框
	android.app.AlertDialog.Builder getAlertDialogBuilder();
	AlertDialog getAlertDialog();
	void dialogCancel(AlertDialog dialog);

	// 动画类
	void animTranslateRightIn();
	void animTranslateBottomIn();
	void animTranslateLeftIn();
	void animTranslateTopIn();
	void animAlpha();
	void animScaleOpen();
	void animScaleClose();
}
