package com.lanrovan.android.sdkemaillogin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanrovan.sdk.billbase.view.BBParseSuccView;

/**
 * Common part of the parse result panels: the banner below the result. Subclasses inflate their
 * layout and set banner and bannerLy.
 */
public abstract class ErParseBaseView extends RelativeLayout {
    protected ImageView banner;
    protected LinearLayout bannerLy;
    protected BBParseSuccView.OpenWebListener openWebListener;

    public ErParseBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnOpenWebClick(BBParseSuccView.OpenWebListener listener) {
        this.openWebListener = listener;
    }

    /**
     * Shows the banner area; a tap opens the banner's link through the listener.
     */
    public void showBanner(Context context, String imgUrl, final String linkUrl, final BBParseSuccView.OpenWebListener listener) {
        bannerLy.setVisibility(View.VISIBLE);
        banner.setContentDescription(imgUrl);
        banner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOpenWeb(linkUrl);
                }
            }
        });
    }
}
