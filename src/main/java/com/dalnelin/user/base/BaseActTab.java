/*
 * Gives tab-hosting screens the same helper API as the app's other screens by forwarding nearly
 * every interface method to one lazily created ActImpl delegate held in the act field. getAct
 * builds that delegate on first use from this activity and the application context, and refills
 * either link whenever the delegate reports it as null, so every forwarding method goes through
 * getAct rather than reading the field. Each framework lifecycle callback runs the TabActivity
 * step first and then the delegate's matching ...Act method, while the empty ...Act overrides here
 * are hooks for subclasses. A few helpers stay local: readers for the result, message and data
 * fields of a JSON reply, and title-bar setters that look up fixed view ids.
 */
package com.dalnelin.user.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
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
import com.dalnelin.user.activity.ActivityStack;
import com.dalnelin.user.interfaces.Act;
import com.dalnelin.user.interfaces.Base;
import com.dalnelin.user.interfaces.OnClick;
import com.dalnelin.user.interfaces.sub.ActImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActTab extends TabActivity implements View.OnClickListener,
        ResultCallback, Act, Base, OnClick {

    protected ActivityStack actManager;
    /**
     * Delegate that receives the forwarded calls; it is null until getAct first runs, and only
     * getAct assigns it, because setAct in this class ignores its argument.
     */
    private Act act;

    @Override
    public int adjustSize(int size) {
        // Forwards to the delegate, as does every other method here whose body is a single
        // getAct() call, so the result is whatever the delegate computes.
        return getAct().adjustSize(size);
    }

    @Override
    public void adjustTextView(TextView textView) {
        getAct().adjustTextView(textView);
    }

    @Override
    public void alertExit() {
        getAct().alertExit();
    }

    @Override
    public void animAlpha() {
        getAct().animAlpha();
    }

    @Override
    public void animScaleClose() {
        getAct().animScaleClose();
    }

    @Override
    public void animScaleOpen() {
        getAct().animScaleOpen();
    }

    @Override
    public void animTranslateBottomIn() {
        getAct().animTranslateBottomIn();
    }

    @Override
    public void animTranslateLeftIn() {
        getAct().animTranslateLeftIn();
    }

    @Override
    public void animTranslateRightIn() {
        getAct().animTranslateRightIn();
    }

    @Override
    public void animTranslateTopIn() {
        getAct().animTranslateTopIn();
    }

    /**
     * Returns the nested object under "data"; org.json throws JSONException when the key is absent
     * or holds something other than an object, so callers must handle the exception rather than
     * test for null.
     */
    protected JSONObject backData(JSONObject json) throws JSONException {
        return json.getJSONObject("data");
    }

    protected JSONArray backDataArray(JSONObject json) throws JSONException {
        // Array form of backData for replies such as {"data":[...]}; a missing key or a non-array
        // value throws JSONException.
        return json.getJSONArray("data");
    }

    protected String backMessage(JSONObject json) throws JSONException {
        // Reads the "message" field as a string; like the other readers it throws JSONException if
        // the key is missing.
        return json.getString("message");
    }

    protected boolean backResult(JSONObject json) throws JSONException {
        // Success test for a server reply: the "result" field is read as a string and compared
        // with "1", so {"result":"1"} gives true and {"result":"0"} gives false, while a reply
        // without the field throws instead of returning false.
        return json.getString("result").equals("1");
    }

    @Override
    public void callBack(HttpRequest httpRequest) {
        // HTTP responses arrive here because getHttpCallBack returns this activity, and they go
        // straight to the delegate, so response handling lives there unless a subclass overrides
        // this method.
        getAct().callBack(httpRequest);
    }

    @Override
    public void closeAct() {
        getAct().closeAct();
    }

    @Override
    public void closeAct(int resultCode) {
        getAct().closeAct(resultCode);
    }

    @Override
    public void closeAct(int resultCode, Intent intent) {
        getAct().closeAct(resultCode, intent);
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
    public void closeActForResultOk(Intent data) {
        getAct().closeActForResultOk(data);
    }

    @Override
    public void dialogCancel(AlertDialog alertDialog) {
        getAct().dialogCancel(alertDialog);
    }

    @Override
    public void exception(Exception e) {
        getAct().exception(e);
    }

    @Override
    public Button findButtonById(int id) {
        // Finders without a parent search through the delegate's view of the screen, and the
        // two-argument forms search inside parentLayout; both only forward, so lookup and casting
        // happen in the delegate.
        return getAct().findButtonById(id);
    }

    @Override
    public Button findButtonById(int id, View parentLayout) {
        return getAct().findButtonById(id, parentLayout);
    }

    @Override
    public CheckBox findCheckBoxById(int id) {
        return getAct().findCheckBoxById(id);
    }

    @Override
    public CheckBox findCheckBoxById(int id, View parentLayout) {
        return getAct().findCheckBoxById(id, parentLayout);
    }

    @Override
    public EditText findEditTextById(int id) {
        return getAct().findEditTextById(id);
    }

    @Override
    public EditText findEditTextById(int id, View parentLayout) {
        return getAct().findEditTextById(id, parentLayout);
    }

    @Override
    public FrameLayout findFrameLayoutById(int id) {
        return getAct().findFrameLayoutById(id);
    }

    @Override
    public FrameLayout findFrameLayoutById(int id, View parentLayout) {
        return getAct().findFrameLayoutById(id, parentLayout);
    }

    @Override
    public ImageButton findImageButtonById(int id) {
        return getAct().findImageButtonById(id);
    }

    @Override
    public ImageButton findImageButtonById(int id, View parentLayout) {
        return getAct().findImageButtonById(id, parentLayout);
    }

    @Override
    public ImageView findImageViewById(int id) {
        return getAct().findImageViewById(id);
    }

    @Override
    public ImageView findImageViewById(int id, View parentLayout) {
        return getAct().findImageViewById(id, parentLayout);
    }

    @Override
    public LinearLayout findLinearLayoutById(int id) {
        return getAct().findLinearLayoutById(id);
    }

    @Override
    public LinearLayout findLinearLayoutById(int id, View parentLayout) {
        return getAct().findLinearLayoutById(id, parentLayout);
    }

    @Override
    public ListView findListViewById(int id) {
        return getAct().findListViewById(id);
    }

    @Override
    public ListView findListViewById(int id, View parentLayout) {
        return getAct().findListViewById(id, parentLayout);
    }

    @Override
    public ProgressBar findProgressBarById(int id) {
        return getAct().findProgressBarById(id);
    }

    @Override
    public ProgressBar findProgressBarById(int id, View parentLayout) {
        return getAct().findProgressBarById(id, parentLayout);
    }

    @Override
    public RelativeLayout findRelativeLayoutById(int id) {
        return getAct().findRelativeLayoutById(id);
    }

    @Override
    public RelativeLayout findRelativeLayoutById(int id, View parentLayout) {
        return getAct().findRelativeLayoutById(id, parentLayout);
    }

    @Override
    public TextView findTextViewById(int id) {
        return getAct().findTextViewById(id);
    }

    @Override
    public TextView findTextViewById(int id, View parentLayout) {
        return getAct().findTextViewById(id, parentLayout);
    }

    @Override
    public Act getAct() {
        // Created on the first call, which can be as early as onCreate, with this activity and the
        // application context.
        if (act == null) {
            act = new ActImpl(this, getContext());
        }
        // If the delegate has lost its context, it gets a new one and is kept rather than
        // replaced, so any state it holds survives.
        if (act.getContext() == null) {
            act.setContext(getContext());
        }
        // The back-reference to this activity is restored the same way, again keeping the same
        // delegate instance.
        if (act.getAct() == null) {
            act.setAct(this);
        }
        return act;
    }

    /**
     * 获取当前Activity
     */
    @Override
    public Activity getActivity() {
        // Returns the activity itself, whereas getContext returns the application context.
        return this;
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
    public Context getContext() {
        // Application context rather than this activity, so anything the delegate builds from
        // getContext is not tied to this screen; code that needs the activity itself gets it from
        // getActivity.
        return getApplicationContext();
    }

    @Override
    public float getDensity() {
        return getAct().getDensity();
    }

    @Override
    public int getDesignWidth() {
        return getAct().getDesignWidth();
    }

    @Override
    public ResultCallback getHttpCallBack() {
        // This activity serves as the HTTP callback, so responses come back through callBack.
        return this;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        // This activity serves as the click listener; its onClick forwards to the delegate.
        return this;
    }

    @Override
    public int getScreenHight() {
        return getAct().getScreenHight();
    }

    @Override
    public int getScreenWidth() {
        return getAct().getScreenWidth();
    }

    @Override
    public boolean hasNet() {
        return getAct().hasNet();
    }

    @Override
    public View inflate(int resourse) {
        return getAct().inflate(resourse);
    }

    @Override
    public void inputHidden(EditText editText) {
        getAct().inputHidden(editText);
    }

    @Override
    public void inputShow(EditText editText) {
        getAct().inputShow(editText);
    }

    @Override
    public void isNull(String source, Object object) {
        getAct().isNull(source, object);
    }

    @Override
    public boolean isVisible(View v) {
        return getAct().isVisible(v);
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
    public void layoutSetting(ViewGroup parentLayout) {
        getAct().layoutSetting(parentLayout);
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
    public void measureView(View view) {
        getAct().measureView(view);
    }

    @Override
    public void onClick(View v) {
        getAct().onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The framework's onCreate must finish before the delegate's onCreateAct runs; the same
        // super-first order holds for start, restart, resume, pause, stop and destroy below.
        super.onCreate(savedInstanceState);
        getAct().onCreateAct(savedInstanceState);
    }

    /**
     * 创建时执行
     */
    @Override
    public void onCreateAct(Bundle savedInstanceState) {

    }

    @Override
    public void onDateClear() {

    }

    @Override
    public void onDateRecovery() {

    }

    @Override
    public void onDestroy() {
        // Framework teardown runs first, and the delegate's onDestroyAct follows it.
        super.onDestroy();
        getAct().onDestroyAct();
    }

    /**
     * 销毁时执行
     */
    @Override
    public void onDestroyAct() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press takes the normal-back path; to get the exit behaviour, a subclass
        // overrides onKeyDown so that it calls onKeyDownBackExit instead.
        return onKeyDownBackNormal(keyCode, event);
    }

    @Override
    public boolean onKeyDownBackExit(int keyCode, KeyEvent event) {
        // The delegate sees the key first: true means it consumed the event, otherwise
        // TabActivity's default handling decides.
        if (getAct().onKeyDownBackExit(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyDownBackNormal(int keyCode, KeyEvent event) {
        if (getAct().onKeyDownBackNormal(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        getAct().onPauseAct();
    }

    /**
     * 暂停时执行
     */
    @Override
    public void onPauseAct() {

    }

    @Override
    public void onRestart() {
        super.onRestart();
        getAct().onRestartAct();
    }

    /**
     * 重启时执行
     */
    @Override
    public void onRestartAct() {

    }

    @Override
    public void onResume() {
        super.onResume();
        getAct().onResumeAct();
    }

    /**
     * 恢复时执行
     */
    @Override
    public void onResumeAct() {

    }

    @Override
    public void onStart() {
        super.onStart();
        getAct().onStartAct();
    }

    /**
     * 显示时执行
     */
    @Override
    public void onStartAct() {

    }

    @Override
    public void onStop() {
        super.onStop();
        getAct().onStopAct();
    }

    /**
     * 停止时执行
     */
    @Override
    public void onStopAct() {

    }

    @Override
    public void openAct(Intent intent) {
        getAct().openAct(intent);
    }

    @Override
    public void openAct(Class clazz) {
        getAct().openAct(clazz);
    }

    @Override
    public void openActForResult(Intent intent, int requestCode) {
        getAct().openActForResult(intent, requestCode);
    }

    @Override
    public void openActForResult(Intent intent, RequestCode requestCode) {
        getAct().openActForResult(intent, requestCode);
    }

    @Override
    public void openActForResult(Class clazz, int requestCode) {
        getAct().openActForResult(clazz, requestCode);
    }

    @Override
    public void openActForResult(Class clazz, RequestCode requestCode) {
        getAct().openActForResult(clazz, requestCode);
    }

    @Override
    public RequestCode requestCode(int ordinal) {
        return getAct().requestCode(ordinal);
    }

    @Override
    public int resultCancel() {
        return getAct().resultCancel();
    }

    @Override
    public ResultCode resultCode(int ordinal) {
        return getAct().resultCode(ordinal);
    }

    @Override
    public int resultDelete() {
        return getAct().resultDelete();
    }

    @Override
    public int resultError() {
        return getAct().resultError();
    }

    @Override
    public int resultOk() {
        // Result codes come from the delegate; BaseActUser compares the code passed to
        // onActivityResult against this value.
        return getAct().resultOk();
    }

    /**
     * Ignores its argument, so within this class the delegate can only be the one getAct creates.
     */
    @Override
    public void setAct(Act act) {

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

    /**
     * Unlike the two View overloads below, this one does not call the framework's setContentView;
     * the layout id goes only to the delegate, so whether the layout is attached depends on the
     * delegate.
     */
    @Override
    public void setContentView(int layoutResId) {
        getAct().setContentView(layoutResId);
    }

    @Override
    public void setContentView(View view) {
        // The view is installed on the framework first, and then the delegate receives the same
        // view.
        super.setContentView(view);
        getAct().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        getAct().setContentView(view, params);
    }

    /**
     * Ignored; getAct hands the application context to the delegate whenever the delegate's
     * context is null.
     */
    @Override
    public void setContext(Context context) {

    }

    /**
     * 设置图片按钮并显示
     */
    protected void setImageButtom(int id, int imageResource) {
        // Layouts without this id are skipped silently; when the button exists, the image is set
        // before the button is made visible.
        ImageButton button = findImageButtonById(id);
        if (button != null) {
            button.setImageResource(imageResource);
            viewShow(button);
        }
    }

    @Override
    public void setImageView(ImageView target, String url,
            int defaultImageResourse) {
        getAct().setImageView(target, url, defaultImageResourse);
    }

    @Override
    public void setImageView(ImageView target, String url,
            int defaultImageResourse, int ratio, boolean blur) {
        getAct().setImageView(target, url, defaultImageResourse, ratio, blur);
    }

    @Override
    public void setLayout(int layoutId) {
        getAct().setLayout(layoutId);
    }

    @Override
    public void setText(TextView textView, int resourse) {
        getAct().setText(textView, resourse);
    }

    @Override
    public void setText(TextView textView, Object obj) {
        getAct().setText(textView, obj);
    }

    @Override
    public void setText(TextView textView, String text) {
        getAct().setText(textView, text);
    }

    /**
     * 设置顶部title，使用R.id.tv_title
     */
    protected void setTitle(String title) {
        // Acts only when the current layout contains R.id.tv_title; otherwise nothing happens and
        // no error is raised.
        TextView tvTitle = findTextViewById(R.id.tv_title);
        if (tvTitle != null)
            setText(tvTitle, title);
    }

    /**
     * 设置顶部右侧图片按钮
     */
    protected void setTitleRight0(int imageResource) {
        // Targets the first right-hand title button; setTitleRight1 does the same for
        // R.id.ibt_title_r_1.
        setImageButtom(R.id.ibt_title_r_0, imageResource);
    }

    protected void setTitleRight1(int imageResource) {
        setImageButtom(R.id.ibt_title_r_1, imageResource);
    }

    @Override
    public void toast(int resourse) {
        getAct().toast(resourse);
    }

    @Override
    public void toast(String text) {
        getAct().toast(text);
    }

    @Override
    public void toastNoNet() {
        getAct().toastNoNet();
    }

    @Override
    public void viewGone(int id) {
        getAct().viewGone(id);
    }

    @Override
    public void viewGone(int id, View parentLayout) {
        getAct().viewGone(id, parentLayout);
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
    public void viewShow(int id, View parentLayout) {
        getAct().viewShow(id, parentLayout);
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
    public void viewVisible(View view, int id, boolean visible) {
        getAct().viewVisible(view, id, visible);
    }

    @Override
    public void viewVisible(View view, boolean visible) {
        getAct().viewVisible(view, visible);
    }

}
