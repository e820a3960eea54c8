/*
 * Starts the capture activity only when the camera permission is granted. Otherwise it shows a
 * long toast. Before the activity starts, the listener is stored in ScoListenerHolder, which is
 * how the result gets back to the caller.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.support.v4.content.PermissionChecker
import android.widget.Toast

import com.lanrovan.android.sdkcreditocr.activity.ScoTakePictureActivity

class ScoTakePictureLauncher {
    companion object {

        fun startTakePicture(activity: Activity, scoListener: ScoResultListener) {
            val context = activity
            // Apps targeting below API 23 get no runtime prompt, so only check the current grant
            if (activity.applicationInfo.targetSdkVersion < Build.VERSION_CODES.M) {
                // Under the older permission model the grant is only read, and the user is never
                // asked.
                if (PermissionChecker.checkSelfPermission(context, Manifest.permission.CAMERA) == PermissionChecker.PERMISSION_GRANTED) {
                    // The listener is set before startActivity so that it is already there when
                    // the new screen looks it up.
                    ScoListenerHolder.instance.listener = scoListener
                    activity.startActivity(Intent(context, ScoTakePictureActivity::class.java))
                } else {
                    Toast.makeText(context, "您已禁用拍照权限，请授予后重试", Toast.LENGTH_LONG).show()
                }
            } else {
                // On newer targets PermissionRequester may prompt the user, and the decision
                // arrives later in this lambda. A null value makes the !! throw.
                PermissionRequester(activity).request(Manifest.permission.CAMERA).subscribe { aBoolean ->
                    if (aBoolean!!) {
                        ScoListenerHolder.instance.listener = scoListener
                        val intent = Intent(activity, ScoTakePictureActivity::class.java)
                        activity.startActivity(intent)
                    } else {
                        Toast.makeText(activity, "您已禁用拍照权限，请授予后重试", Toast.LENGTH_LONG).show()
                    }
                }
            }
        }

    }
}
