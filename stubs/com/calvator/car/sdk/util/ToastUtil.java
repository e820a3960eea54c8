// Stand-in for the car-service SDK's toast helper (com.calvator.car.sdk, not available).
package com.calvator.car.sdk.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void TextToast(Context context, String text, int duration, int gravity) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
