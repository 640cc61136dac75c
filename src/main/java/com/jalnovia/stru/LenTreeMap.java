package com.jalnovia.stru;

import java.util.Comparator;
import java.util.TreeMap;

/**
 * TreeMap ordered by the length of the keys' text (SORT_DESC: longest first, a positive sort: shortest first); keys of equal length
 * are ordered by their text, so they never collide.
 */
public class LenTreeMap<K, V> extends TreeMap<K, V> {

	public static int SORT_DESC = -1;

	public LenTreeMap(final int sort) {
		super(new Comparator<K>() {
			public int compare(K a, K b) {
				int n = sort * (a.toString().length() - b.toString().length());
				return n != 0 ? n : a.toString().compareTo(b.toString());
			}
		});
	}
}
