/*
 * Handles callbacks from the push SDK's receiver. Pass-through messages and notification clicks
 * both open the page named by the intent_uri extra, while arrival callbacks only record the topic
 * or alias. Command results update the cached registration id, alias, topic and accept-time
 * window. A successful register command result also binds the registration id to the app's push
 * manager. The m-prefixed fields are per-instance state written only by these callbacks.
 */
package com.lanrovan.creditcardmgr.app.receiver;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lanrovan.creditcardmgr.vo.PushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AppContext;
import unnamed.Logger;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import unnamed.StringUtils2;

public class MiPushMessageReceiver extends PushMessageReceiver {
    private String mRegId;
    private String mCommand;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private long mResultCode = -1;
    private String mReason;
    private String mStartTime;
    private String mEndTime;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Map extra = (HashMap<String, String>) message.getExtra();
        // Topic takes priority: the alias is recorded only when the topic is empty.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        // The URI string is opened with ACTION_VIEW and the system picks the activity. A URI with
        // no handler is logged, and the receiver carries on.
        String gotoPage = (String) extra.get("intent_uri");
        if (gotoPage != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(gotoPage));
            // the receiver context is not an activity
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger.error("PushErr", "onReceivePassThroughMessage", e);
            }
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {

        // Same flow as the pass-through handler; a failure is logged under this method's name.
        Map extra = (HashMap<String, String>) message.getExtra();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        String gotoPage = (String) extra.get("intent_uri");
        if (gotoPage != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(gotoPage));
            // the receiver context is not an activity
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger.error("PushErr", "onNotificationMessageClicked", e);
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        HashMap<String, String> extra = (HashMap<String, String>) message.getExtra();
        // Arrival records only the topic or alias; no page is opened here.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Arguments are taken by position. The first is null when the list is null or empty, and
        // the second is set only when at least two are present.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Every branch acts only on result code 0, so a failed command leaves the cached fields as
        // they were.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                // Only this callback binds the registration id; onReceiveRegisterResult caches it
                // without binding.
                AppContext.getComponent().getPushManager().bindRegId(mRegId);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            // Stores the window bounds from the first two arguments; for example, arguments [a, b]
            // set mStartTime to a and mEndTime to b.
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // Handles only the register command, caching the id on success and ignoring the second
        // argument.
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        }
    }

    /**
     * Builds a PushMessage from a JSON string. Title, description and url default to empty and
     * notification_basic_style to 0; newsId comes from the nested custom_content object when it is
     * present and is empty otherwise. Any parse error is logged and null is returned.
     */
    private PushMessage parserMsg(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String pushTitle = jsonObject.optString("title", "");//推送标题
            String content = jsonObject.optString("description", "");//推送内容
            String action = jsonObject.optString("url", "");//推送触发的action
            int msgStyle = jsonObject.optInt("notification_basic_style", 0);
            JSONObject customContent = jsonObject.optJSONObject("custom_content");
            String newsId = customContent != null ? customContent.optString("newsId", "") : "";

            return new PushMessage(StringUtils2.nullToEmpty(pushTitle), StringUtils2.nullToEmpty(content), StringUtils2.nullToEmpty(action), msgStyle, StringUtils2.nullToEmpty(newsId));
        } catch (Exception e) {
            Logger.error("PushErr", "parserMsg", e);
        }
        return null;
    }
}
