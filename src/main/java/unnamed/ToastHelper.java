/*
 * Builds and shows short toasts from a resource id or text. It holds the application context, so
 * the helper does not keep the passed activity alive.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
	private Context context;

	public ToastHelper(Context context) {
		super();
		this.context = context.getApplicationContext();
	}

	public Toast makeToast(int resId) {	
		return Toast.makeText(context, resId, Toast.LENGTH_SHORT);
	}

	public Toast makeToast(String text) {
		return Toast.makeText(context, text, Toast.LENGTH_SHORT);
	}

	public void showToast(int resId) {
		makeToast(resId).show();
	}

	public void showToast(String text) {
		makeToast(text).show();
	}
}
