package unnamed

import com.lanrovan.lib.wacvolley.toolbox.WacError

/**
 * Callback for request results.
 */
interface RequestCallback {
    fun onFinished()
    /**
     * The error may be null, so implementations must handle that.
     */
    fun onFailure(error: WacError?)
}
