// Stand-in for the upstream EaseUI library's EaseNotifier: posts the new-message notification through NotificationManager.
package com.hyphenate.easeui.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

public class EaseNotifier {

    /** The one notification this notifier posts and cancels. */
    public static final int NOTIFY_ID = 341;
    public static final String CHANNEL_ID = "easeui_messages";

    private final Context context;
    private final NotificationManager manager;

    public EaseNotifier(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Shows (or replaces) the notification: the app's label as title, content as text. */
    public void notify(String content) {
        ApplicationInfo info = context.getApplicationInfo();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    info.loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(info.icon)
                .setContentTitle(info.loadLabel(context.getPackageManager()))
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        manager.notify(NOTIFY_ID, builder.build());
    }

    public void reset() {
        manager.cancel(NOTIFY_ID);
    }
}
