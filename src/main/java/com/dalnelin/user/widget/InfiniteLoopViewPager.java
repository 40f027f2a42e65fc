package com.dalnelin.user.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dalnelin.user.codes.PageTarget;
import com.dalnelin.user.prefs.FlagStore;

/**
 * A pager whose pages repeat both ways and that pages by itself through the handler it is given.
 * The handler advances a page on message 0 and reschedules it while the target is not selected;
 * message 1 restarts that cycle without advancing. A touch marks the target selected and stops the
 * cycle; lifting the finger clears it and sends message 1.
 */
public class InfiniteLoopViewPager extends MyViewPager
{

	private Handler		handler;
	private PageTarget	target;

	public InfiniteLoopViewPager(Context context)
	{
		super(context);
	}

	public InfiniteLoopViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Shows the adapter from its middle position, which is its first page, so it can page both
	 * ways. The caller schedules the first message 0.
	 */
	public void setInfinateAdapter(Handler handler, InfiniteLoopViewPagerAdapter adapter,
			PageTarget target)
	{
		this.handler = handler;
		this.target = target;
		setAdapter(adapter);
		setCurrentItem(adapter.getCount() / 2, false);
	}

	/**
	 * The finger has lifted, here or in a parent that took the touch over. Only a touch that began
	 * on this pager restarts the cycle, so a parent's lift with no touch here sends nothing.
	 */
	public void setActionUp()
	{
		if (target != null && FlagStore.getSelected(target)) {
			FlagStore.setSelected(target, false);
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		if (target != null) {
			switch (ev.getActionMasked()) {
			// The pending step is dropped, so the page does not move under the finger and a
			// short tap does not leave a second cycle running after message 1.
			case MotionEvent.ACTION_DOWN:
				FlagStore.setSelected(target, true);
				handler.removeMessages(0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				setActionUp();
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
