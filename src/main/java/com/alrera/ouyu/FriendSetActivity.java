/*
 * Lets the user manage one friend: edit the remark, toggle the same-city policy, blacklist or
 * restore them, delete them, or open the complaint screen. The FriendInfo from the intent is the
 * shared state. Its policy and relation seed the two switches, and the blacklist calls update its
 * relation on success. The blacklist switch never calls the server directly: a toggle opens a
 * confirm popup. Confirming starts a request whose reply sets the switch's final state, while
 * cancelling puts the switch back in line with the relation. Two flags keep these code-driven
 * changes from reopening the popup, and the activity is handed to both popups as their click
 * argument, with onClick handling their buttons.
 */
package com.alrera.ouyu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.sqlite.DBUtil;
import com.alrera.ouyu.base.BaseActivity;
import com.alrera.ouyu.bean.FriendInfo;
import com.alrera.ouyu.net.ApiService;
import com.alrera.ouyu.net.BaseObserver;
import com.alrera.ouyu.net.RxSchedulers;
import com.alrera.ouyu.net.ServiceFactory;
import com.alrera.ouyu.net.request.FriendPolicyReq;
import com.alrera.ouyu.utils.MyLog;
import com.alrera.ouyu.view.BlackFriendPopWindow;
import com.alrera.ouyu.view.DeleteFriendPopWindow;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FriendSetActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.remark_name)
    TextView remark_name;
    @BindView(R.id.show_city_sw)
    Switch show_city_sw;
    @BindView(R.id.add_black_sw)
    Switch add_black_sw;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindString(R.string.data_set)
    String titleValue;
    @BindView(R.id.back)
    ImageView back;

    private DeleteFriendPopWindow deleteFriendPopWindow;
    private BlackFriendPopWindow blackFriendPopWindow;

    private FriendInfo friendInfo;
    /**
     * Set by the confirm button just before it dismisses the blacklist popup, so the dismiss
     * listener knows not to revert the switch; the listener then clears it again.
     */
    private boolean isConfirm = false; //点击确定按钮
    /**
     * Set just before a code-driven setChecked on the blacklist switch; the switch listener
     * consumes it and returns, so such changes do not open the confirm popup.
     */
    private boolean isInvalid = false; //设置无效

    @Override
    protected void initView() {
        setBar();
        Intent intent = getIntent();
        // The friend_info extra is required: its fields are read right away, so a missing extra
        // throws here.
        friendInfo = (FriendInfo) intent.getSerializableExtra("friend_info");
        //设置数据
        remark_name.setText(friendInfo.getRemark());
        // Switch states are set before the listeners are attached, so these initial values neither
        // send a policy request nor open the popup.
        if(friendInfo.getfPolicy() == 1){
            show_city_sw.setChecked(true);
        }else {
            show_city_sw.setChecked(false);
        }
        if(friendInfo.getRelation() == 4){
            add_black_sw.setChecked(true);
        }else {
            add_black_sw.setChecked(false);
        }

        show_city_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Each user toggle sends the new policy at once, as "1" for on and "0" for off.
                sendSwitchShowCity(b);
                //true 开启同城  false 关闭同城
            }
        });

        add_black_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(isInvalid){
                    isInvalid = false;
                    return;
                }
                if(blackFriendPopWindow == null){
                    blackFriendPopWindow = new BlackFriendPopWindow(FriendSetActivity.this, FriendSetActivity.this);
                }
                // The dismiss listener is reattached on every toggle and runs on any dismissal.
                // Example: with relation 0, the user turns the switch on, then cancels. isConfirm
                // is false, so setAddBlackChecked(false) turns the switch off with isInvalid set,
                // and the resulting callback returns without reopening the popup.
                blackFriendPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if(!isConfirm){
                            if(friendInfo.getRelation() == 4){
                                setAddBlackChecked(true);
                            }else {
                                setAddBlackChecked(false);
                            }
                        }else {
                            // On confirm the switch stays where the user put it until the server
                            // reply sets its final state.
                            isConfirm = false;
                        }
                    }
                });
                blackFriendPopWindow.showAtLocation(add_black_sw, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    /**
     * 点击事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Handles the buttons of the two popups, not of this layout; these ids are not among the
        // ones routed to onViewClick.
        switch (view.getId()){
            case R.id.delete:
                // The request is asynchronous, so the popup is dismissed at once; the screen
                // closes only when the delete succeeds.
                deleteFriend(friendInfo);
                if(deleteFriendPopWindow != null){
                    //删除
                    deleteFriendPopWindow.dismiss();
                }
                break;
            case R.id.cancle_delete:
                if(deleteFriendPopWindow != null){
                    deleteFriendPopWindow.dismiss();
                }
                break;
            case R.id.cancle:
                if(blackFriendPopWindow != null){
                    blackFriendPopWindow.dismiss();
                }
                break;
            case R.id.confirm:
                // Must be set before dismiss, because dismissing runs the dismiss listener, which
                // would otherwise revert the switch.
                isConfirm = true;
                if(blackFriendPopWindow != null){
                    blackFriendPopWindow.dismiss();
                }
                // The action follows the stored relation, not the switch: with relation 4,
                // confirming restores the friend, and with any other relation it blacklists them.
                if(friendInfo.getRelation() == 4){//黑名单
                    recoverBaackFriend(friendInfo);
                }else {
                    addBlackFriend(friendInfo);
                    //拉黑
                }
                break;
        }

    }

    /**
     * 删除好友
     * @param info
     */
    private void deleteFriend(final FriendInfo info) {
        ServiceFactory.getService(ApiService.class)
                .deleteFriend(info.getUid())
                .compose(RxSchedulers.<String>ioMain(this))
                .subscribe(new BaseObserver<String>(FriendSetActivity.this) {
                    @Override
                    public void onSuccess(String t) {
                        MyLog.myLog("删除: "+(t == null ? "" : t));
                        //删除会话
                        EMClient.getInstance().chatManager().deleteConversation(info.getHxId(),true);
                        // After the server confirms, the local friend record keyed by hxId is
                        // dropped as well, and the screen closes.
                        DBUtil.newInstances(FriendSetActivity.this).deleteFriend(info.getHxId());
                        FriendSetActivity.this.finish();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        toastLong(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        MyLog.myLog(e.toString());
                    }
                });
    }


    /**
     * Changes the blacklist switch without opening the popup. The flag is set only when the state
     * will really change, because setChecked fires the listener only then; setting it otherwise
     * would leave it armed and swallow the user's next real toggle.
     */
    private void setAddBlackChecked(boolean checked){
        if(add_black_sw.isChecked() != checked){
            isInvalid = true;
            add_black_sw.setChecked(checked);
        }
    }

    /**
     * 加入黑名单
     * @param info
     */
    private void addBlackFriend(final FriendInfo info) {
        ServiceFactory.getService(ApiService.class)
                .blackFriend(info.getUid())
                .compose(RxSchedulers.<String>ioMain(this))
                .subscribe(new BaseObserver<String>(FriendSetActivity.this) {
                    @Override
                    public void onSuccess(String t) {
                        MyLog.myLog("拉黑: "+ (t == null ? "" : t));
                        //修改好友状态
                        friendInfo.setRelation(4);
                        toastLong(getResources().getString(R.string.adb_black));
                        // Brings the switch in line with the new relation; normally it is already
                        // on, so nothing fires.
                        setAddBlackChecked(true);
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // A failure leaves the relation unchanged, so the switch is forced back
                        // off; onError below does the same.
                        setAddBlackChecked(false);
                        toastLong(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        setAddBlackChecked(false);
                        MyLog.myLog(e.toString());
                    }
                });
    }

    /**
     * 恢复黑名单好友状态为正常好友状态
     * @param info
     */
    private void recoverBaackFriend(final FriendInfo info){
        ServiceFactory.getService(ApiService.class)
                .resumeFriend(info.getUid())
                .compose(RxSchedulers.<String>ioMain(this))
                .subscribe(new BaseObserver<String>(FriendSetActivity.this) {
                    @Override
                    public void onSuccess(String t) {
                        MyLog.myLog("恢复: "+(t == null ? "" : t));
                        toastLong(getResources().getString(R.string.restore_friend));
                        // Any relation other than 4 shows the switch off, so after a restore the
                        // switch is turned off.
                        friendInfo.setRelation(0);
                        setAddBlackChecked(false);
                    }

                    @Override
                    public void onFailure(String msg,int code) {
                        // The friend is still blacklisted after a failure, so the switch is forced
                        // back on; onError does the same.
                        setAddBlackChecked(true);
                        toastLong(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        setAddBlackChecked(true);
                        MyLog.myLog(e.toString());
                    }
                });
    }


    private void setBar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        title.setText(titleValue);
        back.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.back, R.id.delete_btn, R.id.remark_rl,R.id.remark_r4})
    public void onViewClick(View view){
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.delete_btn:
                String hint = getResources().getString(R.string.delete_friend_hint_start);
                String hintEnd = getResources().getString(R.string.delete_friend_hint_end);
                hint = hint + friendInfo.getNickname() + hintEnd;
                // The delete popup is built once, with the hint for the current nickname, and
                // reused on later taps.
                if(deleteFriendPopWindow == null){
                    deleteFriendPopWindow = new DeleteFriendPopWindow(this, hint,this);
                }
                deleteFriendPopWindow.showAtLocation(add_black_sw, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0);
                break;
            case R.id.remark_rl:
                Bundle bundle = new Bundle();
                bundle.putString("remark", friendInfo.getRemark());
                bundle.putString("uid", friendInfo.getUid());
                // Request code 444 pairs with the check in onActivityResult, which also requires
                // result code 222.
                gotoActivityForResult(SetRemarkActivity.class,bundle,444);
                break;
            case R.id.remark_r4:
                Bundle b = new Bundle();
                b.putString("uid", friendInfo.getUid());
                gotoActivity(ComplaintsActivity.class,b,false);
                break;
        }
    }

    /**
     * 修改备注回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the remark editor's 444/222 pair updates the remark; the try block also absorbs a
        // null data intent.
        if(requestCode == 444 && resultCode == 222){
            try {
                String remark = data.getStringExtra("remark");
                remark_name.setText(remark);
                friendInfo.setRemark(remark);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }



    /**
     * 发送同城开关  set
     */
    private void sendSwitchShowCity(boolean isChecked){

        // The policy travels as the string "1" or "0" inside a JSON body serialized with Gson.
        FriendPolicyReq req = new FriendPolicyReq(friendInfo.getUid(), isChecked ? "1" : "0");

        MyLog.myLog(req.toString());

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(req));

        ServiceFactory.getService(ApiService.class)
                .setFriendPolicy(body)
                .compose(RxSchedulers.<FriendPolicyReq>ioMain(this))
                .subscribe(new BaseObserver<FriendPolicyReq>(FriendSetActivity.this) {
                    @Override
                    public void onSuccess(FriendPolicyReq req) {
                        MyLog.myLog(req.toString());
                        // The toast follows the policy echoed in the reply, not the value that was
                        // sent.
                        if("1".equals(req.getfPolicy())){
                            toastLong(getResources().getString(R.string.show_success));
                        }else {
                            toastLong(getResources().getString(R.string.close_show));
                        }
                    }

                    @Override
                    public void onFailure(String msg,int code) {
                        toastLong(getResources().getString(R.string.set_failure)+msg);
                    }
                });

    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_set_friend;
    }

    /**
     * All setup happens in initView from the intent, so nothing is loaded here.
     */
    @Override
    protected void initData() {

    }

}
