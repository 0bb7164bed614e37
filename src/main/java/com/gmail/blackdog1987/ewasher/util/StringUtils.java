/*
 * Tests for null or zero length; a string of spaces counts as not empty.
 */
package com.gmail.blackdog1987.ewasher.util;

public class StringUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotNullOrEmpty(String s) {
		return !isEmpty(s);
	}
}
