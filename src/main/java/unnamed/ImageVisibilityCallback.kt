package unnamed

import android.view.View

internal class ImageVisibilityCallback(private val holder: PersonInfoTopAdapter.ViewHolder) : RedPointManager.BannerCallback {

    /**
     * A true result shows the holder's unread dot. False hides it.
     */
    override fun onResult(aBoolean: Boolean) {
        if (aBoolean) {
            holder.getUnreadDot()!!.visibility = View.VISIBLE
        } else {
            holder.getUnreadDot()!!.visibility = View.GONE
        }
    }
}
