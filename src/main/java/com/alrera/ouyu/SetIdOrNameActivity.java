/*
 * Edits one text value of the user's profile; the edit_id_or_name_type extra decides whether it is
 * the nickname or the ouyu id. initView prefills the box from the edit_id_or_name extra and picks
 * the title and hint by type. The save action trims the text, rejects it if empty and sends it to
 * the matching endpoint. On success the new value is stored locally and the screen closes; on a
 * server refusal the message is shown and the user can edit again.
 */
package com.alrera.ouyu;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hyphenate.easeui.easeconstant.EaseAppConstant;
import com.hyphenate.easeui.utils.SPUtils;
import com.alrera.ouyu.base.BaseActivity;
import com.alrera.ouyu.net.ApiService;
import com.alrera.ouyu.net.BaseObserver;
import com.alrera.ouyu.net.RxSchedulers;
import com.alrera.ouyu.net.ServiceFactory;
import com.alrera.ouyu.net.request.UpdateReq;
import com.alrera.ouyu.utils.MyLog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Edits the nickname (type 21) or the ouyu id (type 11). PersonalActivity fetches the profile
 * again when it resumes, so no result is set.
 */
public class SetIdOrNameActivity extends BaseActivity {

    /**
     * These values arrive in the edit_id_or_name_type extra. Any value other than TYPE_OUYU_ID is
     * handled as a nickname edit.
     */
    static final int TYPE_NICKNAME = 21;
    static final int TYPE_OUYU_ID = 11;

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

    @BindString(R.string.title_set_nickname)
    String titleNickname;
    @BindString(R.string.title_set_ouyu_id)
    String titleOuyuId;
    @BindString(R.string.save)
    String save;

    /**
     * Read once in initView. It selects the hint, the title and the endpoint.
     */
    private int type;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_set_id_or_name;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // A missing extra means a nickname edit.
        type = intent.getIntExtra("edit_id_or_name_type", TYPE_NICKNAME);
        String text = intent.getStringExtra("edit_id_or_name");
        // In first-edit mode the profile passes its prompt text, which is not a name.
        if (text == null || text.equals(getString(R.string.enter_name))) {
            text = "";
        }
        // The hint is set before the text so it shows when the box starts empty.
        editText.setHint(type == TYPE_OUYU_ID ? R.string.hint_ouyu_id : R.string.enter_name);
        editText.setText(text);
        // Places the cursor after the prefilled text, so a 5-character name gives position 5. It
        // must follow setText, because the index cannot exceed the text's length.
        editText.setSelection(text.length());

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        title.setText(type == TYPE_OUYU_ID ? titleOuyuId : titleNickname);
        action.setText(save);
        back.setVisibility(View.VISIBLE);
        action.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.back, R.id.action})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.action:
                // The text is trimmed, so "  Tom " is saved as "Tom" and text of only spaces
                // counts as empty.
                String text = editText.getText().toString().trim();
                if ("".equals(text)) {
                    // The hint text doubles as the error message.
                    toastLong(getString(type == TYPE_OUYU_ID ? R.string.hint_ouyu_id : R.string.enter_name));
                    return;
                }
                if (type == TYPE_OUYU_ID) {
                    updateUsername(text);
                } else {
                    updateNickname(text);
                }
                break;
        }
    }

    /**
     * 修改昵称: only the nickname key is sent, so the other fields stay.
     */
    private void updateNickname(final String nickname) {
        UpdateReq request = new UpdateReq();
        request.setNickname(nickname);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(request));
        ServiceFactory.getService(ApiService.class).update(body)
                .compose(RxSchedulers.ioMain(this))
                .subscribe(new BaseObserver<String>(this) {
                    @Override
                    public void onSuccess(String response) {
                        // Local copies change only after the server accepts, so a failed save
                        // leaves the old nickname in both places.
                        SPUtils.put("nickname", nickname);
                        EaseAppConstant.USER_NAME = nickname;
                        toastLong(getString(R.string.data_saved_successfully));
                        finish();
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
     * 修改账号: the server refuses an id someone else has, with a message to show.
     */
    private void updateUsername(final String username) {
        // The id goes as a plain argument, not as a JSON body like the nickname.
        ServiceFactory.getService(ApiService.class).updateUsername(username)
                .compose(RxSchedulers.ioMain(this))
                .subscribe(new BaseObserver<String>(this) {
                    @Override
                    public void onSuccess(String response) {
                        // The id is stored under ouyu_id only after the server accepts it.
                        SPUtils.put("ouyu_id", username);
                        toastLong(getString(R.string.data_saved_successfully));
                        finish();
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
}
