/*
 * Update listener that sets the height of CarDetailActivity's ll_cardetail_toast from a float
 * ValueAnimator on each frame, truncating the value to whole pixels.
 */
package com.dalnelin.user;

import android.animation.ValueAnimator;

class CarDetailHeightAnimator implements ValueAnimator.AnimatorUpdateListener
{
	final CarDetailActivity	activity;

	CarDetailHeightAnimator(CarDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator)
	{
		Float value = (Float) animator.getAnimatedValue();
		activity.ll_cardetail_toast.getLayoutParams().height = value.intValue();
		// requestLayout is needed for the changed height to take effect.
		activity.ll_cardetail_toast.requestLayout();
	}
}
