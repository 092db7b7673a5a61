/*
 * Shows the details of a one-to-one chat partner: a five-column grid with the partner and an
 * add-member entry, a friend-policy switch, and a complaint entry. The partner User arrives in the
 * intent. Each onResume fetches the partner's info by hxid, and showInfo sets the switch before
 * making it clickable and attaching the listener that posts the new policy. Adding a member opens
 * GroupMemberChooseActivity with this user, and a single_to_group event closes the screen.
 */
package com.alrera.ouyu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.alrera.ouyu.adapter.GroupUserAdapter;
import com.alrera.ouyu.base.BaseActivity;
import com.alrera.ouyu.bean.FriendInfo;
import com.alrera.ouyu.bean.User;
import com.alrera.ouyu.net.ApiService;
import com.alrera.ouyu.net.BaseObserver;
import com.alrera.ouyu.net.RxSchedulers;
import com.alrera.ouyu.net.ServiceFactory;
import com.alrera.ouyu.net.reponse.FriendInfoRes;
import com.alrera.ouyu.net.request.FriendPolicyReq;
import com.alrera.ouyu.utils.MyLog;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatDetailsActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindString(R.string.chat_details)
    String titleValue;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    private GroupUserAdapter userAdapter;
    @BindView(R.id.show_city_sw)
    Switch show_city_sw;

    /**
     * The backing list handed to userAdapter; initData refills it in place so the adapter keeps
     * the same list.
     */
    ArrayList<User> users = new ArrayList<>();
    private User user;
    private FriendInfo friendInfo;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_chat_details;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        if (message.equals("single_to_group")) {
            finish();
        }
    }

    @Override
    protected void initView() {
        user = (User) getIntent().getSerializableExtra("user");

        setBar();
        // The switch stays unclickable until showInfo has loaded the current policy.
        show_city_sw.setClickable(false);
        userAdapter = new GroupUserAdapter(this, users);
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        recycler.setLayoutManager(manager);
        recycler.setAdapter(userAdapter);
        userAdapter.setAddMemberListerner(new GroupUserAdapter.AddMemberListerner() {
            @Override
            public void onAddMember() {
                Bundle bundle = new Bundle();
                bundle.putSerializable("singleUser", user);
                // Passes the partner as singleUser with source 4, under request code 1001.
                bundle.putInt("source", 4);
                gotoActivityForResult(GroupMemberChooseActivity.class, bundle, 1001);
            }
        });
        userAdapter.setItemListerner(new GroupUserAdapter.ItemListerner() {
            @Override
            public void onClickListerner(User user) {
                Intent intent = new Intent(ChatDetailsActivity.this, FriendInfoActivity.class);
                intent.putExtra("hxid", user.getHxId());
                startActivity(intent);
            }
        });
    }

    private void setBar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        title.setText(titleValue);
        back.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.back, R.id.remark_r4})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.remark_r4:
                Bundle bundle = new Bundle();
                // The complaint screen receives only the partner's uid.
                bundle.putString("uid", user.getUid());
                gotoActivity(ComplaintsActivity.class, bundle, false);
                break;
        }
    }

    @Override
    protected void initData() {
        // Rebuilt as exactly two entries: the partner first, then a placeholder User whose phoneNo
        // is add_member.
        users.clear();
        users.add(user);
        User addMemberTile = new User();
        addMemberTile.setPhoneNo("add_member");
        users.add(addMemberTile);
        userAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onResume() {
        // Fetched on every resume, so coming back from another screen reloads the policy.
        getInfo();
        super.onResume();
    }

    /**
     * 获取对话的好友用户信息
     */
    private void getInfo() {
        ServiceFactory.getService(ApiService.class)
                .getUserInfoByHxId(user.getHxId())
                .compose(RxSchedulers.ioMain(this))
                .subscribe(new BaseObserver<FriendInfoRes>(this) {
                    @Override
                    public void onSuccess(FriendInfoRes response) {
                        MyLog.myLog(response.toString());
                        friendInfo = response.getUserInfo();
                        showInfo(friendInfo);
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        toastLong(msg);
                    }
                });
    }

    private void showInfo(FriendInfo friendInfo) {
        // The listener is removed before setChecked, so showing the loaded value does not send an
        // update; fPolicy 1 means checked and any other value unchecked.
        show_city_sw.setOnCheckedChangeListener(null);
        if (friendInfo.getfPolicy() == 1)
            show_city_sw.setChecked(true);
        else
            show_city_sw.setChecked(false);

        show_city_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                sendSwitchShowCity(b);
            }
        });

        show_city_sw.setClickable(true);
    }

    private void sendSwitchShowCity(boolean checked) {
        // Checked sends policy "1" and unchecked "0", for the uid of the last loaded friendInfo,
        // as a JSON body.
        FriendPolicyReq req = new FriendPolicyReq(friendInfo.getUid(), checked ? "1" : "0");
        MyLog.myLog(req.toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(req));
        ServiceFactory.getService(ApiService.class)
                .setFriendPolicy(body)
                .compose(RxSchedulers.ioMain(this))
                .subscribe(new BaseObserver<FriendPolicyReq>(this) {
                    @Override
                    public void onSuccess(FriendPolicyReq response) {
                        MyLog.myLog(response.toString());
                        // The toast follows the policy the server returns, not the one requested.
                        if ("1".equals(response.getfPolicy())) {
                            toastLong(getResources().getString(R.string.show_success));
                        } else {
                            toastLong(getResources().getString(R.string.close_show));
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // On failure the switch keeps its new position, and the toast shows
                        // set_failure followed by the server message.
                        toastLong(getResources().getString(R.string.set_failure) + msg);
                    }
                });
    }
}
