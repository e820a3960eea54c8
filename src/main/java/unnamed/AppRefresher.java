package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * What the app refreshes when it comes back to the foreground: the bill tag strings and the
 * start-up screen, through the same services the splash starts.
 */
public class AppRefresher {
    public static AppRefresher refresher = new AppRefresher();

    public void refresh(Context context) {
        String pkg = "com.lanrovan.creditcardmgr.app.service.";
        context.startService(new Intent().setComponent(new ComponentName(context, pkg + "GetTagService")));
        context.startService(new Intent().setComponent(new ComponentName(context, pkg + "ImgDownService")));
    }
}
