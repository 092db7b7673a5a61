/*
 * Tests group chats end to end: making them from the add menu or from a one-to-one chat's details,
 * listing them, and what the creator and a plain member can do on the detail screen, plus the
 * cover generator on its own. Users get avatar URLs on a small HTTP server that starts on a local
 * port at first use and records the paths it serves. This lets tests check which members' pictures
 * went into a cover, and in what order. Group membership is also checked on the server over the
 * API. The cover is made off the main thread, so tests poll with await until the expected screen
 * appears.
 */
package com.alrera.ouyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alrera.ouyu.utils.MyDataCleanManager;
import com.alrera.ouyu.utils.TeamHeadGenerater;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    private static final String PW = "secret1";
    /** Avatar paths the cover generator fetched (Glide's requests, which ask for identity encoding, are left out). */
    private static final List<String> fetched = Collections.synchronizedList(new ArrayList<>());
    /**
     * Base URL of the avatar server, set once by avatarUrl and kept for every later test run in
     * the same process; null until first use.
     */
    private static String avatars;

    /**
     * Synchronized so that concurrent first calls cannot start two servers.
     */
    private static synchronized String avatarUrl(String name) throws Exception {
        if (avatars == null) {
            // Port 0 lets the system pick a free port, read back below to build the URL.
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", ex -> {
                // The path is recorded before the response is written.
                if (!ex.getRequestHeaders().containsKey("Accept-Encoding")) fetched.add(ex.getRequestURI().getPath());
                // Every path answers 200 with the same three bytes; the declared length 3 matches
                // the write that follows.
                ex.sendResponseHeaders(200, 3);
                ex.getResponseBody().write(new byte[]{1, 2, 3});
                ex.close();
            });
            http.start();
            avatars = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        }
        return avatars + name;
    }

    /** Registers a user whose avatar is served by this test. */
    private static JsonObject user(String mobile, String nickname) throws Exception {
        JsonObject login = AppDriver.register(mobile, PW, nickname);
        // The avatar path is the nickname, so the trio's covers fetch /Ann, /Bob and /Cat; tests
        // clear fetched before each check because these names repeat across tests.
        AppDriver.call(token(login), "PUT", "users/update", Collections.singletonMap("avatar", avatarUrl(nickname)));
        return login;
    }

    private static String token(JsonObject login) {
        return login.get("token").getAsString();
    }

    private static String uid(JsonObject login) {
        return login.getAsJsonObject("userInfo").get("uid").getAsString();
    }

    /** a asks, b agrees. */
    private static void befriend(JsonObject a, JsonObject b) {
        Map<String, Object> apply = new HashMap<>();
        apply.put("uid", uid(b));
        AppDriver.call(token(a), "POST", "friends/apply", apply);
        Map<String, Object> reply = new HashMap<>();
        // Answers b's first pending request, so b must have no other request waiting.
        reply.put("aplId", AppDriver.call(token(b), "GET", "friends/applyList", null)
                .getAsJsonArray().get(0).getAsJsonObject().get("aplId").getAsString());
        reply.put("status", "1");
        AppDriver.call(token(b), "POST", "friends/reply", reply);
    }

    /** Three users, each a friend of the others. */
    private static JsonObject[] trio(String prefix) throws Exception {
        // Mobiles are the prefix plus 1, 2 and 3, and the three befriend calls connect every pair.
        JsonObject[] u = {user(prefix + "1", "Ann"), user(prefix + "2", "Bob"), user(prefix + "3", "Cat")};
        befriend(u[0], u[1]);
        befriend(u[0], u[2]);
        befriend(u[1], u[2]);
        return u;
    }

    /**
     * Only the other members go in user_ids, yet the creator is counted: the groups made below
     * show (3) for a creator plus two.
     */
    private static JsonObject group(JsonObject creator, JsonObject... members) {
        List<String> ids = new ArrayList<>();
        for (JsonObject m : members) ids.add(uid(m));
        // Returns the chatgroup object of the response, whose id the tests use for renaming.
        return AppDriver.call(token(creator), "POST", "chatgroups", Collections.singletonMap("user_ids", ids))
                .getAsJsonObject().getAsJsonObject("chatgroup");
    }

    private static JsonArray groups(JsonObject login) {
        // An empty array means the user belongs to no group.
        return AppDriver.call(token(login), "GET", "chatgroups/byUser", null).getAsJsonArray();
    }

    /** Signs in on the contacts tab, its friend list fetched (coming back from my groups refetches it). */
    private static AppDriver contacts(String mobile) {
        AppDriver phone = new AppDriver();
        phone.signIn(mobile, PW);
        phone.tap("btn_container_address_list");
        phone.tap("我的群组");
        phone.back();
        return phone;
    }

    /** Lets the cover thread (not one of RxJava's) finish, until the given screen is on top. */
    private static Activity await(AppDriver phone, Class<?> screen) throws Exception {
        // Up to 100 rounds of 100 ms each, followed by settle so queued main-thread work runs; the
        // assertion message dumps the screen if it never appears.
        for (int i = 0; i < 100 && !screen.isInstance(phone.top()); i++) {
            Thread.sleep(100);
            phone.settle();
        }
        assertTrue(phone.describe(), screen.isInstance(phone.top()));
        return phone.top();
    }

    private static RecyclerView tiles(AppDriver phone) {
        // The detail grid: for the creator it holds the members plus an add tile and a remove
        // tile, for a plain member the members plus an add tile only, as the item counts below
        // show.
        return (RecyclerView) phone.find("recycler");
    }

    private static void tapTile(AppDriver phone, int i) {
        // getChildAt counts only laid-out children, so index i must be a tile on screen.
        tiles(phone).getChildAt(i).findViewById(R.id.black_ll).performClick();
        phone.settle();
    }

    private static String text(AppDriver phone, String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void newGroupFromTheAddMenuOpensTheGroupChat() throws Exception {
        // The phone is Ann, the prefix's first user.
        JsonObject[] u = trio("1380800000");
        AppDriver phone = contacts("13808000001");
        phone.tap("add");
        phone.tap("group_rl");
        // The picker's title ends in (2), matching Ann's two friends, and the action stays off
        // until someone is picked.
        assertTrue(phone.describe().contains("title: 未知 (2)"));
        assertFalse(phone.find("action").isEnabled());
        phone.tap("Bob");
        assertTrue(phone.find("action").isEnabled());
        // Picking only Bob opens a one-to-one chat with him rather than making a group.
        phone.tap("action");
        assertTrue(phone.top() instanceof ChatActivity && phone.describe().contains("Bob"));
        phone.back();
        // Tapping Bob again unticks him, so the action turns off; then Cat and Bob are ticked in
        // that order.
        phone.tap("Bob");
        assertFalse(phone.find("action").isEnabled());
        phone.tap("Cat");
        phone.tap("Bob");
        Context app = RuntimeEnvironment.getApplication();
        File cache = app.getCacheDir();
        // Empties the cache and puts a plain file where the folder was, so saving the cover fails.
        MyDataCleanManager.clearAllCache(app);
        cache.delete();
        assertTrue(cache.createNewFile()); // no folder to save the cover in
        phone.tap("action");
        String toast = null;
        // The failure is reported from the cover thread, so the toast is polled the same way await
        // polls for a screen.
        for (int i = 0; i < 100 && toast == null; i++) {
            Thread.sleep(100);
            phone.settle();
            toast = phone.newToast();
        }
        assertEquals(app.getString(R.string.failed_to_get_the_picture), toast);
        // Restores the folder and clears the recorded paths before the real attempt.
        assertTrue(cache.delete() && cache.mkdir());
        fetched.clear();
        phone.tap("action");
        await(phone, ChatActivity.class);
        // The cover fetches the creator's avatar first, then the members in the order they were
        // ticked, Cat before Bob.
        assertEquals(Arrays.asList("/Ann", "/Cat", "/Bob"), fetched);
        JsonObject made = groups(u[1]).get(0).getAsJsonObject();
        assertEquals(3, made.getAsJsonArray("users").size());
        assertEquals(1, made.get("is_unnamed").getAsInt());
        // The group is unnamed and holds three users, Ann included; its cover was uploaded under
        // the server's files path, and the chat title joins the names and adds the count.
        assertTrue(made.get("cover").getAsString().startsWith(AppDriver.server().baseUrl() + "files/"));
        assertTrue(phone.describe(), phone.describe().contains("Ann、Cat、Bob(3)"));
        phone.back();
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void addTileOfAOneToOneChatMakesAGroup() throws Exception {
        JsonObject[] u = trio("1380800001");
        AppDriver phone = contacts("13808000011");
        // From Bob's entry to the one-to-one chat's details, where tile 1 is the add tile after
        // Bob's own.
        phone.tap("Bob");
        phone.tap("详情");
        tapTile(phone, 1);
        // The picker leaves Bob out because he is already in the chat.
        assertTrue(phone.describe().contains("nick: Cat"));
        assertFalse(phone.describe().contains("nick: Bob"));
        phone.tap("Cat");
        fetched.clear();
        phone.tap("action");
        await(phone, ChatActivity.class);
        // The order is creator, then chat partner, then the new pick.
        assertEquals(Arrays.asList("/Ann", "/Bob", "/Cat"), fetched);
        assertEquals(3, groups(u[1]).get(0).getAsJsonObject().getAsJsonArray("users").size());
        // Ann, who made the group, is its owner uid on the server.
        assertEquals(uid(u[0]), groups(u[2]).get(0).getAsJsonObject().get("uid").getAsString());
        phone.back();
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void myGroupsListsNameOrUnnamedAndCountAndOpensTheChat() throws Exception {
        JsonObject[] u = trio("1380800002");
        // Bob makes a group with Ann and Cat and names it Trip, and Ann makes an unnamed one with
        // Bob.
        AppDriver.call(token(u[1]), "PUT", "chatgroups/" + group(u[1], u[0], u[2]).get("id").getAsString(),
                Collections.singletonMap("name", "Trip"));
        group(u[0], u[1]);
        AppDriver phone = contacts("13808000021");
        phone.tap("我的群组");
        String shown = phone.describe();
        // Each row shows the name, or the unnamed placeholder, above the member count in brackets.
        assertTrue(shown, shown.contains("name: Trip\n  group_number: (3)\n"));
        assertTrue(shown, shown.contains("name: 未命名\n  group_number: (2)\n"));
        phone.tap("Trip");
        assertTrue(phone.top() instanceof ChatActivity && phone.describe().contains("Trip(3)"));
    }

    @Test
    public void creatorAddsRemovesRenamesComplainsAndDisbands() throws Exception {
        JsonObject[] u = trio("1380800003");
        // A two-person group Ann owns with Bob.
        String id = group(u[0], u[1]).get("id").getAsString();
        AppDriver phone = contacts("13808000031");
        phone.tap("我的群组");
        phone.tap("未命名");
        phone.tap("详情");
        assertEquals("群聊信息(2)", text(phone, "title"));
        // Two member tiles plus the add and remove tiles.
        assertEquals(4, tiles(phone).getAdapter().getItemCount());
        // Tile 2 is add, and its picker leaves out Bob, who is already a member.
        tapTile(phone, 2);
        assertTrue(phone.describe().contains("nick: Cat"));
        assertFalse(phone.describe().contains("nick: Bob"));
        phone.tap("Cat");
        fetched.clear();
        phone.tap("action");
        // Adding rebuilds the cover from all three avatars, creator first, and the count in the
        // details title updates.
        await(phone, GroupDetailActivity.class);
        assertEquals(Arrays.asList("/Ann", "/Bob", "/Cat"), fetched);
        assertEquals("群聊信息(3)", text(phone, "title"));
        assertEquals(3, groups(u[2]).get(0).getAsJsonObject().getAsJsonArray("users").size());
        // Tile 4 is remove, and its list holds everyone but the creator.
        tapTile(phone, 4);
        String listed = phone.describe();
        assertTrue(listed.contains("nick: Bob") && listed.contains("nick: Cat") && !listed.contains("nick: Ann"));
        phone.tap("Bob");
        fetched.clear();
        phone.tap("action");
        await(phone, GroupDetailActivity.class);
        // Removing Bob rebuilds the cover from the remaining two, and Bob's server group list is
        // empty.
        assertEquals(Arrays.asList("/Ann", "/Cat"), fetched);
        assertEquals("群聊信息(2)", text(phone, "title"));
        assertEquals(0, groups(u[1]).size());
        // A member's tile opens that member's profile screen.
        tapTile(phone, 1);
        assertTrue(phone.top() instanceof FriendInfoActivity);
        phone.back();
        phone.tap("rl_group_name");
        // An empty name is refused with a toast and the editor stays open for the next try.
        phone.tap("action");
        assertEquals("群名称不能为空", phone.newToast());
        phone.type("edit_text", "Team");
        phone.tap("action");
        assertEquals("Team", text(phone, "tv_name"));
        // The complaint screen closes back to the details after sending.
        phone.tap("rl_complaint");
        phone.type("opinion_et", "spam");
        phone.tap("action");
        assertEquals("投诉已提交，我们会尽快处理", phone.newToast());
        assertTrue(phone.top() instanceof GroupDetailActivity);
        phone.tap("back");
        // The chat title now carries the new name and the count.
        assertTrue(phone.describe().contains("Team(2)"));
        phone.tap("详情");
        // For the creator the exit dialog warns that leaving disbands the group; wait cancels it
        // and exit confirms.
        phone.tap("btn_delete");
        assertEquals("你是群主，退出将解散该群，确定吗？", text(phone, "pop_message"));
        phone.tap("wait");
        phone.tap("btn_delete");
        phone.tap("exit");
        // The disbanded group is gone from the list on the phone and from Cat's list on the
        // server.
        assertTrue(phone.top() instanceof GroupsActivity);
        assertFalse(phone.describe().contains("Team"));
        assertEquals(0, groups(u[2]).size());
    }

    @Test
    public void memberHasNoRemoveTileAndQuitClosesTheChat() throws Exception {
        JsonObject[] u = trio("1380800004");
        // Bob owns this group, and the phone is Ann, a plain member.
        group(u[1], u[0], u[2]);
        AppDriver phone = contacts("13808000041");
        phone.tap("我的群组");
        phone.tap("未命名");
        phone.tap("详情");
        // Three member tiles plus the add tile, with no remove tile for a member.
        assertEquals(4, tiles(phone).getAdapter().getItemCount());
        // Tapping tile 0 leaves the details screen on top.
        tapTile(phone, 0);
        assertTrue(phone.top() instanceof GroupDetailActivity);
        phone.tap("btn_delete");
        // A member gets the plain quit warning; confirming takes Ann out and leaves Bob and Cat in
        // the group.
        assertEquals("退出后将不再接收此群消息，确定退出吗？", text(phone, "pop_message"));
        phone.tap("exit");
        assertTrue(phone.top() instanceof GroupsActivity);
        assertEquals(0, groups(u[0]).size());
        assertEquals(2, groups(u[1]).get(0).getAsJsonObject().getAsJsonArray("users").size());
    }

    @Test
    public void coverFileForOneToNineAvatarsAndOnesThatFailToLoad() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<String> urls = new ArrayList<>();
        // Grows the list by one avatar per round, from one to ten; the generator fetches at most
        // nine, so the tenth round still fetches nine.
        for (int n = 1; n <= 10; n++) {
            urls.add(avatarUrl("a" + n));
            fetched.clear();
            File cover = new File(new TeamHeadGenerater(app, urls, 120, 120, 8, 0xFFDDDDDD, R.mipmap.ic_launcher).generate());
            assertEquals(Math.min(n, 9), fetched.size());
            // Each cover is written straight into the cache folder at exactly the requested 120 by
            // 120.
            assertEquals(app.getCacheDir(), cover.getParentFile());
            BitmapFactory.Options size = new BitmapFactory.Options();
            // Decodes only the header to get the size, without building a bitmap.
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(cover.getPath(), size);
            assertEquals(120, size.outWidth);
            assertEquals(120, size.outHeight);
        }
        // A file the server does not have and an empty URL cannot load, yet a non-empty cover is
        // still written.
        String missing = AppDriver.server().baseUrl() + "files/none.jpg";
        File cover = new File(new TeamHeadGenerater(app, Arrays.asList(missing, "", avatarUrl("a1")), 120, 120, 8,
                0xFFDDDDDD, R.mipmap.ic_launcher).generate());
        assertTrue(cover.length() > 0);
    }
}
