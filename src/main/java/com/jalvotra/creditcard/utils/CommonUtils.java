package com.jalvotra.creditcard.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class CommonUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** The text as the card pages show it: "" for none. */
	public static String formatDisplay(String s) {
		return s == null ? "" : s;
	}

	/** An amount in cents as yuan with grouped thousands and two decimals, e.g. 123456 -> "1,234.56". */
	public static String formatAmount(long cents) {
		return String.format(java.util.Locale.US, "%s%,d.%02d", cents < 0 ? "-" : "", Math.abs(cents / 100), Math.abs(cents % 100));
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/** Opens the dialer with the number. */
	public static void callPhone(Context context, String tel) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Opens the SMS editor addressed to number with the text filled in. */
	public static void sendSms(Context context, String number, String text) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		intent.putExtra("sms_body", text);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** True when the device has a connected network. */
	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtils.isNetworkAvailable();
	}

	/** True for an address of the form name@host.domain. */
	public static boolean isValidEmail(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** Shows a message (messageRes) with an OK button; title and icon (-1: none) when given. */
	public static void showAlert(Context context, String title, int iconRes, DialogInterface.OnClickListener okListener,
			int messageRes) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(messageRes)
				.setPositiveButton(android.R.string.ok, okListener);
		if (title != null) {
			builder.setTitle(title);
		}
		if (iconRes != -1) {
			builder.setIcon(iconRes);
		}
		builder.show();
	}

	/** Density-independent pixels to pixels. */
	public static float dpToPx(Context context, int dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/** An amount in cents as yuan with two decimals, e.g. 12345 -> "123.45". */
	public static String formatMoney(long cents) {
		return String.format(java.util.Locale.US, "%s%d.%02d", cents < 0 ? "-" : "", Math.abs(cents / 100), Math.abs(cents % 100));
	}

	/** An amount in yuan as cents, rounded, e.g. 123.456 -> 12346. */
	public static long parseMoney(double yuan) {
		return Math.round(yuan * 100);
	}
}
