package com.lanrovan.wacwebview;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * The title bar's image button (wv_web_image_btn): a page's button shows the picture at its
 * address (WvWebViewActivity.addButtons), a button of the app shows the picture set on it
 * (NormalWvActivity's share and feedback), which a NetworkImageView without an address clears
 * when laid out; here that picture stays as the one shown while there is no address.
 */
public class WvImageButton extends NetworkImageView {

    public WvImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageResource(int resId) {
        setDefaultImageResId(resId);
        super.setImageResource(resId);
    }
}
