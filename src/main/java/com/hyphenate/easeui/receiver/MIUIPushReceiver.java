/*
 * Receives MiPush callbacks through PushMessageReceiver; each override calls the superclass
 * handler and logs the message at error level under TAG. Only the notification-arrived path does
 * more. It clears the MiPush notification by its notify id, then shows a new one through the
 * EaseUI notifier. That notification carries either the push description or a fixed resource
 * string, chosen by a saved preference.
 */
package com.hyphenate.easeui.receiver;

import android.content.Context;
import android.util.Log;

import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.easeconstant.EaseAppConstant;
import com.hyphenate.easeui.utils.SPUtils;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * 小米推送
 */
public class MIUIPushReceiver extends PushMessageReceiver {
    /**
     * Log tag used by every callback in this receiver.
     */
    String TAG = "xiaoming";

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        super.onReceivePassThroughMessage(context, message);
        Log.e(TAG, "onReceivePassThroughMessage: " + message.getTitle() + message.toString());

    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
        Log.e(TAG, "onNotificationMessageArrived: " + message.toString());
        // Clearing by this message's notify id before calling the notifier means the pushed
        // notification is replaced by the one posted below.
        MiPushClient.clearNotification(context, message.getNotifyId());

        //接收到通知后进行后台通知栏的处理
        Boolean showMessageWithText = (Boolean) SPUtils.get(EaseAppConstant.NOTIFICATION_SHOW_TEXT, true);
        // The preference is read with true as its default and cast to Boolean. When it is true the
        // push description is shown; otherwise only the generic new-message string is shown.
        if (showMessageWithText) {
            EaseUI.getInstance().getNotifier().notify(message.getDescription());
        } else {
            EaseUI.getInstance().getNotifier().notify(context.getResources().getString(R.string.you_have_a_new_message));
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
        Log.e(TAG, "onNotificationMessageClicked: " + message.toString());

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        super.onReceiveRegisterResult(context, message);
        Log.e(TAG, "onReceiveRegisterResult: " + message.toString());

    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
        Log.e(TAG, "onCommandResult: " + message.toString());

    }


}
