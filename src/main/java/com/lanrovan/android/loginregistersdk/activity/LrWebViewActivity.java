/*
 * Supplies the base WvWebViewActivity with its web fragment. It reuses a LrWebViewFragment already
 * registered under this class's tag, such as one the fragment manager restored, or else creates
 * one for mOriginUrl. It then places the fragment into wv_content under that same tag.
 */
package com.lanrovan.android.loginregistersdk.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.lanrovan.android.loginregistersdk.R;
import com.lanrovan.android.loginregistersdk.widget.LrWebViewFragment;
import com.lanrovan.wacwebview.WvWebViewActivity;
import com.lanrovan.wacwebview.WvWebViewFragment;

public class LrWebViewActivity extends WvWebViewActivity {

    /**
     * A fixed tag lets the lookup below find the same fragment again after the activity is
     * recreated.
     */
    private static final String FRAGMENT_TAG = LrWebViewActivity.class.getSimpleName();


    @Override
    protected WvWebViewFragment attachWebFragment() {
        return attachWebViewFragment();
    }

    protected LrWebViewFragment attachWebViewFragment() {
        LrWebViewFragment fragment;

        Fragment frag = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);

        // instanceof is already false for null, so a fragment under this tag of any other type is
        // replaced by a new LrWebViewFragment.
        if (frag != null && frag instanceof LrWebViewFragment) {
            fragment = (LrWebViewFragment) frag;
        } else {
            fragment = LrWebViewFragment.newInstance(mOriginUrl);
        }
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        // replace removes whatever wv_content held before, so the container ends up with only this
        // fragment.
        tx.replace(R.id.wv_content, fragment, FRAGMENT_TAG);
        tx.commit();

        return fragment;
    }

}
