package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.lanrovan.android.loginregistersdk.activity.EditHeadPic;

/**
 * Starts choosing a new avatar: the user picks the camera (EditHeadPic action 103) or the
 * gallery (action 104); the picture is cropped and uploaded from there.
 */
public class ShareSdk {

    public static void init(final Context context) {
        new AlertDialog.Builder(context)
                .setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> context.startActivity(
                        new Intent(context, EditHeadPic.class).putExtra("action", which == 0 ? 103 : 104)))
                .show();
    }
}
