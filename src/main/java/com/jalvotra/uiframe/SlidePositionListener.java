package com.jalvotra.uiframe;

import com.jalvotra.uiframe.slidemenu.MenuSlideListener;

/** Hands the slide menu's new position to its activity. */
class SlidePositionListener implements MenuSlideListener {
    private final SlideActivity activity;

    SlidePositionListener(SlideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSlideTo(int position) {
        activity.applySlidePosition(position);
    }
}
