package unnamed;

import java.util.Collection;

/**
 * A helper class to check if a {@link CharSequence}, {@link Collection}
 * is empty, or a value is <code>null</code>.
 * 
 */
public class EmptyCheck {

	/**
	 * Checks if the {@link CharSequence} is empty (null, or zero length).
	 * 
	 * @param seq
	 *            the char sequence to check
	 * 
	 * @return {@code true} if the char sequence is empty
	 */
	public static boolean isEmpty(CharSequence seq) {
		// length() is reached only for non-null input. Whitespace-only text counts as not empty.
		return isNull(seq) || seq.length() == 0;
	}

	/**
	 * Checks if the {@link Collection} is empty (null, or contains no
	 * element).
	 * 
	 * @param coll
	 *            the collection to check
	 * 
	 * @return {@code true} if the collection is empty
	 */
	public static boolean isEmpty(Collection<?> coll) {
		// isEmpty() is reached only for a non-null collection.
		return isNull(coll) || coll.isEmpty();
	}

	/**
	 * Checks if the specified object is {@code null}. Use this method to
	 * reverse equality evaluation:
	 * 
	 * <pre>
	 * 
	 * // wrong
	 * if (obj.equals(null)) { }
	 * 
	 * // ok
	 * if (EmptyCheck.isNull(obj)) { }
	 * 
	 * // may throw NullPointerException
	 * if (logging.getProfiler().equals(null))
	 * 
	 * // ok
	 * if (EmptyCheck.isNull(obj.getProfiler()))
	 * </pre>
	 * 
	 * @param obj
	 *            the object to check
	 * 
	 * @return {@code true} if the object is null
	 */
	public static boolean isNull(Object obj) {
		// Comparing with == cannot throw, unlike calling equals on a null reference.
		return (obj == null);
	}

}
