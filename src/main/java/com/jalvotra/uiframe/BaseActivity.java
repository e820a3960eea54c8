package com.jalvotra.uiframe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Activity holding BaseView pages: back closes the current page, and activity results go to it.
 */
public abstract class BaseActivity extends Activity {

    protected abstract BaseView currentView();

    /** A page's or an activity's result that no page took; false leaves it to the subclass. */
    protected boolean deliverResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void closeIfNotFinishing() {
        if (!isFinishing()) {
            finish();
        }
    }

    public void hideSoftInput() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        deliverResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        closeIfNotFinishing();
    }
}
