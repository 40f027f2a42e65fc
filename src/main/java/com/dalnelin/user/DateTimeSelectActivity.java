/*
 * Lets the user pick a date, an hour and a five-minute step from three wheels, and returns them
 * joined as one dashed date and time string under the date key. The date wheel lists
 * DateUtils.dateList(100). The hour and minute lists are built here, each entry being two digits
 * followed by a unit character. A change on any wheel rebuilds strDate from the current positions
 * of all three wheels. The setup code also fills strDate from the first entries, so clickOK has a
 * value before any scrolling.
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
import com.dalnelin.user.utils.DateUtils;
import com.dalnelin.user.widget.ArrayWheelAdapter;
import com.dalnelin.user.widget.OnWheelChangedListener;
import com.dalnelin.user.widget.WheelView;

import java.text.ParseException;
import java.util.ArrayList;

public class DateTimeSelectActivity extends BaseAct {

	private ArrayWheelAdapter adapterDate;
	private ArrayWheelAdapter adapterHour;
	private ArrayWheelAdapter adapterMin;

	@InjectView(R.id.wv_dateselect_date)
	private WheelView wv_dateselect_date;

	@InjectView(R.id.wv_dateselect_hour)
	private WheelView wv_dateselect_hour;

	@InjectView(R.id.wv_dateselect_min)
	private WheelView wv_dateselect_min;

	ArrayList date;
	ArrayList hour;
	ArrayList min;

	/**
	 * The combined result, in the form year-month-day, a space, then hour:minute. It is kept
	 * current by every listener.
	 */
	String strDate;

	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setLayout(R.layout.activity_datetimeselect);
		try {

			// The date list comes from DateUtils.dateList(100) and is read by the same fixed
			// positions as the listeners below.
			date = DateUtils.dateList(100);

			// Twenty-four entries, 00 to 23. substring(0, 2) later takes just the two digits.
			hour = new ArrayList();
			hour.add("00点");
			hour.add("01点");
			hour.add("02点");
			hour.add("03点");
			hour.add("04点");
			hour.add("05点");
			hour.add("06点");
			hour.add("07点");
			hour.add("08点");
			hour.add("09点");
			hour.add("10点");
			hour.add("11点");
			hour.add("12点");
			hour.add("13点");
			hour.add("14点");
			hour.add("15点");
			hour.add("16点");
			hour.add("17点");
			hour.add("18点");
			hour.add("19点");
			hour.add("20点");
			hour.add("21点");
			hour.add("22点");
			hour.add("23点");

			// Twelve entries in five-minute steps, 00 to 55, so 07 or 59 cannot be chosen.
			min = new ArrayList();
			min.add("00分");
			min.add("05分");
			min.add("10分");
			min.add("15分");
			min.add("20分");
			min.add("25分");
			min.add("30分");
			min.add("35分");
			min.add("40分");
			min.add("45分");
			min.add("50分");
			min.add("55分");

			adapterDate = new ArrayWheelAdapter(date);
			adapterHour = new ArrayWheelAdapter(hour);
			adapterMin = new ArrayWheelAdapter(min);

			wv_dateselect_date.setAdapter(adapterDate);
			wv_dateselect_hour.setAdapter(adapterHour);
			wv_dateselect_min.setAdapter(adapterMin);

			wv_dateselect_date.setVisibleItems(5);
			wv_dateselect_hour.setVisibleItems(5);
			wv_dateselect_min.setVisibleItems(5);

			// Reads all three wheels, not only the one that moved, so any single change yields a
			// complete string. Example: hour position 14 gives "14点", trimmed to "14". Minute
			// position 6 gives "30分", trimmed to "30". The result ends in " 14:30". The date part
			// uses the same fixed positions as DateSelectActivity: 0-3, 5-6 and 8-9.
			wv_dateselect_date.addChangingListener(new OnWheelChangedListener() {

				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					String d = (String) date.get(wv_dateselect_date.getCurrentItem());
					String h = (String) hour.get(wv_dateselect_hour.getCurrentItem());
					h = h.substring(0, 2);
					String m = (String) min.get(wv_dateselect_min.getCurrentItem());
					m = m.substring(0, 2);
					strDate = d.substring(0, 4) + "-" + d.substring(5, 7) + "-"
							+ d.substring(8, 10) + " " + h + ":" + m;
					log("changing:" + strDate);
				}
			});

			// Same rebuild as the date listener, triggered by the hour wheel.
			wv_dateselect_hour.addChangingListener(new OnWheelChangedListener() {

				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					String d = (String) date.get(wv_dateselect_date.getCurrentItem());
					String h = (String) hour.get(wv_dateselect_hour.getCurrentItem());
					h = h.substring(0, 2);
					String m = (String) min.get(wv_dateselect_min.getCurrentItem());
					m = m.substring(0, 2);
					strDate = d.substring(0, 4) + "-" + d.substring(5, 7) + "-"
							+ d.substring(8, 10) + " " + h + ":" + m;
					log("changing:" + strDate);
				}
			});

			// Same rebuild again, triggered by the minute wheel. Any change to the list formats
			// must be made in all three listeners and in the setup code.
			wv_dateselect_min.addChangingListener(new OnWheelChangedListener() {

				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					String d = (String) date.get(wv_dateselect_date.getCurrentItem());
					String h = (String) hour.get(wv_dateselect_hour.getCurrentItem());
					h = h.substring(0, 2);
					String m = (String) min.get(wv_dateselect_min.getCurrentItem());
					m = m.substring(0, 2);
					strDate = d.substring(0, 4) + "-" + d.substring(5, 7) + "-"
							+ d.substring(8, 10) + " " + h + ":" + m;
					log("changing:" + strDate);
				}
			});

			// The wheels are set to position zero before strDate is built from index zero, so the
			// string matches what is shown.
			wv_dateselect_date.setCurrentItem(0);
			wv_dateselect_hour.setCurrentItem(0);
			wv_dateselect_min.setCurrentItem(0);

			String s = (String) date.get(0);
			strDate = s.substring(0, 4) + "-" + s.substring(5, 7) + "-"
					+ s.substring(8, 10) + " "
					+ hour.get(0).toString().substring(0, 2) + ":"
					+ min.get(0).toString().substring(0, 2);
			log("start:" + strDate);
		} catch (ParseException e) {
			// Passed to the base class handler. The wheels are left without adapters and strDate
			// stays null, so clickOK would return null.
			exception(e);
		}
	}

	@ClickMethod(R.id.btn_dateselect_cancel)
	protected void clickCancel(View view) {
		closeAct();
	}

	/**
	 * Returns only strDate, under the date key, with an OK result.
	 */
	@ClickMethod(R.id.btn_dateselect_ok)
	protected void clickOK(View view) {
		Intent intent = new Intent();
		intent.putExtra(IntentKey.date.name(), strDate);
		closeActForResultOk(intent);
	}
}
