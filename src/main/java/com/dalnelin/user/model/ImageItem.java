/*
 * Groups a Drawable, a URL string and an ImageView in one object, with plain getters and setters
 * and no @ApiName tags.
 */
package com.dalnelin.user.model;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dalnelin.user.base.BaseBean;

public class ImageItem extends BaseBean{

    private Drawable drawable;
    private String url;
    /**
     * Holding the ImageView here keeps a reference to that view for as long as this item is
     * reachable.
     */
    private ImageView iv;

    public Drawable getDrawable() {
        return drawable;
    }

    public ImageView getIv() {
        return iv;
    }

    public String getUrl() {
        return url;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setIv(ImageView iv) {
        this.iv = iv;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
