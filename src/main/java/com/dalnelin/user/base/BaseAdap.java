/*
 * Abstract list-adapter base that gives item views the same layout and view helpers as screens by
 * forwarding each Adap method to one AdapImpl delegate. getAdap creates the delegate on first use
 * from this adapter and getContext(), which subclasses supply, and refills the back-reference if
 * the delegate reports it missing. Every forwarding method goes through getAdap rather than the
 * field. setAdap and setContext ignore their arguments, so the delegate stays the one getAdap
 * built. The BaseAdapter methods for count, item, id and view are not defined here and remain for
 * subclasses.
 */
package com.dalnelin.user.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

import com.dalnelin.user.interfaces.Adap;
import com.dalnelin.user.interfaces.sub.AdapImpl;

public abstract class BaseAdap extends BaseAdapter implements Adap {
    /**
     * Delegate created lazily by getAdap; setAdap cannot replace it.
     */
    private Adap adap;

    @Override
    public int adjustSize(int size) {
        // Forwards to the delegate, like every other helper here whose body is a single getAdap()
        // call.
        return getAdap().adjustSize(size);
    }

    @Override
    public void adjustTextView(TextView textView) {
        getAdap().adjustTextView(textView);
    }

    @Override
    public void exception(Exception e) {
        getAdap().exception(e);
    }

    @Override
    public Button findButtonById(int id, View parentLayout) {
        // An adapter has no content view, so each finder takes the item view to search in and
        // passes both to the delegate.
        return getAdap().findButtonById(id, parentLayout);
    }

    @Override
    public CheckBox findCheckBoxById(int id, View parentLayout) {
        return getAdap().findCheckBoxById(id, parentLayout);
    }

    @Override
    public EditText findEditTextById(int id, View parentLayout) {
        return getAdap().findEditTextById(id, parentLayout);
    }

    @Override
    public FrameLayout findFrameLayoutById(int id, View parentLayout) {
        return getAdap().findFrameLayoutById(id, parentLayout);
    }

    @Override
    public ImageButton findImageButtonById(int id, View parentLayout) {
        return getAdap().findImageButtonById(id, parentLayout);
    }

    @Override
    public ImageView findImageViewById(int id, View parentLayout) {
        return getAdap().findImageViewById(id, parentLayout);
    }

    @Override
    public LinearLayout findLinearLayoutById(int id, View parentLayout) {
        return getAdap().findLinearLayoutById(id, parentLayout);
    }

    @Override
    public ListView findListViewById(int id, View parentLayout) {
        return getAdap().findListViewById(id, parentLayout);
    }

    @Override
    public ProgressBar findProgressBarById(int id, View parentLayout) {
        return getAdap().findProgressBarById(id, parentLayout);
    }

    @Override
    public RelativeLayout findRelativeLayoutById(int id, View parentLayout) {
        return getAdap().findRelativeLayoutById(id, parentLayout);
    }

    @Override
    public TextView findTextViewById(int id, View parentLayout) {
        return getAdap().findTextViewById(id, parentLayout);
    }

    @Override
    public Adap getAdap() {
        // The context is read only here, when the delegate is created; unlike the activity base,
        // this method never refills a context that later becomes null.
        if (adap == null) {
            adap = new AdapImpl(this, getContext());
        }
        // Restores the back-reference if the delegate lost it, keeping the same delegate instance.
        if (adap.getAdap() == null) {
            adap.setAdap(this);
        }
        return adap;
    }

    @Override
    public float getDensity() {
        return getAdap().getDensity();
    }

    @Override
    public int getDesignWidth() {
        return getAdap().getDesignWidth();
    }

    @Override
    public int getScreenHight() {
        return getAdap().getScreenHight();
    }

    @Override
    public int getScreenWidth() {
        return getAdap().getScreenWidth();
    }

    @Override
    public String getString(int resId) {
        // Looks up the resource string through the delegate, since BaseAdapter has no getString of
        // its own.
        return getAdap().getString(resId);
    }

    @Override
    public View inflate(int resourse) {
        return getAdap().inflate(resourse);
    }

    @Override
    public void isNull(String source, Object object) {
        getAdap().isNull(source, object);
    }

    @Override
    public boolean isVisible(View v) {
        return getAdap().isVisible(v);
    }

    @Override
    public int layoutAdjustSize(int size) {
        return getAdap().layoutAdjustSize(size);
    }

    @Override
    public Float layoutAdjustSize(Float size) {
        return getAdap().layoutAdjustSize(size);
    }

    @Override
    public void layoutSetting(ViewGroup parentLayout) {
        getAdap().layoutSetting(parentLayout);
    }

    @Override
    public void log(Object msg) {
        getAdap().log(msg);
    }

    @Override
    public void log(String msg) {
        getAdap().log(msg);
    }

    @Override
    public void measureView(View view) {
        getAdap().measureView(view);
    }

    /**
     * Ignored, so the delegate is always the one created inside getAdap.
     */
    @Override
    public void setAdap(Adap adap) {

    }

    /**
     * No effect; this class never passes a new context to the delegate after creating it.
     */
    @Override
    public void setContext(Context context) {
    }

    @Override
    public void setImageView(ImageView target, String url,
            int defaultImageResourse) {
        getAdap().setImageView(target, url, defaultImageResourse);
    }

    @Override
    public void setImageView(ImageView target, String url,
            int defaultImageResourse, int ratio, boolean blur) {
        getAdap().setImageView(target, url, defaultImageResourse, ratio,
                blur);
    }

    @Override
    public void setText(TextView textView, int resourse) {
        getAdap().setText(textView, resourse);
    }

    @Override
    public void setText(TextView textView, Object obj) {
        getAdap().setText(textView, obj);
    }

    @Override
    public void setText(TextView textView, String text) {
        getAdap().setText(textView, text);
    }

    @Override
    public void viewGone(int id, View parentLayout) {
        getAdap().viewGone(id, parentLayout);
    }

    @Override
    public void viewGone(View view) {
        getAdap().viewGone(view);
    }

    @Override
    public void viewShow(int id, View parentLayout) {
        getAdap().viewShow(id, parentLayout);
    }

    @Override
    public void viewShow(View view) {
        getAdap().viewShow(view);
    }

    @Override
    public void viewShowOrHidden(View view) {
        getAdap().viewShowOrHidden(view);
    }

    @Override
    public void viewVisible(View view, int id, boolean visible) {
        getAdap().viewVisible(view, id, visible);
    }

    @Override
    public void viewVisible(View view, boolean visible) {
        getAdap().viewVisible(view, visible);
    }

}
