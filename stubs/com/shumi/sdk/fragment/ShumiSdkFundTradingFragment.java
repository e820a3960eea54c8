// Stand-in for the Shumi fund-trading SDK (not served): the trading page is not rebuilt; the fragment holds its bridge and animations.
package com.shumi.sdk.fragment;

import android.support.v4.app.Fragment;
import android.view.animation.Animation;

public class ShumiSdkFundTradingFragment extends Fragment {

    protected Object dataBridge;
    protected Animation enterAnimation;
    protected Animation exitAnimation;

    public void setDataBridge(Object dataBridge) {
        this.dataBridge = dataBridge;
    }

    public void setPageAnimation(Animation enter, Animation exit) {
        enterAnimation = enter;
        exitAnimation = exit;
    }
}
