/*
 * Shows the user's contacts as a grouped, pull-to-refresh list and keeps the toolbar city, the
 * new-request badge and the stealth state in step with the server. The first resume fills the list
 * from the local database. Later resumes, page visibility and pull-to-refresh fetch from the
 * server, and a non-empty server result is written back to the database on a background thread.
 * showFriendList rebuilds the shared groups list, which the adapter holds directly, so each
 * rebuild ends with changeDataSet. Bundles posted on EventBus carry the city, the pending-request
 * count and pushed notification ids into updateAddress; this fragment both posts and receives the
 * request count.
 */
package com.alrera.ouyu;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.hyphenate.easeui.sqlite.DBUtil;
import com.hyphenate.easeui.utils.SPUtils;
import com.alrera.ouyu.adapter.FriendAdapter;
import com.alrera.ouyu.adapter.GroupEntity;
import com.alrera.ouyu.adapter.ItemBean;
import com.alrera.ouyu.app.OuyuApp;
import com.alrera.ouyu.bean.Friend;
import com.alrera.ouyu.bean.ReqFriendBean;
import com.alrera.ouyu.constant.AppConstant;
import com.alrera.ouyu.net.ApiService;
import com.alrera.ouyu.net.BaseObserver;
import com.alrera.ouyu.net.RxSchedulers;
import com.alrera.ouyu.net.ServiceFactory;
import com.alrera.ouyu.net.util.NetWorkUtils;
import com.alrera.ouyu.recyclerview.FriendRefreshCreator;
import com.alrera.ouyu.recyclerview.RefreshRecyclerView;
import com.alrera.ouyu.utils.FriendSortComparator;
import com.alrera.ouyu.utils.MyLog;
import com.alrera.ouyu.utils.ToastUtils;
import com.alrera.ouyu.view.AddPopwindow;
import com.alrera.ouyu.view.SortPopwindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.add)
    ImageView add;
    @BindView(R.id.new_friend_request)
    TextView new_friend_request;
    @BindView(R.id.new_friend_request_fl)
    FrameLayout new_friend_request_fl;

    @BindView(R.id.recycler)
    RefreshRecyclerView recycler;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.mainLayout)
    LinearLayout mainLayout;

    /**
     * Created in initView over the same groups instance, so it sees every change made to groups
     * once changeDataSet is called.
     */
    FriendAdapter adapter;

    /**
     * Group 0 is always the fixed-row group, because showFriendList clears the list and re-adds it
     * first; updateAddress and the child click listener rely on that position, and friend groups
     * follow it.
     */
    ArrayList<GroupEntity> groups = new ArrayList<>();

    /**
     * Holds the three fixed rows in the order search, new friends, my groups; child positions 1
     * and 2 in the click listener and index 1 in updateAddress depend on this order.
     */
    ArrayList<ItemBean> itemBeanArrayList = new ArrayList<>();

    Unbinder unbinder;
    private AddPopwindow addPopwindow;
    ItemBean searchItem, friendReqItem, groupItem;
    GroupEntity itemGroupEntity;
    int resourceId;
    int statusBarHeight = 0;

    private SortPopwindow sortPopwindow;
    private ArrayList<String> SortItmeList = new ArrayList<>();

    private String cityAddress = "";

    /**
     * True only until the first onResume, which then reads contacts from the database instead of
     * the server.
     */
    private boolean isFristGetList = true;

    /**
     * dbFriend ends up holding only friends placed in a city group, and only they are saved;
     * recommFriend collects relation-1 entries and is handed to the request and group screens.
     */
    private ArrayList<Friend> dbFriend = new ArrayList<>(); // 本地保存联系人
    private ArrayList<Friend> recommFriend = new ArrayList<>(); // 好友请求

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        MyLog.myLog("setUserVisibleHint: " + isVisibleToUser);
        // Becoming visible in a pager also triggers a fresh server fetch and redraws the city
        // title, once the view exists; before that, onResume does both.
        if (isVisibleToUser && getView() != null) {
            getFriendList();
            showCity((String) SPUtils.get("address", ""));
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend, container, false);
        // Binding here and unbinding in onDestroyView pair with the EventBus register and
        // unregister, so each view lifetime subscribes exactly once.
        unbinder = ButterKnife.bind(this, view);
        mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        EventBus.getDefault().register(this);

        searchItem = new ItemBean("", 0, "", 0, 1);   // 搜索
        friendReqItem = new ItemBean(getResources().getString(R.string.new_friends), 0, "", R.drawable.friend_request_icon, 0);  // 好友请求
        groupItem = new ItemBean(getResources().getString(R.string.my_group_itme), 0, "", R.drawable.my_group_icon, 0);  // 我的群

        itemBeanArrayList.clear(); // a recreated view starts the fixed rows afresh
        itemBeanArrayList.add(searchItem);
        itemBeanArrayList.add(friendReqItem);
        itemBeanArrayList.add(groupItem);
        // The fixed group has null friend children, which is how the child click listener tells it
        // apart from friend groups.
        itemGroupEntity = new GroupEntity("", "", null, itemBeanArrayList);
        groups.clear();
        groups.add(itemGroupEntity);

        final String[] items = getResources().getStringArray(R.array.friend_sort_items);

        // Cleared first so that recreating the view does not append the sort labels a second time.
        SortItmeList.clear();
        for (int i = 0; i < items.length; i++) {
            SortItmeList.add(items[i]);
        }

        return view;
    }

    /**
     * Stays 0 until a push bundle sets it; only a positive id is cancelled when the user opens the
     * request screen.
     */
    private int notifactionId;
    private NotificationManager mNotificationManager;

    /**
     * 处理地址更新、新朋友请求数量和好友请求推送通知
     *
     * @param bundle
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAddress(Bundle bundle) {
        // Each key is handled on its own, so one bundle may carry any mix; bundles with none of
        // these keys, such as the hide bundle showCity posts, pass through with no effect.
        if (bundle.containsKey("address")) {
            String mCity = bundle.getString("address");
            if (mCity != null) {
                showCity(mCity);
            }
        }
        if (bundle.containsKey("new_friend_request")) {
            int newRequest = bundle.getInt("new_friend_request");
            // A count of 0 hides the badge, and getFriendRequest posts zero counts too, so the
            // badge clears once requests are handled.
            if (newRequest > 0) {
                new_friend_request.setVisibility(View.VISIBLE);
                MyLog.myLog("收到： " + newRequest);
                new_friend_request.setText("" + newRequest);
            } else {
                new_friend_request.setVisibility(View.GONE);
            }
            if (groups != null) {
                // Index 1 of group 0 is friendReqItem, so the fixed new-friends row shows the same
                // count as the toolbar badge.
                groups.get(0).getItemBeans().get(1).setNumber(newRequest);
                adapter.changeDataSet();
            }
        }
        if (bundle.containsKey("push_friend_request")) {
            // Kept so a later tap can cancel this notification; the request list is then
            // refreshed, and its count returns here through EventBus.
            notifactionId = bundle.getInt("push_friend_request");
            MyLog.myLog("推送通知ID: " + notifactionId);
            getFriendRequest(); // 刷新好友请求最新列表
        }

    }

    private void showCity(String mCity) {
        // The raw value, possibly empty, is stored before the app name is substituted, so setHide
        // can redraw later with the same input.
        cityAddress = mCity;
        if ("".equals(mCity)) {
            mCity = AppConstant.appName;
        }
        boolean friend_is_hide = (boolean) SPUtils.get("hide", false);
        Bundle bundles = new Bundle();
        // In stealth mode the title gets a suffix and the hide colour, and the posted bundle
        // carries hide 0; otherwise it carries hide 1, for other subscribers to follow the state.
        if (friend_is_hide) {
            city.setText(mCity + getResources().getString(R.string.hide_str));
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryHide));
            bundles.putInt("hide", 0);
            EventBus.getDefault().post(bundles);
        } else {
            city.setText(mCity);
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            bundles.putInt("hide", 1);
            EventBus.getDefault().post(bundles);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has bound the views and filled groups, both of which initView
        // needs.
        initView();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        MyLog.myLog("onHiddenChanged: " + hidden);
        // Only on becoming shown again; the fresh count arrives back through updateAddress.
        if (!hidden) {
            getFriendRequest();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        MyLog.myLog("Fragment:  onResume" + isFristGetList);
        // The city is redrawn from stored preferences on each resume, before any server reply.
        showCity((String) SPUtils.get("address", ""));
        // The first resume shows cached contacts without waiting on the network; each later resume
        // fetches from the server.
        if (isFristGetList) {
            getFriendListForDB(); // 从数据库获取联系人
        } else {
            getFriendList();
        }
        isFristGetList = false;
        getFriendRequest();
        super.onResume();
    }

    @OnClick({R.id.add, R.id.new_friend_request_fl, R.id.city, R.id.city_unfold_iv})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.add:
                // Reset on each click; it stays 0 if the platform's status_bar_height dimension is
                // not found, so the popup offset falls back to the action bar height alone.
                statusBarHeight = 0;
                resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                }
                // Built once with this fragment as its click listener, so taps on its rows land in
                // onClick; later clicks reuse the same popup.
                if (addPopwindow == null) {
                    addPopwindow = new AddPopwindow(getActivity(), statusBarHeight + (int) getResources().getDimension(R.dimen.actionBarSize), this);
                }
                addPopwindow.setHideState();
                addPopwindow.showAtLocation(add, Gravity.NO_GRAVITY, 0, 0);
                break;
            case R.id.new_friend_request_fl:
                if (notifactionId > 0) {
                    try {
                        mNotificationManager.cancel(notifactionId); // 清除通知栏信息
                    } catch (Exception e) {

                    }
                }
                // Request code 666 makes onActivityResult refresh the request count when this
                // screen closes, whatever result it returns.
                startActivityForResult(new Intent(getActivity(), FriendRequestActivity.class), 666);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request-screen entry points and the groups screen use 666, so the count refreshes
        // after any of them closes.
        if (requestCode == 666) {
            getFriendRequest();
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the popup closes whichever row was tapped.
        if (addPopwindow != null) {
            addPopwindow.dismiss();
        }
        switch (v.getId()) {
            case R.id.stealth_rl:
                setHide();
                break;
            case R.id.group_rl:
                Bundle groupChooseBundle = new Bundle();
                groupChooseBundle.putInt("source", 1);
                startActivity(new Intent(getActivity(), GroupMemberChooseActivity.class).putExtras(groupChooseBundle));
                break;
            case R.id.add_friend_rl:
                Bundle bundle = new Bundle();
                startActivity(new Intent(getActivity(), AddFriendActivity.class), bundle);
                break;
        }
    }

    private void initView() {
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FriendAdapter(getActivity(), groups);

        adapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                Log.e("eee", adapter.toString() + "  " + holder.toString());
            }
        });
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                // Friend groups carry children, while the fixed group at index 0 has null
                // children, so taps there are routed by row position instead.
                if (groups.get(groupPosition).getChildren() != null) {
                    Friend friend = groups.get(groupPosition).getChildren().get(childPosition);
                    // Only relation 0 opens a chat, as a single chat with the friend passed along;
                    // other entries are ignored on tap.
                    if (friend.getRelation() == 0) { // 好友
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ChatActivity.class);
                        intent.putExtra("source", 0);
                        intent.putExtra("chatType", 1);
                        intent.putExtra("friend", friend);
                        startActivity(intent);
                    }
                } else {
                    // Row 1 is new friends and row 2 my groups; row 0, search, does nothing here.
                    if (childPosition == 1) {
                        if (notifactionId > 0) {
                            try {
                                mNotificationManager.cancel(notifactionId); // 清除通知栏信息
                            } catch (Exception e) {

                            }
                        }
                        Intent intent = new Intent(getActivity(), FriendRequestActivity.class);
                        intent.putExtra("recomm_friend",recommFriend);
                        startActivityForResult(intent, 666);
                    } else if (childPosition == 2) {
                        Intent intent = new Intent(getActivity(), GroupsActivity.class);
                        intent.putExtra("recomm_friend",recommFriend);
                        startActivityForResult(intent, 666);
                    }
                }
            }
        });
        recycler.setAdapter(adapter);
        recycler.addRefreshViewCreator(new FriendRefreshCreator());
        recycler.setRefreshViewMarginTop((int) getResources().getDimension(R.dimen.dp_24));// 设置下拉刷新
        recycler.setOnRefreshListener(new RefreshRecyclerView.OnRefreshListener() {// 添加监听
            @Override
            public void onRefresh() {
                getFriendList();
            }
        });
        // Makes sure the refresh header starts hidden before any load has run.
        recycler.onStopRefresh();// 停止下拉刷新

    }

    /**
     * 获取联系人列表
     */
    public void getFriendList() {
        // When offline, the spinner stops and no request is sent, so the list keeps what it showed
        // before.
        if (!NetWorkUtils.isConnectedByState(getActivity())) {
            ToastUtils.showLong(getActivity(), R.string.toast_network_error);
            recycler.onStopRefresh();
            return;
        }
        ServiceFactory.getService(ApiService.class)
                .getFriendList()
                .compose(RxSchedulers.<List<Friend>>ioMain(getActivity(), false))
                .subscribe(new BaseObserver<List<Friend>>(getActivity()) {
                    @Override
                    public void onSuccess(List<Friend> beanData) {
                        // save is true, so this server list is also written to the database.
                        showFriendList(beanData, true);
                    }

                    @Override
                    public void onFailure(String message, int errCode) {
                        // On either failure the list keeps its previous contents; only the spinner
                        // stops and the message is shown.
                        recycler.onStopRefresh();
                        ToastUtils.showLong(getActivity(), message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        recycler.onStopRefresh();
                        ToastUtils.showLong(getActivity(), e.getMessage());
                    }
                });
    }

    private void getFriendListForDB() {
        ArrayList<ArrayList<String>> data = null;
        try {
            // Any exception leaves data null, which falls through to an empty list below.
            data = DBUtil.newInstances(getContext()).getFriendList(SPUtils.get("uid", "").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<Friend> beanData = new ArrayList<>();
        // Each row is read by fixed column index 0 to 19, the same order the save thread in
        // showFriendList writes; columns 9 and 13 to 17 are parsed as ints, so both sides must
        // change together.
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                Friend friend = new Friend();
                friend.setUid(data.get(i).get(0));
                friend.setUsername(data.get(i).get(1));
                friend.setNickname(data.get(i).get(2));
                friend.setHxId(data.get(i).get(3));
                friend.setAvatar(data.get(i).get(4));
                friend.setGender(data.get(i).get(5));
                friend.setCountryCode(data.get(i).get(6));
                friend.setMobile(data.get(i).get(7));
                friend.setPhoneNo(data.get(i).get(8));
                friend.setRelId(Integer.parseInt(data.get(i).get(9)));
                friend.setLmNo(data.get(i).get(10));
                friend.setLmName(data.get(i).get(11));
                friend.setRemark(data.get(i).get(12));
                friend.setFPolicy(Integer.parseInt(data.get(i).get(13)));
                friend.setSource(Integer.parseInt(data.get(i).get(14)));
                friend.setRelation(Integer.parseInt(data.get(i).get(15)));
                friend.setOpsPolicy(Integer.parseInt(data.get(i).get(16)));
                friend.setCommon(Integer.parseInt(data.get(i).get(17)));
                friend.setCurrentCity(data.get(i).get(18));
                friend.setLast_active_at(data.get(i).get(19));
                beanData.add(friend);
            }
        }
        // save is false, so cached rows are not written back, and an empty cache shows no toast.
        showFriendList(beanData, false);
    }

    private void showFriendList(List<Friend> beanData, boolean save) {
        // Rebuilt from scratch on every load, with the fixed group re-added at index 0 before any
        // friend group.
        groups.clear();
        groups.add(itemGroupEntity);
        dbFriend.clear();
        recommFriend.clear();

        if (beanData != null && beanData.size() > 0) {

            // The whole list, pending requests included, is handed on before filtering.
            OuyuApp.setFriends(beanData);

            ArrayList<Friend> unknownCityFriends = new ArrayList<>(); // 未知
            ArrayList<Friend> sameCityFriends = new ArrayList<>(); // 同城
            ArrayList<Friend> otherCityFriends = new ArrayList<>(); // 异地
            for (Friend friend : beanData) {
                // Relation-1 entries go only to recommFriend; they appear in no group and are not
                // saved.
                if (friend.getRelation() == 1) {  // 待处理好友请求
                    recommFriend.add(friend);
                    continue;
                }
                // A common value other than 0, 1 or 2 matches no case, so such a friend is left
                // out of the groups and of dbFriend.
                switch (friend.getCommon()) {
                    case 0: // 异地联系人
                        otherCityFriends.add(friend);
                        dbFriend.add(friend);
                        break;
                    case 1: // 同城联系人
                        sameCityFriends.add(friend);
                        dbFriend.add(friend);
                        break;
                    case 2: // 未知
                        unknownCityFriends.add(friend);
                        dbFriend.add(friend);
                        break;
                }
            }
            // Groups come in the order same city, then one group per other city, then unknown.
            if (sameCityFriends.size() > 0) {
                groups.add(new GroupEntity(getResources().getString(R.string.same_city) + " (" + sameCityFriends.size() + ")", "", sameCityFriends, null));
            }
            if (otherCityFriends.size() > 0) {
                // 按城市排序
                Collections.sort(otherCityFriends, new FriendSortComparator());
                // otherCityFriends is non-empty here, so seeding the run with element 0 is always
                // possible.
                ArrayList<Friend> cityRun = new ArrayList<Friend>();
                cityRun.add(otherCityFriends.get(0));
                // Example with sorted cities A, A, B: at i=0 the cities match, so the run becomes
                // [A, A]; at i=1 they differ, so "A(2)" is emitted and the run restarts as [B];
                // the loop ends and the tail emits "B(1)". Only neighbours are compared, so equal
                // cities form one group only when the comparator places them side by side.
                for (int i = 0; i < otherCityFriends.size() - 1; i++) {
                    if (otherCityFriends.get(i).getCurrentCity().equals(otherCityFriends.get(i + 1).getCurrentCity())) {
                        cityRun.add(otherCityFriends.get(i + 1));
                    } else {
                        // The group gets its own copy, because cityRun is cleared and reused for the
                        // next run right after.
                        ArrayList<Friend> cityFriends = new ArrayList<Friend>();
                        cityFriends.addAll(cityRun);
                        groups.add(new GroupEntity(cityFriends.get(0).getCurrentCity() + "(" + cityFriends.size() + ")", "", cityFriends, null));
                        cityRun.clear();
                        cityRun.add(otherCityFriends.get(i + 1));
                    }
                }
                // The last run is never emitted inside the loop, so it is flushed here; with a
                // single friend the loop does not run at all and this emits that friend alone.
                if (cityRun.size() > 0) {
                    ArrayList<Friend> cityFriends = new ArrayList<Friend>();
                    cityFriends.addAll(cityRun);
                    groups.add(new GroupEntity(cityFriends.get(0).getCurrentCity() + "(" + cityFriends.size() + ")", "", cityFriends, null));
                    cityRun.clear();
                }
            }
            if (unknownCityFriends.size() > 0) {
                groups.add(new GroupEntity(getResources().getString(R.string.unknown) + " (" + unknownCityFriends.size() + ")", "", unknownCityFriends, null));
            }

            // Only server data with at least one grouped friend is saved.
            if (dbFriend.size() > 0 && save) { // 在线程里保存数据库
                Thread thread = new Thread() {
                    // A copy, so that a later load clearing the field does not change what is saved.
                    private final ArrayList<Friend> dbFriend = new ArrayList<>(FriendFragment.this.dbFriend);

                    @Override
                    public void run() {
                        super.run();
                        // One row per friend, with columns in the order getFriendListForDB reads
                        // them back.
                        ArrayList<ArrayList<String>> datas = new ArrayList<>();
                        for (int i = 0; i < dbFriend.size(); i++) {
                            ArrayList<String> data = new ArrayList<>();
                            data.add(dbFriend.get(i).getUid());               //0
                            data.add(dbFriend.get(i).getUsername());           //1
                            data.add(dbFriend.get(i).getNickname());                 //2
                            data.add(dbFriend.get(i).getHxId());                        //3
                            data.add(dbFriend.get(i).getAvatar());                   //4
                            data.add(dbFriend.get(i).getGender());                  //5
                            data.add(dbFriend.get(i).getCountryCode());                     //6
                            data.add(dbFriend.get(i).getMobile());            //7
                            data.add(dbFriend.get(i).getPhoneNo());              //8
                            data.add(String.valueOf(dbFriend.get(i).getRelId()));           //9
                            data.add(dbFriend.get(i).getLmNo());                 //10
                            data.add(dbFriend.get(i).getLmName());                //11
                            data.add(dbFriend.get(i).getRemark());              //12
                            data.add(String.valueOf(dbFriend.get(i).getFPolicy()));              //13
                            data.add(String.valueOf(dbFriend.get(i).getSource()));           //14
                            data.add(String.valueOf(dbFriend.get(i).getRelation()));            //15
                            data.add(String.valueOf(dbFriend.get(i).getOpsPolicy()));       //16
                            data.add(String.valueOf(dbFriend.get(i).getCommon()));             //17
                            data.add(dbFriend.get(i).getCurrentCity());            //18
                            data.add(dbFriend.get(i).getLast_active_at());            //19
                            datas.add(data);
                        }
                        DBUtil.newInstances(getContext()).insertByFriendBean(datas); // 保存联系人
                    }
                };
                thread.start();
            }
        } else {
            // An empty server result shows a toast, while an empty database load stays silent.
            if (save) {
                ToastUtils.showLong(getContext(), getResources().getString(R.string.no_contacts_yet));
            }
        }
        // Every path ends here, stopping the spinner and redrawing from the rebuilt groups.
        recycler.onStopRefresh();// 停止下拉刷新
        adapter.changeDataSet();
    }


    /**
     * 获取好友请求
     */
    private void getFriendRequest() {
        ServiceFactory.getService(ApiService.class)
                .requestList()
                .compose(RxSchedulers.<List<ReqFriendBean>>ioMain(getActivity(), false))
                .subscribe(new BaseObserver<List<ReqFriendBean>>(getActivity()) {
                    @Override
                    public void onSuccess(List<ReqFriendBean> beanData) {
                        MyLog.myLog("好友请求   " + beanData.size());
                        // Every successful reply is posted, a count of 0 included, which hides the
                        // badge in updateAddress.
                        if (beanData.size() >= 0) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("new_friend_request", beanData.size());
                            // This fragment is itself subscribed, so the post comes back into its
                            // own updateAddress.
                            EventBus.getDefault().post(bundle);
                        }
                    }

                    @Override
                    public void onFailure(String message, int errCode) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        MyLog.myLog(e.toString());
                    }
                });
    }

    /**
     * 切换隐身模式
     */
    public void setHide() {
        // The server is sent the state after toggling. The local flag is flipped only after
        // success.
        final boolean friend_is_hide = (boolean) SPUtils.get("hide", false);
        ServiceFactory.getService(ApiService.class)
                .hideLocation(friend_is_hide ? "0" : "1")
                .compose(RxSchedulers.<String>ioMain(getActivity(), true))
                .subscribe(new BaseObserver<String>(getActivity()) {
                    @Override
                    public void onSuccess(String response) {
                        if (friend_is_hide) { // 退出隐身模式
                            SPUtils.put("hide", false);
                            ToastUtils.showLong(getContext(), getResources().getString(R.string.exit_stealth_mode));
                        } else { // 设置隐身
                            SPUtils.put("hide", true);
                            ToastUtils.showLong(getContext(), getResources().getString(R.string.hide_stealth_str));
                        }
                        // Redrawn with the stored cityAddress, so the title suffix, toolbar colour
                        // and posted hide value follow the new flag.
                        showCity(cityAddress);
                    }


                    @Override
                    public void onFailure(String message, int errCode) {
                        // On failure the flag is untouched; redrawing restores the title and
                        // colour from it.
                        showCity(cityAddress);
                        ToastUtils.showLong(getActivity(), message);
                    }
                });
    }

}
