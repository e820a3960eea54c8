/*
 * When the account-safety check reports success, saves the current server time as the daily
 * "account_Safety_time" timestamp; failure saves nothing.
 */
package com.lanrovan.creditcardmgr.app.activity

import unnamed.DateUtils
import unnamed.RedPointManager
import unnamed.ServerTimeManager

internal object SafetySwitchListener : RedPointManager.AccountSafetyCallback {

    override fun onResult(isSuccess: Boolean) {
        if (isSuccess) {
            DateUtils.saveDailyTimestamp(
                    "account_Safety_time",
                    ServerTimeManager.getInstance().currentTime!!)
        }
    }
}
