package com.dalnelin.user.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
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
}
