/*
 * Holds two static lists of Long values, and reset replaces each with a new empty list.
 */
package unnamed;

import java.util.ArrayList;

public class TimestampLists {

	private static ArrayList<Long> primaryList = new ArrayList<Long>();

	private static ArrayList<Long> secondaryList = new ArrayList<Long>();

	public static void reset() {
		primaryList = null;
		primaryList = new ArrayList<Long>();

		secondaryList = null;
		secondaryList = new ArrayList<Long>();
	}
}
