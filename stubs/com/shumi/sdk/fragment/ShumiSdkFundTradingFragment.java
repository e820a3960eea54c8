// Stand-in for the Shumi fund-trading SDK (not served): the trading page is not rebuilt; the fragment holds its bridge and animations
// and shows which trade it was opened for (its page and the fund of its parameters).
package com.shumi.sdk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.shumi.sdk.data.param.trade.general.ShumiSdkPurchaseFundParam;
import com.shumi.sdk.data.param.trade.general.ShumiSdkRedeemParam;

import java.io.Serializable;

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        Bundle args = getArguments();
        Serializable param = args == null ? null : args.getSerializable("param");
        String fund = "";
        if (param instanceof ShumiSdkPurchaseFundParam) {
            fund = ((ShumiSdkPurchaseFundParam) param).fundName;
        } else if (param instanceof ShumiSdkRedeemParam) {
            fund = ((ShumiSdkRedeemParam) param).fundName;
        }
        text.setText((args == null ? "" : args.getString("function")) + " " + fund);
        return text;
    }
}
