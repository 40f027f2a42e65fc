/*
 * A base Activity with a sliding menu that hands almost all of its work to a helper object of type
 * Act, created lazily by getAct(). Each lifecycle override runs the framework method first and
 * then calls the helper's matching *Act method. The empty *Act methods here are hooks for
 * subclasses. View lookup, navigation, toasts, sizing and animations are one-line forwards to the
 * same helper. The class also returns itself as the click listener and HTTP callback, so clicks
 * and responses reach the helper through onClick and callBack. A few protected helpers parse the
 * result, message and data fields of a JSON reply, and others fill fixed title-bar views.
 */
package com.dalnelin.user.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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

import com.dalnelin.user.R;
import com.dalnelin.user.codes.RequestCode;
import com.dalnelin.user.codes.ResultCode;
import com.dalnelin.user.net.request.HttpRequest;
import com.dalnelin.user.net.callback.ResultCallback;
import com.dalnelin.user.interfaces.Act;
import com.dalnelin.user.interfaces.Base;
import com.dalnelin.user.interfaces.OnClick;
import com.dalnelin.user.interfaces.sub.ActImpl;
import com.dalnelin.user.widget.SlidingActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActSliding extends SlidingActivity implements View.OnClickListener, ResultCallback, Act, Base, OnClick {
	/**
	 * Set only inside getAct(); setAct below ignores its argument, so code outside this class
	 * cannot replace the helper.
	 */
	private Act act;

	/** 获取本类的实现 */
	public Act getAct() {
		// The first call to any forwarding method, whichever runs first, builds the helper from
		// this activity and the application context.
		if (act == null)
			act = new ActImpl(this, getContext());
		// Fills in the context again if the helper reports none, so later calls never see a null
		// context from this object.
		if (act.getContext() == null)
			act.setContext(getContext());
		// Reattaches this activity as the owner if the helper has lost it, keeping calls back into
		// this class possible.
		if (act.getAct() == null)
			act.setAct(this);
		return act;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The framework's onCreate runs before the helper's create step, so the window and saved
		// state exist when the helper runs.
		super.onCreate(savedInstanceState);
		this.getAct().onCreateAct(savedInstanceState);
	}

	/** 重写*Act(包含 {@link Activity#onCreate}、{@link Activity#onStart}、{@link Activity#onResume)等} */
	public void onCreateAct(Bundle savedInstanceState) {
	};

	/**
	 * Every lifecycle override below uses the same order: framework method first, then the
	 * helper's matching *Act method.
	 */
	@Override
	public void onStart() {
		super.onStart();
		this.getAct().onStartAct();
	}

	public void onStartAct() {
	};

	@Override
	public void onPause() {
		super.onPause();
		this.getAct().onPauseAct();
	}

	public void onPauseAct() {
	};

	@Override
	public void onResume() {
		super.onResume();
		this.getAct().onResumeAct();

	}

	public void onResumeAct() {
	};

	@Override
	public void onStop() {
		super.onStop();
		this.getAct().onStopAct();

	}

	public void onStopAct() {
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.getAct().onDestroyAct();
	}

	public void onDestroyAct() {
	};

	@Override
	public void onRestart() {
		super.onRestart();
		this.getAct().onRestartAct();
	}

	public void onRestartAct() {
	};

	@Override
	public void onClick(View v) {
		// Clicks on any view registered through setClick arrive here, because getOnClickListener
		// returns this, and go to the helper.
		this.getAct().onClick(v);
	}

	/** 物理Back键退出程序 */
	public boolean onKeyDownBackExit(int keyCode, KeyEvent event) {
		// The helper gets the key first. When it returns true the short-circuit skips
		// super.onKeyDown; when it returns false the framework's default handling runs.
		return this.getAct().onKeyDownBackExit(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	/** 设置成普通退出 */
	public boolean onKeyDownBackNormal(int keyCode, KeyEvent event) {
		// Same pattern as onKeyDownBackExit, but uses the helper's normal-back handling.
		return this.getAct().onKeyDownBackNormal(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	/** 重写调用{@link #onKeyDownBackExit}或{@link #onKeyDownBackNormal} */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// By default every key press takes the normal back path; a subclass that wants Back to
		// leave the app overrides this to call onKeyDownBackExit.
		return onKeyDownBackNormal(keyCode, event);
	}

	@Override
	public void callBack(HttpRequest request) {
		// HTTP responses reach the helper here, because getHttpCallBack returns this.
		getAct().callBack(request);
	}

	@Override
	public Context getContext() {
		// Returns the application context, not the activity, so the helper is built with it; code
		// that needs the activity itself should use getActivity().
		return getApplicationContext();
	}

	/**
	 * Ignores its argument: getContext() always returns the application context, so the helper's
	 * context cannot be replaced this way.
	 */
	@Override
	public void setContext(Context context) {
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void setContentView(int layoutResID) {
		// The layout-id form goes only to the helper, while the two View forms below call super
		// first and then the helper.
		getAct().setContentView(layoutResID);
	}

	@Override
	public View.OnClickListener getOnClickListener() {
		return this;
	}

	@Override
	public ResultCallback getHttpCallBack() {
		return this;
	}

	/** 获取屏幕分辩率 宽度 */
	public int getScreenWidth() {
		return this.getAct().getScreenWidth();
	}

	@Override
	public int getScreenHight() {
		return this.getAct().getScreenHight();
	}

	/** 输出调试消息 */
	public void log(String message) {
		this.getAct().log(message);
	}

	public void log(Object message) {
		this.getAct().log(message);
	}

	/** 弹出提示消息 */
	public void toast(String message) {
		this.getAct().toast(message);
	}

	public void toast(int id) {
		this.getAct().toast(id);
	}

	/** 弹出无网络提示消息 */
	public void toastNoNet() {
		this.getAct().toastNoNet();
	}

	/** 效验参数是否合法 */
	public void isNull(String name, Object object) {
		this.getAct().isNull(name, object);
	}

	/**
	 * 检查是否连接网络
	 * 
	 */
	public boolean hasNet() {
		return this.getAct().hasNet();
	}

	/** 系统异常信息处理 */
	public void exception(Exception e) {
		this.getAct().exception(e);
	}

	@Override
	public void setContentView(View view) {
		// The framework sets the view first, then the helper gets the same view.
		super.setContentView(view);
		this.getAct().setContentView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		this.getAct().setContentView(view, params);
	}

	public void openAct(Class cls) {
		this.getAct().openAct(cls);
	}

	public void openAct(Intent intent) {
		this.getAct().openAct(intent);
	}

	/**
	 * Request codes can be given either as a RequestCode or as a raw int; both forms go straight
	 * to the helper.
	 */
	public void openActForResult(Intent intent, RequestCode requestCode) {
		this.getAct().openActForResult(intent, requestCode);
	}

	public void openActForResult(Intent intent, int requestCode) {
		this.getAct().openActForResult(intent, requestCode);
	}

	public void openActForResult(Class cls, RequestCode requestCode) {
		this.getAct().openActForResult(cls, requestCode);
	}

	public void openActForResult(Class cls, int requestCode) {
		this.getAct().openActForResult(cls, requestCode);
	}

	/**
	 * Every closeAct and closeActForResult* variant leaves the result code, data and finishing to
	 * the helper.
	 */
	public void closeAct(int resultCode) {
		this.getAct().closeAct(resultCode);

	}

	public void closeAct() {
		this.getAct().closeAct();

	}

	public void closeAct(int resultCode, Intent data) {
		this.getAct().closeAct(resultCode, data);

	}

	public void closeActForResultOk() {
		this.getAct().closeActForResultOk();

	}

	public void closeActForResultOk(Intent data) {
		this.getAct().closeActForResultOk(data);

	}

	public void closeActForResultCanceled() {
		this.getAct().closeActForResultCanceled();

	}

	public void closeActForResultError() {
		this.getAct().closeActForResultError();

	}

	/** 屏幕宽度 设计时的 */
	public int getDesignWidth() {
		return this.getAct().getDesignWidth();
	}

	/** 布局分辩率适配通用方法 */
	public int adjustSize(final int input) {
		// The scaling rule lives in the helper; getDesignWidth and getDensity expose the values it
		// works from.
		return this.getAct().adjustSize(input);
	}

	/** 布局分辩率适配通用方法 */
	public int layoutAdjustSize(int input) {
		return this.getAct().layoutAdjustSize(input);
	}

	/** 布局分辩率适配通用方法 */
	public Float layoutAdjustSize(Float input) {
		return this.getAct().layoutAdjustSize(input);
	}

	public void layoutSetting(ViewGroup view) {
		this.getAct().layoutSetting(view);
	}

	/** 屏幕密度 */
	public float getDensity() {
		return this.getAct().getDensity();
	}

	/** 使文字大小自适应屏幕大小 */
	public void adjustTextView(TextView v) {
		this.getAct().adjustTextView(v);
	}

	/**
	 * Looks up the view and returns it already typed, with no cast at the call site. The overloads
	 * taking a View search inside that view rather than the activity.
	 */
	public Button findButtonById(int id) {
		return this.getAct().findButtonById(id);
	}

	public CheckBox findCheckBoxById(int id) {
		return this.getAct().findCheckBoxById(id);

	}

	public EditText findEditTextById(int id) {
		return this.getAct().findEditTextById(id);

	}

	public FrameLayout findFrameLayoutById(int id) {
		return this.getAct().findFrameLayoutById(id);

	}

	public ImageButton findImageButtonById(int id) {
		return this.getAct().findImageButtonById(id);

	}

	public ImageView findImageViewById(int id) {
		return this.getAct().findImageViewById(id);

	}

	public LinearLayout findLinearLayoutById(int id) {
		return this.getAct().findLinearLayoutById(id);

	}

	public ListView findListViewById(int id) {
		return this.getAct().findListViewById(id);

	}

	public ProgressBar findProgressBarById(int id) {
		return this.getAct().findProgressBarById(id);

	}

	public RelativeLayout findRelativeLayoutById(int id) {
		return this.getAct().findRelativeLayoutById(id);

	}

	public TextView findTextViewById(int id) {
		return this.getAct().findTextViewById(id);

	}

	public Button findButtonById(int id, View view) {
		return this.getAct().findButtonById(id, view);
	}

	public CheckBox findCheckBoxById(int id, View view) {
		return this.getAct().findCheckBoxById(id, view);
	}

	public EditText findEditTextById(int id, View view) {
		return this.getAct().findEditTextById(id, view);
	}

	public FrameLayout findFrameLayoutById(int id, View view) {
		return this.getAct().findFrameLayoutById(id, view);
	}

	public ImageButton findImageButtonById(int id, View view) {
		return this.getAct().findImageButtonById(id, view);
	}

	public ImageView findImageViewById(int id, View view) {
		return this.getAct().findImageViewById(id, view);
	}

	public LinearLayout findLinearLayoutById(int id, View view) {
		return this.getAct().findLinearLayoutById(id, view);
	}

	public ListView findListViewById(int id, View view) {
		return this.getAct().findListViewById(id, view);
	}

	public ProgressBar findProgressBarById(int id, View view) {
		return this.getAct().findProgressBarById(id, view);
	}

	public RelativeLayout findRelativeLayoutById(int id, View view) {
		return this.getAct().findRelativeLayoutById(id, view);
	}

	public TextView findTextViewById(int id, View view) {
		return this.getAct().findTextViewById(id, view);
	}

	public View inflate(int layoutId) {
		return this.getAct().inflate(layoutId);
	}

	public void setImageView(ImageView view, String uri, int loadingResource) {
		this.getAct().setImageView(view, uri, loadingResource);
	}

	public void setImageView(ImageView view, String uri, int loadingResource, int ratio, boolean blur) {
		this.getAct().setImageView(view, uri, loadingResource, ratio, blur);
	}

	public boolean isVisible(View view) {
		return this.getAct().isVisible(view);
	}

	public void viewShow(int id) {
		this.getAct().viewShow(id);
	}

	public void viewVisible(View view, boolean visible) {
		this.getAct().viewVisible(view, visible);
	}

	public void viewVisible(View view, int id, boolean visible) {
		this.getAct().viewVisible(view, id, visible);
	}

	public void viewShow(View view) {
		this.getAct().viewShow(view);
	}

	public void viewShow(int id, View view) {
		this.getAct().viewShow(id, view);
	}

	public void viewGone(int id) {
		this.getAct().viewGone(id);
	}

	public void viewGone(View view) {
		this.getAct().viewGone(view);
	}

	public void viewGone(int id, View view) {
		this.getAct().viewGone(id, view);
	}

	public void inputHidden(EditText editText) {
		this.getAct().inputHidden(editText);
	}

	public void inputShow(EditText editText) {
		this.getAct().inputShow(editText);
	}

	public void viewShowOrHidden(View view) {
		this.getAct().viewShowOrHidden(view);
	}

	public void setText(TextView textView, String string) {
		this.getAct().setText(textView, string);
	}

	public void setText(TextView textView, int id) {
		this.getAct().setText(textView, id);
	}

	public void setText(TextView textView, Object object) {
		this.getAct().setText(textView, object);
	}

	public AlertDialog.Builder getAlertDialogBuilder() {
		return getAct().getAlertDialogBuilder();
	}

	public AlertDialog getAlertDialog() {
		return getAct().getAlertDialog();
	}

	public void dialogCancel(AlertDialog alertDialog) {
		getAct().dialogCancel(alertDialog);

	}

	public void animTranslateTopIn() {
		getAct().animTranslateTopIn();
	}

	public void animTranslateBottomIn() {
		getAct().animTranslateBottomIn();
	}

	public void animTranslateLeftIn() {
		getAct().animTranslateLeftIn();
	}

	public void animTranslateRightIn() {
		getAct().animTranslateRightIn();
	}

	public void animAlpha() {
		getAct().animAlpha();
	}

	public void animScaleOpen() {
		getAct().animScaleOpen();
	}

	public void animScaleClose() {
		getAct().animScaleClose();
	}

	public void measureView(View view) {
		getAct().measureView(view);
	}

	/**
	 * 取得接口对应的请求码 对应常量类
	 * 
	 * @param requestType
	 * @return
	 */
	public RequestCode requestCode(int requestType) {
		// Turns an int request type into its RequestCode through the helper; resultCode does the
		// same for result codes.
		return getAct().requestCode(requestType);
	}

	/** 解析http result */
	protected boolean backResult(JSONObject obj) throws JSONException {
		// True only when the "result" string equals "ok" exactly, so {"result":"ok"} gives true
		// and {"result":"OK"} gives false. A missing key throws JSONException instead of returning
		// false.
		return obj.getString("result").equals("ok");
	}

	/** 解析http message */
	protected String backMessage(JSONObject obj) throws JSONException {
		// Throws JSONException if "message" is absent, so callers that parse a reply must handle
		// the exception.
		return obj.getString("message");
	}

	/** 解析http data */
	protected JSONObject backData(JSONObject obj) throws JSONException {
		// Needs "data" to be a JSON object; when the server sends an array, use backDataArray,
		// since this call would throw.
		return obj.getJSONObject("data");
	}

	/** 解析返回data为JSONArray */
	protected JSONArray backDataArray(JSONObject obj) throws JSONException {
		// The array form of backData; it throws if "data" is an object or missing.
		return obj.getJSONArray("data");
	}

	/** 参数处理 */
	public ResultCode resultCode(int resultCode) {
		return getAct().resultCode(resultCode);
	}

	/**
	 * resultError, resultDelete, resultOk and resultCancel return the helper's int codes, for use
	 * with closeAct(int).
	 */
	public int resultError() {
		return this.getAct().resultError();

	}

	public int resultDelete() {
		return this.getAct().resultDelete();
	}

	/** 成功resultCode */
	public int resultOk() {
		return getAct().resultOk();
	}

	public int resultCancel() {
		return getAct().resultCancel();
	}

	/**
	 * Shows an image on the first right-hand title button; setTitleRight1 does the same for the
	 * second button.
	 */
	protected void setTitleRight0(int id) {
		setImageButtom(R.id.ibt_title_r_0, id);
	}

	protected void setTitleRight1(int id) {
		setImageButtom(R.id.ibt_title_r_1, id);
	}

	/**
	 * The null check lets layouts without this button skip it quietly. The image is set before the
	 * button is made visible, so it never shows without its new image.
	 */
	protected void setImageButtom(int id, int resId) {
		ImageButton button = findImageButtonById(id);
		if (button != null) {
			button.setImageResource(resId);
			viewShow(button);
		}
	}

	protected void setTitle(String title) {
		// Writes into the layout's tv_title view rather than the window title, and does nothing
		// when the layout has no such view.
		TextView view = this.findTextViewById(R.id.tv_title);
		if (view != null)
			setText(view, title);
	}

	/**
	 * Does nothing on purpose, so the helper is kept only through getAct().
	 */
	public void setAct(Act act) {
	}

	/**
	 * Registers this activity as the click listener for the view found by id; the View and (id,
	 * view) overloads do the same for a given view or for a child of one.
	 */
	public void setClick(int id) {
		this.getAct().setClick(id);
	}

	public void setClick(View view) {
		this.getAct().setClick(view);
	}

	public void setClick(int id, View view) {
		this.getAct().setClick(id, view);
	}

	/**
	 * Sets the layout through the helper; setContentView(int) above takes the same route.
	 */
	public void setLayout(int layoutId) {
		this.getAct().setLayout(layoutId);

	}

	/** 脏数据清除 */
	public void onDateClear() {

	}

	/** 数据恢复 */
	public void onDateRecovery() {

	}

}
