package com.jalvotra.uiframe.slidemenu;

/** Told the position a SlideMenu has moved to: 0 left menu, 1 content, 2 right menu. */
public interface MenuSlideListener {
    void onSlideTo(int position);
}
