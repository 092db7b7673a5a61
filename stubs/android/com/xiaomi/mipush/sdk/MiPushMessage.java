// Stand-in for the Xiaomi push SDK's MiPushMessage: a pushed message as read from the delivering intent.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {

    private final String title;
    private final String description;
    private final int notifyId;

    public MiPushMessage(String title, String description, int notifyId) {
        this.title = title;
        this.description = description;
        this.notifyId = notifyId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getNotifyId() {
        return notifyId;
    }

    @Override
    public String toString() {
        return "MiPushMessage{title=" + title + ", description=" + description + ", notifyId=" + notifyId + "}";
    }
}
