/*
 * Static array helpers that pick a random element or join several arrays into one new array of a
 * given element class.
 */
package com.fentania.survival.util;

import com.badlogic.gdx.math.MathUtils;

import java.lang.reflect.Array;

public class IslandUtils {

	public static<T> T getRandomElement(T[] array){
		// Both bounds are inclusive, hence length-1.
		return array[MathUtils.random(0, array.length-1)];
	}

	public static<T> T[] combineArrays(Class<T> clazz, T[]... arrays) {
		int size = 0;
		for (int i = 0; i < arrays.length; i++) {
			size += arrays[i].length;
		}
		@SuppressWarnings("unchecked")
		T[] result = (T[]) Array.newInstance(clazz, size);
		int index = 0;
		for (int i = 0; i < arrays.length; i++) {
			System.arraycopy(arrays[i], 0, result, index, arrays[i].length);
			index += arrays[i].length;
		}
		return result;
	}

}
