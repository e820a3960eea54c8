/*
 * Hosts one WacWebViewFragment in the content area and forwards work to it. onCreate turns the
 * launching intent into fragment arguments, either raw HTML or a trimmed URL with its namespace
 * and an optional POST body. It then reuses the fragment tagged "webview" after recreation, or
 * adds a new one.
 */
package com.android.wacai.webview.app;

import com.android.lanrovan.webview.app.WacWebViewFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.android.wacai.webview.helper.FixKeyBoardOverlapInput;

import unnamed.AuthCallback;

public class WacWebViewActivity extends FragmentActivity implements AuthCallback {

    public final static String FROM_URL = "from_url";
    public final static String FROM_HTML = "from_html";

    public final static String FROM_NAME_SPACE = "nuetron_name_space";

    public final static String POST_DATA = "post_data";

    private String mOriginUrl;

    private WacWebViewFragment mWacWebViewFragment;

    private FixKeyBoardOverlapInput mFixKeyBoardOverlapInput;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        String html = getIntent().getStringExtra(FROM_HTML);
        // A non-empty FROM_HTML wins: the fragment then gets only the HTML, and any URL, namespace
        // or POST data on the intent is ignored.
        if (TextUtils.isEmpty(html)) {
            parseIntent();
            bundle.putString(FROM_URL, mOriginUrl);
            bundle.putString(FROM_NAME_SPACE, getIntent().getStringExtra(FROM_NAME_SPACE));
            byte[] data = getIntent().getByteArrayExtra(POST_DATA);
            if (data != null) {
                bundle.putByteArray(POST_DATA, data);
            }
        } else {
            bundle.putString(FROM_HTML, html);
        }
        mFixKeyBoardOverlapInput = new FixKeyBoardOverlapInput(this);
        // After recreation the fragment is looked up by the "webview" tag it was added under, and
        // a new instance is built from the bundle only if that lookup fails.
        if (savedInstanceState != null) {
            mWacWebViewFragment = (WacWebViewFragment) getSupportFragmentManager().findFragmentByTag("webview");
            if (mWacWebViewFragment == null) {
                mWacWebViewFragment = (WacWebViewFragment) Fragment.instantiate(this, WacWebViewFragment.class.getName(), bundle);
            }
            // commitAllowingStateLoss lets the transaction commit even after state has been saved,
            // where a plain commit would throw.
            getSupportFragmentManager().beginTransaction()
                    .show(mWacWebViewFragment)
                    .commitAllowingStateLoss();
        } else {
            mWacWebViewFragment = (WacWebViewFragment) Fragment.instantiate(this, WacWebViewFragment.class.getName(), bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(android.R.id.content, mWacWebViewFragment, "webview")
                    .commitAllowingStateLoss();
        }
    }

    private void parseIntent() {
        mOriginUrl = parseUrl(getIntent(), FROM_URL);
    }

    private String parseUrl(Intent intent, String key) {
        String url = intent.getStringExtra(key);
        url = url == null ? "" : url.trim();

        if (TextUtils.isEmpty(url)) {
            finish();
            return "";
        }

        return url;
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    /**
     * The fragment gets the back press first. Only when it returns false does the activity handle
     * the press itself, which is skipped while the activity is finishing, and any exception from
     * that default handling is swallowed. With no fragment the press is ignored.
     */
    @Override
    public void onBackPressed() {
        //空的处理
        if (mWacWebViewFragment != null && !mWacWebViewFragment.onBackPressed()) {
            //已退出页面
            if (isFinishing()) {
                return;
            }
            try {
                super.onBackPressed();
            } catch (Exception e) {

            }
        }
    }


    @Override
    public void startActivity(Intent intent) {
        if (mWacWebViewFragment != null) {
            mWacWebViewFragment.startActivity(intent);
        } else {
            super.startActivity(intent);
        }
    }


    /**
     * Starting the activity through the fragment delivers the result to the fragment's
     * onActivityResult instead of the activity's.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (mWacWebViewFragment != null) {
            mWacWebViewFragment.startActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Forwards the auth callback to the fragment created in onCreate.
     */
    @Override
    public void onAuth() {
        mWacWebViewFragment.onAuth();
    }


}
