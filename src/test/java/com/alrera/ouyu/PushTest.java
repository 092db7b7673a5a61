/*
 * Drives the app's push receivers by sending broadcasts to its own package, then checks the
 * effects in NotificationManager, EMClient, JPushInterface and the log. push() builds and sends
 * the Intent and lets the AppDriver settle, so the receiver has finished before anything is
 * asserted. shown() reads the single notification EaseNotifier posts under NOTIFY_ID, and logged()
 * searches ShadowLog by tag. Each test builds its own AppDriver; the notifier and sign-in tests
 * first register users through AppDriver.
 */
package com.alrera.ouyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.model.EaseNotifier;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Sends a push broadcast to this app, as the push service does, and lets it run. */
    private void push(AppDriver phone, String action, String key, Object value) {
        // setPackage limits delivery to this app's own receivers.
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        // A byte array goes without notifyId; a string also carries notifyId 7, the id under which
        // the Xiaomi test posts the SDK's own notification beforehand.
        if (value instanceof byte[]) {
            intent.putExtra(key, (byte[]) value);
        } else {
            intent.putExtra(key, (String) value).putExtra("notifyId", 7);
        }
        app.sendBroadcast(intent);
        // Settling runs the receiver and any work it posted before the caller asserts.
        phone.settle();
    }

    /** The text of the notifier's notification, or null when none is shown. */
    private String shown() {
        Notification n = shadowOf(nm).getNotification(EaseNotifier.NOTIFY_ID);
        // Null when no notification with the notifier's id is active; otherwise its EXTRA_TEXT as
        // a String.
        return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // A substring match, so only part of the logged message has to be given.
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    @Test
    public void xiaomiArrivalReplacesItsNotificationWithTextOrFixedLineBySetting() {
        AppDriver phone = new AppDriver();
        // Posted under 7, the notifyId push() attaches, so the assertions can see the arrival
        // handler cancel it.
        nm.notify(7, new Notification()); // the push SDK's own notification
        push(phone, "com.xiaomi.mipush.MESSAGE_ARRIVED", "description", "晚上一起吃饭");
        // The SDK's notification is gone and exactly one remains, the app's own, with the pushed
        // description as text and 偶遇 as title.
        assertNull(shadowOf(nm).getNotification(7));
        assertEquals(1, shadowOf(nm).size());
        assertEquals("晚上一起吃饭", shown());
        Notification n = shadowOf(nm).getNotification(EaseNotifier.NOTIFY_ID);
        assertEquals("偶遇", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        phone.start(new Intent(app, SettingActivity.class));
        // Tapping this switch in SettingActivity turns message text off, so the next arrival shows
        // the fixed line instead.
        phone.tap("notification_show_text_sw");
        push(phone, "com.xiaomi.mipush.MESSAGE_ARRIVED", "description", "晚上一起吃饭");
        assertEquals("你有一条新消息", shown());
        // A pass-through message and an error report leave the shown notification unchanged. The
        // error whose command is "register" is logged under tag "xiaoming" as a register result.
        push(phone, "com.xiaomi.mipush.RECEIVE_MESSAGE", "description", "透传");
        push(phone, "com.xiaomi.mipush.ERROR", "command", "register");
        assertEquals("你有一条新消息", shown());
        assertTrue(logged("xiaoming", "onReceiveRegisterResult"));

        // Tapping again turns text back on, so the new description shows.
        phone.tap("notification_show_text_sw");
        push(phone, "com.xiaomi.mipush.MESSAGE_ARRIVED", "description", "又来了");
        assertEquals("又来了", shown());
    }

    @Test
    public void huaweiTokenGoesToTheImServerAndEmptyTokenOrMessageIsLogged() {
        AppDriver phone = new AppDriver();
        push(phone, "com.huawei.android.push.intent.REGISTRATION", "device_token", "hms-token-1");
        // A non-empty device token is handed to EMClient along with the HMS app id.
        assertEquals("hms-token-1", EMClient.getInstance().getHmsToken());
        assertEquals("YOUR_HMS_APP_ID", EMClient.getInstance().getHmsAppId());
        // An empty token leaves the earlier one in place and only logs a failure under
        // "HWHMSPush".
        push(phone, "com.huawei.android.push.intent.REGISTRATION", "device_token", "");
        assertEquals("hms-token-1", EMClient.getInstance().getHmsToken());
        assertTrue(logged("HWHMSPush", "register huawei hms push token fail!"));
        // The message payload arrives as bytes and is logged as text under "ouyulog".
        push(phone, "com.huawei.android.push.intent.RECEIVE", "msg_data", "透传消息".getBytes());
        assertTrue(logged("ouyulog", "华为推送:  透传消息"));
    }

    @Test
    public void notifierShowsOneNotificationThatOpeningAChatClears() {
        JsonObject peer = AppDriver.register("13810000101", "secret1", "小红");
        AppDriver.register("13810000102", "secret1", "阿明");
        AppDriver phone = new AppDriver();
        phone.signIn("13810000102", "secret1");
        push(phone, "com.xiaomi.mipush.MESSAGE_ARRIVED", "description", "第一条");
        push(phone, "com.xiaomi.mipush.MESSAGE_ARRIVED", "description", "第二条");
        // Both arrivals use the same notification id, so the second replaces the first and only
        // its text shows.
        assertEquals(1, shadowOf(nm).size());
        assertEquals("第二条", shown());

        JsonObject user = peer.getAsJsonObject("userInfo");
        // Opening the chat with the sender's hxId and uid clears the notifier's notification,
        // leaving none active.
        phone.start(new Intent(app, ChatActivity.class).putExtra("source", 1).putExtra("chatType", 1)
                .putExtra("userId", user.get("hxId").getAsString()).putExtra("extra_id", user.get("uid").getAsString()));
        assertTrue(phone.top() instanceof ChatActivity);
        assertNull(shown());
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void signInSetsTheJPushAliasAndAnswersOnTheMainThread() {
        JsonObject me = AppDriver.register("13810000201", "secret1", "阿明");
        AppDriver phone = new AppDriver();
        phone.signIn("13810000201", "secret1");
        assertTrue(phone.top() instanceof MainActivity);
        // Signing in sets the JPush alias to the user's hxId with an empty tag set.
        assertEquals(me.getAsJsonObject("userInfo").get("hxId").getAsString(), JPushInterface.getAlias());
        assertEquals(Collections.emptySet(), JPushInterface.getTags());
        // The success line comes from the callback JPushInterface posts to the main looper, so it
        // shows that the result was handled on the main thread.
        assertTrue(logged("TAG", "Set tag and alias success"));
    }
}
