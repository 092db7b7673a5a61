/*
 * Lets the user choose a gender and save it to the server. initView reads the current value from
 * the Intent and shows the matching check mark, the two rows change the choice and swap the marks,
 * and the toolbar's action sends the choice in an update request and closes the screen only when
 * the server accepts it.
 */
package com.alrera.ouyu;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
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
import com.alrera.ouyu.net.request.UpdateReq;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SetGenderActivity extends BaseActivity {
    @BindView(R.id.action)
    TextView action;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindString(R.string.gender)
    String titleValue;
    @BindString(R.string.done)
    String done;
    @BindView(R.id.man_iv)
    ImageView manIv;
    @BindView(R.id.woman_iv)
    ImageView womanIv;

    // 1 = woman, 2 = man
    private int gender;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_set_gender;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            gender = intent.getIntExtra("edit_gender", 0);
        }

        // Both marks are hidden first so at most one is visible after the check below.
        manIv.setVisibility(View.GONE);
        womanIv.setVisibility(View.GONE);
        if (gender == 1) {
            womanIv.setVisibility(View.VISIBLE);
        } else if (gender == 2) {
            manIv.setVisibility(View.VISIBLE);
        }

        setBar();
    }

    @Override
    protected void initData() {

    }

    /**
     * The back arrow leaves without saving; only the action button sends the choice.
     */
    @OnClick({R.id.back, R.id.action, R.id.man_rl, R.id.woman_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.action:
                saveGender();
                break;
            case R.id.man_rl:
                gender = 2;
                manIv.setVisibility(View.VISIBLE);
                womanIv.setVisibility(View.GONE);
                break;
            case R.id.woman_rl:
                gender = 1;
                womanIv.setVisibility(View.VISIBLE);
                manIv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The toolbar's own title is blanked so only the custom title view shows the gender caption.
     */
    private void setBar() {

        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        title.setText(titleValue);
        action.setText(done);
        back.setVisibility(View.VISIBLE);
        action.setVisibility(View.VISIBLE);
    }

    /**
     * The request carries only the gender field, which may still be 0 if nothing was chosen; on
     * failure the screen stays open with a toast so the user can retry.
     */
    private void saveGender() {
        UpdateReq request = new UpdateReq();
        request.setGender(gender);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),new Gson().toJson(request));
        ServiceFactory.getService(ApiService.class).update(body).compose(RxSchedulers.ioMain(this)).subscribe(new BaseObserver<String>(this) {

            @Override
            public void onSuccess(String result) {

                finish();
            }

            @Override
            public void onFailure(String result, int code) {

                toastLong(result);
            }

        });
    }
}
