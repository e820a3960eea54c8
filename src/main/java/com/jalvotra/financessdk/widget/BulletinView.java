package com.jalvotra.financessdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.BulletinCloseListener;
import unnamed.BulletinUrlClickListener;

/** A one-line bulletin above the finance home: its text opens its page when it has one, the cross closes it. */
public class BulletinView extends LinearLayout {
    private final TextView contentView;
    private final TextView closeView;
    private String pageUrl;
    private BulletinUrlClickListener urlClickListener;
    private BulletinCloseListener closeListener;

    public BulletinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        contentView = new TextView(context);
        contentView.setSingleLine(true);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        addView(contentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        closeView = new TextView(context);
        closeView.setText("×");
        closeView.setPadding(24, 8, 24, 8);
        addView(closeView);
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (urlClickListener != null && !TextUtils.isEmpty(pageUrl)) {
                    urlClickListener.onUrlClick(pageUrl);
                }
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
    }

    public void setBulletin(String content, String pageUrl) {
        this.pageUrl = pageUrl;
        contentView.setText(content);
    }

    public void setOnBulletinUrlClickListener(BulletinUrlClickListener listener) {
        urlClickListener = listener;
    }

    public void setOnBulletinViewCloseListener(BulletinCloseListener listener) {
        closeListener = listener;
    }

    public void dismiss() {
        setVisibility(GONE);
    }
}
