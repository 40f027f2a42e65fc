package com.dalnelin.user.utils;

public class PathUtils {

	/**
	 * a folder name for the given name: separators and blanks become '_'
	 */
	public static String getFolderName(String name) {
		return name.trim().replaceAll("[\\\\/:\\s]", "_");
	}
}
