/*
 * Animator listener for CarDetailActivity that clears its isRun flag when an animation ends and
 * ignores start, repeat and cancel.
 */
package com.dalnelin.user;

import android.animation.Animator;

class CarDetailAnimatorListener implements Animator.AnimatorListener
{
	final CarDetailActivity	activity;

	CarDetailAnimatorListener(CarDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAnimationCancel(Animator animator)
	{
	}

	@Override
	public void onAnimationEnd(Animator animator)
	{
		// Android also calls onAnimationEnd after a cancel, so isRun is cleared either way.
		activity.isRun = false;
	}

	@Override
	public void onAnimationRepeat(Animator animator)
	{
	}

	@Override
	public void onAnimationStart(Animator animator)
	{

	}
}
