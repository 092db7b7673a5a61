/*
 * Shows one chat group's details and lets the user edit, report, leave or delete it. The group
 * arrives as a serializable intent extra and is held in one field that every display step reads.
 * Child screens send an updated group back, and the header and member grid are redrawn from it.
 * The member grid is rebuilt on every resume from the group's user list, with placeholder entries
 * added for the add and remove actions. Leaving or deleting calls the API and closes the screen on
 * success, each path signalling its caller differently.
 */
package com.alrera.ouyu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.easeui.utils.SPUtils;
import com.alrera.ouyu.adapter.GroupUserAdapter;
import com.alrera.ouyu.base.BaseActivity;
import com.alrera.ouyu.bean.Chatgroup;
import com.alrera.ouyu.bean.User;
import com.alrera.ouyu.net.ApiService;
import com.alrera.ouyu.net.BaseObserver;
import com.alrera.ouyu.net.RxSchedulers;
import com.alrera.ouyu.net.ServiceFactory;
import com.alrera.ouyu.utils.MyLog;
import com.alrera.ouyu.view.GroupDeletePopwindow;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class GroupDetailActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.rl_group_name)
    RelativeLayout rl_group_name;
    @BindView(R.id.rl_complaint)
    RelativeLayout rl_complaint;
    @BindView(R.id.tv_name)
    TextView tv_name;


    @BindString(R.string.title_group_detail)
    String titleValue;
    @BindString(R.string.group_unnamed)
    String group_unnamed;
    /**
     * The group on display; onActivityResult replaces it with the copy a child screen returns, so
     * every later read sees the edited group.
     */
    Chatgroup group;

    /**
     * Created on the first delete tap and then reused, so its message stays fixed to the creator
     * check made at that moment.
     */
    GroupDeletePopwindow groupDeletePopwindow;
    private GroupUserAdapter userAdapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, then the adapter is
     * notified, so the adapter never needs a new list.
     */
    ArrayList<User> users = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_group_detail;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        group = (Chatgroup) getIntent().getSerializableExtra("group");
        setBar();
        // An is_unnamed of 0 shows the stored name; any other value shows the placeholder string.
        tv_name.setText(group.getIs_unnamed() == 0 ? group.getName() : group_unnamed);
        userAdapter = new GroupUserAdapter(this, users);
        // Five cells per row: for example, eight members plus the add and remove entries make ten
        // items, which is two full rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(userAdapter);
        userAdapter.setAddMemberListerner(new GroupUserAdapter.AddMemberListerner() {
            @Override
            public void onAddMember() {
                Bundle bundle = new Bundle();
                bundle.putInt("source", 2);
                bundle.putSerializable("group", group);
                // Add and remove both open the same chooser with request code 1001 and differ only
                // in source, 2 or 3; the reply is sorted by result code in onActivityResult.
                gotoActivityForResult(GroupMemberChooseActivity.class, bundle, 1001);
            }
        });
        userAdapter.setRemoveMemberListerner(new GroupUserAdapter.RemoveMemberListerner() {
            @Override
            public void onRemoveMember() {
                Bundle bundle = new Bundle();
                bundle.putInt("source", 3);
                bundle.putSerializable("group", group);
                gotoActivityForResult(GroupMemberChooseActivity.class, bundle, 1001);
            }
        });

        userAdapter.setItemListerner(new GroupUserAdapter.ItemListerner() {
            @Override
            public void onClickListerner(User user) {
                // A tap on the member whose uid equals the group's uid opens nothing; any other
                // member opens that user's profile by hxid.
                if (!group.getUid().equals(user.getUid())) {
                    Intent intent = new Intent(GroupDetailActivity.this, FriendInfoActivity.class);
                    intent.putExtra("hxid", user.getHxId());
                    startActivity(intent);
                }
            }
        });
    }

    @OnClick({R.id.back, R.id.btn_delete, R.id.rl_group_name, R.id.rl_complaint})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // The current group goes back with result code 1001, so the caller receives any
                // name or member edits made here.
                Intent intent = new Intent();
                intent.putExtra("group", group);
                setResult(1001, intent);
                finish();
                break;
            case R.id.btn_delete:
                // The user counts as the creator when the group's uid matches the uid held in
                // SPUtils; the creator is shown the delete text, others the leave text.
                boolean isCreater = group.getUid().equals(SPUtils.get("uid", ""));
                String content = isCreater ? getString(R.string.group_creater_delete) : getString(R.string.btn_delete_leave);
                if (groupDeletePopwindow == null) {
                    groupDeletePopwindow = new GroupDeletePopwindow(this, content, getString(R.string.cancel), getString(R.string.txt_confirm), groupDeleteListener);
                }
                groupDeletePopwindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case R.id.rl_group_name:
                Bundle bundle = new Bundle();
                bundle.putSerializable("group", group);
                gotoActivityForResult(GroupUpdateNameActivity.class, bundle, 1002);
                break;
            case R.id.rl_complaint:
                Bundle bundle_ = new Bundle();
                // The complaint screen gets the group id under the key "uid", and the source value
                // marks it as a group complaint.
                bundle_.putString("uid", group.getId());
                bundle_.putString("source", "group_complaint");
                gotoActivity(ComplaintsActivity.class, bundle_, false);
                break;
        }
    }

    @Override
    protected void onResume() {
        // The member list is rebuilt from the current group every time the screen resumes, before
        // the superclass runs.
        getMembers();
        super.onResume();
    }

    private void setBar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The member count goes in brackets after the title, so a three-member group shows the
        // title followed by "(3)".
        title.setText(titleValue + "(" + group.getUsers().size() + ")");
        back.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code, not the request code: 1001 refreshes the header and
        // rebuilds the member grid, while 1002 refreshes only the title and name.
        if (resultCode == 1001) {
            if (data != null) {
                group = (Chatgroup) data.getSerializableExtra("group");
                // When no group comes back, the field becomes null and the screen is left as it
                // was.
                if (group != null) {
                    title.setText(titleValue + "(" + group.getUsers().size() + ")");
                    tv_name.setText(group.getIs_unnamed() == 0 ? group.getName() : group_unnamed);
                    getMembers();
                }
            }
        } else if (resultCode == 1002) {
            if (data != null) {
                group = (Chatgroup) data.getSerializableExtra("group");
                if (group != null) {
                    title.setText(titleValue + "(" + group.getUsers().size() + ")");
                    tv_name.setText(group.getIs_unnamed() == 0 ? group.getName() : group_unnamed);
                }
            }
        }
    }

    /**
     * 退出群弹框
     */
    View.OnClickListener groupDeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.exit:
                    // The creator check is run again at confirm time: the creator deletes the
                    // whole group, and any other member only leaves it.
                    boolean isCreater = group.getUid().equals(SPUtils.get("uid", ""));
                    if (isCreater) {
                        deleteGroup();
                    } else {
                        quitGroup();
                    }

                    break;
                case R.id.wait:
                    groupDeletePopwindow.dismiss();
                    break;

            }
        }
    };


    private void getMembers() {
        MyLog.myLog("群组成员:  " + group.getUsers().size());
        // The list is rebuilt in a fixed order: the real members, then the add entry, then the
        // remove entry for the creator only.
        users.clear();
        users.addAll(group.getUsers());
        User user = new User();
        // The placeholder is a blank User whose only set field is this phone number marker.
        user.setPhoneNo("add_member");
        users.add(user);
        if (group.getUid().equals(SPUtils.get("uid", ""))) {
            User user_ = new User();
            user_.setPhoneNo("remove_member");
            users.add(user_);
        }
        userAdapter.notifyDataSetChanged();
    }

    private void deleteGroup() {
        ServiceFactory.getService(ApiService.class).
                deleteGroup(group.getId())
                .compose(RxSchedulers.ioMain(this))
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onSuccess(Object data) {
                        // Other screens learn of the deletion through an "exit_group" EventBus
                        // post, and the screen then closes without setting a result.
                        EventBus.getDefault().post("exit_group");
                        finish();
                    }

                    @Override
                    public void onFailure(String msg, int type) {
                        // On failure the screen stays open and shows the server message.
                        toastLong(msg);
                    }
                });
    }

    private void quitGroup() {
        ServiceFactory.getService(ApiService.class).
                quitGroup(group.getId())
                .compose(RxSchedulers.ioMain(this))
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onSuccess(Object data) {
                        Intent intent = new Intent();
                        // Leaving the group reports result code 1003 with an empty intent.
                        setResult(1003, intent);
                        finish();


                    }

                    @Override
                    public void onFailure(String msg, int type) {
                        toastLong(msg);
                    }
                });
    }
}
