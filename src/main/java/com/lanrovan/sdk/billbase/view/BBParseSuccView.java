/*
 * Inflates the bb_parse_success layout into this RelativeLayout, shows a status line set through
 * setSuccText, and forwards taps on its success button to the ButtonClickListener interface of
 * BBParseFailedView. loadBanner reveals the banner area and loads an image from a URL with Glide.
 * Only once that image is ready does the banner become tappable, and a tap passes the web URL to
 * an OpenWebListener.
 */
package com.lanrovan.sdk.billbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdkbillimportbase.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class BBParseSuccView extends RelativeLayout {
    TextView subStatusText;
    TextView successButton;
    ImageView banner;
    LinearLayout bannerLayout;
    public BBParseFailedView.ButtonClickListener buttonClickListener;
    public OpenWebListener openWebListener;

    public BBParseSuccView(Context context) {
        this(context, null);
    }

    public BBParseSuccView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public BBParseSuccView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.bb_parse_success, this, true);
        successButton = (TextView)findViewById(R.id.success_btn);
        subStatusText = (TextView)findViewById(R.id.suc_status_decs_2);
        banner = (ImageView)findViewById(R.id.banner);
        bannerLayout = (LinearLayout)findViewById(R.id.banner_ly);
        successButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only onImportBank of the shared listener is used here; setOnBtnClick must be
                // called first, since there is no null check.
                buttonClickListener.onImportBank();
            }
        });
    }

    public void setSuccText(String text){
        subStatusText.setText(text);
    }

    public void loadBanner(Context context ,String imgUrl, final String webUrl, OpenWebListener listener){
        bannerLayout.setVisibility(View.VISIBLE);
        // A null listener keeps whatever setOnOpenWebClick stored earlier instead of clearing it.
        if (null != listener) {
            openWebListener = listener;
        }

        Glide.with(context).load(imgUrl).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // The click handler is attached only on success, so a failed load leaves the
                // banner area visible but not clickable; openWebListener is read at click time, so
                // a later setOnOpenWebClick still takes effect.
                if(null != banner){
                    banner.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openWebListener.onOpenWeb(webUrl);
                        }
                    });
                }
                // Returning false from both callbacks lets Glide carry on with its default
                // handling: it sets the image into the target, or runs its normal failure
                // handling.
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }
        }).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(banner);
    }

    public void setOnBtnClick(BBParseFailedView.ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    public void setOnOpenWebClick(OpenWebListener openWebListener) {
        this.openWebListener = openWebListener;
    }

    public interface OpenWebListener {
        void onOpenWeb(String url);
    }
}
