package com.jalvotra.uiframe.slidemenu;

/** Told when a SlideMenu starts to move and when it has arrived. */
public interface SlideStateCallback {
    void onMenuStarting();

    void onMenuStarted();
}
