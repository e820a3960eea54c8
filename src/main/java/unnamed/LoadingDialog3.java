/*
 * Loading dialog with one message line in its own loading theme. By default the back key cannot
 * cancel it; the two-argument constructor can allow that.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.sdkebanklogin.R;

public class LoadingDialog3 extends Dialog {

  private TextView messageText;

  public LoadingDialog3(Context context) {
    this(context, false);
  }

  public LoadingDialog3(Context context, boolean cancelable) {
    super(context, R.style.BAALoadingDialog);
    setContentView(R.layout.baa_dig_loading);
    messageText = (TextView) findViewById(R.id.tvLoading);
    setCancelable(cancelable);
  }

  public void setMessage(String message) {
    messageText.setText(message);
  }

}
