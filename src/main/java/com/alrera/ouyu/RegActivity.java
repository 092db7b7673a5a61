/*
 * Runs the sign-up screen: the user enters a mobile number, requests an SMS code, then submits the
 * code and a password to register, and on success the session is stored and the user is sent to
 * profile editing. initView uses the country list passed in the Intent or fetches one, and the
 * country row opens a picker that reports back through onActivityResult. getVerifyCode must run
 * before reg, because it fills the mobile field that reg sends. After registering, the stored chat
 * id is used both as the push alias, retried by mAliasCallback, and for the chat login.
 */
package com.alrera.ouyu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.alrera.ouyu.net.request.CodeReq;
import com.alrera.ouyu.net.request.FindPasswordReq;
import com.alrera.ouyu.net.util.NetWorkUtils;
import com.alrera.ouyu.utils.EdittextUtils;
import com.alrera.ouyu.utils.MyLog;
import com.alrera.ouyu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RegActivity extends BaseActivity {

    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.mobile)
    EditText mobileEv;
    @BindView(R.id.get_verification_tv)
    TextView getVerificationTv;
    @BindView(R.id.hide_or_show_iv)
    ImageView hideOrShowIv;
    @BindView(R.id.country)
    TextView countryTv;
    /**
     * The dial code and country name are always shown together in countryTv as "code name", e.g.
     * "+86 " plus the localized mainland-China string set in initData.
     */
    private String correntCountryCode = "+86";
    private String correntCountryName = "";
    /**
     * Tags the picker launch so onActivityResult can tell its reply from other results.
     */
    private final int COUNTRY_REQUEST_CODE = 57;
    /**
     * Stays null until a non-empty list arrives from the Intent or from getCountryList, and the
     * country row checks for null to choose between fetching and opening the picker.
     */
    private ArrayList<Country> countryArrayList;
    /**
     * Filled only by getVerifyCode, so reg sends the number as it was when the code was requested,
     * not the field's current text.
     */
    String mobile;
    String passwordValue;
    /**
     * Holds the latest resend countdown so onDestroy can cancel it; a new request after the
     * countdown ends replaces it.
     */
    private CountDownTimer timer;

    @Override
    protected int getContentViewId() {
        // Sets the status bar as a side effect before handing the layout id to the base class.
        setStatusBarWhite();
        return R.layout.activity_reg;
    }

    @Override
    protected void initView() {
        // The caller may pass the country list under "country"; without it the list is fetched
        // here so the picker is ready.
        countryArrayList = (ArrayList<Country>) getIntent().getSerializableExtra("country");

        if (countryArrayList == null) {
            getCountryList();
        }

    }

    @Override
    protected void onDestroy() {
        // The countdown writes to this screen's views, so it ends with the screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        correntCountryName = getResources().getString(R.string.mainland_china);
        countryTv.setText(correntCountryCode + " " + correntCountryName);
    }

    @OnClick({R.id.hide_or_show_rl, R.id.country_rl, R.id.reg_btn, R.id.tv_login,R.id.get_verification_tv,R.id.icon_rl,R.id.ll_input})
    public void click(View view) {
        switch (view.getId()) {

            // While no list has loaded, a tap only starts another fetch and the picker does not
            // open, so the user must tap again once it arrives.
            case R.id.country_rl:
                if(countryArrayList==null){
                    getCountryList();
                }else{
                Intent intent = new Intent(this, CountryListActivity.class);
                intent.putExtra("currentCity", correntCountryName);
                intent.putExtra("countryList", countryArrayList);
                startActivityForResult(intent, COUNTRY_REQUEST_CODE);
                }

                break;

            case R.id.reg_btn:

                reg();
                break;

            case R.id.tv_login:

                gotoActivity(LoginActivity.class, true);
                break;

            case R.id.get_verification_tv:
                getVerifyCode();
                break;

            case R.id.icon_rl:
                // Both the icon area and the input area dismiss the soft keyboard, so a tap
                // outside a text field closes it.
                case R.id.ll_input:
                if (((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).isActive()) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                break;

            case R.id.hide_or_show_rl:

                // isHide starts true (password masked), so the first tap shows the "show" icon and
                // unmasks the text, and each later tap flips both back.
                if (isHide) {
                    isHide = false;
                    Glide.with(this)
                            .load(R.drawable.show_password_icon)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(hideOrShowIv);
                    EdittextUtils.setPassVisiable(password, this);
                } else {
                    isHide = true;
                    Glide.with(this)
                            .load(R.drawable.hide_password_icon)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(hideOrShowIv);
                    EdittextUtils.setPassInvisiable(password, this);
                }

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == COUNTRY_REQUEST_CODE) {
            // A picker closed without a result gives null data, and then the current country is
            // kept.
            if (data != null) {
                correntCountryName = data.getStringExtra("name");
                correntCountryCode = data.getStringExtra("code");
                countryTv.setText(correntCountryCode + " " + correntCountryName);
            }
        }
    }

    /**
     * Tracks whether the password is masked; read and flipped only by the hide_or_show_rl case in
     * click.
     */
    private boolean isHide = true;

    /**
     * Checks the code and then the password, stopping with a toast at the first empty one, then
     * posts mobile, password, dial code and code as a JSON body to register.
     */
    private void reg() {
        String codeValue = code.getText().toString();
        passwordValue = password.getText().toString();

        if (TextUtils.isEmpty(codeValue)){
            toastLong(getResources().getString(R.string.txt_code));
            return;
        } else if (TextUtils.isEmpty(passwordValue)) {
            toastLong(getResources().getString(R.string.hint_reg_password));
            return;
        }


        FindPasswordReq req = new FindPasswordReq(mobile, passwordValue,correntCountryCode,codeValue);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),new Gson().toJson(req));
        ServiceFactory.getService(ApiService.class).register(body).compose(RxSchedulers.ioMain(this)).subscribe(new BaseObserver<LoginRes>(this) {
            @Override
            public void onSuccess(LoginRes login_res) {
                Log.e(TAG,"login_res: "+login_res);

                // Saves the whole session to SPUtils so later screens read it from there; "hide"
                // is kept as a boolean, so a server value of 1 is stored as true and 0 as false.
                SPUtils.put("mobile", mobile);
                SPUtils.put("password", ""); // the password itself is not kept on the phone
                SPUtils.put("token",login_res.getToken());
                SPUtils.put("hxid",login_res.getUserInfo().getHxId());
                SPUtils.put("hxpwd",login_res.getUserInfo().getHxPwd());
                SPUtils.put("nickname",login_res.getUserInfo().getNickname());
                EaseAppConstant.USER_NAME = login_res.getUserInfo().getNickname();
                SPUtils.put("ouyu_id",login_res.getUserInfo().getUsername());
                SPUtils.put("uid",login_res.getUserInfo().getUid());
                SPUtils.put("avatar",login_res.getUserInfo().getAvatar());
                SPUtils.put("hide",login_res.getUserInfo().getHide()!=0);
                OuyuApp.setUserToken(login_res.getToken());

                Set<String> tags = new HashSet<>();

                // The chat id just saved is read back as the push alias with an empty tag set;
                // mAliasCallback handles the outcome and may retry.
                JPushInterface.setAliasAndTags(RegActivity.this, SPUtils.get("hxid", "").toString(), tags, mAliasCallback);
                Utils.login(SPUtils.get("hxid", "").toString(), SPUtils.get("hxpwd", "").toString());


                // is_first_edit tells PersonalActivity this profile was just created.
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_first_edit", true);
                gotoActivity(PersonalActivity.class, bundle, true);
            }

            @Override
            public void onFailure(String result, int code) {

                toastLong(result);
            }

        });

    }

    /**
     * Fetches countries without blocking the screen; an empty result leaves countryArrayList null,
     * so the next tap on the country row fetches again.
     */
    private void getCountryList() {
        ServiceFactory.getService(ApiService.class).getCountryList().compose(RxSchedulers.ioMain(this, false)).subscribe(new BaseObserver<List<Country>>(this) {

            @Override
            public void onSuccess(List<Country> countryList) {
                MyLog.myLog("到底有没有执行");
                Log.e("abc", "countryList: " + countryList.size());
                if (countryList.size() > 0) {
                    countryArrayList = (ArrayList<Country>) countryList;
                }
            }

            @Override
            public void onFailure(String result, int code) {

                toastLong(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

            }
        });
    }

    /**
     * Requires a non-empty mobile number and a live connection before sending; either failure
     * shows a toast and leaves the button enabled.
     */
    private void getVerifyCode() {
        mobile = mobileEv.getText().toString();

         if (TextUtils.isEmpty(mobile)) {
            toastLong(getResources().getString(R.string.hint_mobile));
            return;
        }

        if (!NetWorkUtils.isConnectedByState(this)) {
            ToastUtils.showLong(this, R.string.toast_network_error);
            return;
        }
        // Disabled before the request goes out so repeated taps cannot send several codes; it is
        // enabled again on failure or when the countdown ends.
        getVerificationTv.setEnabled(false);

        CodeReq req = new CodeReq(mobile,1,correntCountryCode);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),new Gson().toJson(req));
        ServiceFactory.getService(ApiService.class).getVerifyCode(body).compose(RxSchedulers.ioMain(this))
                .subscribe(new BaseObserver<String>(this) {

                    @Override
                    public void onSuccess(String result) {

                        toastLong(getResources().getString(R.string.txt_please_input_verification_code));
                        // A 60-second countdown ticking each second blocks resending until it
                        // finishes.
                        timer = new CountDownTimer(60000,1000){

                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Shows whole seconds left minus one, e.g. 30,500 ms left gives 30
                                // - 1 = "29 s".
                                getVerificationTv.setText(millisUntilFinished/1000-1+" s");
                            }

                            @Override
                            public void onFinish() {
                                getVerificationTv.setEnabled(true);
                                getVerificationTv.setText(R.string.txt_get_code);
                            }
                        };
                        timer.start();
                    }

                    @Override
                    public void onFailure(String result, int code) {
                        getVerificationTv.setEnabled(true);
                        toastLong(result);
                    }
                });

    }

    /**
     * Handles the push alias result: 0 only logs success, 6002 schedules the same call again after
     * 60 seconds on the main thread, and any other code is only logged.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.e("TAG", "Set tag and alias success极光推送别名设置成功");
                    break;
                case 6002:
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the chat id from SPUtils again and passes the tags given to
                            // this callback; because the callback is passed again, each further
                            // 6002 schedules one more retry a minute later.
                            JPushInterface.setAliasAndTags(RegActivity.this, SPUtils.get("hxid", "").toString(), tags, mAliasCallback);
                        }
                    }, 60 * 1000);
                    Log.e("TAG", "Failed to set alias and tags due to timeout. Try again after 60s.极光推送别名设置失败，60秒后重试");
                    break;
                default: {
                    Log.e("TAG", "极光推送设置失败，Failed with errorCode = " + code);
                }
            }
        }
    };
}
