/*
 * Drives the app through a test driver against the server, checking searches, friend requests and
 * their answers, and recommendations from the phone's address book. Helpers log users in by
 * registering, then send requests and answers over the HTTP API on those users' behalf. One
 * signed-in phone then walks the screens to check what they show and what the server stored. Tests
 * that use the server register their own mobile numbers, because several steps read index 0 of a
 * user's apply list and rely on it holding that test's request. The contacts tests set the address
 * books through the driver before the app reads them.
 */
package com.alrera.ouyu;

import static com.alrera.ouyu.AppDriver.call;
import static com.alrera.ouyu.AppDriver.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alrera.ouyu.bean.ContactBean;
import com.alrera.ouyu.utils.ConstantUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.easeui.sqlite.DBUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Find people, friend requests and their answers, recommended friends from the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestTest {

    /**
     * Reads the session token from a login response as returned by register; every API call in
     * these helpers is made with it.
     */
    static String token(JsonObject login) {
        return login.get("token").getAsString();
    }

    /**
     * Reads a field of the login's userInfo object, such as uid, hxId or username; a missing key
     * makes get return null, so getAsString throws.
     */
    static String user(JsonObject login, String key) {
        return login.getAsJsonObject("userInfo").get(key).getAsString();
    }

    /**
     * Builds a request body from alternating key and value arguments, for example map("uid", 7,
     * "content", "") gives uid=7 and content="". An odd count throws on the last key's missing
     * value, and a repeated key keeps its later value.
     */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * The request is addressed by the recipient's uid, not by its mobile or hxId.
     */
    static void apply(JsonObject from, JsonObject to, String content) {
        call(token(from), "POST", "friends/apply", map("uid", user(to, "uid"), "content", content));
    }

    /** {@code b} asks {@code a}, and {@code a} agrees on its own phone. */
    static void befriend(JsonObject a, JsonObject b) {
        apply(b, a, "");
        // Takes a's first pending request, so a must have no earlier request waiting or the wrong
        // one is answered.
        String aplId = call(token(a), "GET", "friends/applyList", null).getAsJsonArray().get(0)
                .getAsJsonObject().get("aplId").getAsString();
        // Status "1" is the agreeing answer used wherever these tests make friends over the API.
        call(token(a), "POST", "friends/reply", map("aplId", aplId, "status", "1"));
    }

    /** {@code of}'s friend list entry for {@code who}, or null. */
    static JsonObject listed(JsonObject of, JsonObject who) {
        // Reads of's whole friend list from the server and matches entries by uid, so the result
        // reflects server state, not what any phone shows.
        for (JsonElement e : call(token(of), "GET", "friends/getFriendList", null).getAsJsonArray()) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(user(who, "uid"))) return e.getAsJsonObject();
        }
        return null;
    }

    static String text(AppDriver phone, String id) {
        // The cast means an id naming any view other than a TextView fails with
        // ClassCastException.
        return ((TextView) phone.find(id)).getText().toString();
    }

    static boolean shown(AppDriver phone, String name) {
        try {
            phone.find(name);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    @Test
    public void findPersonBySearchAndOpenTheProfile() {
        // Only the searching user is signed in; Finn exists just to be found.
        JsonObject finn = register("13804000011", "secret1", "Finn4011");
        register("13804000010", "secret1", "Me4010");
        AppDriver phone = new AppDriver();
        phone.signIn("13804000010", "secret1");
        // Contacts tab, its add menu, then the add-friend row, which opens the search screen whose
        // action button runs the search.
        phone.tap("btn_container_address_list");
        phone.tap("add");
        phone.tap("add_friend_rl");
        // Searching with nothing typed gives the empty-search toast.
        phone.tap("action");
        assertEquals(phone.top().getString(R.string.toast_search_empty), phone.newToast());
        phone.type("search_et", "nobody4010x");
        phone.tap("action");
        assertEquals(phone.top().getString(R.string.toast_no_user_found), phone.newToast());
        // Searching by mobile number finds Finn, showing his nickname and his server username
        // after the id label.
        phone.type("search_et", "13804000011");
        phone.tap("action");
        assertEquals("Finn4011", text(phone, "name"));
        assertEquals("偶遇号: " + user(finn, "username"), text(phone, "ouyu_id"));
        // The result opens the friend profile screen, which still offers the add button because
        // they are not friends.
        phone.tap("name");
        assertTrue(phone.top() instanceof FriendInfoActivity);
        assertEquals("Finn4011", text(phone, "name"));
        assertTrue(shown(phone, "add_friend_btn"));
    }

    @Test
    public void askAStrangerToBeFriends() {
        JsonObject bea = register("13804000021", "secret1", "Bea4021");
        register("13804000020", "secret1", "Ann4020");
        AppDriver phone = new AppDriver();
        phone.signIn("13804000020", "secret1");
        // Opens the profile straight from Bea's hxId extra instead of going through search.
        phone.start(new Intent(phone.top(), FriendInfoActivity.class).putExtra("hxid", user(bea, "hxId")));
        phone.tap("add_friend_btn");
        // The note is prefilled with a fixed prefix followed by the sender's nickname, and the
        // typed text replaces it.
        assertEquals("我是Ann4020", text(phone, "message_et"));
        phone.type("message_et", "hello Bea");
        phone.tap("action");
        // After sending, the screen returns to the profile with a success toast, and the request
        // reaches Bea's apply list with the typed note and Ann as aplUser.
        assertEquals(phone.top().getString(R.string.apply_success), phone.newToast());
        assertTrue(phone.top() instanceof FriendInfoActivity);
        JsonObject request = call(token(bea), "GET", "friends/applyList", null).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("hello Bea", request.get("content").getAsString());
        assertEquals("Ann4020", request.getAsJsonObject("aplUser").get("nickname").getAsString());
    }

    @Test
    public void askingTwiceOrAFriendShowsTheServersMessage() {
        JsonObject me = register("13804000025", "secret1", "Ann4025");
        JsonObject bea = register("13804000026", "secret1", "Bea4026");
        JsonObject cy = register("13804000027", "secret1", "Cy4027");
        // Set up over the API before signing in: Cy is already Ann's friend, and Bea already has a
        // pending request from Ann.
        befriend(me, cy);
        apply(me, bea, "first");
        AppDriver phone = new AppDriver();
        phone.signIn("13804000025", "secret1");
        // Opens the invite screen directly with source 1 and the target uid, skipping the profile
        // screen.
        phone.start(new Intent(phone.top(), InviteFriendActivity.class).putExtra("source", 1).putExtra("uid", user(bea, "uid")));
        phone.tap("action");
        // The toast carries the server's own text for a repeated request, and the invite screen
        // stays open.
        assertEquals("已发送过好友申请", phone.newToast());
        assertTrue(phone.top() instanceof InviteFriendActivity);
        phone.start(new Intent(phone.top(), InviteFriendActivity.class).putExtra("source", 1).putExtra("uid", user(cy, "uid")));
        phone.tap("action");
        // Asking someone who is already a friend gives the server's other message.
        assertEquals("对方已经是你的好友", phone.newToast());
    }

    @Test
    public void answerRequestsAgreeAndRefuse() {
        JsonObject ann = register("13804000030", "secret1", "Ann4030");
        JsonObject bob = register("13804000031", "secret1", "Bob4031");
        JsonObject cy = register("13804000032", "secret1", "Cy4032");
        // Gives Bob a city so his request row can show it.
        call(token(bob), "POST", "users/updateLocation", map("shi", "杭州", "sheng", "浙江"));
        // Cy asks first and Bob second, but the nick read right after the screen opens is Bob's;
        // Cy's shows only once Bob's row is answered.
        apply(cy, ann, "cy here");
        apply(bob, ann, "bob here");
        AppDriver phone = new AppDriver();
        phone.signIn("13804000030", "secret1");
        phone.tap("btn_container_address_list");
        // find also accepts shown text, as with this row label and the note checked below.
        phone.tap("新的朋友");
        assertTrue(phone.top() instanceof FriendRequestActivity);
        assertEquals("Bob4031", text(phone, "nick"));
        assertTrue(shown(phone, "bob here"));
        assertEquals("杭州", text(phone, "city"));
        // Answering removes the row, so after agreeing to Bob and refusing Cy no request rows
        // remain.
        phone.tap("agreed");
        assertEquals("Cy4032", text(phone, "nick"));
        phone.tap("refused");
        assertFalse(shown(phone, "nick"));
        // Agreeing puts each user on the other's server list with relation 0; refusing leaves Ann
        // off Cy's list.
        assertEquals(0, listed(bob, ann).get("relation").getAsInt());
        assertEquals(0, listed(ann, bob).get("relation").getAsInt());
        assertEquals(null, listed(cy, ann));
        // Back on the contacts tab, Bob now appears as a friend.
        phone.tap("back");
        assertEquals("Bob4031", text(phone, "nick"));
    }

    @Test
    public void recommendedFriendsFromThePhonesContacts() {
        JsonObject max = register("13804000040", "secret1", "Max4040");
        JsonObject fay = register("13804000041", "secret1", "Fay4041");
        JsonObject rex = register("13804000042", "secret1", "Rex4042");
        // Fay becomes Max's friend so the recommendation list can be checked to leave her out; Rex
        // is registered but not a friend.
        befriend(max, fay);
        // Two address books are handed to the driver: Rita's number is Rex's mobile, Fay is listed
        // under her own mobile, and Zoe's dashed number belongs to no registered user.
        AppDriver.contacts(new String[][]{{"Rita", "13804000042"}},
                new String[][]{{"Fay", "13804000041"}, {"Rita", "13804000042"}, {"Zoe", "138-0400-0049"}});
        AppDriver phone = new AppDriver();
        phone.signIn("13804000040", "secret1");
        phone.tap("btn_container_address_list");
        DBUtil db = DBUtil.newInstances(phone.top());
        // Polls the local database up to 100 times, each through a zero-second driver wait, until
        // the numbers it stores include Fay's, so the contacts screen has data to show.
        for (int i = 0; i < 100 && !db.getContactMobileList().contains("13804000041"); i++) phone.waitSeconds(0);
        phone.tap("add");
        phone.tap("add_friend_rl");
        phone.tap("phone_contacts_rl");
        assertEquals(phone.top().getString(R.string.title_phone_contacts), text(phone, "title"));
        // Rita is offered, Zoe's number appears with its dashes removed, and Fay, already a
        // friend, is not listed.
        assertEquals("Rita", text(phone, "name"));
        assertTrue(shown(phone, "13804000049"));
        assertFalse(shown(phone, "Fay"));
        // Invite leaves the app with a SENDTO intent for Rita's number, read as the last entry the
        // driver recorded in outside.
        phone.tap("invite");
        Intent sms = phone.outside.get(phone.outside.size() - 1);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13804000042", sms.getDataString());
        // Two backs return to the contacts tab.
        phone.back();
        phone.back();
        // After the contact upload, Rex appears on Max's server list with relation 1, while agreed
        // friends carry 0.
        assertEquals(1, listed(max, rex).get("relation").getAsInt());
        phone.tap("新的朋友");
        // The new-friends screen now has a recommended section with Rex, and its add button leads
        // through the invite screen to a real request in Rex's apply list.
        assertTrue(shown(phone, phone.top().getString(R.string.recomm_friend)));
        assertEquals("Rex4042", text(phone, "nick_recomm"));
        phone.tap("add_friend_btn");
        phone.tap("action");
        assertEquals("Max4040", call(token(rex), "GET", "friends/applyList", null).getAsJsonArray().get(0)
                .getAsJsonObject().getAsJsonObject("aplUser").get("nickname").getAsString());
    }

    @Test
    public void contactsAreDedupedLetteredSortedAndUploadedWhole() {
        // Numbers are written with spaces, dashes and underscores, Rita appears in both books, one
        // name is null, and Zed has an empty number.
        AppDriver.contacts(new String[][]{{"Rita", "138 0400 5001"}, {"12abc", "138-0400-5002"}},
                new String[][]{{"Rita", "13804005001"}, {"abc12", "138_0400_5003"}, {"a b", "13804005004"},
                        {"张三", "13804005005"}, {null, "13804005006"}, {"Zed", ""}, {"Tom-Lee", "13804005007"}});
        Context app = RuntimeEnvironment.getApplication();
        StringBuilder seen = new StringBuilder();
        for (ContactBean c : ConstantUtils.getContactToBeanAndUniq(app)) {
            seen.append(c.getSortLetters()).append(' ').append(c.getLmName()).append(' ').append(c.getLmNo()).append(';');
        }
        // Zed, with no number, is dropped, and Rita is kept once even though her two numbers are
        // spelled differently. Kept names are sorted A, R, Z, with the Chinese name under its
        // pinyin initial. 12abc, a b, Tom-Lee and the null name fall under #, after the letters,
        // with the number in place of the name.
        assertEquals("A abc12 13804005003;R Rita 13804005001;Z 张三 13804005005;# 13804005002 13804005002;"
                + "# 13804005004 13804005004;# 13804005006 13804005006;# 13804005007 13804005007;", seen.toString());
        // The upload body is not deduped: the nine rows minus Zed give eight entries in book
        // order, so Rita sits at 0 and 2, each with her number stripped to digits.
        JsonArray body = JsonParser.parseString(ConstantUtils.getContactToJsonString(app))
                .getAsJsonObject().getAsJsonArray("contacts");
        assertEquals(8, body.size());
        assertEquals("{\"name\":\"Rita\",\"phone\":\"13804005001\"}", body.get(0).toString());
        assertEquals("{\"name\":\"Rita\",\"phone\":\"13804005001\"}", body.get(2).toString());
        // With both books empty the JSON is an empty object, with no contacts key at all.
        AppDriver.contacts(new String[0][], new String[0][]);
        assertEquals("{}", ConstantUtils.getContactToJsonString(app));
    }
}
