/*
 * Volley error type for remote failures, with or without a message.
 */
package unnamed;

import com.android.volley.VolleyError;

public class RemoteError extends VolleyError {
    public RemoteError() { }

    public RemoteError(String exceptionMessage) {
        super(exceptionMessage);
    }
}
