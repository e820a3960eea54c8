/*
 * Starts the stock trade action through LinkRouter for a result and returns true unless the router
 * returns -1.
 */
package unnamed;

import android.app.Activity;

import com.lanrovan.sdk.stocktrade.link.vo.TDStockTradeActionData;

public class StockTradeLauncher {

    public static boolean launchStockTrade(Activity from, TDStockTradeActionData data, int requestCode) {
        int id = LinkRouter.startIntentForResult(from, "lanrovan://stockTradeAction", data , requestCode);
        return id != -1;
    }


}
