/*
 * Exercises the main screen's three tabs and the contacts tab through a Robolectric phone driven
 * by AppDriver, against accounts and friendships built with direct server calls. Each test first
 * sets up server state with the static helpers. befriend sends an application, reads it back and
 * accepts it, and friend wraps registration, an optional city and befriend. Then a phone signs in,
 * taps views by id name, and the test checks fragment visibility, group headers, adapter
 * positions, toasts, the local DB and what the server reports back. Location comes from
 * Robolectric shadows of LocationManager and the geocoder, set by position before sign-in. Each
 * test uses its own block of mobile numbers.
 */
package com.alrera.ouyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrera.ouyu.adapter.FriendAdapter;
import com.alrera.ouyu.adapter.GroupEntity;
import com.alrera.ouyu.app.OuyuApp;
import com.alrera.ouyu.bean.Friend;
import com.alrera.ouyu.recyclerview.WrapRecyclerView;
import com.baidu.location.LocationClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.sqlite.DBUtil;
import com.hyphenate.easeui.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest {

    /**
     * Robolectric's application context, used for system services, resources and the local DB.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Reads the session token from the top level of the JSON that register returns.
     */
    private static String token(JsonObject user) {
        return user.get("token").getAsString();
    }

    /**
     * The uid sits one level deeper than the token, inside the userInfo object.
     */
    private static String uid(JsonObject user) {
        return user.getAsJsonObject("userInfo").get("uid").getAsString();
    }

    /** {@code from} asks, {@code to} agrees, each on their own phone. */
    private static void befriend(JsonObject from, JsonObject to) {
        AppDriver.call(token(from), "POST", "friends/apply", Collections.singletonMap("uid", uid(to)));
        JsonElement list = AppDriver.call(token(to), "GET", "friends/applyList", null);
        Map<String, Object> reply = new HashMap<>();
        // Accepts the first entry of to's application list, so it relies on from's request being
        // first among to's pending applications.
        reply.put("aplId", list.getAsJsonArray().get(0).getAsJsonObject().get("aplId").getAsString());
        reply.put("status", "1");
        AppDriver.call(token(to), "POST", "friends/reply", reply);
    }

    private static JsonObject friend(String mobile, String nickname, String city, JsonObject me) {
        JsonObject user = AppDriver.register(mobile, "secret1", nickname);
        // A null city skips the update, which leaves the friend with no known city (the 未知 group
        // in the grouping test).
        if (city != null) AppDriver.call(token(user), "POST", "users/updateLocation", Collections.singletonMap("shi", city));
        // The new user applies and me accepts, so every friend made here is already accepted when
        // the phone signs in.
        befriend(user, me);
        return user;
    }

    /** What the server tells {@code viewer} of {@code who}'s city. */
    private static String cityOf(JsonObject viewer, JsonObject who) {
        // Walks viewer's server-side friend list and returns who's currentCity, or null when who
        // is not in it.
        for (JsonElement f : AppDriver.call(token(viewer), "GET", "friends/getFriendList", null).getAsJsonArray()) {
            if (f.getAsJsonObject().get("uid").getAsString().equals(uid(who))) {
                return f.getAsJsonObject().get("currentCity").getAsString();
            }
        }
        return null;
    }

    /** The device's position, as the start's position command sets it. */
    private void position(String city) {
        // The coordinates only need to form a GPS fix; the city name shown comes from the geocoder
        // shadow set below.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Without the provider enabled, the last known location would not be offered as a fix.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        // Locality, admin area and feature name all carry the same city, so whichever of them the
        // app reads yields the same name.
        address.setLocality(city);
        address.setAdminArea(city);
        address.setFeatureName(city);
        shadowOf(LocationClient.getGeocoder(app)).setFromLocation(Collections.singletonList(address));
    }

    private static FriendFragment contacts(AppDriver phone) {
        // Fragment index 1 is the contacts tab, matching the order in which the first test checks
        // tabs 0, 1 and 2.
        return (FriendFragment) ((MainActivity) phone.top()).getSupportFragmentManager().getFragments().get(1);
    }

    private static List<String> headers(FriendFragment fragment) {
        List<String> out = new ArrayList<>();
        // Keeps the adapter's group order, so the test sees headers exactly as they are laid out.
        for (GroupEntity group : fragment.groups) out.add(group.getHeader());
        return out;
    }

    private static String text(AppDriver phone, String name) {
        return ((TextView) phone.find(name)).getText().toString();
    }

    /**
     * Reads arguments as alternating key and value, e.g. map("uid", "5", "fPolicy", "0") gives
     * {uid=5, fPolicy=0}; keys must be Strings and the count even, or the cast or kv[i + 1]
     * throws.
     */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void mainScreenTabsLocationAndContactsWithBadgeRowAndAvatar() {
        JsonObject me = AppDriver.register("13805000001", "secret1", "Me");
        JsonObject amy = friend("13805000002", "Amy", "杭州", me);
        position("杭州");
        AppDriver phone = new AppDriver();
        MainActivity main = (MainActivity) phone.signIn("13805000001", "secret1");
        List<android.support.v4.app.Fragment> tabs = main.getSupportFragmentManager().getFragments();
        // Right after sign-in only the first tab is shown.
        assertTrue(!tabs.get(0).isHidden() && tabs.get(1).isHidden() && tabs.get(2).isHidden());
        // Amy sees 杭州 for me, so the device position reached the server during sign-in.
        assertEquals("杭州", cityOf(amy, me));
        // Ann applies but is never accepted, leaving one pending request for the badge checks
        // below.
        AppDriver.call(token(AppDriver.register("13805000003", "secret1", "Ann")), "POST", "friends/apply",
                Collections.singletonMap("uid", uid(me)));

        phone.tap("btn_container_address_list");
        assertTrue(tabs.get(0).isHidden() && !tabs.get(1).isHidden());
        assertEquals("杭州", text(phone, "city"));
        // The empty header is the first group (the fixed rows); 同城 counts Amy, who shares the
        // device city.
        assertEquals(Arrays.asList("", "同城 (1)"), headers(contacts(phone)));
        assertEquals("1", text(phone, "new_friend_request"));
        assertEquals("1", text(phone, "item_number"));
        phone.tap("Amy");
        assertTrue(phone.top() instanceof ChatActivity);
        // The chat receives the tapped Friend as a serializable extra named "friend".
        assertEquals("Amy", ((Friend) phone.top().getIntent().getSerializableExtra("friend")).getNickname());
        phone.back();
        phone.tap("avatar");
        assertTrue(phone.top() instanceof FriendInfoActivity);
        phone.back();
        phone.tap("btn_container_setting");
        assertTrue(tabs.get(1).isHidden() && !tabs.get(2).isHidden());
    }

    @Test
    public void groupsBySameCityEachOtherCityAndUnknownAndFolds() {
        JsonObject me = AppDriver.register("13805000011", "secret1", "Me");
        // My city is set only on the server; position is not called, so the device has no fix.
        AppDriver.call(token(me), "POST", "users/updateLocation", Collections.singletonMap("shi", "杭州"));
        friend("13805000012", "Bob", "北京", me);
        friend("13805000013", "Cat", "上海", me);
        friend("13805000014", "Dan", "杭州", me);
        friend("13805000015", "Eve", "北京", me);
        // Fay has no city and lands in the 未知 group checked below.
        friend("13805000016", "Fay", null, me);
        AppDriver.register("13805000017", "secret1", "Gus");
        // Gus is added only through my uploaded contacts, not through an application.
        AppDriver.call(token(me), "POST", "friends/uploadLinkman",
                map("contacts", Collections.singletonList(map("name", "Gus", "phone", "13805000017"))));
        AppDriver phone = new AppDriver();
        phone.signIn("13805000011", "secret1");
        phone.tap("btn_container_address_list");

        FriendFragment fragment = contacts(phone);
        // no fix: nothing is reported, the title stays the app's name
        assertEquals(com.alrera.ouyu.constant.AppConstant.appName, text(phone, "city"));
        // Gus (relation 1, from my contacts) is left out; 北京 comes twice, not next to each other
        assertEquals(Arrays.asList("", "同城 (1)", "上海(1)", "北京(2)", "未知 (1)"), headers(fragment));
        assertEquals("Fay", fragment.groups.get(4).getChildren().get(0).getNickname());
        FriendAdapter adapter = fragment.adapter;
        // 13 is the first group's header and 3 fixed rows, plus one header and one row per friend:
        // 4 + 2 (同城) + 2 (上海) + 3 (北京) + 2 (未知).
        assertEquals(13, adapter.getItemCount());
        // Counting from 0, rows 0-3 are the first group and 4-5 and 6-7 the next two, so row 8 is
        // the 北京 header.
        assertEquals(3, adapter.getGroupPositionForPosition(8));
        assertEquals(FriendAdapter.TYPE_HEADER, adapter.getItemViewType(8));
        // Row 10 is the second row after the 北京 header at 8, hence child index 1 of group 3.
        assertEquals(1, adapter.getChildPositionForPosition(3, 10));
        assertEquals(FriendAdapter.TYPE_CHILD, adapter.getItemViewType(10));

        // The first fold hides Dan, the 同城 group's friend, and the second tap shows him again.
        phone.tap("unfold_rl");
        assertFalse(phone.describe().contains("nick: Dan"));
        phone.tap("unfold_rl");
        assertTrue(phone.describe().contains("nick: Dan"));
    }

    @Test
    public void shownBeforeItsViewOrGivenANewViewKeepsOneSetOfFixedRows() {
        // Must not throw although this fragment has no view yet.
        new FriendFragment().setUserVisibleHint(true); // as a pager does before the view exists
        AppDriver.register("13805000061", "secret1", "Me");
        AppDriver phone = new AppDriver();
        phone.signIn("13805000061", "secret1");
        phone.tap("btn_container_address_list");
        FriendFragment fragment = contacts(phone);
        // Detach then attach destroys the view and builds a new one on the same fragment instance.
        fragment.getFragmentManager().beginTransaction().detach(fragment).commitNow();
        fragment.getFragmentManager().beginTransaction().attach(fragment).commitNow();
        phone.settle();
        assertEquals(3, fragment.groups.get(0).getItemBeans().size());
        // Splitting with limit -1 keeps trailing empty parts, so parts minus one counts every
        // match; exactly one 新的朋友 row means the fixed rows were not added twice.
        assertEquals(1, phone.describe().split("item_name: 新的朋友", -1).length - 1);
    }

    @Test
    public void listWrapperPassesRangeChangesPastItsHeaders() {
        final List<String> rows = new ArrayList<>(Arrays.asList("a", "b", "c"));
        RecyclerView.Adapter<RecyclerView.ViewHolder> inner = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        };
        // The header is added after the adapter is set, so the offset must apply to an adapter
        // already in place.
        WrapRecyclerView list = new WrapRecyclerView(app);
        list.setAdapter(inner);
        list.addHeaderView(new TextView(app));
        final List<String> seen = new ArrayList<>();
        // The observer sits on the adapter the list returns, which the asserted positions show to
        // be a wrapper around inner.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeInserted(int start, int count) { seen.add("+" + start + "," + count); }
            @Override public void onItemRangeRemoved(int start, int count) { seen.add("-" + start + "," + count); }
            @Override public void onItemRangeChanged(int start, int count) { seen.add("~" + start + "," + count); }
            @Override public void onItemRangeMoved(int from, int to, int count) { seen.add(from + ">" + to); }
        });
        // With one header every inner position shifts by one: insert (1,2) is seen as +2,2, remove
        // (0,2) as -1,2, change (1,2) as ~2,2 and move 0 to 2 as 1>3.
        inner.notifyItemRangeInserted(1, 2);
        inner.notifyItemRangeRemoved(0, 2);
        inner.notifyItemRangeChanged(1, 2);
        inner.notifyItemMoved(0, 2);
        assertEquals(Arrays.asList("+2,2", "-1,2", "~2,2", "1>3"), seen);
        list.setAdapter(null);
        assertEquals(null, list.getAdapter());
    }

    @Test
    public void pullRefreshesTheListAndStopsWithoutNetwork() {
        JsonObject me = AppDriver.register("13805000021", "secret1", "Me");
        AppDriver phone = new AppDriver();
        phone.signIn("13805000021", "secret1");
        phone.tap("btn_container_address_list");
        // Hal becomes a friend after the tab has loaded, so he shows only once the list is fetched
        // again.
        friend("13805000022", "Hal", null, me);
        assertFalse(phone.describe().contains("Hal"));

        phone.pull();
        assertTrue(phone.describe().contains("nick: Hal"));
        ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the next pull fail with the network toast.
        shadowOf(net).setActiveNetworkInfo(null);
        phone.newToast();
        phone.pull();
        assertEquals(app.getString(R.string.toast_network_error), phone.newToast());
        // The list's first child is back at zero height after the failed pull, so the refresh
        // stopped.
        assertEquals(0, contacts(phone).recycler.getChildAt(0).getHeight());
    }

    @Test
    public void savedListIsShownFromTheDbOnTheNextStart() throws Exception {
        JsonObject me = AppDriver.register("13805000031", "secret1", "Me");
        AppDriver.call(token(me), "POST", "users/updateLocation", Collections.singletonMap("shi", "杭州"));
        JsonObject ivy = friend("13805000032", "Ivy", "杭州", me);
        // fPolicy 0 on the server is expected to come back as 0 from the saved row below.
        AppDriver.call(token(me), "POST", "friends/setFriendPolicy", map("uid", uid(ivy), "fPolicy", "0"));
        DBUtil db = DBUtil.newInstances(app);
        db.exec("delete from UserInfo"); // the DB instance outlives the tests before this one
        AppDriver phone = new AppDriver();
        phone.signIn("13805000031", "secret1");
        phone.tap("btn_container_address_list");
        // The friend as first received from the server, used as the reference for the saved copy.
        Friend sent = contacts(phone).groups.get(1).getChildren().get(0);
        String mine = uid(me);
        // The DB is written asynchronously; this polls every 20 ms, up to 100 times, until my
        // friend list is saved.
        for (int i = 0; i < 100 && db.getFriendList(mine).isEmpty(); i++) Thread.sleep(20);
        // Copies Ivy's saved row and alters columns 0 and 17 before inserting it as a second row.
        ArrayList<String> odd = new ArrayList<>(db.getFriendList(mine).get(0)); // Ivy's row
        odd.set(0, "99999");
        odd.set(17, "7");
        db.insertByFriendBean(new ArrayList<>(Collections.singletonList(odd)));
        // Ivy moves to 北京 on the server; the next start still shows her in 杭州, so that list comes
        // from the DB.
        AppDriver.call(token(ivy), "POST", "users/updateLocation", Collections.singletonMap("shi", "北京"));

        phone.start(new Intent(app, MainActivity.class));
        FriendFragment next = contacts(phone);
        // A single 同城 entry and no other groups means the altered extra row is not shown as
        // another friend.
        assertEquals(Arrays.asList("", "同城 (1)"), headers(next));
        Friend saved = next.groups.get(1).getChildren().get(0);
        // Every field must survive the DB round trip; fPolicy, relation, common and currentCity
        // are compared with fixed values rather than with sent.
        assertEquals(Arrays.asList(sent.getUid(), sent.getHxId(), sent.getRelId(), 0, sent.getSource(), 0,
                        sent.getOpsPolicy(), 1, "杭州", sent.getGender()),
                Arrays.asList(saved.getUid(), saved.getHxId(), saved.getRelId(), saved.getFPolicy(),
                        saved.getSource(), saved.getRelation(), saved.getOpsPolicy(), saved.getCommon(),
                        saved.getCurrentCity(), saved.getGender()));
    }

    @Test
    public void addMenuTogglesStealthAndOpensGroupAndAddFriend() {
        JsonObject me = AppDriver.register("13805000041", "secret1", "Me");
        JsonObject jo = friend("13805000042", "Jo", "杭州", me);
        position("杭州");
        AppDriver phone = new AppDriver();
        phone.signIn("13805000041", "secret1");
        phone.tap("btn_container_address_list");

        phone.tap("add");
        // With stealth off, the menu offers to turn it on.
        assertEquals(app.getString(R.string.pop_open_stealth), text(phone, "stealth_tv"));
        phone.tap("stealth_rl");
        assertEquals(app.getString(R.string.hide_stealth_str), phone.newToast());
        assertEquals("杭州" + app.getString(R.string.hide_str), text(phone, "city"));
        int hidden = app.getResources().getColor(R.color.colorPrimaryHide);
        assertEquals(hidden, ((ColorDrawable) phone.find("toolbar").getBackground()).getColor());
        // While stealthed the server gives Jo an empty city for me.
        assertEquals("", cityOf(jo, me));
        phone.tap("btn_container_setting");
        // The hidden toolbar colour stays on another tab as well.
        assertEquals(hidden, ((ColorDrawable) phone.find("toolbar").getBackground()).getColor());
        phone.tap("btn_container_address_list");

        phone.tap("add");
        assertEquals(app.getString(R.string.pop_close_stealth), text(phone, "stealth_tv"));
        phone.tap("stealth_rl");
        assertEquals(app.getString(R.string.exit_stealth_mode), phone.newToast());
        assertEquals("杭州", text(phone, "city"));
        // Leaving stealth makes my city visible to Jo again.
        assertEquals("杭州", cityOf(jo, me));

        phone.tap("add");
        phone.tap("group_rl");
        assertTrue(phone.top() instanceof GroupMemberChooseActivity);
        // The group chooser is opened with source 1 from this menu.
        assertEquals(1, phone.top().getIntent().getIntExtra("source", 0));
        phone.back();
        phone.tap("add");
        phone.tap("add_friend_rl");
        assertTrue(phone.top() instanceof AddFriendActivity);
    }

    @Test
    public void expiredTokenIsRenewedSoTheNextRequestSucceeds() {
        JsonObject me = AppDriver.register("13805000051", "secret1", "Me");
        friend("13805000052", "Kim", null, me);
        AppDriver phone = new AppDriver();
        phone.signIn("13805000051", "secret1");
        // Takes the token saved at sign-in and expires it on the server, so the contacts request
        // below meets an expired token.
        String old = (String) SPUtils.get("token", "");
        AppDriver.server().expireToken(old);

        phone.tap("btn_container_address_list");
        // That first request fails, so Kim is absent, but it leaves a new token both in SPUtils
        // and in OuyuApp.
        assertFalse(phone.describe().contains("Kim"));
        String renewed = (String) SPUtils.get("token", "");
        assertNotEquals(old, renewed);
        assertEquals(renewed, OuyuApp.getUserToken());
        // The pull uses the renewed token and succeeds.
        phone.pull();
        assertTrue(phone.describe().contains("nick: Kim"));
    }
}
