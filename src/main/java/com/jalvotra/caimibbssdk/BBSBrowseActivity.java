/*
 * Shows a web page in a fragment and, from the page's starting URL, works out a content kind and
 * target id that drive a praise, share and reply bar. onCreate stores from_url, then parseUrl sets
 * contentType and targetId. For topics and feeds it also fetches PraiseInfo, and the response
 * builds the bottom bar through updateBottomBar. Praise clicks update the count locally at once
 * and undo the change if the request fails. Share and reply open BBSPostActivity, and a RESULT_OK
 * from that screen reloads the web view.
 */
package com.jalvotra.caimibbssdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.jalvotra.caimibbssdk.base.BBSBaseActivity;
import com.jalvotra.caimibbssdk.base.BBSBaseWebViewFragment;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;
import com.lanrovan.wacwebview.WvWebViewActivity;
import com.lanrovan.wacwebview.WvWebViewFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AccountSession;
import unnamed.ApiClient3;
import unnamed.ErrorHandler2;
import unnamed.PraiseInfo;
import unnamed.PraiseResponse;
import unnamed.UrlRouter3;
import unnamed.ToastUtil2;

public class BBSBrowseActivity extends WvWebViewActivity implements View.OnClickListener {
    /**
     * Fragment tag used to find a web fragment that is already attached; its value comes from
     * WvWebViewActivity, not this class.
     */
    private static final String tag = WvWebViewActivity.class.getSimpleName();
    private String fromUrl;
    private String targetId;
    /**
     * Stays 0 until parseUrl matches a path: 1 for a feed, 2 for a topic, 3 for a forum or user
     * page.
     */
    private int contentType = 0;
    /**
     * Null until loadPraiseInfo answers; while it is null, updateBottomBar does nothing and
     * onClick ignores bar clicks.
     */
    PraiseInfo praiseInfo;


    protected WvWebViewFragment installWebViewFragment() {
        return attachWebFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so any call the superclass makes to attachWebFragment
        // already sees the URL.
        fromUrl = getIntent().getStringExtra("from_url");
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(fromUrl)) {
            parseUrl(fromUrl);
        }
    }

    /**
     * Returns the first child of android.R.id.content, or null when there is no child or any step
     * throws.
     */
    private static ViewGroup findContentGroup(Activity activity) {
        ViewGroup fragmentContainer = null;
        try {
            fragmentContainer = (ViewGroup) activity.findViewById(android.R.id.content);
            fragmentContainer = (ViewGroup) fragmentContainer.getChildAt(0);
        } catch (Exception e) {
            fragmentContainer = null;
        }
        return fragmentContainer;
    }

    protected BBSBaseWebViewFragment attachWebFragment() {
        BBSBaseWebViewFragment webFragment = null;

        // Reuses a fragment the manager already holds under tag, such as one restored with the
        // activity, instead of creating a second one.
        Fragment tempFragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (tempFragment != null && tempFragment instanceof BBSBaseWebViewFragment) {
            webFragment = (BBSBaseWebViewFragment) tempFragment;
        } else {
            webFragment = BBSBaseWebViewFragment.newInstance(fromUrl);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.wv_content, webFragment, tag);
        transaction.commit();
        return webFragment;
    }

    public void parseUrl(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if (path.endsWith("thread")) {
            targetId = uri.getQueryParameter("tid");
            contentType = 2;// Topic
        } else if (path.endsWith("viewFeed")) {
            targetId = uri.getQueryParameter("id");
            contentType = 1;// Weibo
        } else if (path.startsWith("/forum-") || path.startsWith("/user")) {
            // The last match wins, e.g. "/forum-12-1.html" gives "12"; a path with no match leaves
            // the id as the empty string.
            String regexWeb = "-(\\d+)-\\d+\\.html";
            Pattern p = Pattern.compile(regexWeb);
            Matcher m = p.matcher(path);
            String wid = "";
            while (m.find()) {
                wid = m.group(1);
            }
            targetId = wid;
            contentType = 3;// Forum
        }

        // Forum pages (3) and unmatched paths (0) skip the fetch, and updateBottomBar then does
        // nothing because praiseInfo is still null.
        if (contentType == 2 || contentType == 1) {
            if (!BBSBaseActivity.checkNetwork(getApplicationContext())) {
                return;
            }
            // The flag is true for topics (2) and false for feeds (1).
            ApiClient3.getInstance(BBSBrowseActivity.this).loadPraiseInfo(targetId, contentType == 2, new Response.Listener<PraiseInfo>() {
                @Override
                public void onResponse(PraiseInfo info) {
                    praiseInfo = info;
                    updateBottomBar();
                }
            }, new WacErrorListener() {
                @Override
                public void onErrorResponse(WacError error) {
                    ErrorHandler2.handleError(BBSBrowseActivity.this, error);
                }
            });
        } else {
            updateBottomBar();
        }
    }

    final void updateBottomBar() {
        if (praiseInfo != null) {
            View bottomBar = findViewById(R.id.llBrowseBottomBar);
            // When the layout has no bar, it is inflated into the first child of the content view;
            // later calls find it by id.
            if (bottomBar == null) {
                ViewGroup rootView = findContentGroup(this);
                bottomBar = getLayoutInflater().inflate(R.layout.bbs_bottom_bar, rootView);
            }
            if (contentType == 1) { // show all three buttons
                bottomBar.setVisibility(View.VISIBLE);
                findViewById(R.id.llPraise).setOnClickListener(this);
                findViewById(R.id.llShare).setOnClickListener(this);
                findViewById(R.id.llReplay).setOnClickListener(this);
                refreshPraiseView();
            } else if (contentType == 2) { // only show praise and replay button
                bottomBar.setVisibility(View.VISIBLE);
                findViewById(R.id.llPraise).setOnClickListener(this);
                findViewById(R.id.llReplay).setOnClickListener(this);
                findViewById(R.id.llShare).setVisibility(View.GONE);
                refreshPraiseView();
            } else {
                bottomBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Flips the praised flag and moves the count by one in the matching direction, e.g. count 5
     * not praised becomes 6 praised. Calling it twice restores both values, which the request's
     * error path relies on.
     */
    final void togglePraise() {
        int praiseCount = praiseInfo.getCount();
        boolean praised = praiseInfo.isPraised();
        if (praised) {
            praiseInfo.setCount(praiseCount - 1);
        } else {
            praiseInfo.setCount(praiseCount + 1);
        }
        praiseInfo.setPraised(!praised);
        refreshPraiseView();
    }

    private void refreshPraiseView() {
        ImageView ivPraise = (ImageView) findViewById(R.id.ivPraise);
        TextView tvPraise = (TextView) findViewById(R.id.tvPraise);
        if (praiseInfo.isPraised()) {
            ivPraise.setImageResource(R.drawable.bbs_ico_praise_red);
        } else {
            ivPraise.setImageResource(R.drawable.bbs_ico_praise);
        }

        if (praiseInfo != null) {
            int praiseCount = praiseInfo.getCount();
            // A count at or below zero shows the praise label instead of a number: -1 and 0 show
            // the label, 3 shows "3".
            if (praiseCount <= 0) {
                praiseCount = 0;
            }
            if (praiseCount > 0) {
                tvPraise.setText(String.valueOf(praiseCount));
            } else {
                tvPraise.setText(getString(R.string.bbs_txtPraise));
            }
        } else {
            tvPraise.setText(getString(R.string.bbs_txtPraise));
        }
    }

    @Override
    public void onClick(View v) {
        // Checked before the praiseInfo test because forum pages never fetch praise info, so this
        // button would otherwise never respond.
        if (v.getId() == R.id.ivMenu0 && contentType == 3) {
            // Post Topic.
            Intent intent = new Intent(BBSBrowseActivity.this, BBSPostActivity.class);
            intent.putExtra("page_type", 1);
            intent.putExtra("plates_id", targetId);
            startActivityForResult(intent, 101);
            return;
        }

        if (praiseInfo == null) {
            return;
        }

        int vId = v.getId();
        // Every bar action needs a logged-in account; otherwise the user is sent to the login
        // route.
        if (!AccountSession.getInstance().isLoggedIn()) {
            ToastUtil2.showLongToast(BBSBrowseActivity.this, getString(R.string.bbs_DoLogin));
            UrlRouter3.route(this, "lanrovan://login", null);
            return;
        } else if (vId == R.id.llPraise && (contentType == 2 || contentType == 1)) {
            if (!BBSBaseActivity.checkNetwork(getApplicationContext())) {
                return;
            }
            // Praise.
            togglePraise();
            // The view was already updated above. The success callback does nothing, and an error
            // calls togglePraise again to undo the local change.
            ApiClient3.getInstance(BBSBrowseActivity.this).togglePraise(targetId, contentType == 2, new Response.Listener<PraiseResponse>() {
                @Override
                public void onResponse(PraiseResponse response) {
                }
            }, new WacErrorListener() {
                @Override
                public void onErrorResponse(WacError error) {
                    ErrorHandler2.handleError(BBSBrowseActivity.this, error);
                    togglePraise();
                }
            });
        } else if (vId == R.id.llShare) {
            // Share uses page_type 5 and request code 102, the same code as reply, so
            // onActivityResult reloads the page after either one.
            Intent intent = new Intent(BBSBrowseActivity.this, BBSPostActivity.class);
            intent.putExtra("page_type", 5);
            intent.putExtra("thread_weibo_id", targetId);
            startActivityForResult(intent, 102);
        } else if (vId == R.id.llReplay) {
            Intent intent = new Intent(BBSBrowseActivity.this, BBSPostActivity.class);
            // page_type is 3 for a topic reply and 4 for a feed reply; other content types send no
            // page_type.
            if (contentType == 2) {
                intent.putExtra("page_type", 3);
            } else if (contentType == 1) {
                intent.putExtra("page_type", 4);

            }
            intent.putExtra("thread_weibo_id", targetId);
            startActivityForResult(intent, 102);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            // Both post flows (101 new topic, 102 share or reply) reload the page on success so it
            // shows the new content.
            if (requestCode == 102 || requestCode == 101) {
                getWebView().reload();
            }
        }
    }
}
