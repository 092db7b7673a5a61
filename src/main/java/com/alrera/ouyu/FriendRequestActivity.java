/*
 * Shows the friend-request screen: a RecyclerView whose adapter renders a list of sections. The
 * sections are rebuilt from the server's pending-request list plus a list of recommended friends
 * passed in by the caller. initView reads the recommendations from the intent and wires the
 * adapter. The adapter's success and failure callbacks both re-run getFriendRequest, so the list
 * is reloaded from the server after each action; initData triggers the first load. Each load
 * clears and rebuilds the shared section list in place and then calls notifyDataSetChanged, and
 * tapping back reports result code 666 before finishing.
 */
package com.alrera.ouyu;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.alrera.ouyu.adapter.RequestAdapter;
import com.alrera.ouyu.base.BaseActivity;
import com.alrera.ouyu.bean.Friend;
import com.alrera.ouyu.bean.FriendRequestBean;
import com.alrera.ouyu.bean.ReqFriendBean;
import com.alrera.ouyu.net.ApiService;
import com.alrera.ouyu.net.BaseObserver;
import com.alrera.ouyu.net.RxSchedulers;
import com.alrera.ouyu.net.ServiceFactory;
import com.alrera.ouyu.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友请求界面
 */

public class FriendRequestActivity extends BaseActivity {

    @BindView(R.id.back)
    View back;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recycler)
    RecyclerView recycler;


    @BindString(R.string.new_friends)
    String titleValue;

    /**
     * Section list handed to the adapter; every load clears and refills it in place and it is
     * never reassigned, so the adapter always works on this same object.
     */
    ArrayList<FriendRequestBean> friendRequestBeanArrayList = new ArrayList<>();
    /**
     * Holder for the latest request list; the type-1 section points at this same object, which is
     * why it is cleared and refilled rather than replaced.
     */
    ArrayList<ReqFriendBean> friendBeans = new ArrayList<>();

    RequestAdapter adapter;

    /**
     * Recommended friends from the launching intent; it stays null when the extra is absent and
     * goes as-is into the type-2 section.
     */
    ArrayList<Friend> recommFriend;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_friend_request;
    }

    @Override
    protected void initView() {
        setBar();
        Intent intent = getIntent();
        if(intent != null){
            recommFriend = (ArrayList<Friend>) intent.getSerializableExtra("recomm_friend");
        }
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RequestAdapter(this, friendRequestBeanArrayList);
        // Both callbacks reload from the server, so the screen is refreshed after an accept or
        // reject whatever the outcome; failure also shows the message.
        adapter.setLinstener(new RequestAdapter.requestLinstener() {
            @Override
            public void onSuccess(String text) {
                getFriendRequest();
            }

            @Override
            public void onFailure(String text) {
                toastLong(text);
                getFriendRequest();
            }
        });
        recycler.setAdapter(adapter);

    }

    private void setBar() {
        toolbar.setTitle("");
        back.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        title.setText(titleValue);
    }

    @Override
    protected void initData() {
        getFriendRequest();
    }

    @OnClick({R.id.back})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                // Reports result code 666 to the starting activity before closing.
                setResult(666);
                finish();
                break;
        }
    }

    public void getFriendRequest(){
        ServiceFactory.getService(ApiService.class)
                .requestList()
                .compose(RxSchedulers.<List<ReqFriendBean>>ioMain(this))
                .subscribe(new BaseObserver<List<ReqFriendBean>>(FriendRequestActivity.this) {
                    @Override
                    public void onSuccess(List<ReqFriendBean> list) {
                        // Example: with three pending requests the list ends as two entries, type
                        // 1 holding the three requests, then type 2 holding recommFriend.
                        friendRequestBeanArrayList.clear();
                        MyLog.myLog("好友请求   "+list.size());
                        if(list.size() >= 0){
                            friendBeans.clear();
                            friendBeans.addAll(list);
                            friendRequestBeanArrayList.add(new FriendRequestBean(1, null, friendBeans));
                        }else {
                            toastLong(getResources().getString(R.string.no_notification_yet));
                        }
                        friendRequestBeanArrayList.add(new FriendRequestBean(2, recommFriend, null));
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String msg,int code) {
                        // On a server failure only the recommendation section is rebuilt, so that
                        // part of the screen still renders.
                        friendRequestBeanArrayList.clear();
                        friendRequestBeanArrayList.add(new FriendRequestBean(2, recommFriend, null));
                        adapter.notifyDataSetChanged();
                        toastLong(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        MyLog.myLog(e.toString());
                    }
                });
    }

}
