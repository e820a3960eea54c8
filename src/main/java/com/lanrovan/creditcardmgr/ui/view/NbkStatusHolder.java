/*
 * Status view inflated from status_holder that stays hidden until setLoadingVisible(true) shows it
 * and runs the frame animation held as the loading image's background; false hides it and stops
 * that animation. setStatusText changes the label independently of visibility.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;

public class NbkStatusHolder extends LinearLayout {

    private View holderView;
    private View loadingImage;
    private TextView statusText;
    AnimationDrawable loadingAnimation;

    public NbkStatusHolder(Context context) {
        this(context, null);
    }

    public NbkStatusHolder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NbkStatusHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.status_holder, this);

        holderView = findViewById(R.id.holder_view);
        loadingImage = holderView.findViewById(R.id.loading_image);
        statusText = (TextView) holderView.findViewById(R.id.status_text);

        holderView.setVisibility(GONE);
        // The loading image's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
    }

    public void setLoadingVisible(boolean isLoading) {
        holderView.setVisibility(isLoading ? VISIBLE : GONE);
        if (isLoading) {
            if (!loadingAnimation.isRunning()) {
                // The start is posted to the view's message queue, so it runs after this call
                // returns and the visibility change is in place.
                loadingImage.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingAnimation.start();
                    }
                });
            }
        } else {
            if (loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
        }
    }

    /**
     * Returns VISIBLE or GONE, the only two values this class sets.
     */
    public int getStatusHolderStatus() {
        return holderView.getVisibility();
    }

    public void setStatusText(String statusString) {
        statusText.setText(statusString);
    }
}
