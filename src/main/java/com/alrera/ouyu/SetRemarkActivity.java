/*
 * Lets the user edit one text value of a friend, prefilled from the intent, and saves it to the
 * server when the toolbar's save action is tapped. initView reads uid and the starting text.
 * onClick sends the save tap to saveRemark, which posts uid plus the subclass's field as JSON and
 * calls onSaved on success. Subclasses choose the extra, the JSON field, the layout and what
 * happens after saving, as SetMobileActivity does.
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
import com.alrera.ouyu.base.BaseActivity;
import com.alrera.ouyu.net.ApiService;
import com.alrera.ouyu.net.BaseObserver;
import com.alrera.ouyu.net.RxSchedulers;
import com.alrera.ouyu.net.ServiceFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Edits a friend's remark ("remark", "uid" extras); after the server saves it, returns result 222
 * with the new "remark". SetMobileActivity edits the friend's phone the same way.
 */
public class SetRemarkActivity extends BaseActivity {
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

    @BindString(R.string.title_set_remark)
    String titleValue;
    @BindString(R.string.save)
    String save;

    /**
     * Null when the intent has no "uid" extra; sent with each save.
     */
    private String uid;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_set_remark;
    }

    @Override
    protected void initView() {
        uid = getIntent().getStringExtra("uid");
        // The key comes from extraKey, so a subclass prefills its own value here.
        String remark = getIntent().getStringExtra(extraKey());
        if (remark != null) {
            editText.setText(remark);
            // Puts the cursor after the prefilled text.
            editText.setSelection(remark.length());
        }
        setBar();
    }

    @Override
    protected void initData() {

    }

    /** The extra holding the text to edit. */
    protected String extraKey() {
        return "remark";
    }

    /** Puts the edited text into the updateRemark body. */
    protected void putValue(Map<String, Object> map, String text) {
        map.put("remark", text);
    }

    protected void onSaved(String remark) {
        Intent intent = new Intent();
        intent.putExtra("remark", remark);
        // FriendSetActivity takes the remark only with result code 222.
        setResult(222, intent);
        finish();
    }

    private void setBar() {
        // The toolbar's own title is blanked so that only the title view shows the heading.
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
                // The text is sent as typed; empty text is not stopped.
                saveRemark(editText.getText().toString());
                break;
        }
    }

    private void saveRemark(final String remark) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        putValue(map, remark);
        // Example: uid "42" and text "Ann" give {"uid":"42","remark":"Ann"}, with the fields in
        // HashMap order.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(map));
        ServiceFactory.getService(ApiService.class).updateRemark(body)
                .compose(RxSchedulers.ioMain(this))
                .subscribe(new BaseObserver<String>(this) {
                    @Override
                    public void onSuccess(String response) {
                        // Reports the text that was sent, held in the final parameter before the
                        // request, not anything from the response.
                        onSaved(remark);
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // The screen stays open, so the user can edit the text and tap save again.
                        toastLong(msg);
                    }
                });
    }
}
