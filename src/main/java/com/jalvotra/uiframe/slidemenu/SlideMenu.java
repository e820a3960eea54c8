package com.jalvotra.uiframe.slidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Left menu, content and right menu in one frame; one of them is shown at a time. Position 0 is the
 * left menu, 1 the content, 2 the right menu. Empty panels hold a blank view.
 */
public class SlideMenu extends FrameLayout {
    private View menu;
    private View content;
    private View secondaryMenu;
    private int position = 1;
    private int mode;
    private boolean slidingEnabled = true;
    private MenuSlideListener menuSlideListener;
    private SlideStateCallback slideStateCallback;

    public SlideMenu(Context context) {
        this(context, null);
    }

    public SlideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        menu = place(null, new View(context));
        content = place(null, new View(context));
        secondaryMenu = place(null, new View(context));
        showPanels();
    }

    private View place(View old, View view) {
        if (old != null) {
            removeView(old);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    private void showPanels() {
        menu.setVisibility(position == 0 ? VISIBLE : GONE);
        content.setVisibility(position == 1 ? VISIBLE : GONE);
        secondaryMenu.setVisibility(position == 2 ? VISIBLE : GONE);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSlidingEnabled(boolean enabled) {
        this.slidingEnabled = enabled;
    }

    public void showPosition(boolean animate, int toPosition) {
        if (slideStateCallback != null) {
            slideStateCallback.onMenuStarting();
        }
        position = toPosition;
        showPanels();
        if (slideStateCallback != null) {
            slideStateCallback.onMenuStarted();
        }
        if (menuSlideListener != null) {
            menuSlideListener.onSlideTo(toPosition);
        }
    }

    public View getMenu() {
        return menu;
    }

    public void setMenu(View view) {
        menu = place(menu, view);
        showPanels();
    }

    public View getContent() {
        return content;
    }

    public void setContent(View view) {
        content = place(content, view);
        showPanels();
    }

    public View getSecondaryMenu() {
        return secondaryMenu;
    }

    public void setSecondaryMenu(View view) {
        secondaryMenu = place(secondaryMenu, view);
        showPanels();
    }

    public boolean isMenuShowing() {
        return position == 0;
    }

    public boolean isContentShowing() {
        return position == 1;
    }

    public boolean isSecondaryMenuShowing() {
        return position == 2;
    }

    public void setMenuSlideListener(MenuSlideListener listener) {
        this.menuSlideListener = listener;
    }

    public void setSlideStateCallback(SlideStateCallback callback) {
        this.slideStateCallback = callback;
    }
}
