// Stand-in for the Xiaomi push SDK's MiPushClient: clears a push notification through NotificationManager.
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";

    private static final List<Integer> clearedNotifyIds = new ArrayList<>();

    public static void clearNotification(Context context, int notifyId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notifyId);
        clearedNotifyIds.add(notifyId);
    }

    /** Every id passed to {@link #clearNotification(Context, int)}, in order. */
    public static List<Integer> getClearedNotifyIds() {
        return clearedNotifyIds;
    }
}
