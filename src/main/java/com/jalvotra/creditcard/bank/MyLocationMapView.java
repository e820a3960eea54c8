/*
 * MapView that holds a popup overlay and a NearBankMap reference, and hides the popup when a touch
 * release reaches it that the map itself did not handle.
 */
package com.jalvotra.creditcard.bank;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupOverlay;

public class MyLocationMapView extends MapView {

    public MyLocationMapView(Context context) {
        super(context);
    }

    public MyLocationMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLocationMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private NearBankMap nearBankMap;

    private PopupOverlay popup = null;

    /**
     * Needs setPop to have been given a non-null overlay first, since unlike onTouchEvent this
     * does not check for null.
     */
    public void hidePopup() {
        popup.hidePop();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The popup is hidden only on ACTION_UP events the MapView did not consume. Returning true
        // claims every touch event, so this view keeps getting the whole gesture.
        if (!super.onTouchEvent(event)) {
            // 消隐popupOverlay
            if (popup != null && event.getAction() == MotionEvent.ACTION_UP) {
                popup.hidePop();
            }
        }
        return true;
    }

    public void setNearBankMap(NearBankMap nearBankMap) {
        this.nearBankMap = nearBankMap;
    }

    public void setPop(PopupOverlay pop) {
        this.popup = pop;
    }
}
