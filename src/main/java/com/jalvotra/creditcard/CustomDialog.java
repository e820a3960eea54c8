package com.jalvotra.creditcard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** The old app's message dialog with up to two buttons. */
public class CustomDialog {
	private final AlertDialog.Builder builder;

	public CustomDialog(Context context) {
		builder = new AlertDialog.Builder(context);
	}

	/** The dialog in the given layout's style; the platform dialog is used for every layout. */
	public CustomDialog(Context context, int layoutResId) {
		this(context);
	}

	/** Whether back (and a touch outside) may close the dialog. */
	public void setCancelEnabled(boolean enabled) {
		builder.setCancelable(enabled);
	}

	public void setMessage(String message) {
		builder.setMessage(message);
	}

	public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(text, listener);
	}

	public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		builder.setNegativeButton(text, listener);
	}

	public void show() {
		builder.show();
	}
}
