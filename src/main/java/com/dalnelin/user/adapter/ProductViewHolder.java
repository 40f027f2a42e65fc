/*
 * Cached child views of a product row, kept in its tag for reuse.
 */
package com.dalnelin.user.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ProductViewHolder {
    ImageView imageView;
    ImageView clickView;
    TextView titleView;
    TextView subtitleView;
    TextView priceView;
}
