// Stand-in for the Xiaomi push SDK's PushMessageReceiver: turns the push broadcasts into callbacks.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Actions: "com.xiaomi.mipush.MESSAGE_ARRIVED" → onNotificationMessageArrived;
 * "com.xiaomi.mipush.RECEIVE_MESSAGE" → onNotificationMessageClicked when extra "clicked" is true,
 * else onReceivePassThroughMessage (extras "title", "description", "notifyId" int);
 * "com.xiaomi.mipush.ERROR" → onReceiveRegisterResult when extra "command" is "register", else
 * onCommandResult (extras "command", "resultCode" long, "reason").
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_ERROR = "com.xiaomi.mipush.ERROR";

    /**
     * In this stub every callback runs synchronously inside onReceive, on the thread that delivers
     * the broadcast. The Xiaomi push SDK instead documents that these callbacks are called on a
     * non-UI thread.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_ERROR.equals(action)) {
            MiPushCommandMessage command = new MiPushCommandMessage(intent.getStringExtra("command"),
                    intent.getLongExtra("resultCode", 0), intent.getStringExtra("reason"));
            if (MiPushClient.COMMAND_REGISTER.equals(command.getCommand())) {
                onReceiveRegisterResult(context, command);
            } else {
                onCommandResult(context, command);
            }
            return;
        }
        MiPushMessage message = new MiPushMessage(intent.getStringExtra("title"),
                intent.getStringExtra("description"), intent.getIntExtra("notifyId", 0));
        if (ACTION_MESSAGE_ARRIVED.equals(action)) {
            onNotificationMessageArrived(context, message);
        } else if (intent.getBooleanExtra("clicked", false)) {
            onNotificationMessageClicked(context, message);
        } else if (ACTION_RECEIVE_MESSAGE.equals(action)) {
            onReceivePassThroughMessage(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
