/*
 * Router entry point that starts picture capture and passes the resulting string to the
 * RouterCallback.
 */
package unnamed

import android.app.Activity

import com.lanrovan.android.neutron.annotation.Target

class ScoTakePictureApi {
    @Target("sdk-credit-ocr_startScoTakePicture_1540974287319_1")
    fun startScoTakePicture(activity: Activity?, extra: String?, callback: RouterCallback?) {
        // A null activity throws here. A null callback is allowed, and the result is then dropped.
        ScoTakePictureLauncher.startTakePicture(activity!!, object : ScoResultListener {
            override fun onResult(str: String) {
                callback?.onDone(str)
            }
        })

    }

}
