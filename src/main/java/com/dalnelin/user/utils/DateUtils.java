package com.dalnelin.user.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/**
	 * days from start to end, both "yyyy-MM-dd"; negative when end is before start
	 */
	public static int daysBetween(String start, String end) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		long millis = format.parse(end).getTime() - format.parse(start).getTime();
		return (int) Math.round(millis / (24 * 60 * 60 * 1000.0));
	}

	/**
	 * the labels of the given number of days from start ("yyyy-MM-dd"), each "yyyy年MM月dd日 星期X":
	 * the date in the first 11 characters, the week from index 12
	 */
	public static ArrayList dateList(String start, int days) throws ParseException {
		Calendar day = Calendar.getInstance();
		day.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(start));
		SimpleDateFormat label = new SimpleDateFormat("yyyy年MM月dd日 EEEE", Locale.CHINA);
		ArrayList list = new ArrayList();
		for (int i = 0; i < days; i++) {
			list.add(label.format(day.getTime()));
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		return list;
	}

	/**
	 * the labels of the given number of days from today, as dateList(String, int)
	 */
	public static ArrayList dateList(int days) throws ParseException {
		return dateList(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()), days);
	}
}
