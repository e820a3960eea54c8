/*
 * Holds five tab flags and asks the server for the common config only when TabConfigHelper reports
 * it expired; when it has not expired, neither listener is called.
 */
package unnamed

import com.android.volley.Response
import com.lanrovan.creditcardmgr.vo.TabConfigCommon
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener

class TabConfigModel {

    var tabFlagA = false
    var tabFlagB = false
    var tabFlagC = false
    var tabFlagD = false
    var tabFlagE = false

    fun fetchTabConfig(response: Response.Listener<TabConfigCommon>, errorListener: WacErrorListener) {
        if (TabConfigHelper.isConfigExpired()) {
            CreditCardApi.getInstance(AppContext.getApplicationContext()).getCommonConfig(response, errorListener)
        }
    }
}
