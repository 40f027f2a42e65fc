/*
 * Base activity that hands almost all of its helper work to a delegate built lazily by getAct():
 * navigation and results, toasts and dialogs, view lookup, sizing, visibility, animations, network
 * checks and HTTP callbacks. Each lifecycle override calls the platform method first and then the
 * delegate's matching *Act hook. The activity registers itself as both the click listener and the
 * HTTP result callback, so those events also reach the delegate. On top of this it adds helpers
 * that read JSON responses with "status", "msg" and "data" keys, and a title bar whose right-hand
 * image buttons can open a popup menu with home, call and optional share entries.
 */
package com.dalnelin.user.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnelin.user.MainTabActivity;
import com.dalnelin.user.MyApplication;
import com.dalnelin.user.R;
import com.dalnelin.user.codes.RequestCode;
import com.dalnelin.user.codes.ResultCode;
import com.dalnelin.user.activity.ActivityStack;
import com.dalnelin.user.net.request.HttpRequest;
import com.dalnelin.user.net.callback.ResultCallback;
import com.dalnelin.user.interfaces.Act;
import com.dalnelin.user.interfaces.OnClick;
import com.dalnelin.user.interfaces.sub.ActImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseAct extends Activity implements View.OnClickListener, ResultCallback, Act, OnClick {

	protected ActivityStack actManager;
	
	/**
	 * The delegate that nearly every forwarding method calls. It stays null until the first
	 * getAct() call creates it.
	 */
	private Act act;
	
	/**
	 * Creates an ActImpl on first use from this activity and the application context. On every
	 * call it also re-links the delegate to this activity and context if the delegate reports
	 * either as null, so forwarded calls reach a delegate wired back to this activity.
	 */
	@Override
	public Act getAct() {
		if(act==null) {
			act = new ActImpl(this, getContext());
		}
		if(act.getContext()==null) {
			act.setContext(getContext());
		}
		if(act.getAct()==null) {
			act.setAct(this);
		}
		return act;
	}
	
	/**
	 * Empty, so callers cannot replace the delegate this way. Only getAct() assigns it.
	 */
	@Override
	public void setAct(Act act) {
		
	}
	
	/**
	 * Empty as well. The delegate's context is only set by getAct(), from getContext().
	 */
	@Override
	public void setContext(Context context) {
		
	}
	
	@Override
	public int resultOk() {
		return getAct().resultOk();
	}
	
	@Override
	public int resultCancel() {
		return getAct().resultCancel();
	}
	
	@Override
	public int resultError() {
		return getAct().resultError();
	}
	
	@Override
	public int resultDelete() {
		return getAct().resultDelete();
	}
	
	@Override
	public void openAct(Class cls) {
		getAct().openAct(cls);
	}
	
	@Override
	public void openAct(Intent intent) {
		getAct().openAct(intent);
	}
	
	@Override
	public void openActForResult(Class cls, int requestCode) {
		getAct().openActForResult(cls, requestCode);
	}
	
	@Override
	public void openActForResult(Intent intent, int requestCode) {
		getAct().openActForResult(intent, requestCode);
	}
	
	@Override
	public void openActForResult(Class cls, RequestCode requestCode) {
		getAct().openActForResult(cls, requestCode);
	}
	
	@Override
	public void openActForResult(Intent intent, RequestCode requestCode) {
		getAct().openActForResult(intent, requestCode);
	}
	
	@Override
	public void closeAct() {
		getAct().closeAct();
	}
	
	@Override
	public void closeAct(int result) {
		getAct().closeAct(result);
	}
	
	@Override
	public void closeAct(int result, Intent intent) {
		getAct().closeAct(result, intent);
	}
	
	@Override
	public void closeActForResultCanceled() {
		getAct().closeActForResultCanceled();
	}
	
	@Override
	public void closeActForResultError() {
		getAct().closeActForResultError();
	}
	
	@Override
	public void closeActForResultOk() {
		getAct().closeActForResultOk();
	}
	
	@Override
	public void closeActForResultOk(Intent intent) {
		getAct().closeActForResultOk(intent);
	}
	
	/**
	 * Every key goes through the normal back handling. Exit-style back handling needs an override
	 * of this method that calls onKeyDownBackExit instead.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return onKeyDownBackNormal(keyCode, event);
	}
	
	/**
	 * Returns true when the delegate consumes the key. Because of the short-circuit, the default
	 * Activity key handling runs only when the delegate returns false.
	 */
	@Override
	public boolean onKeyDownBackNormal(int keyCode, KeyEvent event) {
		return getAct().onKeyDownBackNormal(keyCode, event)||super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Same consume-or-fall-back pattern as onKeyDownBackNormal. Nothing in this class calls it.
	 */
	@Override
	public boolean onKeyDownBackExit(int keyCode, KeyEvent event) {
		return getAct().onKeyDownBackExit(keyCode, event)||super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void alertExit() {
		getAct().alertExit();
	}
	
	@Override
	public void toast(int id) {
		getAct().toast(id);
	}
	
	@Override
	public void toast(String msg) {
		getAct().toast(msg);
	}
	
	@Override
	public void dialogCancel(AlertDialog dialog) {
		getAct().dialogCancel(dialog);
	}
	
	@Override
	public AlertDialog getAlertDialog() {
		return getAct().getAlertDialog();
	}
	
	@Override
	public AlertDialog.Builder getAlertDialogBuilder() {
		return getAct().getAlertDialogBuilder();
	}
	
	@Override
	public int getScreenWidth() {
		return getAct().getScreenWidth();
	}
	
	@Override
	public int getScreenHight() {
		return getAct().getScreenHight();
	}
	
	@Override
	public int getDesignWidth() {
		return getAct().getDesignWidth();
	}
	
	@Override
	public int adjustSize(int size) {
		return getAct().adjustSize(size);
	}
	
	@Override
	public void adjustTextView(TextView view) {
		getAct().adjustTextView(view);
	}
	
	@Override
	public int layoutAdjustSize(int size) {
		return getAct().layoutAdjustSize(size);
	}
	
	@Override
	public Float layoutAdjustSize(Float size) {
		return getAct().layoutAdjustSize(size);
	}
	
	@Override
	public void layoutSetting(ViewGroup layout) {
		getAct().layoutSetting(layout);
	}
	
	@Override
	public Button findButtonById(int id) {
		return getAct().findButtonById(id);
	}

	@Override
	public Button findButtonById(int id, View view) {
		return getAct().findButtonById(id, view);
	}
	
	@Override
	public ImageButton findImageButtonById(int id) {
		return getAct().findImageButtonById(id);
	}

	@Override
	public ImageButton findImageButtonById(int id, View view) {
		return getAct().findImageButtonById(id, view);
	}

	@Override
	public CheckBox findCheckBoxById(int id) {
		return getAct().findCheckBoxById(id);
	}

	@Override
	public CheckBox findCheckBoxById(int id, View view) {
		return getAct().findCheckBoxById(id, view);
	}

	@Override
	public TextView findTextViewById(int id) {
		return getAct().findTextViewById(id);
	}

	@Override
	public TextView findTextViewById(int id, View view) {
		return getAct().findTextViewById(id, view);
	}

	@Override
	public ImageView findImageViewById(int id) {
		return getAct().findImageViewById(id);
	}

	@Override
	public ImageView findImageViewById(int id, View view) {
		return getAct().findImageViewById(id, view);
	}

	@Override
	public EditText findEditTextById(int id) {
		return getAct().findEditTextById(id);
	}

	@Override
	public EditText findEditTextById(int id, View view) {
		return getAct().findEditTextById(id, view);
	}

	@Override
	public ProgressBar findProgressBarById(int id) {
		return getAct().findProgressBarById(id);
	}
	
	@Override
	public ProgressBar findProgressBarById(int id, View view) {
		return getAct().findProgressBarById(id, view);
	}

	@Override
	public ListView findListViewById(int id) {
		return getAct().findListViewById(id);
	}

	@Override
	public ListView findListViewById(int id, View view) {
		return getAct().findListViewById(id, view);
	}

	@Override
	public LinearLayout findLinearLayoutById(int id) {
		return getAct().findLinearLayoutById(id);
	}

	@Override
	public LinearLayout findLinearLayoutById(int id, View view) {
		return getAct().findLinearLayoutById(id, view);
	}

	@Override
	public FrameLayout findFrameLayoutById(int id) {
		return getAct().findFrameLayoutById(id);
	}

	@Override
	public FrameLayout findFrameLayoutById(int id, View view) {
		return getAct().findFrameLayoutById(id, view);
	}

	@Override
	public RelativeLayout findRelativeLayoutById(int id) {
		return getAct().findRelativeLayoutById(id);
	}

	@Override
	public RelativeLayout findRelativeLayoutById(int id, View view) {
		return getAct().findRelativeLayoutById(id, view);
	}
	
	@Override
	public void setClick(int id) {
		getAct().setClick(id);
	}
	
	@Override
	public void setClick(int id, View view) {
		getAct().setClick(id, view);
	}
	
	@Override
	public void setClick(View view) {
		getAct().setClick(view);
	}
	
	@Override
	public void setImageView(ImageView imageView, String url, int placeholder) {
		getAct().setImageView(imageView, url, placeholder);
	}

	@Override
	public void setImageView(ImageView imageView, String url, int placeholder, int ratio, boolean blur) {
		getAct().setImageView(imageView, url, placeholder, ratio, blur);
	}
	
	@Override
	public void setLayout(int layoutId) {
		getAct().setLayout(layoutId);
	}
	
	@Override
	public void setText(TextView view, int id) {
		getAct().setText(view, id);
	}
	
	@Override
	public void setText(TextView view, Object obj) {
		getAct().setText(view, obj);
	}
	
	@Override
	public void setText(TextView view, String text) {
		getAct().setText(view, text);
	}
	
	/**
	 * super.onCreate must run before anything else, as Android requires. The hook called is the
	 * delegate's onCreateAct, not the empty one below.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getAct().onCreateAct(savedInstanceState);
	}

	/**
	 * Empty in this class. The lifecycle overrides call the delegate's hook, not this one.
	 */
	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		
	}
	
	/**
	 * Unlike the two View overloads, this one does not call super. Setting a layout by resource id
	 * is left entirely to the delegate.
	 */
	@Override
	public void setContentView(int layoutResId) {
		getAct().setContentView(layoutResId);
	}

	/**
	 * The platform installs the view first, and then the delegate is told about the same view and
	 * parameters.
	 */
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		getAct().setContentView(view, params);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		getAct().setContentView(view);
	}

	@Override
	public View inflate(int layoutId) {
		return getAct().inflate(layoutId);
	}

	/**
	 * The same order holds for start, restart, resume, pause, stop and destroy: the platform
	 * callback first, then the delegate's hook.
	 */
	@Override
	public void onStart() {
		super.onStart();
		getAct().onStartAct();
	}

	@Override
	public void onStartAct() {
		
	}

	@Override
	public void onRestart() {
		super.onRestart();
		getAct().onRestartAct();
	}

	@Override
	public void onRestartAct() {
		
	}

	@Override
	public void onResume() {
		super.onResume();
		getAct().onResumeAct();
	}

	@Override
	public void onResumeAct() {
		
	}

	/**
	 * Here too the platform teardown runs before the delegate's onDestroyAct.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		getAct().onDestroyAct();
	}
	
	@Override
	public void onDestroyAct() {
		
	}

	@Override
	public void onStop() {
		super.onStop();
		getAct().onStopAct();
	}

	@Override
	public void onStopAct() {
		
	}

	@Override
	public void onPause() {
		super.onPause();
		getAct().onPauseAct();
	}

	@Override
	public void onPauseAct() {
		
	}

	@Override
	public void onClick(View v) {
		getAct().onClick(v);
	}

	/**
	 * Both data hooks are empty in this class.
	 */
	@Override
	public void onDateClear() {
		
	}

	@Override
	public void onDateRecovery() {
		
	}

	@Override
	public void exception(Exception e) {
		getAct().exception(e);
	}

	@Override
	public void isNull(String param, Object datas) {
		getAct().isNull(param, datas);
	}

	@Override
	public RequestCode requestCode(int code) {
		return getAct().requestCode(code);
	}

	@Override
	public ResultCode resultCode(int code) {
		return getAct().resultCode(code);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	/**
	 * Returns the application context, not the activity. The delegate is therefore built with the
	 * application context, while dialogs below are built from the activity itself.
	 */
	@Override
	public Context getContext() {
		return getApplicationContext();
	}
	
	@Override
	public void log(Object msg) {
		getAct().log(msg);
	}
	
	@Override
	public void log(String msg) {
		getAct().log(msg);
	}
	
	@Override
	public void animAlpha() {
		getAct().animAlpha();
	}
	
	@Override
	public void animTranslateBottomIn() {
		getAct().animTranslateBottomIn();
	}
	
	@Override
	public void viewVisible(View view, boolean visible) {
		getAct().viewVisible(view, visible);
	}
	
	@Override
	public void viewVisible(View view, int id, boolean visible) {
		getAct().viewVisible(view, id, visible);
	}
	
	@Override
	public void animScaleOpen() {
		getAct().animScaleOpen();
	}
	
	@Override
	public void animScaleClose() {
		getAct().animScaleClose();
	}
	
	@Override
	public void animTranslateTopIn() {
		getAct().animTranslateTopIn();
	}
	
	@Override
	public void viewGone(int id) {
		getAct().viewGone(id);
	}
	
	@Override
	public void viewGone(int id, View v) {
		getAct().viewGone(id, v);
	}
	
	@Override
	public void viewGone(View view) {
		getAct().viewGone(view);
	}
	
	@Override
	public void viewShow(int id) {
		getAct().viewShow(id);
	}
	
	@Override
	public void viewShow(int id, View v) {
		getAct().viewShow(id, v);
	}
	
	@Override
	public void viewShow(View view) {
		getAct().viewShow(view);
	}
	
	@Override
	public void viewShowOrHidden(View view) {
		getAct().viewShowOrHidden(view);
	}
	
	@Override
	public boolean isVisible(View view) {
		return getAct().isVisible(view);
	}
	
	@Override
	public boolean hasNet() {
		return getAct().hasNet();
	}
	
	@Override
	public void toastNoNet() {
		getAct().toastNoNet();
	}
	
	/**
	 * Returning this sends HTTP results to callBack(), which hands them to the delegate.
	 */
	@Override
	public ResultCallback getHttpCallBack() {
		return this;
	}
	
	/**
	 * Views registered through setClick end up in onClick(View), which forwards to the delegate.
	 */
	@Override
	public View.OnClickListener getOnClickListener() {
		return this;
	}
	
	@Override
	public void callBack(HttpRequest request) {
		getAct().callBack(request);
	}
	
	/**
	 * Reads the "data" object of a response. It throws JSONException if the key is missing or does
	 * not hold an object.
	 */
	protected JSONObject backData(JSONObject json) throws JSONException {
		return json.getJSONObject("data");
	}
	
	/**
	 * Same as backData, but for responses whose "data" is an array.
	 */
	protected JSONArray backDataArray(JSONObject json) throws JSONException {
		return json.getJSONArray("data");
	}
	
	/**
	 * A status of 0 means success. For example, {"status":0} gives true, {"status":1} gives false,
	 * and a missing or non-numeric status throws.
	 */
	protected boolean backResult(JSONObject json) throws JSONException {
		return json.getInt("status")==0;
	}
	
	/**
	 * Shows the response's "msg" string as a toast. It throws if "msg" is absent.
	 */
	protected void backMessage(JSONObject json) throws JSONException {
		toast(json.getString("msg"));
	}
	
	@Override
	public void inputHidden(EditText edit) {
		getAct().inputHidden(edit);
	}
	
	@Override
	public void inputShow(EditText edit) {
		getAct().inputShow(edit);
	}
	
	@Override
	public void measureView(View view) {
		getAct().measureView(view);
	}
	
	@Override
	public float getDensity() {
		return getAct().getDensity();
	}
	
	@Override
	public void animTranslateLeftIn() {
		getAct().animTranslateLeftIn();
	}
	
	@Override
	public void animTranslateRightIn() {
		getAct().animTranslateRightIn();
	}
	
	/**
	 * Calls with a String argument resolve to this overload rather than
	 * Activity.setTitle(CharSequence). It writes into R.id.tv_title and does nothing when the
	 * current layout lacks that view.
	 */
	protected void setTitle(String str) {
		TextView title = findTextViewById(R.id.tv_title);
		if(title!=null) {
			setText(title, str);
		}
	}
	
	/**
	 * Sets the icon and makes the button visible. It returns null when the id is not in the
	 * layout, so callers must check before using the result.
	 */
	protected ImageButton setImageButton(int id, int resId) {
		ImageButton button = findImageButtonById(id); 
		if(button!=null) {
			button.setImageResource(resId);
			viewShow(button);
		}
		return button;
	}
	
	protected void setTitleRight0(int resId) {
		setImageButton(R.id.ibt_title_r_0, resId);
	}

	protected void setTitleRight1(int resId) {
		setImageButton(R.id.ibt_title_r_1, resId);
	}
	
	/**
	 * Takes over right-hand slot 0, replacing any icon set by setTitleRight0. It returns the
	 * inflated popup layout, or null when the title bar has no such button.
	 */
	protected View setTitlePop() {
		View layout = null;
		ImageButton button = setImageButton(R.id.ibt_title_r_0, R.drawable.ibtn_title_more);
		if(button!=null) {
			layout = inflate(R.layout.layout_title_pop);
			// The popup wraps its content and is not focusable at construction; focus is switched
			// on just below.
			final PopupWindow window = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
			// A background drawable lets the outside-touch setting take effect. Without one, older
			// platform versions do not dismiss the popup when the user touches outside it.
			window.setBackgroundDrawable(new BitmapDrawable());
			window.setOutsideTouchable(true);
			// Being focusable lets the popup receive the back key and dismiss itself before the
			// activity sees it.
			window.setFocusable(true);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A second tap on the same button closes the popup instead of showing it
					// again.
					if(window.isShowing()) {
						window.dismiss();
					} else {
						// Anchors the popup just below the tapped title button.
						window.showAsDropDown(v);
					}
				}
			});
			// The home row has to exist in layout_title_pop, because the lookup result is used
			// without a null check.
			findLinearLayoutById(R.id.ll_layout_title_pop_home, layout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// back to the main tab screen, clearing the activities above it
					window.dismiss();
					Intent intent = new Intent(getContext(), MainTabActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
			// The call row only opens a confirmation dialog through clickCall(). It leaves the
			// popup open.
			findLinearLayoutById(R.id.ll_layout_title_pop_call, layout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickCall();
				}
			});
		}
		return layout;
	}
	
	/**
	 * Asks for confirmation before calling. The number shown comes from MyApplication.tel,
	 * formatted into R.string.toast_dail, while the number dialed is MyApplication.telDigits. The
	 * cancel button has no listener, so it only dismisses the dialog.
	 */
	protected void clickCall() {
		new AlertDialog.Builder(this).setTitle(getString(R.string.toast)).setMessage(String.format(getResources().getString(R.string.toast_dail), MyApplication.tel)).setPositiveButton(getString(R.string.dail), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// ACTION_CALL places the call directly, without the dialer's own confirmation,
				// which is why this dialog comes first. It requires the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + MyApplication.telDigits));
				startActivity(intent);
			}
		}).setNegativeButton(getString(R.string.cancel), null).create().show();
	}
	
	/**
	 * Builds the popup through setTitlePop() and then reveals the share divider and row. Call it
	 * instead of setTitlePop(), not after it, because each call inflates a new popup and rebinds
	 * the title button's listener.
	 */
	protected void setTitlePopShare() {
		View view = setTitlePop();
		if(view!=null) {
			viewShow(R.id.v_layout_title_pop_share, view);
			LinearLayout share = findLinearLayoutById(R.id.ll_layout_title_pop_share, view);
			viewShow(share);
			// The share row hands the tap to shareOnClick with the row as the view.
			share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					shareOnClick(v);
				}
			});
		}
	}
	
	/**
	 * Empty in this class, so the share row does nothing unless this method is overridden.
	 */
	protected void shareOnClick(View view) {
		
	}
}
