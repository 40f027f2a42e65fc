package com.dalnelin.user.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalnelin.user.R;

import java.math.BigDecimal;

public class StarRatingUtils {

	/**
	 * a plain price with two decimals, e.g. "1200" gives "1200.00"
	 */
	public static String formatPrice(String price) {
		if (StringUtils.isBlank(price)) {
			price = "0";
		}
		return new BigDecimal(price.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * a mobile number: 11 digits starting with 1
	 */
	public static boolean isPhoneNumber(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	/**
	 * fills the star images of the layout: as many full stars as the level, rounded, the rest empty
	 */
	public static void setStarRating(String level, LinearLayout stars) {
		int full = 0;
		if (StringUtils.isNotEmpty(level)) {
			full = Math.round(Float.parseFloat(level));
		}
		for (int i = 0; i < stars.getChildCount(); i++) {
			View star = stars.getChildAt(i);
			if (star instanceof ImageView) {
				((ImageView) star).setImageResource(i < full ? R.drawable.star_all : R.drawable.star_null);
			}
		}
	}

	/**
	 * drops trailing zeros of a price, e.g. "0.00" gives "0" and "12.50" gives "12.5"
	 */
	public static String trimZeros(String price) {
		if (StringUtils.isBlank(price)) {
			return "0";
		}
		return new BigDecimal(price.trim()).stripTrailingZeros().toPlainString();
	}
}
