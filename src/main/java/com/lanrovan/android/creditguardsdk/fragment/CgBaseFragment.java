/*
 * Base fragment that records lifecycle state for its subclasses. It sets a destroyed flag between
 * onCreate and onDestroy and a resumed flag between onResume and onPause. Page tracking starts on
 * resume and ends on stop. It also keeps the host as a CgBaseActivity so it can hide the keyboard.
 */
package com.lanrovan.android.creditguardsdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanrovan.android.creditguardsdk.activity.CgBaseActivity;

import unnamed.PageTracker;

public class CgBaseFragment extends Fragment {
    private boolean destroyedFlag = false;
    private boolean resumedFlag = false;
    public CgBaseActivity activity;

    public boolean isDestroyedState() {
        return destroyedFlag;
    }

    public boolean isResumedState() {
        return resumedFlag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Hosts must be a CgBaseActivity, otherwise this cast throws ClassCastException on attach.
        this.activity = (CgBaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset here so a fragment that is created again is not reported as destroyed.
        destroyedFlag = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyedFlag = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        PageTracker.leavePage(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumedFlag = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumedFlag = true;
        PageTracker.trackPage(this);
    }

    protected void notifyActivityUpdate() {
        // The keyboard is only hidden while an activity is attached and not finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.hideKeyboard();
        }
    }

    /**
     * The default lets back presses through; subclasses override this to return true instead.
     */
    public boolean shouldInterceptBack() {
        return false;
    }
}
