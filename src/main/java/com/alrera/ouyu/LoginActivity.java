/*
 * Drives the sign-in screen. It starts fetching the country list when the view is set up, fills
 * the form from saved preferences, and when the login button is tapped it posts mobile, password
 * and the selected country code as JSON. A successful reply is written into SPUtils. Then the push
 * alias is set to the saved hxid, Utils.login is called with the saved hxid and hxpwd, a user row
 * is inserted through DBUtil, and MainActivity is opened. The country picker returns name and code
 * through onActivityResult, and those replace the values the next login sends.
 */
package com.alrera.ouyu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.hyphenate.easeui.easeconstant.EaseAppConstant;
import com.hyphenate.easeui.sqlite.DBUtil;
import com.hyphenate.easeui.utils.SPUtils;
import com.alrera.ouyu.app.OuyuApp;
import com.alrera.ouyu.base.BaseActivity;
import com.alrera.ouyu.bean.Country;
import com.alrera.ouyu.easemob.Utils;
import com.alrera.ouyu.net.ApiService;
import com.alrera.ouyu.net.BaseObserver;
import com.alrera.ouyu.net.RxSchedulers;
import com.alrera.ouyu.net.ServiceFactory;
import com.alrera.ouyu.net.reponse.LoginRes;
import com.alrera.ouyu.net.request.LoginReq;
import com.alrera.ouyu.utils.EdittextUtils;
import com.alrera.ouyu.utils.MyLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LoginActivity extends BaseActivity {
    /**
     * Request code given to startActivityForResult for the country picker. onActivityResult reads
     * name and code back only when it sees this value.
     */
    public static final int COUNTRY_REQUEST_CODE = 56;
    /**
     * Matched in onRequestPermissionsResult against the request made by verifyStoragePermissions.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both storage permissions are requested together, and onRequestPermissionsResult checks each
     * one on its own.
     */
    private static String[] PERMISSIONS_STORAGE = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE      //读写内存的权限
    };

    /**
     * LoginActivity_ViewBinding assigns these five fields by view id and sets them back to null in
     * unbind.
     */
    @BindView(R.id.country)
    TextView country;
    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.hide_or_show_iv)
    ImageView hideOrShowIv;

    /**
     * Stays null until getCountryList gets a non-empty reply. A tap on the country row uses null
     * as the signal to fetch again instead of opening the picker.
     */
    private ArrayList<Country> countryList;     //国家列表
    /**
     * true means the password is masked. Each tap on the eye row flips it and swaps the icon to
     * match.
     */
    private boolean isHide = true;      //控制密码显示
    /**
     * Sent as the third LoginReq argument and shown before the country name. The picker's code
     * extra replaces it.
     */
    private String correntCountryCode = "+86";  //当前国家编号
    /**
     * Set from R.string.mainland_china in initData, later from the picker's name extra, and passed
     * to the picker as currentCity.
     */
    private String correntCountryName = "";  //当前国家名称

    @Override
    protected int getContentViewId() {
        setStatusBarWhite();
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // The request is asynchronous, so countryList stays null until its reply lands.
        getCountryList();
    }

    @Override
    protected void initData() {
        correntCountryName = getResources().getString(R.string.mainland_china);
        // The default label is "+86 " followed by the mainland_china string.
        country.setText(correntCountryCode + " " + correntCountryName);
        mobile.setText((String) SPUtils.get("mobile", ""));
        // A successful login saves password as an empty string, so after any login this box comes
        // back empty.
        password.setText((String) SPUtils.get("password", ""));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * One handler serves seven view ids. LoginActivity_ViewBinding routes each of them here
     * through a debouncing listener.
     */
    @OnClick({R.id.btn_login, R.id.tv_reg, R.id.tv_forgot, R.id.country_rl, R.id.hide_or_show_rl, R.id.icon_rl, R.id.ll_input})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_reg:
                Bundle regBundle = new Bundle();
                // The register and forgot-password screens get countryList under key country, and
                // it is null if the fetch has not returned yet.
                regBundle.putSerializable("country", countryList);
                gotoActivity(RegActivity.class, regBundle, true);
                break;
            case R.id.tv_forgot:
                Bundle forgotBundle = new Bundle();
                forgotBundle.putSerializable("country", countryList);
                gotoActivity(ForgotActivity.class, forgotBundle, false);
                break;
            case R.id.country_rl:
                // With no list yet, a tap starts a new fetch instead of opening the picker, so a
                // second tap is needed after the reply arrives.
                if (countryList != null) {
                    Intent intent = new Intent(this, CountryListActivity.class);
                    intent.putExtra("currentCity", correntCountryName);
                    intent.putExtra("countryList", countryList);
                    startActivityForResult(intent, COUNTRY_REQUEST_CODE);
                } else {
                    getCountryList();
                }
                break;
            case R.id.hide_or_show_rl:
                // Flag and icon switch together. Masked shows hide_password_icon, unmasked shows
                // show_password_icon, and EdittextUtils changes how the field displays its text.
                if (isHide) {
                    isHide = false;
                    Glide.with(this).load(R.drawable.show_password_icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(hideOrShowIv);
                    EdittextUtils.setPassVisiable(password, this);
                } else {
                    isHide = true;
                    Glide.with(this).load(R.drawable.hide_password_icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(hideOrShowIv);
                    EdittextUtils.setPassInvisiable(password, this);
                }
                break;
            case R.id.icon_rl:
            // Taps on the icon area and the input area both fall through to the keyboard-hiding
            // branch.
            case R.id.ll_input:
                // isActive serves as the keyboard-shown test. When it is true, the keyboard is
                // dismissed using the window token of the focused view.
                boolean keyboardIsShow = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).isActive();
                if (keyboardIsShow) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
        }
    }

    //登录页面pause的时候把密码清空
    @Override
    protected void onPause() {
        super.onPause();
        password.setText("");
    }

    /**
     * 登录操作
     */
    private void login() {
        // Both fields are read as typed, without trimming, so a value of only spaces passes the
        // empty checks below.
        final String mobileValue = mobile.getText().toString();
        final String passwordValue = password.getText().toString();
        // Mobile is checked first, so if both fields are empty only the mobile hint is shown.
        if (TextUtils.isEmpty(mobileValue)) {
            toastLong(getResources().getString(R.string.hint_mobile));
            return;
        }
        if (TextUtils.isEmpty(passwordValue)) {
            toastLong(getResources().getString(R.string.hint_password));
            return;
        }
        // The body is the Gson JSON of LoginReq built from mobile, password and
        // correntCountryCode, sent with the application/json media type.
        LoginReq req = new LoginReq(mobileValue, passwordValue, correntCountryCode);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(req));
        // RxSchedulers.ioMain supplies the schedulers for this request. getCountryList passes an
        // extra false here that this call leaves out.
        ServiceFactory.getService(ApiService.class)
                .login(body)
                .compose(RxSchedulers.ioMain(this))
                .subscribe(new BaseObserver<LoginRes>(this) {
                    @Override
                    public void onSuccess(LoginRes res) {
                        // Preferences are written before the alias and chat login below, because
                        // those calls read hxid and hxpwd back from SPUtils rather than from res.
                        SPUtils.put("mobile", mobileValue);
                        SPUtils.put("password", ""); // the password itself is not kept on the phone
                        SPUtils.put("token", res.getToken());
                        SPUtils.put("hxid", res.getUserInfo().getHxId());
                        SPUtils.put("hxpwd", res.getUserInfo().getHxPwd());
                        SPUtils.put("nickname", res.getUserInfo().getNickname());
                        // The nickname is also put in the static EaseAppConstant.USER_NAME,
                        // alongside its preference copy.
                        EaseAppConstant.USER_NAME = res.getUserInfo().getNickname();
                        SPUtils.put("ouyu_id", res.getUserInfo().getUsername());
                        SPUtils.put("uid", res.getUserInfo().getUid());
                        SPUtils.put("avatar", res.getUserInfo().getAvatar());
                        SPUtils.put("gender", res.getUserInfo().getGender());
                        // Stored as a boolean: any nonzero server value becomes true, so 2 gives
                        // true and 0 gives false.
                        SPUtils.put("hide", res.getUserInfo().getHide() != 0);

                        OuyuApp.setUserToken(res.getToken());
                        // An empty tag set is passed, so only the alias carries information.
                        Set<String> sets = new HashSet<String>();
                        //调用JPush API设置Alias和Tags
                        MyLog.myLog("环信ID:  " + res.getUserInfo().getHxId());
                        // mAliasCallback receives the outcome and schedules a retry on code 6002.
                        JPushInterface.setAliasAndTags(LoginActivity.this, SPUtils.get("hxid", "").toString(), sets, mAliasCallback);
                        Utils.login(SPUtils.get("hxid", "").toString(), SPUtils.get("hxpwd", "").toString());
                        // insertByUserBean receives these nine values in this order: uid,
                        // username, nickname, hxId, avatar, gender as text, country code, mobile,
                        // phone number.
                        ArrayList<String> list = new ArrayList<>();
                        list.add(res.getUserInfo().getUid());
                        list.add(res.getUserInfo().getUsername());
                        list.add(res.getUserInfo().getNickname());
                        list.add(res.getUserInfo().getHxId());
                        list.add(res.getUserInfo().getAvatar());
                        list.add(String.valueOf(res.getUserInfo().getGender()));
                        list.add(res.getUserInfo().getCountryCode());
                        list.add(res.getUserInfo().getMobile());
                        list.add(res.getUserInfo().getPhoneNo());
                        DBUtil.newInstances(LoginActivity.this).insertByUserBean(list);
                        // MainActivity opens last, after all saved state is in place.
                        gotoActivity(MainActivity.class, true);
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        // A failure reply shows its message as a long toast, and nothing is saved.
                        toastLong(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are handed to BaseObserver's own onError.
                        super.onError(e);
                    }
                });
    }

    /**
     * 获取国家列表
     */
    private void getCountryList() {
        ServiceFactory.getService(ApiService.class)
                .getCountryList()
                .compose(RxSchedulers.ioMain(this, false))
                .subscribe(new BaseObserver<List<Country>>(this) {
                    @Override
                    public void onSuccess(List<Country> list) {
                        MyLog.myLog("到底有没有执行");
                        Log.e("abc", "countryList: " + list.size());
                        // An empty reply leaves countryList as it was. The cast to ArrayList is
                        // needed to put the list in a Bundle or Intent as Serializable, and it
                        // throws ClassCastException if the reply is some other List type.
                        if (list.size() > 0) {
                            countryList = (ArrayList<Country>) list;
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        toastLong(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted as long as data is present. A return without data keeps the
        // current country.
        if (requestCode == COUNTRY_REQUEST_CODE && data != null) {
            correntCountryName = data.getStringExtra("name");
            correntCountryCode = data.getStringExtra("code");
            // With code +1, for example, the label reads "+1 " followed by the returned name.
            country.setText(correntCountryCode + " " + correntCountryName);
        }
    }

    /**
     * The first alias call and every retry share this callback, so each repeated 6002 schedules
     * one more retry.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success极光推送别名设置成功";
                    Log.e("TAG", logs);
                    break;

                // Logged as a timeout. After 60 * 1000 ms on the main looper, the alias is set
                // again with the saved hxid and the same tags, reusing this callback.
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.极光推送别名设置失败，60秒后重试";
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            JPushInterface.setAliasAndTags(LoginActivity.this, SPUtils.get("hxid", "").toString(), tags, mAliasCallback);
                        }
                    }, 60 * 1000);
                    Log.e("TAG", logs);
                    break;

                // Any other code is only logged.
                default:
                    logs = "极光推送设置失败，Failed with errorCode = " + code;
                    Log.e("TAG", logs);
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                // If either storage permission is still missing after the request, the activity
                // finishes.
                if (ActivityCompat.checkSelfPermission(this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    finish();
                    System.gc();
                }
                if (ActivityCompat.checkSelfPermission(this,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    finish();
                    System.gc();
                }
                break;
            default:
                // Other request codes go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Checks if the app has permission to write to device storage
     * <p>
     * If the app does not has permission then the user will be prompted to grant permissions
     */
    public void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        if (android.os.Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
            // The check runs only on API level M (23) or later, where storage permissions are
            // granted at run time rather than at install.
            int permission = ActivityCompat.checkSelfPermission(activity,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Only write permission is checked, but both entries of PERMISSIONS_STORAGE are
            // requested. The answer arrives in onRequestPermissionsResult under
            // REQUEST_EXTERNAL_STORAGE.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                requestPermissions(
                        PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE
                );
            }
        }
    }
}
