/*
 * Lets the user rename an existing group. The field is prefilled with the current name only when
 * the group is marked named (is_unnamed is 0), and Done sends the text through updateGroup. A
 * successful reply returns the updated group to the caller with result code 1002 and closes the
 * screen. An empty text or a server failure only shows a toast.
 */
package com.alrera.ouyu;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.alrera.ouyu.base.BaseActivity;
import com.alrera.ouyu.bean.Chatgroup;
import com.alrera.ouyu.net.ApiService;
import com.alrera.ouyu.net.BaseObserver;
import com.alrera.ouyu.net.RxSchedulers;
import com.alrera.ouyu.net.ServiceFactory;
import com.alrera.ouyu.net.reponse.GroupRes;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GroupUpdateNameActivity extends BaseActivity {

    @BindView(R.id.back)        ImageView back;
    @BindView(R.id.action)      TextView action;
    @BindView(R.id.toolbar)     Toolbar toolbar;
    @BindView(R.id.title)       TextView title;
    @BindView(R.id.edit_text)   EditText editText;

    @BindString(R.string.title_group_unname)    String titleValue;
    @BindString(R.string.done)     String done;

    String editTextString = "";
    /**
     * Comes from the "group" extra. It is required, since initView and saveName read it without a
     * null check.
     */
    Chatgroup group;

   int type;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_group_update_name;
    }

    @Override
    protected void initData() { }

    @Override
    protected void initView() {
        group = (Chatgroup)getIntent().getSerializableExtra("group");

        // An unnamed group starts with an empty field rather than its stored name.
        editTextString = group.getIs_unnamed() == 0 ? group.getName() : ""  ;
        // getName may return null for a named group, in which case the field keeps its layout
        // text.
        if (editTextString != null) {
            editText.setText(editTextString);
        }
        setBar();
    }

    @OnClick({R.id.back, R.id.action})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.action:
                saveName();
                break;
            default:
                break;
        }
    }

    private void setBar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        title.setText(titleValue);
        action.setText(done);
        back.setVisibility(View.VISIBLE);
        action.setVisibility(View.VISIBLE);
    }

    private void saveName() {
        // Only a zero-length text is rejected; spaces alone pass as a name.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            toastLong(getResources().getString(R.string.toast_group_none_name));
        } else {
            // The body carries only the "name" key.
            Map<String, Object> body = new HashMap<>();
            body.put("name", editText.getText().toString());

            Gson gson = new Gson();
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), gson.toJson(body));
            ServiceFactory.getService(ApiService.class).updateGroup(group.getId(), requestBody)
                    .compose(RxSchedulers.ioMain(this))
                    .subscribe(new BaseObserver<GroupRes>(this) {
                        @Override
                        public void onSuccess(GroupRes groupRes) {

                            Intent intent = new Intent();
                            intent.putExtra("group", groupRes.getChatgroup());
                            // Result code 1002 and the "group" extra carry the updated group back
                            // to the caller. The member screen uses 1001 with the same extra.
                            setResult(1002, intent);
                            finish();
                        }
                        @Override
                        public void onFailure(String msg, int code) {
                            // On failure the screen stays open and keeps the text, so Done can be
                            // tapped again.
                            toastLong(msg);
                        }
                    });
        }

    }


}
