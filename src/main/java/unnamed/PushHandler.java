package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.activity.LaunchActivity;
import com.lanrovan.creditcardmgr.vo.PushMessage;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Turns a push payload into a notification. Tapping it opens LaunchActivity with the push URL
 * (pushOpenUrl), type (pushType) and extra data (pushMoreID), which the splash hands on.
 */
public class PushHandler {
    private static final String CHANNEL = "push";
    private static final PushHandler INSTANCE = new PushHandler();
    private int nextId = 1;

    public static PushHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Reads title, description, url, notification_basic_style and custom_content.newsId; a payload
     * that is not JSON gives null.
     */
    public static PushMessage parseMessage(String data) {
        try {
            JSONObject json = new JSONObject(data);
            JSONObject custom = json.optJSONObject(PushMessage.PUSH_CUSTOM);
            return new PushMessage(json.optString(PushMessage.PUSH_TITLE, ""),
                    json.optString(PushMessage.PUSH_DESCRIPTION, ""),
                    json.optString(PushMessage.PUSH_MSG_URL, ""),
                    json.optInt(PushMessage.PUSH_STYLE, 0),
                    custom != null ? custom.optString(PushMessage.PUSH_NEWS_ID, "") : "");
        } catch (Exception e) {
            Logger.error("PushErr", "parseMessage", e);
            return null;
        }
    }

    public void handleMessage(PushMessage message, Context context, HashMap<String, String> extraData) {
        if (message == null) {
            return;
        }
        showNotification(message, context, extraData);
    }

    public void showNotification(PushMessage message, Context context, HashMap<String, String> extraData) {
        Intent open = new Intent(context, LaunchActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(PushMessage.PUSH_URL, message.getUrl())
                .putExtra(PushMessage.PUSH_TYPE, message.getPushType());
        if (extraData != null) {
            open.putExtra(PushMessage.PUSH_MORE_ID, extraData);
        }
        int id = nextId++;
        PendingIntent tap = PendingIntent.getActivity(context, id, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.ic_dialog_info)
                .setContentTitle(message.getTitle())
                .setContentText(message.getDescription())
                .setAutoCancel(true)
                .setContentIntent(tap);
        manager.notify(id, builder.build());
    }
}
