package com.alrera.ouyu;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.alrera.ouyu.base.BaseActivity;
import com.alrera.ouyu.net.ApiService;
import com.alrera.ouyu.net.BaseObserver;
import com.alrera.ouyu.net.RxSchedulers;
import com.alrera.ouyu.net.ServiceFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Edits the phone number kept for a friend ("mobile", "uid" extras) as the friend's remark phone.
 */
public class SetMobileActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.action)
    TextView action;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.edit_text)
    EditText editText;

    @BindString(R.string.title_set_mobile)
    String titleValue;
    @BindString(R.string.save)
    String save;

    private String uid;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_set_mobile;
    }

    @Override
    protected void initView() {
        uid = getIntent().getStringExtra("uid");
        String mobile = getIntent().getStringExtra("mobile");
        if (mobile != null) {
            editText.setText(mobile);
            editText.setSelection(mobile.length());
        }
        setBar();
    }

    @Override
    protected void initData() {

    }

    private void setBar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        title.setText(titleValue);
        action.setText(save);
        back.setVisibility(View.VISIBLE);
        action.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.back, R.id.action})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.action:
                saveMobile(editText.getText().toString());
                break;
        }
    }

    private void saveMobile(String mobile) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("remark_mobiles", Collections.singletonList(mobile));
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(map));
        ServiceFactory.getService(ApiService.class).updateRemark(body)
                .compose(RxSchedulers.ioMain(this))
                .subscribe(new BaseObserver<String>(this) {
                    @Override
                    public void onSuccess(String response) {
                        toastLong(getResources().getString(R.string.data_saved_successfully));
                        // FriendInfoActivity reloads in onResume and shows the new number.
                        finish();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        toastLong(msg);
                    }
                });
    }
}
