/*
 * Implements the ViewSetting helper on top of an Android Context. It scales inflated layouts from
 * a design width to the real screen width, wraps typed view lookups, visibility changes and text
 * setting, and loads remote images into ImageViews with a placeholder. Sizes pass through
 * adjustSize or layoutAdjustSize, which read screen width, design width and density from AppConfig
 * on every call. inflate hands the root to layoutSetting, which walks the tree recursively and
 * rewrites each child's size, margins, padding and text size in place. The context field is shared
 * by every method and can be swapped with setContext.
 */
package com.dalnelin.user.interfaces.sub;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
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
import com.dalnelin.user.activity.AppConfig;
import com.dalnelin.user.image.loader.ImageLoadListener;
import com.dalnelin.user.image.loader.ImageLoader;
import com.dalnelin.user.image.loader.ImageRequest;
import com.dalnelin.user.interfaces.ViewSetting;
import com.dalnelin.user.utils.LogUtils;
import com.dalnelin.user.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class ViewSettingImpl implements ViewSetting {

    /**
     * Used for inflation, string lookup, AppConfig metrics and image loading; setContext can
     * replace it at any time.
     */
    private Context context;

    public ViewSettingImpl(Context context) {
        this.context = context;
        // Each new instance replaces the loader's static tagUrls map, so anything an earlier
        // instance left there is dropped.
        ImageLoader.tagUrls = new HashMap<>();
    }


    @Override
    public int adjustSize(int size) {
        // Integer math with the multiplication first, and the fraction is truncated. With screen
        // width 1080, design width 720 and size 100, 100*1080 = 108000, and dividing by 720 gives
        // 150.
        return size * getScreenWidth() / getDesignWidth();
    }

    @Override
    public void adjustTextView(TextView textView) {
        // The view is measured first so that getMeasuredHeight is valid even before any layout
        // pass.
        measureView(textView);
        float textSize = textView.getTextSize();
        int h = textView.getMeasuredHeight();
        // This is half the gap between the measured height and the font size. A height of 60 with
        // a text size of 40 gives 10, so the top margin shrinks by 10 and pulls the glyphs up by
        // that padding.
        int offset = (int) ((h - textSize) / 2);
        // The params must be non-null margin params, otherwise the cast or the margin update below
        // throws.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) textView
                .getLayoutParams();
        lp.topMargin -= offset;
        textView.setLayoutParams(lp);
    }

    @Override
    public void exception(Exception e) {
        LogUtils.log(e);
    }

    @Override
    public Button findButtonById(int id, View v) {
        // Every finder casts the found view, so a view of another type throws ClassCastException,
        // and an id that is not found returns null.
        return (Button) v.findViewById(id);
    }

    @Override
    public CheckBox findCheckBoxById(int id, View v) {
        return (CheckBox) v.findViewById(id);
    }

    @Override
    public EditText findEditTextById(int id, View v) {
        return (EditText) v.findViewById(id);
    }

    @Override
    public FrameLayout findFrameLayoutById(int id, View v) {
        return (FrameLayout) v.findViewById(id);
    }

    @Override
    public ImageButton findImageButtonById(int id, View v) {
        return (ImageButton) v.findViewById(id);
    }

    @Override
    public ImageView findImageViewById(int id, View v) {
        return (ImageView) v.findViewById(id);
    }

    @Override
    public LinearLayout findLinearLayoutById(int id, View v) {
        return (LinearLayout) v.findViewById(id);
    }

    @Override
    public ListView findListViewById(int id, View v) {
        return (ListView) v.findViewById(id);
    }

    @Override
    public ProgressBar findProgressBarById(int id, View v) {
        return (ProgressBar) v.findViewById(id);
    }

    @Override
    public RelativeLayout findRelativeLayoutById(int id, View v) {
        return (RelativeLayout) v.findViewById(id);
    }

    @Override
    public TextView findTextViewById(int id, View v) {
        return (TextView) v.findViewById(id);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public float getDensity() {
        return AppConfig.getDensity(getContext());
    }

    @Override
    public int getDesignWidth() {
        return AppConfig.getDesignWidth();
    }

    @Override
    public int getScreenHight() {
        return AppConfig.getScreenHeight(getContext());
    }

    @Override
    public int getScreenWidth() {
        return AppConfig.getScreenWidth(getContext());
    }

    @Override
    public View inflate(int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With a null root the inflated root gets no layout params from the XML, and only its
        // descendants are rescaled below, not the root's own size or padding.
        View view = inflater.inflate(layoutId, null);
        // Only a ViewGroup root is accepted, because layoutSetting walks children; any other root
        // throws RuntimeException.
        if(view instanceof ViewGroup){
            layoutSetting((ViewGroup)view);
            return view;
        }else {
            throw new RuntimeException("这个布局不是ViewGroup类型的");
        }
    }

    @Override
    public void isNull(String tag, Object obj) {
        // Only logs the result, for example "user==null:true"; it never throws.
        log(tag + "==null:" + (obj == null));
    }

    @Override
    public boolean isVisible(View v) {
        // INVISIBLE and GONE both count as not visible.
        return View.VISIBLE == v.getVisibility();
    }

    @Override
    public int layoutAdjustSize(int size) {
        // Divides by density as well, for values already expanded to pixels. With size 90, screen
        // 1080, design 360 and density 3, 90*1080 = 97200 over 360*3 = 1080 gives 90. The int
        // product is formed before the float division, and the result is truncated.
        return (int) (size * getScreenWidth() / (getDesignWidth() * getDensity()));
    }

    @Override
    public Float layoutAdjustSize(Float size) {
        // Float variant used for text sizes, which keeps the fraction.
        return size * getScreenWidth() / (getDesignWidth() * getDensity());
    }

    @Override
    public void layoutSetting(ViewGroup vg) {
        // Children are visited depth first, so a nested group's descendants are rescaled before
        // the group itself.
        for(int i = 0; i < vg.getChildCount(); i++){
            View view = vg.getChildAt(i);
            if(view instanceof ViewGroup){
                layoutSetting((ViewGroup)view);
            }
            try {
                // If a child's params are not MarginLayoutParams, the cast throws and the catch
                // below skips that child, leaving it unscaled. A throw later in the block can
                // leave the child partly scaled.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                // Only positive sizes are scaled; MATCH_PARENT (-1) and WRAP_CONTENT (-2) are
                // negative and stay unchanged.
                if (lp.width > 0) {
                    lp.width = layoutAdjustSize(lp.width);
                }
                if (lp.height > 0) {
                    lp.height = layoutAdjustSize(lp.height);
                }
                lp.topMargin = layoutAdjustSize(lp.topMargin);
                lp.leftMargin = layoutAdjustSize(lp.leftMargin);
                lp.rightMargin = layoutAdjustSize(lp.rightMargin);
                lp.bottomMargin = layoutAdjustSize(lp.bottomMargin);
                if(view instanceof  TextView){
                    TextView t = (TextView)view;
                    // getTextSize already returns pixels, so the size is set back in pixel units
                    // to avoid a second density conversion.
                    t.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutAdjustSize(t.getTextSize()));
                }
                view.setPadding(layoutAdjustSize(view.getPaddingLeft()),
                        layoutAdjustSize(view.getPaddingTop()),
                        layoutAdjustSize(view.getPaddingRight()),
                        layoutAdjustSize(view.getPaddingBottom()));
                // Reassigning the params makes the view request a new layout with the changed
                // values.
                view.setLayoutParams(lp);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void log(Object msg) {
        LogUtils.log(msg);
    }

    @Override
    public void log(String msg) {
        LogUtils.log(msg);
    }

    @Override
    public void measureView(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        // A view not yet attached to a parent has no params, so it is measured as MATCH_PARENT
        // wide and WRAP_CONTENT tall.
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The parent spec of 0 is UNSPECIFIED with size 0. A fixed width then gives an EXACTLY
        // spec, and MATCH_PARENT or WRAP_CONTENT leave the width unconstrained.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A positive height is forced exactly; any other value lets the view take its natural
        // height.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
                    View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setImageView(final ImageView view, String url,
                             final int defaultResourceId) {
        // A null or empty url skips loading and shows the default image at once.
        if (StringUtils.isNotEmpty(url)) {
            // 以http开头的地址不处理
            if (!url.startsWith("http")) {
                // Relative paths get the fixed image directory prefix. Anything starting with
                // http, https included, is used as is.
                url = "http://pic.example/kzlx_imgs/" + url;
            }
            String fileName;
            // The last piece after splitting on '/' is the file name that gets encoded below.
            String[] fileInfo = url.split("/");
            fileName = fileInfo[fileInfo.length - 1];
            // Only the last path segment is URL-encoded; the directory part is kept as is. For
            // example, "a/b c.jpg" becomes "a/" + "b%20c.jpg": URLEncoder's '+' is a space only in
            // a query, not in a path.
            url = url.substring(0, url.length() - fileName.length());
            try {
                url += URLEncoder.encode(fileName, "utf-8").replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                // If encoding fails, the raw file name is appended so that loading still goes
                // ahead.
                url += fileName;
                exception(e);
            }
            ImageRequest r = new ImageRequest(url, view);
            // loadImage may return a drawable at once, and it is shown immediately. The listener
            // may later deliver a drawable or null, and each outcome is handled the same way as
            // the immediate one.
            Drawable drawable = new ImageLoader().loadImage(getContext(), r,
                    new ImageLoadListener() {

                        @Override
                        public void imageLoaded(Drawable d, String url) {
                            if (d != null) {
                                view.setImageDrawable(d);
                            } else {
                                // A default id of zero or less selects the built-in loading
                                // drawable.
                                if (defaultResourceId <= 0) {
                                    view.setImageResource(R.drawable.loading);
                                } else {
                                    view.setImageResource(defaultResourceId);
                                }
                            }
                        }

                    });
            // A null immediate result leaves the placeholder in the view until the listener fires.
            if (drawable != null) {
                view.setImageDrawable(drawable);
            } else {
                if (defaultResourceId <= 0) {
                    view.setImageResource(R.drawable.loading);
                } else {
                    view.setImageResource(defaultResourceId);
                }
            }
        } else {
            if (defaultResourceId <= 0) {
                view.setImageResource(R.drawable.loading);
            } else {
                view.setImageResource(defaultResourceId);
            }
        }

    }

    @Override
    public void setImageView(final ImageView view, String url,
                             final int defaultResourceId, final int ratio, final boolean blur) {
        // Same flow as the three-argument version, except that ratio and blur are passed to the
        // loader unchanged.
        if (StringUtils.isNotEmpty(url)) {
            // 以http开头的地址不处理
            if (!url.startsWith("http")) {
                url = "http://pic.example/kzlx_imgs/" + url;
            }
            String fileName;
            String[] fileInfo = url.split("/");
            fileName = fileInfo[fileInfo.length - 1];
            url = url.substring(0, url.length() - fileName.length());
            try {
                url += URLEncoder.encode(fileName, "utf-8").replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                url += fileName;
                exception(e);
            }
            ImageRequest r = new ImageRequest(url, view);
            Drawable drawable = new ImageLoader().loadImage(getContext(), r,ratio,
                    blur,
                    new ImageLoadListener() {

                        @Override
                        public void imageLoaded(Drawable d, String url) {
                            if (d != null) {
                                view.setImageDrawable(d);
                            } else {
                                if (defaultResourceId <= 0) {
                                    view.setImageResource(R.drawable.loading);
                                } else {
                                    view.setImageResource(defaultResourceId);
                                }
                            }
                        }

                    });
            if (drawable != null) {
                view.setImageDrawable(drawable);
            } else {
                if (defaultResourceId <= 0) {
                    view.setImageResource(R.drawable.loading);
                } else {
                    view.setImageResource(defaultResourceId);
                }
            }
        } else {
            if (defaultResourceId <= 0) {
                view.setImageResource(R.drawable.loading);
            } else {
                view.setImageResource(defaultResourceId);
            }
        }
    }

    @Override
    public void setText(TextView tv, int resId) {
        // Id 0 is treated as no text instead of being looked up, since Resources.getString would
        // throw for it.
        if (resId == 0) {
            tv.setText("");
        } else {
            tv.setText(getContext().getString(resId));
        }
    }

    @Override
    public void setText(TextView tv, Object text) {
        // A null object shows an empty text, as a null string does.
        setText(tv, text == null ? null : String.valueOf(text));
    }

    @Override
    public void setText(TextView tv, String text) {
        // Null and empty strings both clear the view.
        if (StringUtils.isEmpty(text)) {
            tv.setText("");
        } else {
            tv.setText(text);
        }
    }

    @Override
    public void viewGone(int id, View v) {
        viewGone(v.findViewById(id));
    }

    @Override
    public void viewGone(View v) {
        // Uses GONE, so the hidden view also gives up its layout space.
        viewVisible(v, false);
    }

    @Override
    public void viewShow(int id, View v) {
        viewShow(v.findViewById(id));
    }

    @Override
    public void viewShow(View v) {
        viewVisible(v, true);
    }

    @Override
    public void viewShowOrHidden(View v) {
        // Any state other than VISIBLE, INVISIBLE included, becomes VISIBLE, and VISIBLE becomes
        // GONE.
        viewVisible(v, !isVisible(v));
    }

    @Override
    public void viewVisible(View v, int id, boolean visibility) {
        // Takes the parent first and the id second, the reverse order of viewGone and viewShow.
        viewVisible(v.findViewById(id), visibility);
    }

    @Override
    public void viewVisible(View v, boolean visibility) {
        v.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

}
