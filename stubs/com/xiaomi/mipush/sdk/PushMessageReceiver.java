// Stand-in for the Xiaomi push SDK (not served): the receiver base whose callbacks the SDK would call.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;


public abstract class PushMessageReceiver extends BroadcastReceiver {

    /** The extra under which the push service's broadcast carries its message. */
    public static final String KEY_MESSAGE = "key_message";

    /**
     * Hands the broadcast's message to the callbacks: a message that arrived (MESSAGE_ARRIVED) to
     * onNotificationMessageArrived; a received one (RECEIVE_MESSAGE) to onNotificationMessageClicked
     * when it was shown as a notification, else to onReceivePassThroughMessage; a command's result
     * (RECEIVE_MESSAGE, or ERROR when it failed) to onCommandResult, and a registration's also to
     * onReceiveRegisterResult.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable message = intent.getSerializableExtra(KEY_MESSAGE);
        if (message instanceof MiPushCommandMessage) {
            MiPushCommandMessage result = (MiPushCommandMessage) message;
            onCommandResult(context, result);
            if ("register".equals(result.getCommand())) {
                onReceiveRegisterResult(context, result);
            }
        } else if (message instanceof MiPushMessage) {
            MiPushMessage push = (MiPushMessage) message;
            if ("com.xiaomi.mipush.MESSAGE_ARRIVED".equals(intent.getAction())) {
                onNotificationMessageArrived(context, push);
            } else if ("com.xiaomi.mipush.RECEIVE_MESSAGE".equals(intent.getAction())) {
                if (push.isNotified()) {
                    onNotificationMessageClicked(context, push);
                } else {
                    onReceivePassThroughMessage(context, push);
                }
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
