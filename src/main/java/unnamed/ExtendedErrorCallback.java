/*
 * Adds an error report that also carries a Finisher, which takes a code and a message.
 */
package unnamed;

public interface ExtendedErrorCallback extends ErrorCallback{
	void onErrorWithFinisher(int errCode, String errMsg,
			Finisher finisher);

	public interface Finisher {
		void finish(int errCode, String errMsg);
	}
}
