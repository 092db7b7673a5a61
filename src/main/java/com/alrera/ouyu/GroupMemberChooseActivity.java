/*
 * Lets the user pick friends from a city-grouped list and then, depending on the integer "source"
 * extra, opens a one-to-one chat, creates a group, adds members or removes members. initView reads
 * the extras and builds the list through getFriends, and child taps keep the choose list and each
 * friend's chosen flag in step. The done button runs the server steps in a fixed order: the member
 * change first (sources 2 and 3), then a composite cover drawn on a worker thread, handed back
 * through GenerateHandler and uploaded by sendCoverToServer, and finally createGroup or
 * updateGroup with the returned image URL. From the cover step on, a failure toasts the message
 * and re-enables the done button.
 */
package com.alrera.ouyu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.SPUtils;
import com.alrera.ouyu.adapter.GroupEntity;
import com.alrera.ouyu.adapter.GroupMemberChooseAdapter;
import com.alrera.ouyu.app.OuyuApp;
import com.alrera.ouyu.base.BaseActivity;
import com.alrera.ouyu.bean.Chatgroup;
import com.alrera.ouyu.bean.Friend;
import com.alrera.ouyu.bean.User;
import com.alrera.ouyu.net.ApiService;
import com.alrera.ouyu.net.BaseObserver;
import com.alrera.ouyu.net.RxSchedulers;
import com.alrera.ouyu.net.ServiceFactory;
import com.alrera.ouyu.net.reponse.GroupRes;
import com.alrera.ouyu.net.reponse.HeadRes;
import com.alrera.ouyu.net.request.GroupMemberReq;
import com.alrera.ouyu.utils.FriendSortComparator;
import com.alrera.ouyu.utils.MyLog;
import com.alrera.ouyu.utils.TeamHeadGenerater;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class GroupMemberChooseActivity extends BaseActivity {

    @BindView(R.id.back_tv)               TextView backTv;
    @BindView(R.id.action)                TextView action;
    @BindView(R.id.toolbar)               Toolbar toolbar;
    @BindView(R.id.title)                 TextView title;
    @BindView(R.id.recycler)              RecyclerView recycler;
    @BindString(R.string.title_group_member_choose)   String titleValue;
    @BindString(R.string.toast_group_member_min)      String toastMin;
    @BindString(R.string.done)                  String done;
    @BindString(R.string.cancel)                String cancel;

    ArrayList<Friend> res = new ArrayList<>();
    /**
     * Friends picked so far, in tap order. The done button is enabled only while this is
     * non-empty, and its order sets the order of the ids and avatars sent later.
     */
    ArrayList<Friend> choose = new ArrayList<>();
    /**
     * Backing list of the adapter, with one GroupEntity per same-city, per-city and unknown
     * section. getFriends fills it once.
     */
    ArrayList<GroupEntity> groups = new ArrayList<>();
    GroupMemberChooseAdapter adapter ;
    GenerateHandler generateHandler ;
    /**
     * Image URL from the last successful cover upload. It is passed on to createGroup or
     * updateGroup as an argument.
     */
    String cover = "";
    /**
     * Mode from the launching intent, 1 when absent: 1 is a chat or a new group, 2 adds members, 3
     * removes members, and 4 creates a group that also contains singleUser.
     */
    int source = 0;
    /**
     * Comes from the "group" extra. Sources 2 and 3 require it, since its id and users are read
     * without a null check.
     */
    Chatgroup group = null ;
    /**
     * Set only in getFriends for source 4, and read for that source by createGroup and
     * GenerateThread.
     */
    User singleUser ;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_group_member_choose;
    }

    @Override
    protected void initData() { }

    @Override
    protected void initView() {
        // The mode must be read before getFriends, which filters by it.
        source = getIntent().getIntExtra("source",1);
        group = (Chatgroup) getIntent().getSerializableExtra("group");
        setBar();
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares the groups list, so getFriends only has to fill it and call
        // notifyDataSetChanged.
        adapter = new GroupMemberChooseAdapter(this, groups);
        recycler.setAdapter(adapter);
        adapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                // Header taps only log; they do not select a whole section.
                Log.e("eee", adapter.toString()+"  "+holder.toString());
            }
        });
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {

                if (groups.get(groupPosition).getChildren()!=null) {
                    Friend friend = groups.get(groupPosition).getChildren().get(childPosition);

                    // The friend's flag decides which way the toggle goes. The icon is set
                    // directly on the holder rather than by rebinding the row, and choose.remove
                    // matches at least the same instance that was added.
                    if (friend.isGroupChoose()) {
                        choose.remove(friend);
                        friend.setGroupChoose(false);
                        holder.setImageResource(R.id.choose, R.drawable.ic_group_member_unchoose);
                    } else {
                        choose.add(friend);
                        friend.setGroupChoose(true);
                        holder.setImageResource(R.id.choose, R.drawable.ic_group_member_choose);
                    }
                    enableDone();
                }

            }
        });
        // Runs last, so the adapter and listeners exist before the list is filled.
        getFriends();
    }

    @OnClick({R.id.back_tv, R.id.action})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_tv:
                finish();
                break;
            case R.id.action:

                // Guards an empty selection, although enableDone normally keeps the button
                // disabled in that case.
                if (choose.size() == 0){
                    toastLong(toastMin);
                } else {
                    if (source == 1) {
                        // With source 1 and exactly one friend, no group is made: a one-to-one
                        // chat opens (chatType 1) and this screen stays on the back stack. Two or
                        // more friends take the cover and create-group path.
                        if (choose.size() == 1) {
                            Intent intent = new Intent();
                            intent.setClass(this, ChatActivity.class);
                            intent.putExtra("source", 0);
                            intent.putExtra("chatType", 1);
                            intent.putExtra("friend", choose.get(0));
                            startActivity(intent);
                        } else  {
                            generateGroupCover();
                        }
                    } else if (source == 2) {
                        // Sources 2 and 3 change membership on the server first, and the cover is
                        // redrawn only after that call succeeds.
                        addMember();
                    } else if (source == 3) {
                        removeMember();
                    } else if (source == 4) {
                        // Source 4 makes no membership call; the group is created straight after
                        // the cover upload.
                        generateGroupCover();
                    }
                }


                break;
            default:
                break;
        }
    }

    /**
     * The done button starts grey and disabled, since nothing is chosen yet.
     */
    private void setBar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        title.setText(titleValue);
        backTv.setText(cancel);
        action.setText(done);
        action.setTextColor(getResources().getColor(R.color.colorGray));
        action.setEnabled(false);

        backTv.setVisibility(View.VISIBLE);
        action.setVisibility(View.VISIBLE);
    }

    /**
     * Ties the done button to the selection. After failures it is also used to re-enable the
     * button, which happens only while choose is non-empty.
     */
    private void enableDone() {
        if (choose.size() == 0) {
            action.setTextColor(getResources().getColor(R.color.colorGray));
            action.setEnabled(false);
        } else {
            action.setTextColor(getResources().getColor(R.color.colorWhite));
            action.setEnabled(true);
        }
    }

    /**
     * Expects the caller to have already flipped the friend's flag. A true flag adds the friend to
     * choose and a false one removes it, then the done button is refreshed.
     */
    public void chooseFriend(Friend friend) {
        if (friend.isGroupChoose()) {
            choose.add(friend);
        } else {
            choose.remove(friend);
        }

        enableDone();
    }

    /**
     * Builds the sections from the app's friend list. Source 2 keeps only friends not yet in the
     * group, source 3 only those in it, and source 4 drops singleUser. Friends with relation 1 are
     * skipped, and the rest are split by getCommon: 1 same city, 0 by current city, 2 unknown, and
     * any other value is dropped.
     */
    private void getFriends() {

        List<Friend> allFriend = OuyuApp.getFriends();
        ArrayList<Friend> allFriends = new ArrayList<>();
        ArrayList<Friend> sameCityFriends = new ArrayList<>();
        ArrayList<Friend> commonFriends = new ArrayList<>();
        ArrayList<Friend> unknownFriends = new ArrayList<>();

        ArrayList<String> groupUserIds = new ArrayList<>();
        // With no group, or an empty member list, the id list stays empty, so source 2 removes
        // nothing and source 3 removes everyone.
        if (group != null && group.getUsers().size()>0) {
            for (User user : group.getUsers()) {
                groupUserIds.add(user.getUid());
            }
        }

        allFriends.addAll(allFriend);
        if (source == 2) {
            for (Iterator<Friend> it = allFriends.iterator(); it.hasNext(); ) {
                Friend friend = it.next();
                if (groupUserIds.contains(friend.getUid())) {
                    it.remove();
                }
            }
        }
        if (source == 3) {
            for (Iterator<Friend> it = allFriends.iterator(); it.hasNext(); ) {
                Friend friend = it.next();
                if (!groupUserIds.contains(friend.getUid())) {
                    it.remove();
                }
            }
        }
        if (source == 4) {
            // Source 4 requires the singleUser extra, because its uid is dereferenced in the loop.
            singleUser = (User)getIntent().getSerializableExtra("singleUser");
            for (Iterator<Friend> it = allFriends.iterator(); it.hasNext(); ) {
                Friend friend = it.next();
                if (singleUser.getUid().equals(friend.getUid())) {
                    it.remove();
                }
            }
        }

        // When no friend is left, groups stays empty and the adapter is not notified.
        if (allFriends.size() > 0) {
            for (Friend friend : allFriends) {
                if (friend.getRelation() ==1 ) continue;
                switch (friend.getCommon()) {
                    case 1:
                        sameCityFriends.add(friend);
                        break;
                    case 0:
                        commonFriends.add(friend);
                        break;
                    case 2:
                        unknownFriends.add(friend);
                        break;
                }
            }

            if (sameCityFriends.size() > 0) {
                // Section titles carry the member count; for example, three friends give the
                // same_city label followed by " (3)".
                GroupEntity sameCity = new GroupEntity(getResources().getString(R.string.same_city)+" ("+sameCityFriends.size()+")", "", sameCityFriends, null);
                groups.add(sameCity);
            }

            if (commonFriends.size() > 0) {
                // sorted by city, then split into one group per city
                Collections.sort(commonFriends, new FriendSortComparator());
                // commonTemp collects one run of equal cities. When the city changes between
                // neighbours i and i+1, the run so far becomes a section and a new run starts at
                // i+1. For example, cities A, A, B give A(2) when i=1 meets B, then B(1) from the
                // final flush. Equal cities must be adjacent after the sort, or one city yields
                // several sections.
                ArrayList<Friend> commonTemp = new ArrayList<>();
                commonTemp.add(commonFriends.get(0));

                for (int i = 0; i < commonFriends.size() - 1; i++) {
                    Friend friend1 = commonFriends.get(i);
                    Friend friend2 = commonFriends.get(i + 1);
                    if (friend1.getCurrentCity().equals(friend2.getCurrentCity())) {
                        commonTemp.add(friend2);
                    } else {

                        // The copy is needed because commonTemp is cleared right after, and each
                        // section keeps its own list.
                        ArrayList<Friend> tempFriends = new ArrayList<>();
                        tempFriends.addAll(commonTemp);
                        GroupEntity group = new GroupEntity(tempFriends.get(0).getCurrentCity() + "(" + tempFriends.size() + ")", "", tempFriends, null);
                        groups.add(group);

                        commonTemp.clear();
                        commonTemp.add(friend2);
                    }
                }

                // The loop flushes only on a city change, so the last run is added here; it always
                // holds at least the final friend.
                if (commonTemp.size() > 0) {
                    ArrayList<Friend> tempFriends = new ArrayList<>();
                    tempFriends.addAll(commonTemp);
                    GroupEntity group = new GroupEntity(tempFriends.get(0).getCurrentCity()+ "(" + tempFriends.size() + ")", "", tempFriends, null);
                    groups.add(group);

                    commonTemp.clear();
                }

            }

            if (unknownFriends.size() > 0) {

                GroupEntity unknown = new GroupEntity(getResources().getString(R.string.unknown)+" ("+unknownFriends.size()+")", "", unknownFriends, null);
                groups.add(unknown);
            }

            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Handler() with no looper binds to the looper of the calling thread, so handleMessage later
     * runs on the thread that called this method.
     */
    private void generateGroupCover() {
        action.setEnabled(false); // until a failure, so a second tap starts no second cover or group
        generateHandler = new GenerateHandler();

        GenerateThread t = new GenerateThread();
        new Thread(t).start();
    }

    /**
     * Sends the chosen uids for the existing group as a GroupMemberReq JSON body. On success the
     * cover is redrawn with the new members; on failure only a toast appears, since the button was
     * not disabled for this call.
     */
    private void addMember() {

        List<String> addedIds = new ArrayList<>();
        for (Friend chooseFriend : choose) {
            addedIds.add(chooseFriend.getUid());
        }
        Gson gson = new Gson();
        String req = gson.toJson(new GroupMemberReq(addedIds));

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), req);
        ServiceFactory.getService(ApiService.class).addMember(group.getId(), body)
                .compose(RxSchedulers.ioMain(this))
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onSuccess(Object object) {
                        generateGroupCover();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        toastLong(msg);
                    }
                });
    }

    /**
     * Works like addMember but for deletion. The cover drawn afterwards leaves out the removed
     * users.
     */
    private void removeMember() {

        List<String> removedIds = new ArrayList<>();
        for (Friend chooseFriend : choose) {
            removedIds.add(chooseFriend.getUid());
        }

        Gson gson = new Gson();
        String req = gson.toJson(new GroupMemberReq(removedIds));
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), req);
        ServiceFactory.getService(ApiService.class).delMember(group.getId(), body)
            .compose(RxSchedulers.ioMain(this))
            .subscribe(new BaseObserver(this) {
                @Override
                public void onSuccess(Object object) {
                    generateGroupCover();
                }

                @Override
                public void onFailure(String msg, int code) {
                    toastLong(msg);
                }
            });
    }

    /**
     * Uploads the cover file as the form part "cover" under the given name. On success the local
     * file is deleted (the delete result is ignored), the returned URL is stored, and source picks
     * the next call: 1 and 4 create a group, 2 and 3 update the existing one. On failure the done
     * button is re-enabled so the user can retry.
     */
    private void sendCoverToServer(String filePath, String fileName) {

        File file = new File(filePath);

        MyLog.myLog("名字  "+fileName);
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("cover", fileName, RequestBody.create(MediaType.parse("multipart/form-data"), file))
                .build();

        ServiceFactory.getService(ApiService.class).uploadCover(multipartBody)
                .compose(RxSchedulers.ioMain(this))
                .subscribe(new BaseObserver<HeadRes>(this) {
                    @Override
                    public void onSuccess(HeadRes headRes) {
                        MyLog.myLog("群组头像：   "+headRes.toString());
                        try {
                            file.delete();
                        } catch (Exception e) {
                            MyLog.myLog("删除头像:"+e.getMessage());
                        }

                        cover = headRes.getImageUrl();

                        switch (source) {
                            case 1:
                                createGroup(cover);
                                break;
                            case 2:
                                updateGroup(cover);
                                break;
                            case 3:
                                updateGroup(cover);
                                break;
                            case 4:
                                createGroup(cover);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        toastLong(msg);
                        enableDone();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });


    }


    /**
     * Member ids are singleUser first (source 4 only), then the chosen friends in tap order. The
     * JSON body holds "cover" and "user_ids".
     */
    private void createGroup(String cover){

        List<String> userIds = new ArrayList<>();
        if (source == 4) {
            userIds.add(singleUser.getUid());
        }
        for (Friend chooseFriend : choose) {
            userIds.add(chooseFriend.getUid());
        }

        Map<String, Object> body = new HashMap<>();
        body.put("cover", cover);
        body.put("user_ids",userIds);

        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), gson.toJson(body));
        ServiceFactory.getService(ApiService.class).createGroup(requestBody)
                .compose(RxSchedulers.ioMain(this))
                .subscribe(new BaseObserver<GroupRes>(this) {
                    @Override
                    public void onSuccess(GroupRes groupRes) {

                        // Source 4 posts the String "single_to_group" on the default EventBus
                        // before the group chat opens.
                        if (source ==4) {
                            EventBus.getDefault().post("single_to_group");
                        }

                        // Opens the new group's chat (chatType 2) and closes this screen, unlike
                        // the one-friend path, which leaves it open.
                        Intent intent = new Intent(GroupMemberChooseActivity.this, ChatActivity.class);
                        intent.putExtra("group", groupRes.getChatgroup());
                        intent.putExtra("chatType",2);
                        intent.putExtra("source",0);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        toastLong(msg);
                        enableDone();
                    }
                });

    }


    /**
     * Sends only the new cover, because addMember or removeMember already changed the membership.
     * On success the refreshed group goes back to the caller with result code 1001.
     */
    private void updateGroup(String cover) {

        List<String> userIds = new ArrayList<>();
        for (Friend chooseFriend : choose) {
            userIds.add(chooseFriend.getUid());
        }

        Map<String, Object> body = new HashMap<>();
        body.put("cover", cover);

        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), gson.toJson(body));
        ServiceFactory.getService(ApiService.class).updateGroup(group.getId(), requestBody)
                .compose(RxSchedulers.ioMain(this))
                .subscribe(new BaseObserver<GroupRes>(this) {
                    @Override
                    public void onSuccess(GroupRes groupRes) {
                        Intent intent = new Intent();
                        intent.putExtra("group", groupRes.getChatgroup());
                        setResult(1001, intent);
                        finish();
                    }
                    @Override
                    public void onFailure(String msg, int code) {
                        toastLong(msg);
                        enableDone();
                    }
                });
    }



    /**
     * Builds the composite avatar image off the main thread, then posts its path to
     * generateHandler.
     */
    class GenerateThread implements Runnable {
        // A copy made on the main thread, which may change `choose` while this one runs.
        private final List<Friend> choose = new ArrayList<>(GroupMemberChooseActivity.this.choose);

        @Override
        public void run() {

            // The avatar list depends on source: 1 is your own avatar (SPUtils "avatar") plus the
            // chosen friends; 2 is the current members plus those just added; 3 is the current
            // members minus those removed, matched by uid; 4 is your own avatar, singleUser, then
            // the chosen friends.
            List<String> avatars = new ArrayList<>();
            switch (source) {
                case 1:
                    String myHead = (String)SPUtils.get("avatar", "");
                    avatars.add(myHead);
                    for (Friend chooseFriend : choose) {
                        avatars.add(chooseFriend.getAvatar());
                    }
                    break;
                case 2:
                    for (User user : group.getUsers()) {
                        avatars.add(user.getAvatar());
                    }
                    for (Friend chooseFriend : choose) {
                        avatars.add(chooseFriend.getAvatar());
                    }
                    break;
                case 3:
                    List<String> chooseIds = new ArrayList<>();
                    for (Friend chooseFriend : choose) {
                        chooseIds.add(chooseFriend.getUid());
                    }

                    for (User user : group.getUsers()) {
                        if (!chooseIds.contains(user.getUid()))
                            avatars.add(user.getAvatar());
                    }
                    break;
                case 4:
                    avatars.add((String)SPUtils.get("avatar", ""));
                    avatars.add(singleUser.getAvatar());
                    for (Friend chooseFriend : choose) {
                        avatars.add(chooseFriend.getAvatar());
                    }
                    break;
                default:
                    break;
            }

            String cover = new TeamHeadGenerater(GroupMemberChooseActivity.this,
                    avatars, 120, 120, 8,
                    Color.parseColor("#FFDDDDDD"),
                    R.mipmap.ic_launcher).generate();

            Message message = new Message();
            Bundle bundle = new Bundle();
            // The path goes under the "url" key, and a null result arrives in the handler as null
            // and is reported there.
            bundle.putString("url",cover);
            message.setData(bundle);
            // The message is handled on generateHandler's thread, so sendCoverToServer and the
            // toasts run there rather than on this worker.
            generateHandler.sendMessage(message);
        }
    }

    class GenerateHandler extends Handler {
        public GenerateHandler(){
        }

        public GenerateHandler(Looper looper){
            super(looper);
        }

        // receives the generated cover file path and uploads it
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            String url = msg.getData().getString("url");
            if (url == null) { // the cover could not be saved
                toastLong(getResources().getString(R.string.failed_to_get_the_picture));
                enableDone();
                return;
            }
            // With no '/', lastIndexOf gives -1, so +1 yields 0 and the whole path becomes the
            // name. For example, "/a/b/c.png" gives "c.png".
            String name = url.substring(url.lastIndexOf("/") +1);
            sendCoverToServer(url,name);
        }
    }
}
