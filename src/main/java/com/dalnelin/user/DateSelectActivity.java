/*
 * Lets the user pick one day from a wheel and returns it to the caller. The list of days comes
 * from DateUtils.dateList. It starts at the date passed under the date key or, when there is none,
 * at the start time of the CarOrderDetail passed under carDetail. Both branches read that
 * CarOrderDetail, so it must always be passed. Selecting an entry, and the setup itself, split the
 * entry into display text, a dashed date and a weekday part, which clickOK returns.
 */
package com.dalnelin.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.InjectView;
import com.dalnelin.user.base.BaseAct;
import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.model.CarOrderDetail;
import com.dalnelin.user.utils.DateUtils;
import com.dalnelin.user.widget.ArrayWheelAdapter;
import com.dalnelin.user.widget.OnWheelChangedListener;
import com.dalnelin.user.widget.WheelView;

import java.text.ParseException;
import java.util.ArrayList;

public class DateSelectActivity extends BaseAct {

	private ArrayWheelAdapter adapterDate;

	@InjectView(R.id.wv_dateselect_date)
	private WheelView wv_dateselect_date;

	ArrayList date;

	/**
	 * The display text, dashed date and weekday part of the current selection, returned by
	 * clickOK.
	 */
	String strDateShow;
	String strDate;
	String strWeek;

	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setLayout(R.layout.activity_dateselect);

		CarOrderDetail car = (CarOrderDetail) getIntent().getSerializableExtra(
				IntentKey.carDetail.name());
		strDate = getIntent().getStringExtra(IntentKey.date.name());
		try {

			// With no date passed in, the list runs from the order's start day up to
			// getOrderStartLastTime. Otherwise it starts at the given day and uses
			// getOrderLastDays. Both branches use only the first ten characters of the start
			// value.
			if (strDate == null) {
				strDate = car.getOrderStartTime();
				date = DateUtils.dateList(
						car.getOrderStartTime().substring(0, 10),
						car.getOrderStartLastTime());
			} else {
				date = DateUtils.dateList(strDate.substring(0, 10), car.getOrderLastDays());
			}

			adapterDate = new ArrayWheelAdapter(date);

			wv_dateselect_date.setAdapter(adapterDate);

			wv_dateselect_date.setVisibleItems(5);

			wv_dateselect_date.addChangingListener(new OnWheelChangedListener() {

				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// Entries are read by fixed character positions. Display text is characters 0
					// to 10. The dashed date joins characters 0-3, 5-6 and 8-9 with "-". The
					// weekday part is everything from index 12 on. Entries shorter than 12
					// characters would throw here.
					String s = (String) date.get(wv_dateselect_date.getCurrentItem());
					strDateShow = s.substring(0, 11);
					strDate = s.substring(0, 4) + "-" + s.substring(5, 7) + "-"
							+ s.substring(8, 10);
					strWeek = s.substring(12);
				}
			});

			wv_dateselect_date.setCurrentItem(0);

			// Fills the three strings from the first entry, so clickOK returns the first day even
			// if the wheel is never moved.
			String s = (String) date.get(0);
			strDateShow = s.substring(0, 11);
			strDate = s.substring(0, 4) + "-" + s.substring(5, 7) + "-"
					+ s.substring(8, 10);
			strWeek = s.substring(12);
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	@ClickMethod(R.id.btn_dateselect_cancel)
	protected void clickCancel(View view) {
		closeAct();
	}

	/**
	 * Returns the three parts under the dateShow, date and week keys with an OK result.
	 */
	@ClickMethod(R.id.btn_dateselect_ok)
	protected void clickOK(View view) {
		Intent intent = new Intent();
		intent.putExtra(IntentKey.dateShow.name(), strDateShow);
		intent.putExtra(IntentKey.date.name(), strDate);
		intent.putExtra(IntentKey.week.name(), strWeek);
		closeActForResultOk(intent);
	}
}
