package com.lanrovan.creditcardmgr.ui.view;

/** Told each time a CircleProgressView's progress goes up. */
public interface AnimProgressListener {
    void onAnimProgressChange(CircleProgressView view, int progress);
}
