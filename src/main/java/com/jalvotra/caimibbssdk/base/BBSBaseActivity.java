/*
 * Base activity for the forum screens. It hides the action bar when created, shows or hides the
 * soft keyboard for the focused view, and checks the network before work starts: it shows a toast
 * when offline, or else shows a loading dialog. That dialog is created lazily and reused while it
 * is showing. Dismissing it drops the reference, so the next check builds a fresh one, and
 * onDestroy dismisses it. A click on the llBack view acts as the back key.
 */
package com.jalvotra.caimibbssdk.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jalvotra.caimibbssdk.R;

import unnamed.LoadingDialog;
import unnamed.ToastUtil2;

public class BBSBaseActivity extends FragmentActivity implements View.OnClickListener {
    private LoadingDialog loadingDialog;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActionBar exists only from Honeycomb on, so the version check keeps older devices
        // from calling it; themes without an action bar return null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && getActionBar() != null)
            getActionBar().hide();
    }


    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        // Hiding needs the window token of the focused view, so with no focus nothing happens.
        if ((inputMethodManager != null) && (inputMethodManager.isActive())) {
            View focusView = getCurrentFocus();
            if (focusView != null)
                inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    public void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputMethodManager != null) {
            View focusView = getCurrentFocus();
            if (focusView != null)
                inputMethodManager.showSoftInput(focusView, 0);
        }
    }


    /**
     * Returns false when offline and leaves the dialog untouched; otherwise shows the dialog and
     * returns true, and the caller must later call dismissLoadingDialog. mActivity is used only
     * when the dialog is first created.
     */
    public boolean checkNetworkAndShowDialog(Activity mActivity) {
        boolean result=true;
        if (!ToastUtil2.isNetworkAvailable(getApplicationContext())) {
            ToastUtil2.showToast(getApplicationContext(), getString(R.string.bbs_NetUnavailable));
            return false;
        }

        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(mActivity);
        }

        if (!loadingDialog.isShowing())
            loadingDialog.show();

        return result;
    }


    public void dismissLoadingDialog() {
        // The reference is cleared only when the dialog was showing; a hidden dialog is kept and
        // shown again by the next check.
        if ((null != loadingDialog) && (loadingDialog.isShowing())) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Static variant that only toasts when offline and never shows a dialog.
     */
    public static boolean checkNetwork(Context context){
        boolean result = true;

        if (!ToastUtil2.isNetworkAvailable(context)) {
            ToastUtil2.showToast(context, context.getString(R.string.bbs_NetUnavailable));
            result = false;
        }

        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from staying attached to the window of a destroyed
        // activity.
        dismissLoadingDialog();
    }

    @Override
    public void onClick(View v) {
       if(v.getId() ==R.id.llBack)
           onBackPressed();

    }
}
