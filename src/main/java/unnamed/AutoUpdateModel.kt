/*
 * Reads the email and e-bank auto-update switches from the default local store, and changes either
 * one by sending both to the server in a single setRefreshSetting call. Each update passes the new
 * value for its own switch and the currently stored value for the other. The local flag is written
 * only in a success listener, so the getters keep returning the old value until the server
 * answers.
 */
package unnamed

import com.android.volley.Response
import com.lanrovan.creditcardmgr.app.ApplicationLike
import com.lanrovan.creditcardmgr.vo.JsonBoolean
import com.lanrovan.lib.wacvolley.toolbox.WacError
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener

class AutoUpdateModel {

    val isEmailAutoUpdate: Boolean
        get() = MmkvStoreManager.getInstance().defaultStore.getBooleanOrDefault("emailAutoUpdateOpen", false)

    val isEbankAutoUpdate: Boolean
        get() = MmkvStoreManager.getInstance().defaultStore.getBooleanOrDefault("ebankAutoUpdateOpen", false)

    fun updateEmailAutoUpdate(isOpen: Boolean) {
        CreditCardApi.getInstance((ApplicationLike.getInstance() as? ApplicationLike)!!.context)
                .setRefreshSetting(isEbankAutoUpdate, isOpen, EmailFlagListener(isOpen), EmailErrorListener())
    }

    fun updateEbankAutoUpdate(isOpen: Boolean) {
        CreditCardApi.getInstance((ApplicationLike.getInstance() as? ApplicationLike)!!.context)
                .setRefreshSetting(isOpen, isEmailAutoUpdate, EbankFlagListener(isOpen), EbankErrorListener())
    }

    // Stores the new flag locally once the server has answered.
    internal class EbankFlagListener(private val enabled: Boolean) : Response.Listener<JsonBoolean> {

        override fun onResponse(jb: JsonBoolean) {
            cacheEbankFlag(jb)
        }

        fun cacheEbankFlag(jb: JsonBoolean) {
            // Stores the value captured at construction; the reply body jb is not read.
            MmkvStoreManager.getInstance().defaultStore.putBoolean("ebankAutoUpdateOpen", enabled)
        }
    }

    // Failures are ignored; the stored flag stays unchanged.
    class EbankErrorListener : WacErrorListener() {

        override fun onErrorResponse(e: WacError?) {
        }
    }

    internal class EmailFlagListener(private val enabled: Boolean) : Response.Listener<JsonBoolean> {

        override fun onResponse(jb: JsonBoolean) {
            cacheEmailFlag(jb)
        }

        fun cacheEmailFlag(jb: JsonBoolean) {
            MmkvStoreManager.getInstance().defaultStore.putBoolean("emailAutoUpdateOpen", enabled)
        }
    }

    class EmailErrorListener : WacErrorListener() {

        override fun onErrorResponse(e: WacError?) {
        }
    }
}
