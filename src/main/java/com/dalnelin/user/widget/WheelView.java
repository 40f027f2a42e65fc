/*
 * Draws text items in a vertical column, with the current item centred in black between two light
 * grey rules and up to half the visible count of neighbours above and below in grey. Each row's
 * height follows the text size, and the measured height follows visibleItems unless the parent
 * fixes it exactly. Touch drags go through setCurrentItem, which clamps the index and tells the
 * registered listeners in the order they were added. setAdapter resets the position to the first
 * item.
 */
package com.dalnelin.user.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A vertical wheel of items: the current item sits in the middle, the neighbours above and below
 * it, and dragging the wheel up or down turns it by one item per item height.
 */
public class WheelView extends View
{
	private ArrayWheelAdapter	adapter;
	/**
	 * An odd count keeps equal rows on each side; onDraw draws visibleItems/2 rows each way, so a
	 * count of 4 still draws 2 above and 2 below, five rows in all.
	 */
	private int					visibleItems	= 5;
	private int					currentItem;
	private ArrayList			changingListeners	= new ArrayList();
	private Paint				paint			= new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * downY and downItem are taken at ACTION_DOWN, so every later move is measured from the start
	 * of the gesture, not from the previous move.
	 */
	private float				downY;
	private int					downItem;

	public WheelView(Context context)
	{
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources()
				.getDisplayMetrics()));
	}

	public void setAdapter(ArrayWheelAdapter adapter)
	{
		this.adapter = adapter;
		// Reset directly, so listeners are not told of this change, unlike a change made through
		// setCurrentItem.
		currentItem = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count)
	{
		visibleItems = count;
		requestLayout();
	}

	public void addChangingListener(OnWheelChangedListener listener)
	{
		changingListeners.add(listener);
	}

	public int getCurrentItem()
	{
		return currentItem;
	}

	/**
	 * Out-of-range indexes are clamped to the first or last item; the listeners hear only a real
	 * change.
	 */
	public void setCurrentItem(int index)
	{
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		// E.g. with 10 items, -3 becomes 0 and 15 becomes 9; the empty-adapter return above keeps
		// this from clamping to -1.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (int i = 0; i < changingListeners.size(); i++) {
				((OnWheelChangedListener) changingListeners.get(i)).onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	private int getItemHeight()
	{
		// With the default 18sp text at a scale of 2, the text is 36px, so each row is 72px high.
		return (int) (paint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int height = getItemHeight() * visibleItems;
		// Only an EXACTLY spec overrides the natural height of visibleItems rows; with AT_MOST or
		// UNSPECIFIED the natural height is used as it is.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		// The width is always the spec's size, whatever its mode.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (adapter == null) {
			return;
		}
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		// Shifts the baseline so each text's middle sits on its row's centre line; ascent is
		// negative, so this offset is usually positive.
		float textOffset = -(paint.descent() + paint.ascent()) / 2f;
		// Rows run from -visibleItems/2 to +visibleItems/2 around the current item; indexes
		// outside the adapter are skipped, so the first item has blank rows above it.
		for (int i = -visibleItems / 2; i <= visibleItems / 2; i++) {
			int index = currentItem + i;
			if (index >= 0 && index < adapter.getItemsCount()) {
				paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
				canvas.drawText(adapter.getItem(index), getWidth() / 2f, centerY + i * itemHeight
						+ textOffset, paint);
			}
		}
		paint.setColor(Color.LTGRAY);
		// The two rules mark the top and bottom of the centre row, one item height apart.
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			downItem = currentItem;
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Dragging up brings the later items into the middle.
			setCurrentItem(downItem + Math.round((downY - event.getY()) / getItemHeight()));
			break;
		}
		// Returning true for every event claims the gesture at ACTION_DOWN, so the moves and the
		// lift that follow keep coming to this view.
		return true;
	}
}
