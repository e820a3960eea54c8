/*
 * Receives a failure either as a code and message or as a throwable.
 */
package unnamed;

public interface ErrorCallback {
	void onError(int errCode, String errMsg);

	void onError(Throwable throwable);
}
