package com.alrera.ouyu;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.additional.BaiDuResultListener;
import com.hyphenate.easeui.additional.MyLocationListener;
import com.hyphenate.easeui.sqlite.DBUtil;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.easeui.utils.SPUtils;
import com.alrera.ouyu.app.OuyuApp;
import com.alrera.ouyu.base.BaseActivity;
import com.alrera.ouyu.net.ApiService;
import com.alrera.ouyu.net.BaseObserver;
import com.alrera.ouyu.net.RxSchedulers;
import com.alrera.ouyu.net.ServiceFactory;
import com.alrera.ouyu.net.reponse.AddressRes;
import com.alrera.ouyu.net.reponse.TokenRes;
import com.alrera.ouyu.utils.MyLog;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The signed-in home: conversations, contacts and me tabs, all added once and switched with
 * hide/show. Also reports the location and renews an expired token. onActivityResult is left to
 * FragmentActivity, which hands FriendFragment the results of its requests.
 */
public class MainActivity extends BaseActivity {

    private EaseConversationListFragment conversationListFragment;
    private Fragment[] fragments;
    private View[] tabs;
    private int currentTabIndex = 0;

    private LocationClient locationClient;

    /**
     * True while a sys/reLogin request runs, so the several requests failing together renew once.
     */
    private boolean isReLogin = false;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        conversationListFragment = new EaseConversationListFragment();
        conversationListFragment.setConversationNameProvider(new EaseConversationListFragment.ConversationNameProvider() {
            @Override
            public String getName(EMConversation conversation) {
                return getConversationName(conversation);
            }
        });
        conversationListFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
            @Override
            public void onListItemClicked(EMConversation conversation) {
                boolean isGroup = conversation.getType() == EMConversation.EMConversationType.GroupChat;
                Intent intent = new Intent(MainActivity.this, ChatActivity.class);
                intent.putExtra("source", 1);
                intent.putExtra("userId", conversation.conversationId());
                intent.putExtra("chatType", isGroup ? 2 : 1);
                // For a group the conversation id is the group id.
                intent.putExtra("extra_id", isGroup ? conversation.conversationId() : getPeerUid(conversation));
                startActivity(intent);
            }
        });
        fragments = new Fragment[]{conversationListFragment, new FriendFragment(), new MineFragment()};
        tabs = new View[]{findViewById(R.id.btn_container_conversation), findViewById(R.id.btn_container_address_list),
                findViewById(R.id.btn_container_setting)};

        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_container, fragments[0])
                .add(R.id.main_container, fragments[1])
                .add(R.id.main_container, fragments[2])
                .hide(fragments[1])
                .hide(fragments[2])
                .commit();
        tabs[0].setSelected(true);
    }

    @Override
    protected void initData() {
        // One fix per start, with the province, city and nearby places the report sends.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationPoiList(true);
        locationClient = new LocationClient(getApplicationContext());
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new MyLocationListener(new BaiDuResultListener() {
            @Override
            public void getResult(HashMap<String, String> map) {
                // A fix without a city (the failure types) has nothing to report.
                if (!TextUtils.isEmpty(map.get("shi"))) {
                    updateLocation(new Gson().toJson(map));
                }
            }
        }));
        locationClient.start();
    }

    @OnClick({R.id.btn_container_conversation, R.id.btn_container_address_list, R.id.btn_container_setting})
    public void onRlOnclick(View view) {
        int index = currentTabIndex;
        switch (view.getId()) {
            case R.id.btn_container_conversation:
                index = 0;
                break;
            case R.id.btn_container_address_list:
                index = 1;
                break;
            case R.id.btn_container_setting:
                index = 2;
                break;
        }
        if (index == currentTabIndex) {
            return;
        }
        // hide/show (not replace) keeps each fragment's state and runs its onHiddenChanged.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(fragments[currentTabIndex]).show(fragments[index]).commit();
        tabs[currentTabIndex].setSelected(false);
        tabs[index].setSelected(true);
        currentTabIndex = index;
        // As a pager would: the shown tab loads afresh (the contacts tab its list from the server).
        fragments[index].setUserVisibleHint(true);
        if (index == 0) {
            conversationListFragment.refresh();
        }
    }

    /**
     * A one-to-one conversation shows the peer's remark or nickname from the local DB, else the
     * nickname a received message carries; a group shows the name its last message carries; else the id.
     */
    private String getConversationName(EMConversation conversation) {
        String id = conversation.conversationId();
        if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
            EMMessage last = conversation.getLastMessage();
            return last == null ? id : last.getStringAttribute("groupname", id);
        }
        String[] names = DBUtil.newInstances(this).getFriendName(id, true);
        if (!TextUtils.isEmpty(names[2]) && !"null".equals(names[2])) {
            return names[2];
        }
        if (!TextUtils.isEmpty(names[0])) {
            return names[0];
        }
        String nickname = findAttribute(conversation, EMMessage.Direct.RECEIVE, "nickname");
        return nickname != null ? nickname : id;
    }

    /**
     * The peer's uid: from the local DB by hxId, else from a message I sent (its "extra_id" is the
     * peer's uid; a received one's is mine).
     */
    private String getPeerUid(EMConversation conversation) {
        String uid = null;
        Cursor cursor = DBUtil.newInstances(this).Query("select uid from UserInfo where hxId = ?",
                new String[]{conversation.conversationId()});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                uid = cursor.getString(0);
            }
            cursor.close();
        }
        if (TextUtils.isEmpty(uid)) {
            uid = findAttribute(conversation, EMMessage.Direct.SEND, "extra_id");
        }
        return uid;
    }

    /**
     * The non-empty attribute of the newest message in the given direction, or null.
     */
    private static String findAttribute(EMConversation conversation, EMMessage.Direct direct, String key) {
        List<EMMessage> messages = conversation.getAllMessages();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).direct() == direct) {
                String value = messages.get(i).getStringAttribute(key, "");
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        }
        return null;
    }

    /**
     * 地址上报: the server answers with the city, which the contacts tab shows.
     */
    private void updateLocation(String json) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        ServiceFactory.getService(ApiService.class).updateLocation(body)
                .compose(RxSchedulers.<AddressRes>ioMain(this, false))
                .subscribe(new BaseObserver<AddressRes>(this) {
                    @Override
                    public void onSuccess(AddressRes res) {
                        MyLog.myLog("地址上报: " + res.getCity());
                        SPUtils.put("address", res.getCity());
                        Bundle bundle = new Bundle();
                        bundle.putString("address", res.getCity());
                        EventBus.getDefault().post(bundle);
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        MyLog.myLog("地址上报失败: " + msg);
                    }
                });
    }

    /**
     * BaseObserver posts {"error"} when the server says the token has expired.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Bundle bundle) {
        if (bundle.containsKey("error") && !isReLogin) {
            reLogin();
        }
    }

    /**
     * 重新登录: trades the expired token for a new one.
     */
    private void reLogin() {
        isReLogin = true;
        ServiceFactory.getService(ApiService.class).reLogin()
                .compose(RxSchedulers.<TokenRes>ioMain(this, false))
                .subscribe(new BaseObserver<TokenRes>(this) {
                    @Override
                    public void onSuccess(TokenRes res) {
                        SPUtils.put("token", res.getToken());
                        OuyuApp.setUserToken(res.getToken());
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        MyLog.myLog("重新登录失败: " + msg);
                    }

                    @Override
                    public void onCompleted() {
                        isReLogin = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        isReLogin = false;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        locationClient.stop();
        super.onDestroy();
    }
}
