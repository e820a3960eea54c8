/*
 * A process-wide singleton that keeps two maps from a string key to lists of long timestamps. The
 * add methods append to a key's list, the contains methods test for membership, and removeKey
 * drops a key from both maps.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class TimestampRegistry {
	
	private static final TimestampRegistry INSTANCE = new TimestampRegistry();

	private HashMap<String, ArrayList<Long>> primaryTimes = new HashMap<String, ArrayList<Long>>();

	private HashMap<String, ArrayList<Long>> secondaryTimes = new HashMap<String, ArrayList<Long>>();
	
	public static TimestampRegistry getInstance(){
		return INSTANCE;
	}

	public void addPrimary(String key, long timestamp) {
		// Null or empty keys are ignored.
		if (StringUtils2.isNullOrEmpty(key)) return;
		
		if (primaryTimes == null) primaryTimes = new HashMap<String, ArrayList<Long>>();

		ArrayList<Long> timestampList = primaryTimes.get(key);
		// A missing or empty list is replaced with a new one, and the put stores it back under the
		// key.
		if (CommonUtils.isCollectionEmpty(timestampList)) {
			timestampList = new ArrayList<Long>();
		}
		timestampList.add(timestamp);
		primaryTimes.put(key, timestampList);
	}

	public boolean containsPrimary(String key, long timestamp) {
		if (primaryTimes == null) return false;
		if (!primaryTimes.containsKey(key)) return false;

		try {
			// The long is boxed to Long for the comparison. The catch returns false if the key
			// maps to null.
			return primaryTimes.get(key).contains(timestamp);
		} catch (Exception e) {
			return false;
		}
	}

	public void removeKey(String key) {
		if (primaryTimes == null) return;
		primaryTimes.remove(key);
		// Removing a primary key also removes its secondary entries.
		removeSecondary(key);
	}

	public void addSecondary(String key, long timestamp) {
		if (StringUtils2.isNullOrEmpty(key)) return;
		
		if (secondaryTimes == null) secondaryTimes = new HashMap<String, ArrayList<Long>>();

		ArrayList<Long> timestampList = secondaryTimes.get(key);
		// Same handling as addPrimary: a missing or empty list starts fresh before the value is
		// appended.
		if (CommonUtils.isCollectionEmpty(timestampList)) {
			timestampList = new ArrayList<Long>();
		}
		timestampList.add(timestamp);
		secondaryTimes.put(key, timestampList);
	}

	public boolean containsSecondary(String key, long timestamp) {
		if (secondaryTimes == null) return false;
		if (!secondaryTimes.containsKey(key)) return false;

		try {
			return secondaryTimes.get(key).contains(timestamp);
		} catch (Exception e) {
			return false;
		}
	}

	private void removeSecondary(String key) {
		if (secondaryTimes == null) return;
		secondaryTimes.remove(key);
	}
}
