// Stand-in for the Baidu map SDK (native, not served): the pop-up over a map point; the stand-in map shows none, so no tap reaches its listener.
package com.baidu.mapapi.map;

public class PopupOverlay extends Overlay {

    public PopupOverlay(MapView mapView, PopupClickListener listener) {
    }

    public void hidePop() {
    }
}
