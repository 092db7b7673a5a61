/*
 * Tests the chat screens end to end. Each test registers two accounts through AppDriver's static
 * server calls and makes them friends, then signs one in on a new AppDriver and works the UI by id
 * names and texts. Incoming messages are simulated by saving received EMMessages into the chat
 * manager and settling; sent ones are read back from the local conversation keyed by the peer's
 * hxId or the group id. Every test uses its own mobile numbers, so accounts never clash on the
 * server shared across the process.
 */
package com.alrera.ouyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Switch;
import android.widget.TextView;

import com.alrera.ouyu.bean.User;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.ui.EaseChatFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** Registers a ("阿明") and b ("小红"), password secret1, and makes them friends. */
    private static JsonObject[] friends(String a, String b) {
        // a applies to b by uid, then b answers the first entry of its application list with
        // status "1". This needs that entry to be a's application.
        JsonObject la = AppDriver.register(a, "secret1", "阿明"), lb = AppDriver.register(b, "secret1", "小红");
        AppDriver.call(token(la), "POST", "friends/apply", Collections.singletonMap("uid", info(lb, "uid")));
        Map<String, Object> reply = new HashMap<>();
        reply.put("aplId", AppDriver.call(token(lb), "GET", "friends/applyList", null).getAsJsonArray()
                .get(0).getAsJsonObject().get("aplId").getAsString());
        reply.put("status", "1");
        AppDriver.call(token(lb), "POST", "friends/reply", reply);
        return new JsonObject[]{la, lb};
    }

    private static String token(JsonObject login) {
        return login.get("token").getAsString();
    }

    /**
     * Reads a userInfo field as a string, such as uid or hxId.
     */
    private static String info(JsonObject login, String key) {
        return login.getAsJsonObject("userInfo").get(key).getAsString();
    }

    /** Signs in as a and opens the chat from the friend's row on the contacts tab. */
    private static AppDriver chatWithFriend(String a) {
        // Ends on the chat screen opened from the row showing b's nickname.
        AppDriver phone = new AppDriver();
        phone.signIn(a, "secret1");
        phone.tap("btn_container_address_list");
        phone.tap("我的群组"); // coming back reloads the contacts from the server
        phone.back();
        phone.tap("小红");
        return phone;
    }

    /**
     * Types into edit_text and taps the view whose text is the send label.
     */
    private static void send(AppDriver phone, String text) {
        phone.type("edit_text", text);
        phone.tap("发送");
    }

    /**
     * Reads the locally stored conversation, so it works for both a peer's hxId and a group id.
     */
    private static List<EMMessage> messages(String peer) {
        return EMClient.getInstance().chatManager().getConversation(peer).getAllMessages();
    }

    /**
     * Builds an incoming text message; saving it through the chat manager makes it appear as if
     * sent by from.
     */
    private static EMMessage received(String from, String to, String text) {
        EMMessage in = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        in.setFrom(from);
        in.setTo(to);
        in.addBody(new EMTextMessageBody(text));
        return in;
    }

    /**
     * getDeclaredField searches only the target's own class, not its superclasses.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void chatWithFriendSendsTextAndOpensProfilesAndDetails() {
        JsonObject[] u = friends("13806000101", "13806000102");
        String hxB = info(u[1], "hxId");
        AppDriver phone = chatWithFriend("13806000101");
        assertTrue(phone.top() instanceof ChatActivity);
        phone.find("小红");
        phone.tap("发送");
        assertEquals(0, messages(hxB).size());

        send(phone, "你好");
        phone.find("你好");
        EMMessage sent = messages(hxB).get(0);
        assertEquals("txt:\"你好\"", sent.getBody().toString());
        assertEquals(info(u[1], "uid"), sent.getStringAttribute("extra_id", null));
        assertEquals("阿明", sent.getStringAttribute("nickname", null));
        assertEquals("", ((TextView) phone.find("edit_text")).getText().toString());
        phone.tap("阿明");
        assertTrue(phone.top() instanceof PersonalActivity);
        phone.back();

        EMClient.getInstance().chatManager().saveMessage(received(hxB, info(u[0], "hxId"), "在吗"));
        phone.settle();
        phone.find("在吗");
        phone.tap(hxB);
        assertTrue(phone.top() instanceof FriendInfoActivity);
        assertEquals(hxB, phone.top().getIntent().getStringExtra("hxid"));
        phone.back();

        phone.tap("详情");
        assertTrue(phone.top() instanceof ChatDetailsActivity);
        assertEquals(info(u[1], "uid"), ((User) phone.top().getIntent().getSerializableExtra("user")).getUid());
    }

    @Test
    public void titleIsRemarkWithNicknameUnlessEqualEmptyOrNull() {
        JsonObject[] u = friends("13806000201", "13806000202");
        AppDriver phone = new AppDriver();
        phone.signIn("13806000201", "secret1");
        String[][] cases = {{"红姐", "红姐(小红)"}, {"小红", "小红"}, {"", "小红"}, {"null", "小红"}};
        for (String[] c : cases) {
            Map<String, Object> remark = new HashMap<>();
            remark.put("uid", info(u[1], "uid"));
            remark.put("remark", c[0]);
            AppDriver.call(token(u[0]), "POST", "friends/updateRemark", remark);
            phone.start(new Intent(phone.top(), FriendInfoActivity.class).putExtra("hxid", info(u[1], "hxId")));
            phone.tap("send_message_btn");
            assertTrue(phone.top() instanceof ChatActivity);
            phone.find(c[1]);
            phone.back();
            phone.back();
        }
    }

    @Test
    public void longPressCopiesDeletesAndRecallsASentMessage() {
        JsonObject[] u = friends("13806000301", "13806000302");
        String hxB = info(u[1], "hxId");
        AppDriver phone = chatWithFriend("13806000301");
        final List<EMMessage> out = new ArrayList<>();
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            public void onMessageReceived(List<EMMessage> messages) {
            }

            public void onMessageSent(EMMessage message) {
                out.add(message);
            }
        });
        send(phone, "复制我");
        phone.longPress("复制我");
        phone.find("复制");
        phone.find("删除");
        phone.tap("cope_rl");
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("复制我", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", phone.newToast());

        phone.longPress("复制我");
        phone.tap("delete_rl");
        assertEquals("已删除", phone.newToast());
        assertEquals(0, messages(hxB).size());
        assertFalse(phone.describe().contains("复制我"));

        send(phone, "撤回我");
        String id = messages(hxB).get(0).getMsgId();
        phone.longPress("撤回我");
        phone.tap("recall_rl");
        assertEquals(0, messages(hxB).size());
        EMMessage cmd = out.get(out.size() - 1);
        assertEquals("REVOKE_FLAG", ((EMCmdMessageBody) cmd.getBody()).action());
        assertEquals(id, cmd.ext().get("msgID"));
        assertEquals(hxB, cmd.getTo());
        assertFalse(phone.describe().contains("撤回我"));
    }

    @Test
    public void longPressOffersRecallForTwoMinutesAndCopyOnlyForText() throws Exception {
        JsonObject[] u = friends("13806000401", "13806000402");
        AppDriver phone = chatWithFriend("13806000401");
        send(phone, "旧消息");
        EMMessage old = messages(info(u[1], "hxId")).get(0);
        Field time = EMMessage.class.getDeclaredField("msgTime");
        time.setAccessible(true);
        time.setLong(old, System.currentTimeMillis() - 121000);
        phone.longPress("旧消息");
        phone.find("复制");
        assertFalse(phone.describe().contains("撤回"));
        phone.back();

        EMMessage cmd = EMMessage.createSendMessage(EMMessage.Type.CMD);
        cmd.addBody(new EMCmdMessageBody("x"));
        // The command message is passed straight to the fragment's helper, read by reflection,
        // since it has no bubble to press. Being new it offers recall, but not being text it
        // offers no copy.
        EaseChatFragment chat = ((ChatActivity) phone.top()).chatFragment;
        ((EaseChatFragment.EaseChatFragmentHelper) field(chat, "chatFragmentHelper")).onMessageBubbleLongClick(cmd);
        phone.settle();
        assertFalse(phone.describe().contains("复制"));
        phone.find("撤回");
        phone.back();

        // A received message offers no delete entry.
        EMClient.getInstance().chatManager().saveMessage(received(info(u[1], "hxId"), info(u[0], "hxId"), "别人的"));
        phone.settle();
        phone.longPress("别人的");
        assertFalse(phone.describe().contains("删除"));
    }

    @Test
    public void conversationsTabListsChatsAndOpensThemByIds() {
        JsonObject[] u = friends("13806000501", "13806000502");
        String hxA = info(u[0], "hxId"), hxB = info(u[1], "hxId");
        Map<String, Object> create = new HashMap<>();
        create.put("cover", "");
        create.put("user_ids", Collections.singletonList(info(u[1], "uid")));
        String gid = AppDriver.call(token(u[0]), "POST", "chatgroups", create).getAsJsonObject()
                .getAsJsonObject("chatgroup").get("id").getAsString();
        AppDriver.call(token(u[0]), "PUT", "chatgroups/" + gid, Collections.singletonMap("name", "爬山群"));
        AppDriver phone = new AppDriver();
        phone.signIn("13806000501", "secret1");
        EMClient.getInstance().chatManager().saveMessage(received(hxB, hxA, "在吗"));
        EMMessage group = received(hxB, gid, "集合");
        group.setChatType(EMMessage.ChatType.GroupChat);
        group.setAttribute("groupname", "爬山群");
        EMClient.getInstance().chatManager().saveMessage(group);
        phone.tap("btn_container_address_list"); // the contacts load into the local DB
        phone.tap("我的群组");
        phone.back();
        phone.tap("btn_container_conversation");
        phone.find("小红");
        phone.find("在吗");

        phone.tap("爬山群");
        // Opened from the conversation list, the group chat gets the group id as extra_id, and its
        // title shows the name with the member count of 2.
        Activity chat = phone.top();
        assertEquals(gid, chat.getIntent().getStringExtra("extra_id"));
        phone.find("爬山群(2)");
        send(phone, "好的");
        // Index 1 because index 0 is the saved incoming group message.
        EMMessage sent = messages(gid).get(1);
        assertEquals(gid, sent.getStringAttribute("groupId", null));
        assertEquals("爬山群", sent.getStringAttribute("groupname", null));
        assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
        phone.tap("详情");
        assertTrue(phone.top() instanceof GroupDetailActivity);
        phone.back();
        phone.back();
        phone.find("好的");

        // A private conversation opens with the peer's uid as extra_id, not the hxId it is stored
        // under.
        phone.tap("在吗");
        assertEquals(info(u[1], "uid"), phone.top().getIntent().getStringExtra("extra_id"));
        phone.find("小红");
        phone.tap("详情");
        assertEquals("小红", ((TextView) phone.find("name")).getText().toString());
    }

    @Test
    public void groupChatOfADisbandedGroupStillSends() {
        JsonObject[] u = friends("13806000701", "13806000702");
        String gid = AppDriver.call(token(u[1]), "POST", "chatgroups",
                Collections.singletonMap("user_ids", Collections.singletonList(info(u[0], "uid"))))
                .getAsJsonObject().getAsJsonObject("chatgroup").get("id").getAsString();
        EMMessage group = received(info(u[1], "hxId"), gid, "集合");
        group.setChatType(EMMessage.ChatType.GroupChat);
        group.setAttribute("groupname", "旧群");
        AppDriver.call(token(u[1]), "DELETE", "chatgroups/" + gid, null);
        AppDriver phone = new AppDriver();
        phone.signIn("13806000701", "secret1");
        EMClient.getInstance().chatManager().saveMessage(group);
        phone.tap("btn_container_conversation");
        phone.tap("旧群"); // opened by ids: the group request fails
        send(phone, "好的");
        assertEquals("txt:\"好的\"", messages(gid).get(1).getBody().toString());
    }

    @Test
    public void chatDetailsSwitchesCityAndOpensComplaintAndGroupPicker() {
        JsonObject[] u = friends("13806000601", "13806000602");
        AppDriver phone = new AppDriver();
        phone.signIn("13806000601", "secret1");
        User peer = new Gson().fromJson(u[1].get("userInfo"), User.class);
        phone.start(new Intent(phone.top(), ChatDetailsActivity.class).putExtra("user", peer));
        assertTrue(((Switch) phone.find("show_city_sw")).isChecked());
        phone.tap("show_city_sw");
        assertEquals("已对TA隐藏我的城市", phone.newToast());
        String policy = "users/getUserInfoByHxId?hxId=" + peer.getHxId();
        assertEquals(0, AppDriver.call(token(u[0]), "GET", policy, null).getAsJsonObject()
                .getAsJsonObject("userInfo").get("fPolicy").getAsInt());
        phone.tap("show_city_sw");
        assertEquals("已对TA显示我的城市", phone.newToast());

        phone.tap("投诉");
        assertTrue(phone.top() instanceof ComplaintsActivity);
        assertEquals(peer.getUid(), phone.top().getIntent().getStringExtra("uid"));
        phone.back();
        RecyclerView tiles = (RecyclerView) phone.find("recycler");
        // Clicks black_ll in the recycler's second tile; the picker that opens must carry source
        // 4.
        tiles.getChildAt(1).findViewById(R.id.black_ll).performClick();
        phone.settle();
        assertTrue(phone.top() instanceof GroupMemberChooseActivity);
        assertEquals(4, phone.top().getIntent().getIntExtra("source", 0));
    }
}
