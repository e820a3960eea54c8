/*
 * Places a phone call to a given number once the CALL_PHONE permission is known to be granted, and
 * shows a toast when it is not. How the permission is obtained depends on the app's
 * targetSdkVersion.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.PermissionChecker;
import android.widget.Toast;

/**
 * 拨打电话
 */
public class CallPhoneHelper {
    // 权限会根据 targetSdkVersion 只在23以上生效，所以这里自己做一个动态运行时的权限申请适配
    public static void callPhone(final Activity activity, final String phoneNumber) {
        int targetSdkVersion = activity.getApplicationInfo().targetSdkVersion;

        //targetSdkVersion23以下不需要动态获取权限；
        if (targetSdkVersion < 23) {
            // Below 23 the permission is only checked, never requested.
            boolean granted = (PermissionChecker.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) ==
                    PackageManager.PERMISSION_GRANTED);
            dialPhone(activity, granted, phoneNumber);
        }
        //targetSdkVersion23及以上需要处理动态授权
        else {
            // At 23 or above, the answer arrives asynchronously from PermissionRequester, and
            // dialing happens inside its callback.
            new PermissionRequester(activity).request(Manifest.permission.CALL_PHONE).subscribe(new rx.functions.Action1<Boolean>() {
                @Override
                public void call(Boolean granted) {
                    dialPhone(activity, granted, phoneNumber);
                }
            });
        }
    }

    public static void dialPhone(Context context, boolean granted, final String phoneNumber) {
        if (granted) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            // ACTION_CALL with a tel: URI starts the call directly instead of opening the dialer.
            intent.setData(Uri.parse("tel:" + phoneNumber));
            context.startActivity(intent);
        } else {
            Toast.makeText(context.getApplicationContext(), "您已禁用电话权限，请授予后重试",  Toast.LENGTH_LONG).show();
        }
    }
}
