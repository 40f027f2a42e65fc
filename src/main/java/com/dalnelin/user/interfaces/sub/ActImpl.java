/*
 * Wraps an Act and carries out its lifecycle, navigation, view lookup, dialogs, toasts and result
 * codes against the Activity that Act returns. When content is set, injection fills fields
 * annotated with InjectView and scans the activity's declared methods. That scan puts ClickMethod
 * methods in one SparseArray keyed by view id and HttpMethod methods in another keyed by ApiTag
 * ordinal. onClick and callBack then invoke those methods reflectively. isAlive is true between
 * onResumeAct and onPauseAct and gates click dispatch. Lifecycle hooks add or remove the activity
 * in ActivityStack, forward to the wrapped Act and pass exceptions to exception() instead of
 * letting them propagate.
 */
package com.dalnelin.user.interfaces.sub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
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
import android.widget.Toast;

import com.dalnelin.user.R;
import com.dalnelin.user.activity.ActivityStack;
import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.HttpMethod;
import com.dalnelin.user.annotaion.InjectView;
import com.dalnelin.user.codes.ApiTag;
import com.dalnelin.user.codes.RequestCode;
import com.dalnelin.user.codes.ResultCode;
import com.dalnelin.user.interfaces.Act;
import com.dalnelin.user.net.callback.ResultCallback;
import com.dalnelin.user.net.request.HttpRequest;
import com.dalnelin.user.utils.InputMethodUtils;
import com.dalnelin.user.utils.NetUtils;
import com.dalnelin.user.utils.StringUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ActImpl extends ViewSettingImpl implements Act {

	/**
	 * Every activity-facing call reaches the Activity through this object, so replacing it with
	 * setAct retargets them all.
	 */
	private Act act;
	/**
	 * Double-back-to-exit flag: alertExit sets it and a timer thread clears it 2000 ms later.
	 */
	boolean isExit = false;
	/**
	 * View id to annotated click Method; getClickMethods and getMethods both fill and read this
	 * one field.
	 */
	private SparseArray methods;
	/**
	 * ApiTag ordinal to annotated HTTP handler Method.
	 */
	private SparseArray httpMethods;
	/**
	 * Clicks are dispatched only while this is true, i.e. after onResumeAct and before onPauseAct.
	 */
	private boolean isAlive;

	public ActImpl(Act act, Context context) {
		super(context);
		this.act = act;
		log("=============================");
		log("This Activity : " + act.toString());
		log("=============================");
	}

	/**
	 * getDeclaredMethods covers only the activity's own class, not inherited methods. One method
	 * may carry several ids or tags; a later mapping for the same key overwrites an earlier one. A
	 * listener is attached only to ids already present in the view hierarchy.
	 */
	private void clickMethod() {
		Activity activity = getActivity();
		Method[] declaredMethods = activity.getClass().getDeclaredMethods();
		for (int i = 0; i < declaredMethods.length; i++) {
			Method method = declaredMethods[i];
			Class annotationType = null;
			Annotation[] annotations = method.getAnnotations();
			for (Annotation annotation : annotations) {
				annotationType = annotation.annotationType();
				if (annotationType == ClickMethod.class) {
					ClickMethod click = (ClickMethod) annotation;
					int[] values = click.value();
					SparseArray clickMethods = getClickMethods();
					for (int id : values) {
						clickMethods.put(id, method);
						View view = getActivity().findViewById(id);
						if (view != null) {
							view.setOnClickListener(getOnClickListener());
						}
					}
				} else if (annotationType == HttpMethod.class) {
					HttpMethod httpMethod = (HttpMethod) annotation;
					ApiTag[] values = httpMethod.value();
					SparseArray tagMethods = getHttpMethods();
					for (ApiTag a : values) {
						tagMethods.put(a.ordinal(), method);
					}
				}
			}
		}
	}

	// Result codes are the enum ordinal shifted down by one
	private int dealResultCode(ResultCode resultCode) {
		// Example: an enum constant at ordinal 0 yields -1, ordinal 1 yields 0; resultCode(int)
		// reverses this by adding one.
		return resultCode.ordinal() - 1;
	}

	private SparseArray getClickMethods() {
		if (methods == null) {
			methods = new SparseArray();
		}
		return methods;
	}

	private SparseArray getHttpMethods() {
		if (httpMethods == null) {
			httpMethods = new SparseArray();
		}
		return httpMethods;
	}

	private InputMethodManager getInputMethodManager() {
		return InputMethodUtils.fromContext(getContext());
	}

	/**
	 * Lazy: an empty map triggers a full rescan, which also refills the HTTP map.
	 */
	private SparseArray getMethods() {
		if (methods == null) {
			methods = new SparseArray();
		}
		if (methods.size() <= 0) {
			clickMethod();
		}
		return methods;
	}

	/**
	 * Views are injected before methods are scanned; both resolve ids against the activity's
	 * current hierarchy, so this must run after content is in place.
	 */
	private void inject() {
		injectView();
		clickMethod();
	}

	private void injectView() {
		Activity activity = getActivity();
		Field[] fields = activity.getClass().getDeclaredFields();
		for (Field field : fields) {
			InjectView injectView = field.getAnnotation(InjectView.class);
			if (injectView != null) {
				// Yields null if the id is absent, and that null is still written into the field.
				View view = getActivity().findViewById(injectView.value());
				try {
					field.setAccessible(true);
					field.set(activity, view);
				} catch (Exception e) {
					log("异常:fieldName:" + field.getName());
					exception(e);
				}
			}
		}
	}

	/**
	 * Tags with no registered handler are ignored. A handler's own exception arrives wrapped by
	 * invoke and is passed to exception() rather than rethrown.
	 */
	final void onCallBack(HttpRequest httpRequest) {
		ApiTag apiTag = httpRequest.getApiTag();
		Activity activity = getActivity();
		try {
			Method method = (Method) getHttpMethods().get(apiTag.ordinal());
			if (method != null) {
				method.setAccessible(true);
				method.invoke(activity, httpRequest);
			}
		} catch (Exception e) {
			exception(e);
		}
	}

	// A second call within two seconds finishes every tracked activity
	@Override
	public void alertExit() {
		if (isExit) {
			ActivityStack activityStack = ActivityStack.getInstance();
			ArrayList activities = activityStack.getActivities();
			for (int i = 0; i < activities.size(); i++) {
				Activity activity = (Activity) activities.get(i);
				activity.finish();
			}
			activityStack.clearActivities();
		} else {
			// First press only shows the notice; a second press before the timer fires finishes
			// every tracked activity and empties the stack.
			isExit = true;
			toast(R.string.logout_app_notice);
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
					// Cancelling inside the task ends the timer's thread after its single run.
					timer.cancel();
				}
			}, 2000);
		}
	}

	@Override
	public void animAlpha() {
		getActivity().overridePendingTransition(R.anim.alpha0to100,
				R.anim.alpha100to0);
	}

	@Override
	public void animScaleClose() {
		getActivity().overridePendingTransition(R.anim.scale100to100,
				R.anim.scale100to0);
	}

	@Override
	public void animScaleOpen() {
		getActivity().overridePendingTransition(R.anim.scale0to100,
				R.anim.scale100to100);
	}

	@Override
	public void animTranslateBottomIn() {
		getActivity().overridePendingTransition(R.anim.translatey100to0,
				R.anim.translatey0tof100);
	}

	@Override
	public void animTranslateLeftIn() {
		getActivity().overridePendingTransition(R.anim.translatexf100to0,
				R.anim.translatex0to100);
	}

	@Override
	public void animTranslateRightIn() {
		getActivity().overridePendingTransition(R.anim.translatex100to0,
				R.anim.translatex0tof100);
	}

	@Override
	public void animTranslateTopIn() {
		getActivity().overridePendingTransition(R.anim.translateyf100to0,
				R.anim.translatey0to100);
	}

	@Override
	public void callBack(final HttpRequest httpRequest) {
		// Posts to the UI thread so annotated handlers may touch views whatever thread delivered
		// the response.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onCallBack(httpRequest);
			}
		});
	}

	@Override
	public void closeAct() {
		getActivity().finish();
	}

	@Override
	public void closeAct(int resultCode) {
		// The result is set before finish() so the caller receives it.
		getActivity().setResult(resultCode);
		closeAct();
	}

	@Override
	public void closeAct(int resultCode, Intent intent) {
		getActivity().setResult(resultCode, intent);
		closeAct();
	}

	@Override
	public void closeActForResultCanceled() {
		closeAct(resultCancel());
	}

	@Override
	public void closeActForResultError() {
		closeAct(resultError());
	}

	@Override
	public void closeActForResultOk() {
		closeAct(resultOk());
	}

	@Override
	public void closeActForResultOk(Intent intent) {
		closeAct(resultOk(), intent);
	}

	@Override
	public void dialogCancel(AlertDialog alertDialog) {
		if (alertDialog != null) {
			// Null-tolerant, so callers can pass a dialog that was never created.
			alertDialog.cancel();
		}
	}

	@Override
	public Button findButtonById(int id) {
		// Returns null if the id is absent; throws ClassCastException if the view has another
		// type, as do the other find methods.
		return (Button) getActivity().findViewById(id);
	}

	@Override
	public CheckBox findCheckBoxById(int id) {
		return (CheckBox) getActivity().findViewById(id);
	}

	@Override
	public EditText findEditTextById(int id) {
		return (EditText) getActivity().findViewById(id);
	}

	@Override
	public FrameLayout findFrameLayoutById(int id) {
		return (FrameLayout) getActivity().findViewById(id);
	}

	@Override
	public ImageButton findImageButtonById(int id) {
		return (ImageButton) getActivity().findViewById(id);
	}

	@Override
	public ImageView findImageViewById(int id) {
		return (ImageView) getActivity().findViewById(id);
	}

	@Override
	public LinearLayout findLinearLayoutById(int id) {
		return (LinearLayout) getActivity().findViewById(id);
	}

	@Override
	public ListView findListViewById(int id) {
		return (ListView) getActivity().findViewById(id);
	}

	@Override
	public ProgressBar findProgressBarById(int id) {
		return (ProgressBar) getActivity().findViewById(id);
	}

	@Override
	public RelativeLayout findRelativeLayoutById(int id) {
		return (RelativeLayout) getActivity().findViewById(id);
	}

	@Override
	public TextView findTextViewById(int id) {
		return (TextView) getActivity().findViewById(id);
	}

	@Override
	public Act getAct() {
		return act;
	}

	@Override
	public Activity getActivity() {
		return getAct().getActivity();
	}

	@Override
	public AlertDialog getAlertDialog() {
		AlertDialog alertDialog = getAlertDialogBuilder().create();
		// The window's content is replaced only after show(), because AlertDialog installs its own
		// layout when shown and would overwrite an earlier one.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		View view = inflate(R.layout.progress);
		window.setContentView(view);
		return alertDialog;
	}

	@Override
	public AlertDialog.Builder getAlertDialogBuilder() {
		return new AlertDialog.Builder(getActivity());
	}

	@Override
	public ResultCallback getHttpCallBack() {
		return getAct().getHttpCallBack();
	}

	@Override
	public View.OnClickListener getOnClickListener() {
		return getAct().getOnClickListener();
	}

	@Override
	public boolean hasNet() {
		return NetUtils.isNetworkAvailable(getContext());
	}

	@Override
	public void inputHidden(EditText editText) {
		getInputMethodManager().hideSoftInputFromWindow(
				editText.getWindowToken(), 0);
	}

	@Override
	public void inputShow(EditText editText) {
		getInputMethodManager().showSoftInput(editText, 0);
	}

	@Override
	public void onClick(View v) {
		// getMethods rescans if the map is still empty, so clicks work even when injection has not
		// filled it.
		Method method = (Method) getMethods().get(v.getId());
		if (method != null) {
			try {
				// Clicks arriving while paused are dropped silently.
				if (isAlive) {
					method.setAccessible(true);
					method.invoke(getActivity(), v);
				}
			} catch (Exception e) {
				log("异常：methodName:" + method.getName());
				exception(e);
			}
		}
	}

	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		try {
			Activity activity = getActivity();
			// Every activity run through this wrapper is locked to portrait before its own create
			// logic runs.
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			ActivityStack.getInstance().addActivity(activity);
			// Registered in the stack first, so alertExit can finish it even if the wrapped create
			// throws.
			getAct().onCreateAct(savedInstanceState);
		} catch (Exception e) {
			exception(e);
		}
	}

	@Override
	public void onDateClear() {
	}

	@Override
	public void onDateRecovery() {
	}

	@Override
	public void onDestroyAct() {
		try {
			ActivityStack activityStack = ActivityStack.getInstance();
			Activity activity = getActivity();
			// Removed before the wrapped destroy runs, so a throwing onDestroyAct cannot leave a
			// stale entry.
			activityStack.removeActivity(activity);
			getAct().onDestroyAct();
		} catch (Exception e) {
			exception(e);
		}
	}

	@Override
	public boolean onKeyDownBackExit(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			alertExit();
			// Returning true consumes the back key, so the default back handling does not also
			// finish the activity.
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyDownBackNormal(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeAct();
			// overridePendingTransition takes effect when called right after finish(), so this
			// order matters.
			animTranslateLeftIn();
			return true;
		}
		return false;
	}

	@Override
	public void onPauseAct() {
		try {
			// Cleared before the wrapped hooks, so clicks stop even if onDateClear or onPauseAct
			// throws.
			isAlive = false;
			getAct().onDateClear();
			getAct().onPauseAct();
		} catch (Exception e) {
			exception(e);
		}
	}

	@Override
	public void onRestartAct() {
		try {
			getAct().onRestartAct();
		} catch (Exception e) {
			exception(e);
		}
	}

	@Override
	public void onResumeAct() {
		try {
			// Set before the wrapped hooks run; onDateRecovery is always called before
			// onResumeAct.
			isAlive = true;
			getAct().onDateRecovery();
			getAct().onResumeAct();
		} catch (Exception e) {
			exception(e);
		}
	}

	@Override
	public void onStartAct() {
		try {
			getAct().onStartAct();
		} catch (Exception e) {
			exception(e);
		}
	}

	@Override
	public void onStopAct() {
		try {
			getAct().onStopAct();
		} catch (Exception e) {
			exception(e);
		}
	}

	@Override
	public void openAct(Intent intent) {
		getActivity().startActivity(intent);
	}

	@Override
	public void openAct(Class clz) {
		openAct(new Intent(getActivity(), clz));
	}

	@Override
	public void openActForResult(Intent intent, int requestCode) {
		getActivity().startActivityForResult(intent, requestCode);
	}

	@Override
	public void openActForResult(Intent intent, RequestCode requestCode) {
		// The enum ordinal is sent as the request code; requestCode(int) maps it back.
		openActForResult(intent, requestCode.ordinal());
	}

	@Override
	public void openActForResult(Class clz, int requestCode) {
		openActForResult(new Intent(getActivity(), clz), requestCode);
	}

	@Override
	public void openActForResult(Class clz, RequestCode requestCode) {
		openActForResult(clz, requestCode.ordinal());
	}

	@Override
	public RequestCode requestCode(int requestCode) {
		// Out-of-range codes, including negative ones, are logged and fall back to NO.
		RequestCode value = RequestCode.NO;
		try {
			value = RequestCode.values()[requestCode];
		} catch (Exception e) {
			exception(e);
		}
		return value;
	}

	@Override
	public int resultCancel() {
		return dealResultCode(ResultCode.RESULT_CANCELED);
	}

	@Override
	public ResultCode resultCode(int resultCode) {
		// Unlike requestCode, an out-of-range value returns null, so callers must check.
		ResultCode value = null;
		try {
			// Undoes the shift in dealResultCode: -1 selects the first constant.
			value = ResultCode.values()[resultCode + 1];
		} catch (Exception e) {
			exception(e);
		}
		return value;
	}

	@Override
	public int resultDelete() {
		return dealResultCode(ResultCode.RESULT_DELETE);
	}

	@Override
	public int resultError() {
		return dealResultCode(ResultCode.RESULT_ERROR);
	}

	@Override
	public int resultOk() {
		return dealResultCode(ResultCode.RESULT_OK);
	}

	@Override
	public void setAct(Act act) {
		this.act = act;
	}

	@Override
	public void setClick(int id) {
		setClick(getActivity().findViewById(id));
	}

	@Override
	public void setClick(int id, View parent) {
		// A null parent is ignored, as is an id missing from the parent; the view-taking overload
		// skips null.
		if (parent != null) {
			setClick(parent.findViewById(id));
		}
	}

	@Override
	public void setClick(View view) {
		if (view != null) {
			view.setOnClickListener(getOnClickListener());
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		View view = inflate(layoutResID);
		// The inflated view goes to the wrapped Act, not straight to the activity.
		getAct().setContentView(view);
	}

	@Override
	public void setContentView(View view) {
		// Only binds annotated fields and methods against the activity's current hierarchy.
		inject();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		inject();
	}

	@Override
	public void setLayout(int layoutId) {
		setContentView(layoutId);
	}

	@Override
	public void toast(final int resId) {
		toast(getActivity().getString(resId));
	}

	@Override
	public void toast(final String msg) {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Empty messages are skipped; the check runs on the UI thread inside the posted
				// task.
				if (StringUtils.isNotEmpty(msg)) {
					Toast.makeText(getContext(), msg, 1000).show();
				}
			}
		});
	}

	@Override
	public void toastNoNet() {
		toast("现在网络不可用。请先设置网络");
	}

	@Override
	public void viewGone(int id) {
		// Resolves the id against the whole activity and delegates to the View overload.
		viewGone(getActivity().findViewById(id));
	}

	@Override
	public void viewShow(int id) {
		viewShow(getActivity().findViewById(id));
	}

}
