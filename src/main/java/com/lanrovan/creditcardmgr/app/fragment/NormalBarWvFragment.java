/*
 * Base for tab pages that show one web page in a child web fragment under a styled action bar.
 * Subclasses supply the address through getUrl. onContentViewCreated styles the bar.
 * onActivityCreated then adds the child fragment to ccm_fragment_container once, or re-attaches or
 * re-shows the child it already holds. Back presses and the bar's left and right buttons act on
 * the child's WebView, which is fetched on first use and cached in webView.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.wacwebview.WvWebViewFragment;

import unnamed.DialogHelper;
import unnamed.Logger;

public abstract class NormalBarWvFragment extends BaseActionBarFragment {
    protected WvWebViewFragment webFragment;
    protected WebView           webView;
    /**
     * Query text matching the suffix RentMoneyFragment appends to each of its URLs.
     */
    public final  String        popupQuery = "ccm_url_popup=1";
    /**
     * Message for the right button's alert; it stays null until setTitle is called, and is shown
     * as an empty string in that case.
     */
    private      String        title      = null;


    public NormalBarWvFragment() {
    }

    public void initActionBar() {
        configureActionBar();
    }

    /**
     * Puts a back arrow on the left and a help icon on the right, both visible, and uses the same
     * tab-bar colour resource for the bar and the item text. Subclasses override this, call super
     * first, then add a title.
     */
    protected void configureActionBar() {
        getActionBarHelper().setLeftItem(R.id.ccm_bar_left_btn, 0, R.drawable.ccm_action_bar_back);
        getActionBarHelper().setLeftItemVisible(true);

        getActionBarHelper().setRightItem(R.id.ccm_bar_right_btn, 0, R.drawable.ccm_common_help_selector);
        getActionBarHelper().setRightItemVisible(true);
        getActionBarHelper().setItemTextColorRes(R.color.ccm_tab_bar_bg);
        getActionBarHelper().setBarBackgroundRes(R.color.ccm_tab_bar_bg);
        getActionBarHelper().setItemBackgroundRes(R.drawable.ripple_action_bar);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An empty layout that holds only the container the child web fragment is placed into.
        return inflater.inflate(R.layout.ccm_fragment_empty, container, false);
    }

    @Override
    protected void onContentViewCreated(View view, Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        initActionBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // When the view is rebuilt on the same instance, the field is still set. The second pass
        // then reuses the child: it attaches it if it is detached or shows it if it is hidden, and
        // never adds a second copy.
        if (null == webFragment) {
            webFragment = WvWebViewFragment.newInstance(getUrl());
            webFragment.setLoadingStyle(2);
            transaction.add(R.id.ccm_fragment_container, webFragment);
        } else {
            Logger.debug("devlog", "wvWebViewFragment != null");
            if (!webFragment.isAdded() || webFragment.isDetached()) {
                transaction.attach(webFragment);
            } else if (webFragment.isHidden()) {
                transaction.show(webFragment);
            }
        }
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded by hand so the child web fragment sees activity results. The field
        // is null before onActivityCreated, and results are dropped until then.
        if (webFragment != null) {
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean shouldHandleBack() {
        // Returns true only when the page history allowed a step back. False lets the caller
        // handle back itself, including before the child fragment exists.
        boolean handled = false;
        if (webFragment != null) {
            // Cached on first use; assumes the child has created its WebView by the time back is
            // pressed.
            if (webView == null) {
                webView = webFragment.getWebView();
            }
            if (webView.canGoBack()) {
                webView.goBack();
                handled = true;
            }
        }
        return handled;
    }

    protected abstract String getUrl();

    public void setTitle(String t) {
        this.title = t;
    }

    @Override
    public boolean setItemTextColorRes(int id) {
        boolean handled = false;
        if (id == R.id.ccm_bar_left_btn) {
            if (webFragment != null) {
                if (webView == null) {
                    webView = webFragment.getWebView();
                }
                webView.setVisibility(View.VISIBLE);
                webView.reload();
                handled = true;
            }
        } else if (id == R.id.ccm_bar_right_btn) {
            String title = this.title;
            if (title == null) {
                title = "";
            }
            DialogHelper.showAlert(getActivity(), "", title);
            handled = true;
        }
        return handled;
    }
}
