/*
 * Lets a user reset a password by phone number. The user picks a country dial code, requests a
 * verification code for the typed number, then submits that code with a new password. The dial
 * code and the country list are shared by the picker result, the code request and the reset
 * request. getVerifyCode stores the number in mobile, and findPassword later sends it, so a code
 * must be requested before the reset carries a number. Network calls go through ServiceFactory
 * with JSON bodies built by Gson, and each result comes back to a BaseObserver callback that
 * updates the screen or shows a toast.
 */
package com.alrera.ouyu;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.SPUtils;
import com.alrera.ouyu.base.BaseActivity;
import com.alrera.ouyu.bean.Country;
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
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ForgotActivity extends BaseActivity {

    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.country)
    TextView countryTv;
    @BindView(R.id.mobile)
    EditText mobileEv;
    @BindView(R.id.get_verification_tv)
    TextView getVerificationTv;
    @BindView(R.id.hide_or_show_iv)
    ImageView hideOrShowIv;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.back)
    ImageView back;
    @BindString(R.string.title_forgot)
    String titleValue;

    /**
     * Dial code and display name sent with both requests. They start as +86, with the mainland
     * China name set in initData, and are replaced by whatever the country picker returns.
     */
    private String correntCountryCode = "+86";
    private String correntCountryName = "";
    /**
     * Filled from the launching intent's "country" extra or, failing that, from the server. It
     * stays null until one of these succeeds, and the country row only opens the picker once it is
     * set.
     */
    private ArrayList<Country> countryArrayList;

    /**
     * Matched in onActivityResult to recognise the picker's reply.
     */
    private final int COUNTRY_REQUEST_CODE=57;
    /**
     * True while the password is masked. Each tap on the eye flips it together with the icon and
     * the field's visibility.
     */
    private boolean isHide=true;
    /**
     * Set only by getVerifyCode after its empty check, so findPassword sends the number from the
     * last code request rather than the current text box. It is null before any request.
     */
    String mobile;
    String passwordValue;
    private CountDownTimer timer;
    @Override
    protected int getContentViewId() {
        setStatusBarWhite();
        return R.layout.activity_forgot;
    }

    @Override
    protected void initView() {
        setBar();

        countryArrayList= (ArrayList<Country>) getIntent().getSerializableExtra("country");
        // The list may arrive from the previous screen; without it, the list is fetched here.
        if (null==countryArrayList){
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
    private void setBar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        title.setText(titleValue);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    @OnClick({R.id.btn_next, R.id.country_rl, R.id.get_verification_tv, R.id.hide_or_show_rl,R.id.ll_input})
    public void click(View view){
        switch (view.getId()) {
            case R.id.btn_next:
                findPassword();
                break;
            case R.id.country_rl:
             // Without a loaded list, the tap only starts a fetch. The picker opens on a later
             // tap, once onSuccess has stored a non-empty list.
             if (countryArrayList!=null) {
                 Intent intent = new Intent(this, CountryListActivity.class);
                 intent.putExtra("currentCity", correntCountryName);
                 intent.putExtra("countryList", countryArrayList);
                 startActivityForResult(intent, COUNTRY_REQUEST_CODE);
             }else {
                getCountryList();

             }

                break;
            case R.id.get_verification_tv:
                getVerifyCode();
                break;
            case R.id.hide_or_show_rl:
               // The icon and the field's masking are switched together so they always match
               // isHide.
               if (isHide){
                   isHide=false;
                   Glide.with(this).load(R.drawable.show_password_icon)
                           .diskCacheStrategy(DiskCacheStrategy.ALL)
                           .into(hideOrShowIv);
                   EdittextUtils.setPassVisiable(password,this);
               }else {
                   isHide=true;
                   Glide.with(this).load(R.drawable.hide_password_icon)
                           .diskCacheStrategy(DiskCacheStrategy.ALL)
                           .into(hideOrShowIv);
                   EdittextUtils.setPassInvisiable(password,this);
               }
                break;
            // A tap on the input area dismisses the soft keyboard if it is showing.
            case R.id.ll_input:
                //隐藏键盘
                if(((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).isActive()){
                    ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so any reply carrying data replaces both the code and
        // the name. A picker closed without data leaves them unchanged. The label then reads "code
        // name", e.g. "+86" followed by the name.
        if (COUNTRY_REQUEST_CODE == requestCode && null != data) {
            //获取所选的country
            correntCountryName = data.getStringExtra("name");
            correntCountryCode = data.getStringExtra("code");
            countryTv.setText(correntCountryCode + " " + correntCountryName);
        }
    }
    private void findPassword() {
        String verifyCode=code.getText().toString();
        passwordValue=password.getText().toString();
        // Both fields are checked for emptiness only. The first empty one shows its hint toast and
        // stops before any request is sent.
        if (TextUtils.isEmpty(verifyCode)) {
            toastLong(getResources().getString(R.string.txt_code));
            return;
        }
        if (TextUtils.isEmpty(passwordValue)) {
            toastLong(getResources().getString(R.string.txt_new_password));
            return;
        }
        FindPasswordReq findPasswordReq=new FindPasswordReq(mobile,passwordValue,correntCountryCode,verifyCode);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                new Gson().toJson(findPasswordReq));
        ServiceFactory.getService(ApiService.class).findPassword(body)
                .compose(RxSchedulers.ioMain(ForgotActivity.this))
                .subscribe(new BaseObserver<LoginRes>(ForgotActivity.this) {
                    @Override
                    public void onSuccess(LoginRes res) {
                        // Remembers the number in shared preferences under "mobile" before the
                        // screen closes.
                        SPUtils.put("mobile",mobile);
                        toastLong(getResources().getString(R.string.password_is_changed));
                        finish();
                    }

                    @Override
                    public void onFailure(String errorMessage, int errorCode) {
                        toastLong(errorMessage);
                    }
                });
    }
    private void getCountryList() {
        ServiceFactory.getService(ApiService.class)
                .getCountryList()
                .compose(RxSchedulers.ioMain(ForgotActivity.this, false))
                .subscribe(new BaseObserver<List<Country>>(ForgotActivity.this) {

                    @Override
                    public void onSuccess(List<Country> countryList) {
                        MyLog.myLog("到底有没有执行");

                        Log.e("abc", "countryList: "+countryList.size() );
                        // An empty list leaves countryArrayList as it was, so a later country tap
                        // fetches again.
                        if (countryList.size() > 0) {
                            countryArrayList=(ArrayList<Country>)countryList;
                        }
                    }


                    @Override
                    public void onFailure(String errorMessage, int errorCode) {
                        toastLong(errorMessage);
                    }



                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
    }

    private void getVerifyCode() {
        mobile = mobileEv.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            toastLong(getResources().getString(R.string.hint_mobile));
            return;
        }
        // These checks run before the button is disabled, so a failed check leaves it usable.
        if (!NetWorkUtils.isConnectedByState(ForgotActivity.this)) {
            ToastUtils.showLong(this,R.string.toast_network_error);
            return;
        }
        // Disabled here to block repeat requests. It is enabled again only by onFailure or when
        // the countdown finishes.
        getVerificationTv.setEnabled(false);
        CodeReq codeReq=new CodeReq(mobile,2,correntCountryCode);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                new Gson().toJson(codeReq));
        ServiceFactory.getService(ApiService.class)
                .getVerifyCode(body)
                .compose(RxSchedulers.ioMain(ForgotActivity.this))
                .subscribe(new BaseObserver<String>(ForgotActivity.this) {
                    @Override
                    public void onSuccess(String result) {
                        toastLong(getResources().getString(R.string.txt_please_input_verification_code));
                        // Sixty-second countdown with one-second ticks, stored in the field so
                        // onDestroy can cancel it.
                        timer = new CountDownTimer(60000, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Shows whole seconds minus one. A tick at 59500 ms gives 59500 /
                                // 1000 = 59, minus 1, so the label reads "58 s".
                                getVerificationTv.setText((millisUntilFinished / 1000) - 1 + " s");
                            }

                            @Override
                            public void onFinish() {
                                // Restores the button and its original label so a new code can be
                                // requested.
                                getVerificationTv.setEnabled(true);
                                getVerificationTv.setText(R.string.txt_get_code);
                            }
                        }.start();
                    }

                    @Override
                    public void onFailure(String errorMessage, int errorCode) {
                        // Re-enables the button at once, since no countdown was started.
                        getVerificationTv.setEnabled(true);
                        toastLong(errorMessage);
                    }
                });
    }
}
