package unnamed;

/**
 * @see Future
 */
public interface Callback<T> {

	/**
	 * Called when execution has finished.
	 */
	void onResult(Future<T> result);

}
