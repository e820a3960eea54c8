// Stand-in for the Baidu map SDK (native, not served): told which part of a shown pop-up was tapped.
package com.baidu.mapapi.map;

public interface PopupClickListener {
    void onClickedPopup(int index);
}
