package com.lanrovan.creditcardmgr.vo.dbean;

import android.graphics.Color;

/**
 * A spending category of the cash flows; only its fallback colour is used, for a category whose
 * colour text does not parse.
 */
public class DBeanCategory {

    public static int getDefaultColor() {
        return Color.parseColor("#B5B9BE");
    }
}
