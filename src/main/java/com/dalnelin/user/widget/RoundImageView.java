/*
 * Each draw rebuilds one circle path from the view's current size and lets ImageView paint its
 * content inside that clip.
 */
package com.dalnelin.user.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its drawable clipped to the largest circle centred in the view.
 */
public class RoundImageView extends ImageView
{

	/**
	 * Reset and refilled on every draw rather than allocated anew, so its shape always matches the
	 * current size.
	 */
	private Path	circle	= new Path();

	public RoundImageView(Context context)
	{
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		circle.reset();
		// The radius is half the shorter side; e.g. a 200 by 120 view gets a circle of radius 60
		// centred at (100, 60).
		circle.addCircle(getWidth() / 2f, getHeight() / 2f,
				Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// Saving first lets restore drop the clip again, so later drawing on this canvas is not
		// clipped to the circle.
		canvas.save();
		canvas.clipPath(circle);
		super.onDraw(canvas);
		canvas.restore();
	}
}
