// Stand-in for Fresco (com.facebook.fresco, native code a desktop JVM cannot load): the placeholder a drawee view shows until its image has loaded.
package com.facebook.drawee.generic;

import android.widget.ImageView;

public class GenericDraweeHierarchy {

    private ImageView view;
    private int placeholderResId;

    public void attach(ImageView view) {
        this.view = view;
        if (placeholderResId != 0) {
            view.setImageResource(placeholderResId);
        }
    }

    public void setPlaceholderImage(int resId) {
        placeholderResId = resId;
        if (view != null && view.getDrawable() == null) {
            view.setImageResource(resId);
        }
    }

    public void showPlaceholder() {
        if (view != null) {
            if (placeholderResId != 0) {
                view.setImageResource(placeholderResId);
            } else {
                view.setImageDrawable(null);
            }
        }
    }
}
