/*
 * Shows one user's profile, fetched by the hxid extra of the launching intent, and turns taps on
 * it into navigation, phone calls and two server-side switch settings. onResume reloads the
 * profile each time. showInfo then fills the views, picks between the friend and add-friend panels
 * and rewires both switches. Flipping a switch sends a request. If the request fails, the switch
 * is flipped back, and a per-switch flag tells the listener to skip the request that this rollback
 * would otherwise send. Long-pressing the phone row asks for the call permission where needed and
 * then confirms the call in a dialog.
 */
package com.alrera.ouyu;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.hyphenate.easeui.glide.RoundTransformation;
import com.alrera.ouyu.base.BaseActivity;
import com.alrera.ouyu.bean.Friend;
import com.alrera.ouyu.bean.FriendInfo;
import com.alrera.ouyu.cldialog.CLDialogBuilder;
import com.alrera.ouyu.cldialog.DialogUtils;
import com.alrera.ouyu.net.ApiService;
import com.alrera.ouyu.net.BaseObserver;
import com.alrera.ouyu.net.RxSchedulers;
import com.alrera.ouyu.net.ServiceFactory;
import com.alrera.ouyu.net.reponse.FriendInfoRes;
import com.alrera.ouyu.net.request.ChangeCityReq;
import com.alrera.ouyu.net.request.FriendPolicyReq;
import com.alrera.ouyu.utils.MyLog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 好友信息activity
 */
public class FriendInfoActivity extends BaseActivity {

  /**
   * These view fields are assigned by FriendInfoActivity_ViewBinding; they are null before binding
   * and again after unbind.
   */
  @BindView(R.id.avatar)
  ImageView avatar;
  @BindView(R.id.name)
  TextView name;
  @BindView(R.id.gender_image)
  ImageView gender_image;
  @BindView(R.id.ouyu_id)
  TextView ouyu_id;
  @BindView(R.id.phone_number_tv)
  TextView phone_number_tv;
  @BindView(R.id.current_city)
  TextView current_city;
  @BindView(R.id.show_city_sw)
  Switch show_city_sw;
  @BindView(R.id.follow_city_sw)
  Switch follow_city_sw;
  @BindView(R.id.friend_ll)
  LinearLayout friend_ll;
  @BindView(R.id.add_friend_ll)
  LinearLayout add_friend_ll;
  @BindView(R.id.toolbar)
  Toolbar toolbar;

  @BindView(R.id.title)
  TextView title;
  /**
   * Resolved from a string resource by the binding class and put into the title view by setBar.
   */
  @BindString(R.string.personal_data)
  String titleValue;
  //好友接口返回的好友信息
  private FriendInfo friendInfo;

  //好友hxId
  private String hxId;

  //等待是否执行回调
  private boolean isFollowFailure = false;
  /**
   * Each flag is true only between a failed request setting it and the rollback's checked-change
   * callback clearing it; while it is true, that switch's listener sends nothing.
   */
  private boolean isShowCityFailure = false;

  @Override
  protected int getContentViewId() {
    return R.layout.activity_friend_info;
  }

  @Override
  protected void initData() {
  }

  @Override
  protected void initView() {
    Intent intent = getIntent();
    if (intent != null) {
      // hxId stays null when the extra is missing, and onResume then never loads anything.
      hxId = intent.getStringExtra("hxid");
    }
    setBar();
    // Both panels stay hidden and the show-city switch stays unclickable until showInfo knows the
    // relation and the stored settings.
    friend_ll.setVisibility(View.GONE);
    add_friend_ll.setVisibility(View.GONE);
    show_city_sw.setClickable(false);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloading on each resume redraws the profile from the server whenever the user comes back
    // from a screen this activity opened; a missing or empty hxid skips the request.
    if(hxId != null && !"".equals(hxId)) {
      getInfo();
    }
  }

  private void setBar() {
    //Toolbar标题
    toolbar.setTitle("");
    //将Toolbar显示到界面
    setSupportActionBar(toolbar);
    title.setText(titleValue);
  }

  @OnClick({R.id.send_message_btn, R.id.phone_number_rl, R.id.set_note_rl,
      R.id.add_friend_btn, R.id.back, R.id.action, R.id.avatar})
  public void onClick(View view) {
    // Each branch except back passes values from friendInfo to the next screen in a Bundle; the
    // avatar branch opens the preview only when friendInfo has a non-empty avatar.
    switch (view.getId()) {
      case R.id.back:
        finish();
        break;
      case R.id.phone_number_rl:
        //设置手机号位LinearLayout
        String phone = phone_number_tv.getText().toString();
        Bundle mobileBundle = new Bundle();
        // Passes the number the row currently shows, which showInfo took from the first remark
        // mobile or else the account mobile, together with the uid.
        mobileBundle.putString("mobile", phone == null ? friendInfo.getMobile() : phone);
        mobileBundle.putString("uid", friendInfo.getUid());
        gotoActivity(SetMobileActivity.class, mobileBundle, false);
        break;
      case R.id.set_note_rl:
        Bundle bundle = new Bundle();
        bundle.putString("remark", friendInfo.getRemark());
        bundle.putString("uid", friendInfo.getUid());
        gotoActivity(SetRemarkActivity.class, bundle, false);
        break;
      case R.id.add_friend_btn:
        //邀请好友
        Bundle inviteBundle = new Bundle();
        inviteBundle.putInt("source", 1);
        inviteBundle.putString("uid", friendInfo.getUid());
        gotoActivity(InviteFriendActivity.class, inviteBundle, false);
        break;
      case R.id.send_message_btn:
        // The chat screen receives a Friend built from the profile's hxId, nickname and remark,
        // with uid, avatar and mobile set afterwards, sent with source 0 and chatType 1.
        Friend friend = new Friend(friendInfo.getHxId(), friendInfo.getNickname(),
            friendInfo.getRemark());
        friend.setUid(friendInfo.getUid());
        friend.setAvatar(friendInfo.getAvatar());
        friend.setPhoneNo(friendInfo.getMobile());
        Bundle chatBundle = new Bundle();
        chatBundle.putInt("source", 0);
        chatBundle.putSerializable("friend", friend);
        chatBundle.putInt("chatType", 1);
        gotoActivity(ChatActivity.class, chatBundle, false);
        break;
      case R.id.action:
        Bundle friendSetBundle = new Bundle();
        // The whole FriendInfo object goes to the settings screen as a Serializable extra.
        friendSetBundle.putSerializable("friend_info", friendInfo);
        gotoActivity(FriendSetActivity.class, friendSetBundle, false);
        break;
      case R.id.avatar:
        //预览大图
        if (friendInfo != null && friendInfo.getAvatar() != null && !"".equals(
            friendInfo.getAvatar())) {
          Bundle avatarBundle = new Bundle();
          avatarBundle.putString("avatar", friendInfo.getAvatar());
          gotoActivity(BigAvatarActivity.class, avatarBundle, false);
        }
        break;
    }
  }

  @OnLongClick(R.id.phone_number_rl)
  public boolean onLongClick(View view) {
    switch (view.getId()) {
      case R.id.phone_number_rl:
        callPhone();
    }
    // Returning true consumes the long press, so the row's click handler does not also run for it.
    return true;
  }

  private void callPhone() {
    // On API 23 and above the permission is granted at runtime; after a request the dialog is
    // shown from onRequestPermissionsResult instead. It dials the number the phone row shows.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//如果 API level 是大于等于 23(Android 6.0) 时
      //判断是否具有权限
      if (ContextCompat.checkSelfPermission(this,
          Manifest.permission.CALL_PHONE)
          != PackageManager.PERMISSION_GRANTED) {
        //请求权限
        ActivityCompat.requestPermissions(this,
            new String[]{Manifest.permission.CALL_PHONE}, 123);
        // The request code 123 must match the one checked in onRequestPermissionsResult.
        return;
      } else {
        showPhoneDialog("拨打电话", phone_number_tv.getText().toString());
      }
    } else {
      showPhoneDialog("拨打电话", phone_number_tv.getText().toString());
    }
  }

  /**
   * 弹出拨打电话的框
   *
   * @param title 提示内容
   * @param phoneNum 电话号码
   */
  private void showPhoneDialog(String title, final String phoneNum) {
    // The left button only dismisses the dialog; the right one dismisses it and then dials through
    // ACTION_CALL, which places the call directly instead of opening the dialer.
    DialogUtils.showCLDialogWithTwoBtn(this, "温馨提示", title, "暂不拨打", R.drawable.cldialog_leftbtn_selector,
        false, new DialogUtils.CLDialogListener() {
          @Override
          public void onClickDialogbtn(CLDialogBuilder cldialog) {
            cldialog.dismiss();
          }
        }, "立即拨打", R.drawable.cldialog_rightbtn_selector, new DialogUtils.CLDialogListener() {
          @Override
          public void onClickDialogbtn(CLDialogBuilder cldialog) {
            cldialog.dismiss();
            // ACTION_CALL needs CALL_PHONE, so without the permission the confirm tap only closes
            // the dialog.
            if (ActivityCompat.checkSelfPermission(FriendInfoActivity.this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
              return;
            }
            // Dashes and underscores are stripped before the tel: URI is built, so a displayed
            // 12-34_56 is dialled as 123456.
            String dialNumber = phoneNum.replace("-", "");
            dialNumber = dialNumber.replace("_", "");
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + dialNumber));
            startActivity(intent);
          }
        });
  }


  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {

    if (requestCode == 123) {
      // Only one permission was requested, so the first grant result decides; an empty array, as
      // from a cancelled request, counts as denied.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //允许授予权限
        showPhoneDialog("拨打电话", phone_number_tv.getText().toString());
      } else {
        showQuanXianMsg("请给予拨打电话权限!");
      }
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  private void getInfo() {
    ApiService service = ServiceFactory.getService(ApiService.class);
    // On success this both replaces friendInfo and redraws every view; on failure nothing changes,
    // so any profile shown earlier stays on screen.
    service.getUserInfoByHxId(hxId)
        .compose(RxSchedulers.ioMain(this, true))
        .subscribe(new BaseObserver<FriendInfoRes>(this) {
          @Override
          public void onSuccess(FriendInfoRes response) {
            MyLog.myLog(response.toString());
            // friendInfo must be assigned before showInfo runs, because the switch listeners and
            // click handlers read the field rather than the argument.
            friendInfo = response.getUserInfo();
            showInfo(friendInfo);
          }

          @Override
          public void onFailure(String msg, int code) {

          }
        });
  }

  /**
   * 向后台发起切换是否展示城市请求
   *
   * @param checked isSelect
   */
  private void sendSwitchShowCity(boolean checked) {
    // The switch state is sent as the string 1 or 0 together with the friend's uid, serialized by
    // Gson into a JSON request body.
    FriendPolicyReq friendPolicyReq = new FriendPolicyReq(friendInfo.getUid(),
        checked ? "1" : "0");
    MyLog.myLog(friendPolicyReq.toString());
    MediaType mediaType = MediaType.parse("application/json");
    RequestBody body = RequestBody.create(mediaType, new Gson().toJson(friendPolicyReq));
    ApiService service = ServiceFactory.getService(ApiService.class);
    service.setFriendPolicy(body)
        .compose(RxSchedulers.ioMain(this))
        .subscribe(new BaseObserver<FriendPolicyReq>(this) {
          @Override
          public void onSuccess(FriendPolicyReq response) {
            MyLog.myLog(response.toString());
            // The toast follows the policy the server returned, not the one that was requested.
            if ("1".equals(response.getfPolicy())) {
              toastLong(getResources().getString(R.string.show_success));
            } else {
              toastLong(getResources().getString(R.string.close_show));
            }
          }

          // The flag must be set before the switch is flipped back, because setChecked calls the
          // listener synchronously; in the other order the rollback would send the opposite
          // setting to the server.
          @Override
          public void onFailure(String msg, int code) {
            //显示失败的Toast
            toastLong(msg);
            //等待是否执行回调
            isShowCityFailure = true;
            //回滚到失败之前的状态,此方法会触发OnCheckedChanged回调
            show_city_sw.setChecked(!show_city_sw.isChecked());
          }
        });
  }

  /**
   * 向后台发起设置跟随切换城市请求
   *
   * @param checked isSelect
   */
  private void sendSwitchFollowCity(boolean checked) {
    // Same shape as sendSwitchShowCity but with ChangeCityReq and another endpoint; success needs
    // no UI change because the switch already shows the new state.
    ChangeCityReq changeCityRemind = new ChangeCityReq(friendInfo.getUid(),
        checked ? "1" : "0");
    MediaType mediaType = MediaType.parse("application/json");
    RequestBody body = RequestBody.create(mediaType, new Gson().toJson(changeCityRemind));
    ApiService service = ServiceFactory.getService(ApiService.class);
    service.setFriendRemind(body)
        .compose(RxSchedulers.ioMain(this))
        .subscribe(new BaseObserver<String>(this) {
          @Override
          public void onSuccess(String response) {
          }

          @Override
          public void onFailure(String msg, int code) {
            //显示出错信息
            toastLong(msg);
            //等待是否执行回调
            isFollowFailure = true;
            //回滚到失败之前的状态,此方法会触发OnCheckedChanged回调
            follow_city_sw.setChecked(!follow_city_sw.isChecked());
          }
        });
  }

  /**
   * 展示好友信息
   *
   * @param friendInfo 好友信息
   */
  private void showInfo(FriendInfo friendInfo) {
    //有备注则用备注，没备注用昵称
    if (friendInfo.getRemark() != null && !"".equals(friendInfo.getRemark())) {
      // With a remark, the name reads remark(nickname), so remark Al and nickname Alan give
      // Al(Alan); a remark equal to the nickname is shown once, and with no remark only the
      // nickname appears.
      if (friendInfo.getRemark().equals(friendInfo.getNickname())) {
        name.setText(friendInfo.getRemark());
      } else {
        name.setText(
            friendInfo.getRemark() + "(" + friendInfo.getNickname() + ")");
      }
    } else {
      name.setText(friendInfo.getNickname());
    }
    //头像
    Glide.with(this)
        .load(friendInfo.getAvatar())
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(R.drawable.default_avatar_icon)
        .bitmapTransform(new RoundTransformation(this, 5))
        .into(avatar);
    ouyu_id.setText(getResources().getString(R.string.id) + ": " + friendInfo.getUsername());
    // Relation 0 or 4 shows the friend panel; any other value shows the add-friend panel.
    if (friendInfo.getRelation() == 0 || friendInfo.getRelation() == 4) {
      friend_ll.setVisibility(View.VISIBLE);
      add_friend_ll.setVisibility(View.GONE);
    } else {
      friend_ll.setVisibility(View.GONE);
      add_friend_ll.setVisibility(View.VISIBLE);
    }
    //是否展示城市
    //先将监听返回,避免回滚状态时发起反向服务端请求
    show_city_sw.setOnCheckedChangeListener(null);
    //设置状态
    if (friendInfo.getfPolicy() == 1) {
      // showInfo runs on every resume, so without the detached listener each reload would resend
      // the stored setting to the server.
      show_city_sw.setChecked(true);
    } else {
      show_city_sw.setChecked(false);
    }
    //设置监听
    show_city_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        //如果不是处于处理失败回调的状态
        if (!isShowCityFailure) {
          //发起服务端请求
          sendSwitchShowCity(b);
        }
        // The flag is cleared by the single callback that the rollback causes, so the next user
        // toggle sends a request again.
        if (isShowCityFailure) {
          //改为false
          isShowCityFailure = false;
        }
      }
    });
    //可以点击
    show_city_sw.setClickable(true);

    //是否跟随城市
    //先将监听返回,避免回滚状态时发起反向服务端请求
    follow_city_sw.setOnCheckedChangeListener(null);
    //设置状态
    if (friendInfo.getChange_city_remind() == 1) {
      // Detaching the listener and then setting the state works the same way as for the show-city
      // switch, from change_city_remind.
      follow_city_sw.setChecked(true);
    } else {
      follow_city_sw.setChecked(false);
    }
    //设置监听
    follow_city_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        //如果不是处于处理失败回调的状态
        if (!isFollowFailure) {
          //发起服务端请求
          sendSwitchFollowCity(b);
        }
        if (isFollowFailure) {
          isFollowFailure = false;
        }
      }
    });
    //可以点击
    follow_city_sw.setClickable(true);
    //性别
    if (friendInfo.getGender() == 1) {
      //女
      Glide.with(this).load(R.mipmap.com_woman).diskCacheStrategy(
          DiskCacheStrategy.ALL).into(gender_image);
    } else if (friendInfo.getGender() == 2) {
      //男
      Glide.with(this).load(R.mipmap.com_man).diskCacheStrategy(
          DiskCacheStrategy.ALL).into(gender_image);
    } else {
      //默认为男
      Glide.with(this).load(R.mipmap.com_man).diskCacheStrategy(
          DiskCacheStrategy.ALL).into(gender_image);
    }

    //手机号
    if (friendInfo.getRemark_mobiles() != null && friendInfo.getRemark_mobiles().size() > 0) {
      // The first remark mobile takes priority over the account mobile; the chosen number is what
      // the phone row passes on and dials.
      phone_number_tv.setText(friendInfo.getRemark_mobiles().get(0));
    } else {
      phone_number_tv.setText(friendInfo.getMobile());
    }

    //当前所在城市
    current_city.setText(friendInfo.getCurrentCity() == null ? "" : friendInfo.getCurrentCity());
  }
}
