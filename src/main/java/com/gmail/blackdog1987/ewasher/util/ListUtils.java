/*
 * Null-safe check that a list has at least one element.
 */
package com.gmail.blackdog1987.ewasher.util;

import java.util.List;

public class ListUtils {

	public static boolean isNotNull(List<?> list) {
		return list != null&&!list.isEmpty();
	}

}
