package com.jalvotra.caimibbssdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.jalvotra.caimibbssdk.base.BBSBaseActivity;
import com.jalvotra.caimibbssdk.widget.AtEditView;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import unnamed.ApiClient3;
import unnamed.BaseResponse;
import unnamed.ErrorHandler2;
import unnamed.OnAtListener;

/**
 * The forum's editor: a new post (page_type 1 in a forum, 6 from the home page, with plates_id),
 * a reply to a thread (3, with thread_weibo_id and thread_repquote_id) or a feed (4), or a share
 * (5). "@" opens the user picker (BBSAtActivity) and auto_at starts the text with a mention. A sent
 * post ends the page with RESULT_OK so the page behind reloads.
 */
public class BBSPostActivity extends BBSBaseActivity {
    private static final int REQUEST_AT = 1;
    private AtEditView contentView;
    private int pageType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_post);
        pageType = getIntent().getIntExtra("page_type", 6);
        ((TextView) findViewById(R.id.bbs_post_title)).setText(pageType == 5 ? R.string.bbs_post_title_share
                : pageType == 3 || pageType == 4 ? R.string.bbs_post_title_reply : R.string.bbs_post_title_new);
        contentView = (AtEditView) findViewById(R.id.bbs_post_content);
        contentView.setmAtListener(new OnAtListener() {
            @Override
            public void onAtInput() {
                startActivityForResult(new Intent().setClassName(BBSPostActivity.this,
                        "com.jalvotra.caimibbssdk.BBSAtActivity"), REQUEST_AT);
            }
        });
        String autoAt = getIntent().getStringExtra("auto_at");
        if (!TextUtils.isEmpty(autoAt)) {
            contentView.insertAtName(autoAt, true);
        }
        findViewById(R.id.bbs_post_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.bbs_post_send || !checkNetworkAndShowDialog(this)) {
            return;
        }
        Intent in = getIntent();
        String form = "page_type=" + pageType
                + "&plates_id=" + Uri.encode(String.valueOf(in.getStringExtra("plates_id")))
                + "&tid=" + Uri.encode(String.valueOf(in.getStringExtra("thread_weibo_id")))
                + "&repquote=" + Uri.encode(String.valueOf(in.getStringExtra("thread_repquote_id")))
                + "&content=" + Uri.encode(contentView.getText().toString());
        ApiClient3.getInstance(this).sendPost(form, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                dismissLoadingDialog();
                setResult(Activity.RESULT_OK);
                finish();
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                dismissLoadingDialog();
                ErrorHandler2.handleError(BBSPostActivity.this, error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AT && resultCode == Activity.RESULT_OK && data != null) {
            String name = data.getStringExtra("bbs_at_name");
            if (!TextUtils.isEmpty(name)) {
                contentView.insertAtName(name, false);
            }
        }
    }
}
