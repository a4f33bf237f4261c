/*
 * Reports whether an array holds an element equal to the given object, answering false for null or
 * empty arrays.
 */
package com.obmenia.sdk.utils;

public class Arrays {

	public static boolean contain(Object[] array, Object object) {
		if (array == null || array.length == 0) {
			return false;
		}

		for (Object obj : array) {
			if (obj == null ? object == null : obj.equals(object)) {
				return true;
			}
		}

		return false;
	}
	
}
