package com.dalnelin.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView with a head row that can be pulled down. Pulled down from the top of the list past
 * the threshold and let go, the head stays open and the refresh listener is called; the head
 * closes again on onRefreshComplete. Scroll events go to the list's own scroll listener.
 */
public class HeadListView extends ListView
{
	/** The head opens by half the distance the finger travels. */
	private static final int	PULL_RATIO		= 2;
	/** How far the head must open for a refresh, in dp. */
	private static final int	THRESHOLD_DP	= 60;

	private View				headView;
	private OnRefreshListener	refreshListener;
	private onScrollListener	scrollListener;
	private boolean				pulling;
	private boolean				refreshing;
	private float				startY;
	private int					threshold;

	private AbsListView.OnScrollListener	listScrollListener	= new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
			if (scrollListener != null) {
				scrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount)
		{
			if (scrollListener != null) {
				scrollListener.onScrollChanged(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		}
	};

	public HeadListView(Context context)
	{
		super(context);
		init();
	}

	public HeadListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public HeadListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		threshold = (int) (THRESHOLD_DP * getResources().getDisplayMetrics().density);
		super.setOnScrollListener(listScrollListener);
	}

	/**
	 * Adds the layout as the list's head row, so list positions count it as position 0.
	 */
	public void setHeadView(int layoutId)
	{
		headView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		addHeaderView(headView);
	}

	public void setonRefreshListener(OnRefreshListener listener)
	{
		refreshListener = listener;
	}

	public void setOnScrollListener(onScrollListener listener)
	{
		scrollListener = listener;
	}

	/**
	 * Ends a refresh: the head closes and can be pulled again.
	 */
	public void onRefreshComplete()
	{
		refreshing = false;
		openHead(0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Only a touch that starts with the first row fully shown can pull the head.
			pulling = !refreshing && getFirstVisiblePosition() == 0
					&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (pulling) {
				openHead((int) Math.max(0, (ev.getY() - startY) / PULL_RATIO));
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pulling && headView.getPaddingTop() >= threshold) {
				refreshing = true;
				openHead(threshold);
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			}
			// fall through: a pull short of the threshold closes the head
		case MotionEvent.ACTION_CANCEL:
			if (!refreshing) {
				openHead(0);
			}
			pulling = false;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void openHead(int top)
	{
		headView.setPadding(headView.getPaddingLeft(), top, headView.getPaddingRight(),
				headView.getPaddingBottom());
	}

	public interface OnRefreshListener
	{
		void onRefresh();
	}

	/**
	 * Scroll events of the list: onScrollChanged takes AbsListView.OnScrollListener's onScroll.
	 */
	public interface onScrollListener
	{
		void onScrollChanged(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount);

		void onScrollStateChanged(AbsListView view, int scrollState);
	}
}
