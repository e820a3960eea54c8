// Stand-in for the Baidu map SDK (native, not served): the map view; it draws no map, it holds the overlays and the center and zoom its controller is given.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    public GeoPoint getMapCenter() {
        return controller.center;
    }

    /** Redraws the overlays: nothing is drawn. */
    public void refresh() {
    }

    public void setBuiltInZoomControls(boolean on) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void destroy() {
        overlays.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("MapView_lat", controller.center.getLatitudeE6());
        outState.putInt("MapView_lng", controller.center.getLongitudeE6());
        outState.putFloat("MapView_zoom", controller.zoom);
    }

    public void onRestoreInstanceState(Bundle state) {
        controller.center = new GeoPoint(state.getInt("MapView_lat"), state.getInt("MapView_lng"));
        controller.zoom = state.getFloat("MapView_zoom");
    }
}
