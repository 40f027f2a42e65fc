/*
 * Caches a car row's child views in the row's tag, so a recycled row skips the id lookups.
 */
package com.dalnelin.user.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CarViewHolder {
    RelativeLayout layout;
    ImageView imageView;
    TextView nameView;
    TextView starView;
    TextView seatView;
    TextView typeView;
    TextView priceView;
    TextView tagView;
}
