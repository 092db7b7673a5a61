/*
 * Shows the user's profile tab: nickname, id, avatar and gender icon, plus the app version and a
 * cache-size label with a clear-cache action. The labels are always drawn from shared preferences
 * by initUserInfo, and getUserInfo refreshes them by fetching the profile, writing it back into
 * preferences and redrawing. Clearing the cache deletes the files at once, then a Handler runnable
 * counts the label down to zero in about ten 100 ms steps, with isCache blocking a second clear
 * meanwhile. Logging out goes through a popup whose buttons call back into onClick, and its exit
 * button clears the token and local user rows before opening the login screen.
 */
package com.alrera.ouyu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.easeui.glide.RoundTransformation;
import com.hyphenate.easeui.sqlite.DBUtil;
import com.hyphenate.easeui.utils.SPUtils;
import com.alrera.ouyu.app.OuyuApp;
import com.alrera.ouyu.easemob.Utils;
import com.alrera.ouyu.net.ApiService;
import com.alrera.ouyu.net.BaseObserver;
import com.alrera.ouyu.net.RxSchedulers;
import com.alrera.ouyu.net.ServiceFactory;
import com.alrera.ouyu.net.reponse.UserInfoRes;
import com.alrera.ouyu.utils.AppUtils;
import com.alrera.ouyu.utils.MyDataCleanManager;
import com.alrera.ouyu.utils.MyLog;
import com.alrera.ouyu.utils.ToastUtils;
import com.alrera.ouyu.view.LogoutPopwindow;

public class MineFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.cache_tv)
    TextView cache_tv;

    @BindView(R.id.version)
    TextView version;

    @BindView(R.id.name)
    TextView userNameTv; // 昵称

    @BindView(R.id.gender_image)
    ImageView genderImage; // 性别

    @BindView(R.id.ouyu_id)
    TextView ouyuId; // 欧娱id

    @BindView(R.id.birthday_tv)
    TextView birthdayTv; // 生日

    @BindView(R.id.avatar)
    ImageView avatarIv; // 头像

    @BindView(R.id.toolbar)
    RelativeLayout toolbar;

    /**
     * Created on the first logout tap and reused after that; its wait and exit buttons report to
     * this fragment's onClick.
     */
    private LogoutPopwindow logoutPopwindow;

    Unbinder unbinder;

    private int gender; // 性别

    /**
     * Number of equal steps the cache countdown is split into.
     */
    private final int divide = 10;

    /**
     * Bytes subtracted per tick, set fresh before each countdown starts.
     */
    long divideSize;

    /**
     * Size measured just before a clear, then lowered tick by tick by runnable.
     */
    long cacheSize;

    /**
     * True while a countdown runs, so a second clear tap only shows a toast.
     */
    private boolean isCache = false;

    /**
     * Bound to the looper of the thread that constructs the fragment; runnable writes to cache_tv,
     * so that must be the UI thread.
     */
    Handler handler = new Handler();
    // Counts the displayed cache size down in steps until it reaches zero
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            cacheSize = cacheSize - divideSize;

            // The last step can overshoot: 25 bytes gives a step of 2, so after twelve ticks 1
            // byte is left and the next tick gives -1, which is clamped to 0.
            if (cacheSize <= 0) {
                cacheSize = 0;
            }

            cache_tv.setText(MyDataCleanManager.getFormatSize(cacheSize));
            if (cacheSize <= 0) {
                // Reaching zero ends the loop and clears isCache so another clear is accepted.
                handler.removeCallbacks(this);
                isCache = false;
            } else {
                // Ticks are 100 ms apart.
                handler.postDelayed(this, 100);
            }
        }
    };

    /**
     * Empty means no known avatar, and tapping the avatar then does nothing.
     */
    private String avatar = "";

    String userName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // The returned Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    /**
     * The toolbar colour follows the stored "hide" flag, so it is applied when the view is created
     * and again each time the tab is shown.
     */
    private void showTitleBar() {
        // SPUtils.get returns Object, so the value is cast; the default false gives the normal
        // colour when the flag was never stored.
        if ((Boolean) SPUtils.get("hide", false)) { // 隐藏状态
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryHide));
        } else { // 正常状态
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs once the activity is attached, because initView needs getActivity() for Glide and
        // the version name.
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The files are already gone; only the label's countdown stops with the view.
        handler.removeCallbacks(runnable);
        // Resets the guard so a recreated view can start a clear again.
        isCache = false;
        // Nulls every bound field, which is why the runnable, which writes to cache_tv, is removed
        // above first.
        unbinder.unbind();
    }

    private void initView() {
        initUserInfo();
        showTitleBar();

        version.setText("V" + AppUtils.getVerName(getActivity()));
    }

    @Override
    public void onResume() {
        // Each resume re-measures the cache and refetches the profile from the server.
        getCache();
        getUserInfo();

        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Fires when the host shows or hides this fragment; on showing, the colour and cache label
        // are refreshed, but the profile is not refetched here.
        if (!hidden) {
            showTitleBar();
            getCache();
        }

        super.onHiddenChanged(hidden);
    }

    /**
     * Writes the formatted total cache size to the label; any exception while measuring leaves the
     * label blank.
     */
    private void getCache() {
        try {
            String totalCacheSize = MyDataCleanManager.getTotalCacheSize(getContext());
            cache_tv.setText(totalCacheSize);
        } catch (Exception e) {
            cache_tv.setText("");
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Called by pagers when the tab becomes visible or hidden; only becoming visible triggers
        // a profile fetch.
        if (isVisibleToUser) {
            getUserInfo();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Handles clicks from all nine ids listed here; the logout popup's own buttons go to onClick
     * instead.
     */
    @OnClick({R.id.clear_cache, R.id.personal_data, R.id.feedback, R.id.logout, R.id.my_qr_code_rl, R.id.settings_rl,
                     R.id.black_rl, R.id.my_info_rl, R.id.avatar})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.clear_cache: { // 清除缓存
                if (isCache) {
                    ToastUtils.show(getContext(), getResources().getString(R.string.was_in_the_clear), Toast.LENGTH_LONG);
                    return;
                }

                try {
                    // Measured before clearing; if measuring throws, cacheSize keeps its earlier
                    // value and that value picks the branch below.
                    cacheSize = MyDataCleanManager.getTotalCacheSizeLong(getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Files are removed here; everything after only animates the label.
                MyDataCleanManager.clearAllCache(getContext());

                // Nothing to count down, so the label is set directly and no runnable is posted.
                if (cacheSize == 0) {
                    cache_tv.setText("0.0Byte");
                    ToastUtils.show(getContext(), getResources().getString(R.string.there_is_no_cache), Toast.LENGTH_LONG);
                    return;
                }

                isCache = true;
                // Worked example: 2,000,000 bytes gives steps of 200,000. That is ten ticks 100 ms
                // apart, about one second. Under ten bytes the step is one byte.
                divideSize = Math.max(cacheSize / divide, 1);
                // The first tick is queued without delay; later ticks come from the runnable
                // itself.
                handler.post(runnable);
                break;
            }
            case R.id.feedback: { // 意见反馈
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            }
            case R.id.logout: { // 注销
                if (logoutPopwindow == null) {
                    logoutPopwindow = new LogoutPopwindow(getActivity(), this);
                }
                // The version label only serves as the anchor view for the popup window, which is
                // centred on screen.
                logoutPopwindow.showAtLocation(version, Gravity.CENTER, 0, 0);
                break;
            }
            // Accepted but has no action.
            case R.id.my_qr_code_rl: // 我的二维码
                break;
            case R.id.settings_rl: // 设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.black_rl: // 黑名单
                startActivity(new Intent(getActivity(), BlackListActivity.class));
                break;
            // Both entries open the same personal-data screen.
            case R.id.my_info_rl: // 我的资料
            case R.id.personal_data: // 个人资料
                startActivity(new Intent(getActivity(), PersonalActivity.class));
                break;
            case R.id.avatar: { // 用户头像
                // Only opens the large avatar view when a URL is known, passing it as the "avatar"
                // extra.
                if (!"".equals(avatar)) {
                    Intent intent = new Intent(getActivity(), BigAvatarActivity.class);
                    intent.putExtra("avatar", avatar);
                    startActivity(intent);
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wait:
                if (logoutPopwindow != null) {
                    logoutPopwindow.dismiss();
                }
                break;
            case R.id.exit: {
                if (logoutPopwindow != null) {
                    logoutPopwindow.dismiss();
                }

                logout();
                break;
            }
        }
    }

    private void getUserInfo() {
        // Fetches the profile; on success the four values go into preferences and initUserInfo
        // redraws from there, so preferences stay the one source for the labels.
        ServiceFactory.getService(ApiService.class)
                .getUserInfo()
                .compose(RxSchedulers.ioMain(getActivity(), false))
                .subscribe(new BaseObserver<UserInfoRes>(getActivity()) {
                    @Override
                    public void onSuccess(UserInfoRes userInfoRes) {
                        MyLog.myLog("个人资料: " + userInfoRes.toString());

                        avatar = userInfoRes.getUserInfo().getAvatar();
                        gender = userInfoRes.getUserInfo().getGender();
                        birthdayTv.setText("");
                        SPUtils.put("nickname", userInfoRes.getUserInfo().getNickname());
                        SPUtils.put("ouyu_id", userInfoRes.getUserInfo().getUsername());
                        SPUtils.put("avatar", userInfoRes.getUserInfo().getAvatar());
                        SPUtils.put("gender", userInfoRes.getUserInfo().getGender());

                        initUserInfo();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // Shows the server's message; the labels keep their stored values.
                        ToastUtils.showLong(MineFragment.this.getActivity(), msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Lets the base observer handle the error first, then logs it.
                        super.onError(e);

                        MyLog.myLog(e.toString());
                    }
                });
    }

    private void initUserInfo() {
        // Defaults apply when nothing is stored yet: empty nickname and id, empty avatar and
        // gender 0.
        avatar = SPUtils.get("avatar", "").toString();
        // Unboxes the Integer that getUserInfo stored for gender.
        gender = (int) SPUtils.get("gender", 0);
        userNameTv.setText(SPUtils.get("nickname", "").toString());
        ouyuId.setText(SPUtils.get("ouyu_id", "").toString());

        // The placeholder shows until the avatar image has loaded, and the bitmap is drawn through
        // RoundTransformation.
        Glide.with(getActivity())
                .load(avatar)
                .placeholder(R.drawable.default_avatar_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new RoundTransformation(getActivity(), 5))
                .into(avatarIv);

        // Gender 1 picks the woman icon; every other value, including the default 0, picks the man
        // icon.
        if (gender == 1) {
            Glide.with(getActivity())
                    .load(R.mipmap.com_woman)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(genderImage);
        } else {
            Glide.with(getActivity())
                    .load(R.mipmap.com_man)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(genderImage);
        }


    }

    private void logout() {
        ServiceFactory.getService(ApiService.class)
                .logout()
                .compose(RxSchedulers.ioMain(getContext()))
                .subscribe(new BaseObserver<String>(getContext()) {
                    @Override
                    public void onSuccess(String s) {
                        MyLog.myLog("登出: " + s);
                        // The token is cleared in both preferences and the app object, and the
                        // local user rows are deleted, before the login screen opens.
                        SPUtils.put("token", "");
                        OuyuApp.setUserToken("");
                        DBUtil.newInstances(getContext()).exec("delete from UserInfo");

                        // Runs only after the token and local rows are cleared.
                        Utils.logout();

                        MineFragment.this.startActivity(new Intent(MineFragment.this.getActivity(), LoginActivity.class));
                        // Finishing the host activity removes it from the back stack, so Back
                        // cannot return to the logged-in screens.
                        MineFragment.this.getActivity().finish();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // On failure nothing local is cleared, so the user stays logged in.
                        ToastUtils.show(MineFragment.this.getContext(), msg, Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        MyLog.myLog(e.toString());
                    }
                });
    }
}
