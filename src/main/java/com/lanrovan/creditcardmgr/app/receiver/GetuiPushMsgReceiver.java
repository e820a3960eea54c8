/*
 * Receives broadcasts from the push SDK and dispatches on the bundle's action code. Code 10001
 * carries a message: delivery is acknowledged to the SDK, the payload bytes are decoded and parsed
 * by PushHandler, a receive event tagged with the news id is logged, and the message is handed to
 * PushHandler. Code 10002 carries the client id, which is bound to the app's push manager inside a
 * posted task.
 */
package com.lanrovan.creditcardmgr.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.lanrovan.creditcardmgr.vo.PushMessage;

import java.util.HashMap;

import unnamed.Analytics;
import unnamed.AppContext;
import unnamed.Logger;
import unnamed.PushHandler;

public class GetuiPushMsgReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context arg_Context, Intent intent) {
        // An action missing from the bundle reads as 0 and matches neither case, so nothing
        // further happens.
        Bundle bundle = intent.getExtras();
        Logger.debug("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

        switch (bundle.getInt("action")) {
            case 10001:
                byte[] payload = bundle.getByteArray("payload");
                String taskId = bundle.getString("taskid");
                String messageId = bundle.getString("messageid");

                // Feedback is sent before the payload is checked, so a delivery with no payload is
                // still acknowledged.
                PushManager.getInstance().sendFeedbackMessage(arg_Context, taskId, messageId, 90001);
                if (payload != null) {
                    // Bytes are decoded with the platform default charset.
                    String data = new String(payload);
                    PushMessage message = PushHandler.parseMessage(data);
                    HashMap<String, String> extraData = new HashMap<>();
                    // Parsing may give null. In that case the event is still logged with an empty
                    // attribute map, and the null message is passed on.
                    if (message != null) {
                        String newsId = message.getmNewsId();
                        extraData.put("newsId", TextUtils.isEmpty(newsId) ? "" : newsId);
                    }

                    Analytics.logEventAttrs("PUSH_RECEIVE", extraData);

                    PushHandler.getInstance().handleMessage(message, arg_Context, extraData);
                }

                break;

            case 10002:
                final String cid = bundle.getString("clientid");
                Logger.info("PushService:", cid);
                // Binding runs in a task handed to AppContext.postTask, not directly in onReceive;
                // cid is final so the anonymous Runnable can capture it.
                AppContext.postTask(new Runnable() {
                    @Override
                    public void run() {
                        AppContext.getComponent().getPushManager().bindClientId(cid);
                    }
                });
                break;
        }
    }
}
