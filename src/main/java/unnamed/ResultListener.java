/*
 * Folds Volley's success and error callbacks into one onResult call. Success passes the response
 * with a null message; an error passes a null response and the error's message.
 */
package unnamed;

import com.android.volley.Response;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

public abstract class ResultListener<T> extends WacErrorListener implements Response.Listener<T> {

  @Override
  public void onErrorResponse(WacError error) {
    onResult(false, null, error.getMessage());
  }

  @Override
  public void onResponse(T response) {
    onResult(true, response, null);
  }

  public abstract void onResult(boolean isSuccess, T response, String message);

}
