package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceCapability {

    /**
     * The device has a camera and no policy has turned it off.
     */
    public static boolean isCameraEnabled() {
        Context context = AppGlobals.getContext();
        DevicePolicyManager policy = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                && (policy == null || !policy.getCameraDisabled(null));
    }
}
