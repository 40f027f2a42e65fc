package com.dalnelin.user.utils;

public class StringUtils {

	/**
	 * null or "" is empty
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * true only when every string given is non-empty
	 */
	public static boolean isNotEmpty(String... strs) {
		for (String str : strs) {
			if (isEmpty(str)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * null, "" or only white space
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
