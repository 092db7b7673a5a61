/*
 * Asks the server for a verification code for a mobile number, for either registration or password
 * recovery. The choice comes from the "type" extra: "1" means registration and any other value
 * means recovery. initView reads the type and a country list from the intent, fetches the list if
 * none was passed, and titles the toolbar to match. Tapping the country view opens
 * CountryListActivity, and its result updates the country code that is sent with the request. When
 * the request succeeds, the number, the type and the country list go on to RegActivity or
 * ForgotActivity, and this screen closes itself.
 */
package com.alrera.ouyu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.alrera.ouyu.base.BaseActivity;
import com.alrera.ouyu.bean.Country;
import com.alrera.ouyu.net.ApiService;
import com.alrera.ouyu.net.BaseObserver;
import com.alrera.ouyu.net.RxSchedulers;
import com.alrera.ouyu.net.ServiceFactory;
import com.alrera.ouyu.net.request.CodeReq;
import com.alrera.ouyu.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CodeActivity extends BaseActivity {

    @BindView(R.id.country)
    TextView country;
    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.back)
    ImageView back;

    @BindString(R.string.txt_code_reg)
    String  titleReg;
    @BindString(R.string.txt_forgot)
    String  titleForgot;


    /**
     * Replaced in initView by the intent's "type" extra; it decides both the toolbar title and the
     * next screen.
     */
    private String          type           = "1";
    /**
     * Sent in every code request; it stays "+86" until the user picks another country.
     */
    private String          correntCountryCode        = "+86";
    /**
     * Passed to the picker as "currentCity" and shown next to the code once the user has chosen.
     */
    private String          correntCountryName        = "";
    /**
     * Used by onActivityResult to recognise the country picker's result.
     */
    private final int       COUNTRY_REQUEST_CODE      = 0x39;
    /**
     * Stays null until the intent supplies a list or a fetch returns a non-empty one.
     */
    private ArrayList<Country> countryArrayList;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_code;
    }

    @Override
    protected void initView() {
        type = getIntent().getStringExtra("type");
        countryArrayList=(ArrayList<Country>)getIntent().getSerializableExtra("country");
        // The fetch is asynchronous, so the list is still null when setBar runs and may stay null
        // for a while afterwards.
        if (countryArrayList ==null)
            getCountryList();
        setBar();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        // Receives String events on the main thread; only "forgot" closes this screen, and every
        // other message is ignored.
        if (msg.equals("forgot"))
            finish();
    }

    /**
     * 设置toolbar
     */
    private void setBar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        title.setText(type.equals("1") ? titleReg : titleForgot);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @OnClick({R.id.country, R.id.btn_get})
    public void click(View view) {
        switch (view.getId()) {
            //选择国家
            case R.id.country:

                // If the list has not loaded yet, this tap only starts a new fetch, and the user
                // must tap again once it arrives.
                if (countryArrayList !=null){
                    Intent intent = new Intent(this, CountryListActivity.class);
                    intent.putExtra("countryList", countryArrayList);
                    intent.putExtra("currentCity",correntCountryName);
                    startActivityForResult(intent, COUNTRY_REQUEST_CODE);
                }else
                    getCountryList();
                break;

            //获取验证码
            case R.id.btn_get:
                getVerifyCode();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == COUNTRY_REQUEST_CODE) {
            // Only the presence of data is checked, not resultCode; without data the earlier
            // choice is kept. With code "+44" and name "UK" the view reads "+44 UK".
            if (data != null) {

                correntCountryName = data.getStringExtra("name");
                correntCountryCode = data.getStringExtra("code");
                country.setText(correntCountryCode + " " + correntCountryName);
            }
        }
    }

    /**
     * 获取国家列表
     */
    private void getCountryList() {
        ServiceFactory.getService(ApiService.class).getCountryList()
                .compose(RxSchedulers.ioMain(this))
                .subscribe(new BaseObserver<List<Country>>(this) {
                    @Override
                    public void onSuccess(List<Country> response) {
                        MyLog.myLog("到底有没有执行");
                        Log.e("abc", "countryList: " + response.size());

                        // An empty response leaves the list null, so the next tap on the country
                        // view fetches it again.
                        if (response.size()>0)
                            countryArrayList =(ArrayList<Country>)response;
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        toastLong(msg);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        // Declared final so that the success callback can put it in the bundle for the next
        // screen.
        final String mobileValue = mobile.getText().toString();
        // Only emptiness is checked; the format of the number is left for the server to judge.
        if (TextUtils.isEmpty(mobileValue)) {
            toastLong(getResources().getString(R.string.hint_mobile));
            return;
        }
        // The type is sent as a number, so it must parse as one: "1" becomes 1, and a non-numeric
        // value throws here.
        CodeReq codeReq = new CodeReq(mobileValue, Integer.parseInt(type),correntCountryCode);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson
                (codeReq));
        ServiceFactory.getService(ApiService.class).getVerifyCode(body)
                .compose(RxSchedulers.ioMain(this))
                .subscribe(new BaseObserver<String>(this) {
                    @Override
                    public void onSuccess(String response) {
                        // The next screen gets the same number and type, and the country list.
                        Bundle bundle=new Bundle();
                        bundle.putString("mobile",mobileValue);
                        bundle.putString("type",type);
                        bundle.putSerializable("country", countryArrayList);
                        // Registration goes to RegActivity; any other type goes to ForgotActivity.
                        if (type.equals("1"))
                            gotoActivity(RegActivity.class,bundle,true);
                        else
                            gotoActivity(ForgotActivity.class, bundle,true);
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        toastLong(msg);
                    }
                });
    }
}
