/*
 * Hosts a one-to-one or group chat by configuring an EaseChatFragment and adding it to the
 * container. When source is 0, initView takes the friend or group object from the intent.
 * Otherwise only ids arrive: the title is built from the local database, and the user or group is
 * fetched from the server. The fragment helper stamps sender details on each outgoing message. A
 * long press on a sent message opens a popup whose copy, delete and recall rows come back to
 * onClick through currentLongMessage. chattype 1 drives the friend and user path and 2 the group
 * path, in the title button and results as well.
 */
package com.alrera.ouyu;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.sqlite.DBUtil;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.SPUtils;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.alrera.ouyu.base.BaseActivity;
import com.alrera.ouyu.bean.Chatgroup;
import com.alrera.ouyu.bean.Friend;
import com.alrera.ouyu.bean.User;
import com.alrera.ouyu.net.ApiService;
import com.alrera.ouyu.net.BaseObserver;
import com.alrera.ouyu.net.RxSchedulers;
import com.alrera.ouyu.net.ServiceFactory;
import com.alrera.ouyu.net.reponse.GetUserRes;
import com.alrera.ouyu.net.reponse.GroupRes;
import com.alrera.ouyu.utils.MyLog;
import com.alrera.ouyu.view.LongClickChatPopwindow;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.container)
    FrameLayout frameLayout;

    EaseChatFragment chatFragment;

    /**
     * 0 means the intent carries the whole Friend or Chatgroup; any other value means only userId,
     * extra_id and chatType are passed.
     */
    int source;

    int chattype;
    String extra_id, user_id;
    Friend friend;
    Chatgroup group;
    User user;

    EMConversation conversation;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView() {
        chatFragment = new EaseChatFragment();
        source = getIntent().getIntExtra("source",0);
        Bundle bundle = new Bundle();
        chatFragment.setChatFragmentHelper(new EaseChatFragment.EaseChatFragmentHelper() {
            @Override
            public void onSetMessageAttributes(EMMessage message) {
                // extra_id is the partner's uid when user is set, else the group id, else an empty
                // string; in chats opened by ids, user stays null until getUser returns.
                message.setAttribute("extra_id", user != null ? user.getUid() : group != null ? group.getId() : "");
                // The sender's own nickname and avatar are read from SPUtils for every message, so
                // a changed profile applies to later messages.
                message.setAttribute("nickname", SPUtils.get("nickname", "").toString());
                message.setAttribute("avatar", SPUtils.get("avatar", "").toString());
                // Group messages also carry the group id, cover and name once the group is known;
                // opened by ids, it stays null until its request returns, or if that fails.
                if(chattype==2 && group!=null){
                    // 发送群消息
                    message.setAttribute("groupId",group.getId());
                    message.setAttribute("cover",group.getCover());
                    message.setAttribute("groupname",group.getName());
                }
            }

            @Override
            public void onEnterToChatDetails() {

            }

            @Override
            public void onAvatarClick(String uhxId) {
                // Tapping one's own avatar, whose id matches the stored hxid, opens the personal
                // page; any other id, null included, opens FriendInfoActivity with that id.
                if(uhxId != null && uhxId.equals(SPUtils.get("hxid",""))){
                    startActivity(new Intent(ChatActivity.this,PersonalActivity.class));
                }else{
                    Intent intent=new Intent(ChatActivity.this,FriendInfoActivity.class);
                    intent.putExtra("hxid",uhxId);
                    startActivity(intent);
                }
            }

            @Override
            public void onAvatarLongClick(String username) {

            }

            @Override
            public boolean onMessageBubbleClick(EMMessage message) {
                return false;
            }

            @Override
            public void onMessageBubbleLongClick(EMMessage message) {
                // Only sent messages get the popup; a long press on a received message does
                // nothing.
                if(message.direct()== EMMessage.Direct.SEND){
                    // Remembered so that onClick can act on this message once a popup row is
                    // tapped.
                    currentLongMessage=message;
                   // Index 1 always stays 1. Index 0 is on only for text messages, and index 2
                   // only within twoMinutes of sending.
                   int[] show={1,1,1};
                   if(longClickChatPopwindow==null){
                       longClickChatPopwindow=new LongClickChatPopwindow(ChatActivity.this,ChatActivity.this);
                   }
                   // Example: a message sent 90 seconds ago gives 90000 ms, not over 120000, so
                   // recall stays on; at 121 seconds the recall item is hidden.
                   if(System.currentTimeMillis()-message.getMsgTime()>twoMinutes){
                       show[2]=0;
                   }else{
                       show[2]=1;
                   }
                   if(message.getType()== EMMessage.Type.TXT){
                       show[0]=1;
                   }else{
                       show[0]=0;
                   }
                    // The soft keyboard is hidden before the popup is shown over the container.
                    if(((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).isActive()){
                        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    longClickChatPopwindow.setShowItme(show);
                    longClickChatPopwindow.showAtLocation(frameLayout, Gravity.NO_GRAVITY, 0, 0);
                }
            }

            @Override
            public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
                return null;
            }

            @Override
            public boolean onExtendMenuItemClick(int itemId, View view) {
                return false;
            }
        });

        String  nickname="";
        chattype = getIntent().getIntExtra("chatType", 0);
        if (source==0){
            if (chattype == 1) {
                friend= (Friend) getIntent().getSerializableExtra("friend");
                // The Friend's fields are copied into user, which the message attributes and the
                // details screen read.
                user=new User();
                user.setPhoneNo(friend.getPhoneNo());
                user.setAvatar(friend.getAvatar());
                user.setUsername(friend.getUsername());
                user.setNickname(friend.getNickname());
                user.setUid(friend.getUid());
                user.setHxId(friend.getHxId());


                // bundle.putInt("chatType", 1) and putString("userId", ...) are what the fragment
                // reads to know the chat type and the peer's hxId.
                bundle.putInt("chatType", 1);
                if(friend!=null){
                    bundle.putString("userId", friend.getHxId());
                }else{
                    bundle.putString("userId",getIntent().getStringExtra("userId"));
                }

                nickname=friend.getNickname();
                // A usable remark replaces the nickname: remark Bob with nickname Rob gives
                // Bob(Rob). A remark equal to the nickname gives just that name. A null, empty or
                // literal "null" remark keeps the nickname.
                String remark=friend.getRemark();
                if(remark!=null && !"".equals(remark) && !"null".equals(remark)){
                    if(remark.equals(nickname)){
                        nickname=remark;
                    }else{
                        nickname=remark+"("+nickname+")";
                    }
                }
            }else if(chattype == 2){
                group= (Chatgroup) getIntent().getSerializableExtra("group");

                if(group!=null){
                    user_id=group.getId();
                }else{
                    user_id=getIntent().getStringExtra("userId");
                }

                bundle.putInt("chatType", chattype);
                bundle.putString("userId", user_id);
                // The title is the group name plus the member count; a group Team with 5 users
                // shows Team(5).
                nickname=group.getName()+"("+group.getUsers().size()+")"; // 群名(人数)
            }
        }else{
            extra_id=getIntent().getStringExtra("extra_id");
            user_id=getIntent().getStringExtra("userId");
            chattype=getIntent().getIntExtra("chatType",0);

            bundle.putInt("chatType", chattype);
            bundle.putString("userId", user_id);

            // names[2] is the shown name and names[0] the real nickname. Bob and Rob give
            // Bob(Rob), matching names give Bob, and an empty or "null" names[2] falls back to
            // Rob.
            String[] names = DBUtil.newInstances(this).getFriendName(user_id,true);
            String realnick=names[0];
            nickname=names[2];
            if(nickname==null || "".equals(nickname) || "null".equals(nickname)){
                nickname=realnick;
            }else{
                if(!nickname.equals(realnick)){
                    nickname=nickname+"("+realnick+")";
                }
            }
            // extra_id, not userId, is the server id used to fetch the partner or group, and user
            // or group stays null until that request returns.
            if(chattype == 1){
                getUser(extra_id);
            }else if(chattype == 2){
                getGroup(extra_id);
            }
        }
        // friendName becomes the chat title, and the user's own stored nickname and avatar are
        // passed along with it.
        bundle.putString("friendName",nickname);
        bundle.putString("nickname",SPUtils.get("nickname","").toString());
        bundle.putString("avatar",SPUtils.get("avatar","").toString());
        chatFragment.setArguments(bundle);
        // The arguments are set before the fragment is added, as Android requires for fragment
        // arguments.
        getSupportFragmentManager().beginTransaction().add(R.id.container,chatFragment).commit();

        /**
         * 顶部右侧点击事件
         */
        chatFragment.setEMChatTitleRightClickListener(new EaseChatFragment.EMChatTitleRightClickListener() {
            @Override
            public void onRightClick() {
                // Request code 1001 lets onActivityResult pick up a group that was changed on
                // either details screen.
                if (chattype == 1) {
                    Bundle detailsBundle=new Bundle();
                    detailsBundle.putSerializable("user",user);
                    gotoActivityForResult(ChatDetailsActivity.class,detailsBundle,1001);
                }else if(chattype == 2){
                    Bundle detailsBundle=new Bundle();
                    detailsBundle.putSerializable("group",group);
                    gotoActivityForResult(GroupDetailActivity.class, detailsBundle,1001);
                }
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        // Either event, delivered on the main thread, closes the chat.
        if (message.equals("single_to_group")) {
            finish();
        }else if(message.equals("exit_group")){
            finish();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 1001 result carrying a group replaces the current group and sets the title again, so
        // Team with 6 users gives Team(6); a result without data keeps the old group.
        if(requestCode==1001){
            if(data!=null){
                group= (Chatgroup) data.getSerializableExtra("group");
                if(group!=null){
                    String  nickname=group.getName()+"("+group.getUsers().size()+")"; // 群名(人数)
                    chatFragment.setTitle(nickname);
                }
            }
        }
        // A result of 1003 (the user quit the group) finishes the chat.
        if(resultCode==1003){
            finish();
        }
    }


    @Override
    protected void onResume() {
        // Resets EaseUI's notifier each time the chat comes to the front, before the base resume
        // runs.
        EaseUI.getInstance().getNotifier().reset();
        super.onResume();
    }

    LongClickChatPopwindow longClickChatPopwindow;
    private EMMessage currentLongMessage;
    /**
     * 120000 ms; a sent message older than this loses the recall item.
     */
    private final long twoMinutes = 2 * 60 * 1000;
    private String copeString;
    private ClipboardManager cm;
    private ClipData clipData;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cope_rl:
                if(longClickChatPopwindow!=null){
                    longClickChatPopwindow.dismiss();
                }
                if(currentLongMessage!=null){
                    // For a body that prints as txt:"hi", the replace leaves hi" and the substring
                    // drops the final character, so hi is copied.
                    copeString=currentLongMessage.getBody().toString();
                    copeString=copeString.replace("txt:\"","");
                    copeString=copeString.substring(0,copeString.length()-1);
                }
			cm = (ClipboardManager)this.getSystemService(Context.CLIPBOARD_SERVICE);
		    clipData = ClipData.newPlainText("Label", copeString);
			cm.setPrimaryClip(clipData);
                toastShort(getResources().getString(R.string.txt_cope));
                break;
            case R.id.delete_rl:
                if(longClickChatPopwindow!=null){
                    longClickChatPopwindow.dismiss();
                }
                // For a sent message, getTo is the peer or group id that names the conversation;
                // the message is removed locally and the list is redrawn.
                conversation = EMClient.getInstance().chatManager().getConversation(currentLongMessage.getTo());
                conversation.removeMessage(currentLongMessage.getMsgId());
                chatFragment.messageList.refresh();
                toastShort(getResources().getString(R.string.txt_delete));
                break;
            case R.id.recall_rl:
                if(longClickChatPopwindow!=null){
                    longClickChatPopwindow.dismiss();
                }
                conversation = EMClient.getInstance().chatManager().getConversation(currentLongMessage.getTo());
                conversation.removeMessage(currentLongMessage.getMsgId());
                chatFragment.messageList.refresh();

                // Recall first deletes the message locally, as delete does. It then sends a CMD
                // message with action REVOKE_FLAG, from the same sender to the same target, with
                // the recalled id stored under the ext key msgID.
                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
                message.setFrom(currentLongMessage.getFrom());
                message.setTo(currentLongMessage.getTo());
                EMCmdMessageBody body = new EMCmdMessageBody("REVOKE_FLAG");
                message.addBody(body);
                message.ext().put("msgID", currentLongMessage.getMsgId());
                EMClient.getInstance().chatManager().sendMessage(message);
                break;
        }
    }
    /**
     * 获取对话人信息
     *
     * @param uid
     */
    private void getUser(String uid) {
        // The request is composed with RxSchedulers.ioMain(this). On success, user is replaced
        // with the server's user info; on failure a toast shows the message and user is left as it
        // was.
        ServiceFactory.getService(ApiService.class)
                .getUser(uid)
                .compose(RxSchedulers.ioMain(this))
                .subscribe(new BaseObserver<GetUserRes>(this) {
                    @Override
                    public void onSuccess(GetUserRes response) {
                        MyLog.myLog(response.toString());
                        user = response.getUserInfo();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        toastLong(msg);
                    }
                });
    }
    /**
     * 获取群组信息
     *
     * @param gid
     */
    private void getGroup(String gid) {
        ServiceFactory.getService(ApiService.class)
                .getGroup(gid)
                .compose(RxSchedulers.ioMain(this))
                .subscribe(new BaseObserver<GroupRes>(this) {
                    @Override
                    public void onSuccess(GroupRes response) {
                        // On success the group is stored and the title set to its name and member
                        // count; on failure group stays null and the title from the local database
                        // remains.
                        group = response.getChatgroup();
                        chatFragment.setTitle(group.getName()+"("+group.getUsers().size()+")"); // 群名(人数)
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        toastLong(msg);
                    }
                });
    }
}
