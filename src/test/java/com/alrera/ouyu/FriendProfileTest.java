/*
 * Runs a friend's profile screen, its settings page, the blacklist, complaints and the big avatar
 * through an AppDriver phone. The request helpers come from FriendRequestTest. signIn(n) fills the
 * me and bob fields and returns a signed-in phone, so it must run before profile or info. Each
 * test picks its own n, so accounts do not repeat across tests. The server side of every switch or
 * form is checked through info(), which asks for bob's data as me sees it.
 */
package com.alrera.ouyu;

import static com.alrera.ouyu.AppDriver.call;
import static com.alrera.ouyu.AppDriver.register;
import static com.alrera.ouyu.FriendRequestTest.befriend;
import static com.alrera.ouyu.FriendRequestTest.listed;
import static com.alrera.ouyu.FriendRequestTest.map;
import static com.alrera.ouyu.FriendRequestTest.shown;
import static com.alrera.ouyu.FriendRequestTest.text;
import static com.alrera.ouyu.FriendRequestTest.token;
import static com.alrera.ouyu.FriendRequestTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Checkable;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.sqlite.DBUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A friend's profile and settings, blacklist, complaints and the big avatar. */
@RunWith(RobolectricTestRunner.class)
public class FriendProfileTest {

    /**
     * Set by signIn; tests read them for tokens, uids and hxIds.
     */
    private JsonObject me;
    private JsonObject bob;

    /** Registers me and a friend (numbers 1380700n and n+1) and signs me in. */
    private AppDriver signIn(int n) {
        me = register("1380700" + n, "secret1", "Ann" + n);
        bob = register("1380700" + (n + 1), "secret1", "Bob" + (n + 1));
        befriend(me, bob);
        AppDriver phone = new AppDriver();
        phone.signIn("1380700" + n, "secret1");
        return phone;
    }

    private AppDriver profile(AppDriver phone) {
        // Opens bob's profile on top of whatever screen is current, keyed by his hxId, and hands
        // back the same phone so calls can chain.
        phone.start(new Intent(phone.top(), FriendInfoActivity.class).putExtra("hxid", user(bob, "hxId")));
        return phone;
    }

    /**
     * Called with my token, so fPolicy, remark, relation and the rest are my settings toward bob.
     */
    private JsonObject info() {
        return call(token(me), "GET", "users/getUserInfoByHxId?hxId=" + user(bob, "hxId"), null)
                .getAsJsonObject().getAsJsonObject("userInfo");
    }

    private static boolean on(AppDriver phone, String id) {
        // The view must implement Checkable, or the cast throws.
        return ((Checkable) phone.find(id)).isChecked();
    }

    @Test
    public void friendProfileShowsTheFriendAndItsSwitchesAndOpensTheChat() {
        // Me is 13807001010 and bob 13807001011.
        AppDriver phone = signIn(1010);
        call(token(bob), "POST", "users/updateLocation", map("shi", "广州"));
        profile(phone);
        assertEquals("Bob1011", text(phone, "name"));
        assertEquals("偶遇号: " + user(bob, "username"), text(phone, "ouyu_id"));
        assertEquals("13807001011", text(phone, "phone_number_tv"));
        assertEquals("广州", text(phone, "current_city"));
        assertTrue(on(phone, "show_city_sw"));
        // Turning off "show city" sets fPolicy to 0 on the server.
        phone.tap("show_city_sw");
        assertEquals(phone.top().getString(R.string.close_show), phone.newToast());
        assertEquals(0, info().get("fPolicy").getAsInt());
        phone.tap("follow_city_sw");
        // The follow switch turns change_city_remind on.
        assertEquals(1, info().get("change_city_remind").getAsInt());
        phone.tap("send_message_btn");
        phone.tap("详情");
        ((ViewGroup) phone.find("recycler")).getChildAt(1).findViewById(R.id.black_ll).performClick();
        phone.settle();
        assertTrue(phone.top() instanceof GroupMemberChooseActivity);
    }

    @Test
    public void refusedSwitchFlipsBackOnceWithoutSendingAgain() {
        // Bob removes me after the profile is open, so the switches meet a refused request.
        AppDriver phone = profile(signIn(1020));
        call(token(bob), "POST", "friends/deleteFriend?uid=" + user(me, "uid"), null);
        int toasts = ShadowToast.shownToastCount();
        phone.tap("show_city_sw");
        assertEquals("对方不是你的好友", phone.newToast());
        assertTrue(on(phone, "show_city_sw"));
        phone.tap("follow_city_sw");
        assertFalse(on(phone, "follow_city_sw"));
        // One toast per refused tap: flipping a switch back must not send the request again or
        // raise another toast.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        phone.tap("show_city_sw");
        assertTrue(on(phone, "show_city_sw"));
        assertEquals(toasts + 3, ShadowToast.shownToastCount());
    }

    @Test
    public void nameAndPhoneShownForRemarkCases() {
        AppDriver phone = signIn(1030);
        // Each case holds the remark, the expected name, the remark mobile (empty means none sent)
        // and the expected phone; a remark equal to the nickname shows the nickname alone, and a
        // remark mobile replaces the account number.
        String[][] cases = {{"Bob1031", "Bob1031", "", "13807001031"}, {"Bo", "Bo(Bob1031)", "13807001039", "13807001039"}};
        for (String[] c : cases) {
            call(token(me), "POST", "friends/updateRemark", map("uid", user(bob, "uid"), "remark", c[0],
                    "remark_mobiles", c[2].isEmpty() ? new String[0] : new String[]{c[2]}));
            profile(phone);
            assertEquals(c[1], text(phone, "name"));
            assertEquals(c[3], text(phone, "phone_number_tv"));
        }
    }

    @Test
    public void remarkSetFromSettingsShowsOnReturn() {
        AppDriver phone = profile(signIn(1040));
        phone.tap("action");
        phone.tap("remark_rl");
        phone.type("edit_text", "Bobby");
        // Saving returns to the settings page, which shows the new remark.
        phone.tap("action");
        assertTrue(phone.top() instanceof FriendSetActivity);
        assertEquals("Bobby", text(phone, "remark_name"));
        phone.tap("back");
        // The profile shows the remark and then the nickname in brackets once it is back on top.
        assertEquals("Bobby(Bob1041)", text(phone, "name"));
        assertEquals("Bobby", info().get("remark").getAsString());
    }

    @Test
    public void phoneNumberSavedAndCalled() {
        AppDriver phone = profile(signIn(1050));
        phone.tap("phone_number_rl");
        // The editor starts with bob's account number.
        assertEquals("13807001051", text(phone, "edit_text"));
        phone.type("edit_text", "138-0700-1059");
        phone.tap("action");
        assertEquals(phone.top().getString(R.string.data_saved_successfully), phone.newToast());
        // The number is stored and shown exactly as typed, dashes included.
        assertEquals("138-0700-1059", text(phone, "phone_number_tv"));
        assertEquals("138-0700-1059", info().getAsJsonArray("remark_mobiles").get(0).getAsString());
        phone.longPress("phone_number_rl");
        assertEquals("温馨提示", text(phone, "cldialog_title"));
        phone.tap("cldialog_left");
        assertTrue(phone.outside.isEmpty());
        phone.longPress("phone_number_rl");
        phone.tap("cldialog_right");
        assertEquals(Intent.ACTION_CALL, phone.outside.get(0).getAction());
        // The dial intent carries the digits with the dashes removed.
        assertEquals("tel:13807001059", phone.outside.get(0).getDataString()); // the number the row shows
    }

    @Test
    public void friendSettingsBlacklistComplaintAndDelete() {
        AppDriver phone = signIn(1060);
        phone.tap("btn_container_address_list");
        DBUtil db = DBUtil.newInstances(phone.top());
        // Waits up to 100 rounds for bob's number to reach the local contact list, so its removal
        // can be checked at the end.
        for (int i = 0; i < 100 && !db.getContactMobileList().contains("13807001061"); i++) phone.waitSeconds(0);
        // Creates a chat with bob (the true flag) so the test can check that deleting him removes
        // it.
        EMClient.getInstance().chatManager().getConversation(user(bob, "hxId"), EMConversation.EMConversationType.Chat, true);
        phone.tap("avatar");
        phone.tap("action");
        phone.tap("show_city_sw");
        assertEquals(0, info().get("fPolicy").getAsInt());
        phone.tap("add_black_sw");
        phone.tap("confirm");
        assertEquals(phone.top().getString(R.string.adb_black), phone.newToast());
        assertTrue(on(phone, "add_black_sw"));
        // Confirming the blacklist sets relation 4 on the server.
        assertEquals(4, info().get("relation").getAsInt());
        phone.tap("remark_r4");
        assertTrue(phone.top() instanceof ComplaintsActivity);
        phone.back();
        phone.tap("delete_btn");
        assertEquals("将联系人“Bob1061”删除，同时删除与该联系人的聊天记录", text(phone, "delete_hint"));
        phone.tap("cancle_delete");
        phone.tap("delete_btn");
        phone.tap("delete");
        // After deleting, the phone is back on the profile screen.
        assertTrue(phone.top() instanceof FriendInfoActivity);
        assertNull(listed(me, bob));
        assertNull(EMClient.getInstance().chatManager().getConversation(user(bob, "hxId")));
        assertFalse(db.getContactMobileList().contains("13807001061"));
    }

    @Test
    public void blacklistPopupDismissedPutsTheSwitchBack() {
        AppDriver phone = profile(signIn(1070));
        phone.tap("action");
        phone.tap("add_black_sw");
        // Cancelling the popup turns the switch off again, and so does dismissing it with back.
        phone.tap("cancle");
        assertFalse(on(phone, "add_black_sw"));
        phone.tap("add_black_sw");
        phone.back();
        assertFalse(on(phone, "add_black_sw"));
        // Bob removes me, so the next confirm is refused.
        call(token(bob), "POST", "friends/deleteFriend?uid=" + user(me, "uid"), null);
        phone.tap("add_black_sw");
        phone.tap("confirm");
        assertEquals("对方不是你的好友", phone.newToast());
        assertFalse(on(phone, "add_black_sw"));
        // A refused blacklist leaves the switch off and relation 2 on the server.
        assertEquals(2, info().get("relation").getAsInt());
    }

    @Test
    public void blacklistListsFiltersAndTakesBack() {
        AppDriver phone = signIn(1080);
        JsonObject cy = register("13807001082", "secret1", "Cy1082");
        befriend(me, cy);
        // Both friends are blacklisted through the server before the list screen opens.
        for (JsonObject f : new JsonObject[]{bob, cy}) call(token(me), "POST", "friends/black?uid=" + user(f, "uid"), null);
        phone.tap("btn_container_setting");
        phone.tap("black_rl");
        assertTrue(shown(phone, "Bob1081") && shown(phone, "Cy1082"));
        // Filtering by "Cy" hides Bob; clearing the search brings him back.
        phone.type("search", "Cy");
        assertFalse(shown(phone, "Bob1081"));
        phone.type("search", "");
        phone.tap("Bob1081");
        phone.tap("action");
        assertTrue(on(phone, "add_black_sw"));
        phone.tap("add_black_sw");
        phone.tap("confirm");
        // Turning the switch off and confirming restores bob as a friend.
        assertEquals(phone.top().getString(R.string.restore_friend), phone.newToast());
        phone.back();
        phone.back();
        assertTrue(phone.top() instanceof BlackListActivity);
        assertFalse(shown(phone, "Bob1081"));
        // Bob is no longer listed and his relation is back to 0.
        assertEquals(0, info().get("relation").getAsInt());
    }

    @Test
    public void complaintsAboutAUserOrAGroup() {
        AppDriver phone = signIn(1090);
        // A chat group holding bob supplies a group id for the group complaint.
        String group = call(token(me), "POST", "chatgroups", map("cover", "", "user_ids", new String[]{user(bob, "uid")}))
                .getAsJsonObject().getAsJsonObject("chatgroup").get("id").getAsString();
        phone.start(new Intent(phone.top(), ComplaintsActivity.class).putExtra("uid", user(bob, "uid")));
        phone.tap("action");
        // Sending an empty complaint only shows the hint toast.
        assertEquals(phone.top().getString(R.string.complaints_hint), phone.newToast());
        phone.type("opinion_et", "spam");
        // The counter shows typed characters over 200.
        assertEquals("(4/200)", text(phone, "max_word_number"));
        // 200 characters raise the word_too_much toast.
        phone.type("opinion_et", new String(new char[200]).replace('\0', 'x'));
        assertEquals(phone.top().getString(R.string.word_too_much), phone.newToast());
        phone.tap("action");
        assertEquals(phone.top().getString(R.string.complaints_success), phone.newToast());
        assertTrue(phone.top() instanceof MainActivity);
        // The group complaint passes the group id as uid together with a source extra.
        phone.start(new Intent(phone.top(), ComplaintsActivity.class).putExtra("uid", group).putExtra("source", "group_complaint"));
        phone.type("opinion_et", "bad group");
        phone.tap("action");
        assertEquals(phone.top().getString(R.string.complaints_success), phone.newToast());
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void bigAvatarFromTheProfileAndTheMeTab() {
        String url = AppDriver.server().baseUrl() + "files/none.jpg";
        AppDriver phone = signIn(1100);
        // Bob's avatar is set to a server file URL before his profile opens.
        call(token(bob), "PUT", "users/update", map("avatar", url));
        profile(phone);
        phone.tap("avatar");
        // The big avatar screen receives the URL as the avatar extra.
        assertEquals(url, phone.top().getIntent().getStringExtra("avatar"));
        // Tapping the big image closes it and returns to the profile.
        phone.tap("big_avatar");
        assertTrue(phone.top() instanceof FriendInfoActivity);
        // My own avatar gets a different URL so the Me tab's value can be told apart from bob's.
        call(token(me), "PUT", "users/update", map("avatar", url + "?me"));
        phone.back();
        phone.tap("btn_container_setting");
        phone.tap("avatar");
        assertTrue(phone.top() instanceof BigAvatarActivity);
        assertEquals(url + "?me", phone.top().getIntent().getStringExtra("avatar"));
    }
}
