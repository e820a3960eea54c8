package com.jalvotra.creditcard.stage;

import android.view.MotionEvent;
import android.view.View;

/** Scrolling the calculator hides the soft keyboard; the touch still scrolls. */
class ScrollTouchListener implements View.OnTouchListener {
    private final StageCalcutor page;

    ScrollTouchListener(StageCalcutor page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        page.hideSoftInputMethod();
        return false;
    }
}
