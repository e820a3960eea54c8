/*
 * Posted by scrollToEmail after the footer is enlarged. It requests layout, then repeats the
 * scroll to the anchor offset that the taller footer makes reachable.
 */
package com.lanrovan.creditcardmgr.app.fragment;

class ScrollRunnable implements Runnable {

    final ImportEmailFragment fragment;
    final int top;

    ScrollRunnable(ImportEmailFragment fragment, int top) {
        this.fragment = fragment;
        this.top = top;
    }

    @Override
    public void run() {
        fragment.bindFooterView.requestLayout();
        fragment.bindScrollView.scrollTo(0, top);
    }
}
