/*
 * Tests the me tab and the screens it opens: profile, version and cache display, cache clearing,
 * logout, avatar upload, first-time editing, changes to nickname, id and gender, feedback, the
 * notification text setting, and the cache manager's sizing and formatting. Most tests register a
 * user, sign in on a new driver and open the tab through meTab. What the screens show is then
 * compared with the profile the server returns for that user's token. Cache files are written
 * straight into the app's cache folders, so the sizes shown and the effect of clearing can be
 * checked exactly.
 */
package com.alrera.ouyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.alrera.ouyu.utils.MyDataCleanManager;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.easeconstant.EaseAppConstant;
import com.hyphenate.easeui.sqlite.DBUtil;
import com.hyphenate.easeui.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * The same application instance the app runs in, so its cache folders and preferences are the
     * ones the tests write to.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static String text(AppDriver phone, String name) {
        return ((TextView) phone.find(name)).getText().toString();
    }

    /**
     * Asks the server with whatever token the login object holds, so replacing that token changes
     * whose profile is read, or whether one is returned at all.
     */
    private static JsonObject profile(JsonObject user) {
        return AppDriver.call(user.get("token").getAsString(), "GET", "users/getUserInfo", null)
                .getAsJsonObject().getAsJsonObject("userInfo");
    }

    /** Registers on another phone, signs in on this one and opens the me tab. */
    private static AppDriver meTab(JsonObject[] user, String mobile) {
        // The registration is handed back through user[0] because the method returns the phone;
        // the nickname is always Nia.
        user[0] = AppDriver.register(mobile, "secret1", "Nia");
        AppDriver phone = new AppDriver();
        phone.signIn(mobile, "secret1");
        phone.tap("btn_container_setting");
        return phone;
    }

    private static void write(File file, int bytes) throws Exception {
        // Creates missing parent folders first, then writes the given number of zero bytes.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void meTabShowsProfileVersionCacheAndOpensItsRows() throws Exception {
        JsonObject[] me = new JsonObject[1];
        AppDriver phone = meTab(me, "13809000001");
        assertEquals("Nia", text(phone, "name"));
        // The id row shows the server's username, and the version label is V plus the installed
        // version name.
        assertEquals(profile(me[0]).get("username").getAsString(), text(phone, "ouyu_id"));
        assertEquals("V" + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                text(phone, "version"));
        // Leaving the tab and coming back after the junk file is written makes the label show the
        // new total.
        phone.tap("btn_container_conversation");
        File junk = new File(app.getCacheDir(), "junk/a.bin");
        write(junk, 5005);
        phone.tap("btn_container_setting");
        assertEquals(MyDataCleanManager.getTotalCacheSize(app), text(phone, "cache_tv"));

        // The first clear deletes the file; a second tap, with nothing left, only shows the
        // already-clear toast.
        phone.tap("clear_cache");
        assertFalse(junk.exists());
        phone.tap("clear_cache");
        assertEquals(app.getString(R.string.was_in_the_clear), phone.newToast());
        phone.waitSeconds(2);
        assertEquals("0.0Byte", text(phone, "cache_tv")); // counted down and held at zero
        write(junk, 5); // under ten bytes, too
        // Even a five-byte cache ends at the same zero label after clearing.
        phone.tap("clear_cache");
        phone.waitSeconds(2);
        assertEquals("0.0Byte", text(phone, "cache_tv"));

        phone.tap("avatar");
        assertTrue(phone.top() instanceof MainActivity); // no avatar yet
        // The avatar is set on the server only; the phone sees it once the tab reloads.
        AppDriver.call(me[0].get("token").getAsString(), "PUT", "users/update",
                Collections.singletonMap("avatar", AppDriver.server().baseUrl() + "files/a.jpg"));
        // Each pair is a row id and the exact screen class it must open, compared with getClass
        // rather than instanceof.
        Object[][] rows = {{"feedback", FeedbackActivity.class}, {"settings_rl", SettingActivity.class},
                {"black_rl", BlackListActivity.class}, {"personal_data", PersonalActivity.class}};
        for (Object[] row : rows) {
            phone.tap((String) row[0]);
            assertEquals(row[1], phone.top().getClass());
            phone.back(); // the me tab reloads the profile on resume
        }
        phone.tap("avatar");
        assertTrue(phone.top() instanceof BigAvatarActivity);
    }

    @Test
    public void logoutAsksThenEndsTheSessionAndClearsTheLocalRows() throws Exception {
        JsonObject[] me = new JsonObject[1];
        AppDriver phone = meTab(me, "13809000011");
        DBUtil db = DBUtil.newInstances(app);
        // Signing in has filled the local friend rows, which logout must empty.
        assertFalse(db.getFriendList("").isEmpty());
        // Signing in issues the token the phone uses, so it is copied into the login object,
        // letting profile test that exact token after logout.
        me[0].addProperty("token", (String) SPUtils.get("token", ""));
        phone.tap("logout");
        // Wait dismisses the dialog without logging out.
        phone.tap("wait");
        assertFalse(phone.describe().contains("exit"));
        assertTrue(phone.top() instanceof MainActivity);

        write(new File(app.getCacheDir(), "junk"), 5000);
        phone.tap("clear_cache");
        phone.tap("logout");
        phone.tap("exit"); // while the cache label still counts down
        assertTrue(phone.top() instanceof LoginActivity);
        // The countdown finishes after the tab is gone, and backing out of the login screen leaves
        // no activity.
        phone.waitSeconds(2);
        phone.back();
        assertNull(phone.top());
        // The stored token is emptied, the local friend rows are deleted, and the server refuses
        // the old token; the driver's call throws IllegalStateException carrying the server's
        // message.
        assertEquals("", SPUtils.get("token", ""));
        assertTrue(db.getFriendList("").isEmpty());
        try {
            profile(me[0]);
            throw new AssertionError("the old token still works");
        } catch (IllegalStateException e) {
            assertEquals("请先登录", e.getMessage());
        }
    }

    @Test
    public void avatarFromCameraOrGalleryIsCroppedCompressedAndUploaded() throws Exception {
        JsonObject[] me = new JsonObject[1];
        AppDriver phone = meTab(me, "13809000021");
        phone.tap("personal_data");
        phone.tap("user_head"); // asks for the camera, then offers camera or gallery
        // Taking a picture uploads an avatar under the server's files path.
        phone.tap("pop_takepic");
        String first = profile(me[0]).get("avatar").getAsString();
        assertTrue(first.startsWith(AppDriver.server().baseUrl() + "files/"));
        File head = new File(Environment.getExternalStorageDirectory(), "userhead/userhead.jpg");
        BufferedImage picture = ImageIO.read(head);
        assertEquals(300, picture.getWidth()); // 800 x 600 cropped square, within 300 x 300
        assertEquals(300, picture.getHeight());
        // The compressed file stays within 90000 bytes, and the raw capture is kept beside it.
        assertTrue(head.length() <= 90000);
        assertTrue(new File(head.getParent(), "userhead_raw.jpg").exists());

        // With storage reading granted, the gallery choice shows no toast and replaces the avatar
        // URL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        phone.tap("user_head");
        phone.tap("pop_dmc");
        assertNull(phone.newToast());
        assertNotEquals(first, profile(me[0]).get("avatar").getAsString());
    }

    @Test
    public void firstEditShowsPromptsAndDoneOpensTheMainScreen() {
        AppDriver.register("13809000031", "secret1", "Nia");
        AppDriver phone = new AppDriver();
        phone.signIn("13809000031", "secret1");
        // The first-edit flag shows prompts instead of values and hides back, and done goes on to
        // the main screen.
        phone.start(new Intent(app, PersonalActivity.class).putExtra("is_first_edit", true));
        assertEquals(app.getString(R.string.choose_gender), text(phone, "user_gender_tv"));
        assertEquals(app.getString(R.string.enter_name), text(phone, "user_name_tv"));
        assertEquals(View.GONE, phone.top().findViewById(R.id.back).getVisibility());
        phone.tap("btn_done");
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void nicknameAndIdAreSavedOrRefused() {
        // Another user's username, used below as an id that is already taken.
        String taken = AppDriver.register("13809000042", "secret1", "Oz").getAsJsonObject("userInfo")
                .get("username").getAsString();
        JsonObject[] me = new JsonObject[1];
        AppDriver phone = meTab(me, "13809000041");
        phone.tap("personal_data");
        phone.tap("name_rl");
        assertEquals("Nia", text(phone, "edit_text"));
        // A lone space is refused like an empty name.
        phone.type("edit_text", " ");
        phone.tap("action");
        assertEquals(app.getString(R.string.enter_name), phone.newToast());
        phone.type("edit_text", "Nova");
        // Saving returns to the personal screen, with the new name both there and on the server.
        phone.tap("action");
        assertEquals("Nova", text(phone, "user_name_tv"));
        assertEquals("Nova", profile(me[0]).get("nickname").getAsString());

        phone.tap("ouyu_name_rl");
        // An id another user already has is refused with the server's message, and a free one is
        // saved.
        phone.type("edit_text", taken);
        phone.tap("action");
        assertEquals("该ID已被使用", phone.newToast());
        phone.type("edit_text", "nova59");
        phone.tap("action");
        assertEquals("nova59", text(phone, "user_ouyu_name"));
        // Back on the me tab both new values show.
        phone.back();
        assertEquals("Nova", text(phone, "name"));
        assertEquals("nova59", text(phone, "ouyu_id"));
    }

    @Test
    public void genderIsPickedSavedAndShown() {
        JsonObject[] me = new JsonObject[1];
        AppDriver phone = meTab(me, "13809000051");
        phone.tap("personal_data");
        assertEquals(app.getString(R.string.choose_gender), text(phone, "user_gender_tv")); // 0
        phone.tap("gender_rl");
        // Woman saves gender 1 and man saves 2; reopening the picker marks the saved choice.
        phone.tap("woman_rl");
        phone.tap("action");
        assertEquals(app.getString(R.string.woman), text(phone, "user_gender_tv"));
        assertEquals(1, profile(me[0]).get("gender").getAsInt());
        phone.tap("gender_rl");
        assertEquals(View.VISIBLE, phone.find("woman_iv").getVisibility());
        phone.tap("man_rl");
        phone.tap("action");
        assertEquals(app.getString(R.string.man), text(phone, "user_gender_tv"));
        assertEquals(2, profile(me[0]).get("gender").getAsInt());
    }

    @Test
    public void feedbackCountsAndIsSent() {
        AppDriver phone = meTab(new JsonObject[1], "13809000061");
        phone.tap("feedback");
        // Sending nothing shows the hint as a toast.
        phone.tap("action");
        assertEquals(app.getString(R.string.feedback_hint), phone.newToast());
        phone.type("opinion_et", "很好用");
        // The counter shows the typed length over the 200 limit; the three Chinese characters
        // count as 3.
        assertEquals("(3/200)", text(phone, "max_word_number"));
        phone.tap("action");
        // Checked against every toast shown, since the screen closes back to the main screen after
        // sending.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.feedback_success)));
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void settingsSwitchDecidesWhetherNotificationsShowTheText() {
        AppDriver phone = meTab(new JsonObject[1], "13809000071");
        phone.tap("settings_rl");
        // The switch starts on; turning it off stores false under the notification key, which is
        // read here with true as the default.
        assertTrue(((android.widget.Switch) phone.find("notification_show_text_sw")).isChecked());
        phone.tap("notification_show_text_sw");
        assertEquals(false, SPUtils.get(EaseAppConstant.NOTIFICATION_SHOW_TEXT, true));
        // A push-message broadcast for this package, carrying a description and a notify id.
        app.sendBroadcast(new Intent("com.xiaomi.mipush.MESSAGE_ARRIVED").setPackage(app.getPackageName())
                .putExtra("description", "你好").putExtra("notifyId", 7));
        phone.settle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // With the switch off, the notification text is the generic new-message string, not the
        // description.
        assertEquals(app.getString(R.string.you_have_a_new_message), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void cacheManagerSumsTheCacheFoldersFormatsAndClears() throws Exception {
        // Below 1024 the size is shown in bytes with one decimal; above that it takes the largest
        // 1024-step unit that fits, with two decimals. So 1536 gives 1.50KB, 2 to the 31 gives
        // 2.00GB, and 2 to the 40 gives 1.00TB.
        String[] formatted = {"0.0Byte", "1023.0Byte", "1.50KB", "1.50MB", "2.00GB", "1.00TB"};
        double[] sizes = {0, 1023, 1536, 1.5 * (1 << 20), 2.0 * (1 << 30), 1024.0 * (1 << 30)};
        for (int i = 0; i < sizes.length; i++) assertEquals(formatted[i], MyDataCleanManager.getFormatSize(sizes[i]));
        // With external storage marked mounted, the external cache folder is counted and cleared
        // as well.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MyDataCleanManager.clearAllCache(app);
        // 1000 bytes, plus 24 in a subfolder, plus 1024 in the external cache make 2048, which
        // formats as 2.00KB.
        write(new File(app.getCacheDir(), "a"), 1000);
        write(new File(app.getCacheDir(), "sub/b"), 24);
        write(new File(app.getExternalCacheDir(), "c"), 1024);
        assertEquals(2048, MyDataCleanManager.getTotalCacheSizeLong(app));
        assertEquals("2.00KB", MyDataCleanManager.getTotalCacheSize(app));
        MyDataCleanManager.clearAllCache(app);
        assertEquals(0, MyDataCleanManager.getTotalCacheSizeLong(app));
        // Clearing empties the cache folder but leaves the folder itself in place.
        assertTrue(app.getCacheDir().isDirectory() && app.getCacheDir().list().length == 0);
    }
}
