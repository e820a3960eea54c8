package unnamed;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.lanrovan.creditcardmgr.R;

/**
 * Shows a download's progress (message 1: arg1 total, arg2 done bytes) in the service's progress
 * notification (id 10001), on the main thread.
 */
public class ProgressHandler extends Handler {
    private final Service service;

    public ProgressHandler(Service service, Object unused) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(10001, new NotificationCompat.Builder(service)
                    .setContentTitle(IntentHelper.getString(R.string.updating_ing))
                    .setSmallIcon(R.drawable.notification_small_icon)
                    .setProgress(msg.arg1, msg.arg2, false)
                    .build());
        }
        super.handleMessage(msg);
    }
}
