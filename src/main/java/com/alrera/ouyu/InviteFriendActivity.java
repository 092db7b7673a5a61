/*
 * Works in one of two modes, chosen by whether the starting intent carries a uid. With a uid,
 * initView shows a prefilled message box and a send action that posts the request through apply,
 * and initData does nothing. Without one, the screen asks for contacts permission if needed, then
 * loadContacts fills the list from the phone and uploads the contacts; each row's send button
 * opens the SMS app with an invitation text. initView must run before initData, since initData
 * reads uid and loadContacts uses the adapter created only in contacts mode.
 */
package com.alrera.ouyu;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hyphenate.easeui.utils.SPUtils;
import com.alrera.ouyu.adapter.ContactAdapter;
import com.alrera.ouyu.base.BaseActivity;
import com.alrera.ouyu.bean.ContactBean;
import com.alrera.ouyu.net.ApiService;
import com.alrera.ouyu.net.BaseObserver;
import com.alrera.ouyu.net.RxSchedulers;
import com.alrera.ouyu.net.ServiceFactory;
import com.alrera.ouyu.utils.ConstantUtils;
import com.alrera.ouyu.utils.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * With a "uid" extra: sends that user a friend request with a message. Without it: uploads the
 * phone's contacts and lists the ones who are not friends yet, each with an SMS invitation.
 */
public class InviteFriendActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.action)
    TextView action;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.message_et)
    EditText messageEt;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    /**
     * The user to ask; null in the phone contacts mode.
     */
    private String uid;
    /**
     * Refilled by loadContacts and handed to ContactAdapter when it is constructed.
     */
    private ArrayList<ContactBean> contacts = new ArrayList<>();
    /**
     * Null in the uid mode; only the contacts-mode code paths touch it.
     */
    private ContactAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_invite_friend;
    }

    @Override
    protected void initView() {
        // Decides the mode for the whole screen. Any non-null value, even an empty one, selects
        // the friend request mode.
        uid = getIntent().getStringExtra("uid");
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        back.setVisibility(View.VISIBLE);
        if (uid != null) {
            title.setText(getResources().getString(R.string.title_invite_friend));
            action.setText(getResources().getString(R.string.txt_send));
            action.setVisibility(View.VISIBLE);
            // The default message is the prefix followed by the value stored under "nickname".
            messageEt.setText(getResources().getString(R.string.invite_message_prefix)
                    + SPUtils.get("nickname", "").toString());
            recycler.setVisibility(View.GONE);
        } else {
            title.setText(getResources().getString(R.string.title_phone_contacts));
            action.setVisibility(View.GONE);
            messageEt.setVisibility(View.GONE);
            recycler.setLayoutManager(new LinearLayoutManager(this));
            adapter = new ContactAdapter(this, contacts);
            adapter.setSendMessageListener(new ContactAdapter.sendMessageListener() {
                @Override
                public void sendMessage(String phone) {
                    // smsto: with the row's number opens a messaging app addressed to it. sms_body
                    // prefills the invite text, which the user still has to send.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
                    intent.putExtra("sms_body", getResources().getString(R.string.sms_invite_body));
                    startActivity(intent);
                }
            });
            recycler.setAdapter(adapter);
        }
    }

    @Override
    protected void initData() {
        // The request mode needs no data and has no adapter, so it returns here.
        if (uid != null) {
            return;
        }
        // Below Android 6.0 the permission is granted at install time, so the contacts load
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 124 must match the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_CONTACTS}, 124);
        } else {
            loadContacts();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        if (requestCode == 124) {
            // An empty result array (request cancelled) counts as denied, as does a refusal.
            // Either case shows the permission explanation instead of loading.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadContacts();
            } else {
                showQuanXianMsg(getResources().getString(R.string.read_contacts_permission));
            }
        }
        // Passed on for every request code, so other permission requests still reach their
        // handlers.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @OnClick({R.id.back, R.id.action})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.action:
                // The message is sent as typed, empty text included.
                apply(messageEt.getText().toString());
                break;
        }
    }

    /**
     * Lists the contacts whose numbers are not in the local friend rows, then uploads all
     * contacts so the server can recommend the registered ones.
     */
    private void loadContacts() {
        // Cleared first so that calling this again replaces the rows rather than appending to
        // them.
        contacts.clear();
        contacts.addAll(ConstantUtils.getContactToBeanAndUniq(this));
        adapter.notifyDataSetChanged();

        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                ConstantUtils.getContactToJsonString(this));
        // The upload result is only logged. The list above is already shown however the upload
        // ends.
        ServiceFactory.getService(ApiService.class).uploadLinkman(body)
                .compose(RxSchedulers.ioMain(this))
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onSuccess(Object object) {
                        MyLog.myLog("上传通讯录成功");
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        MyLog.myLog("上传通讯录失败: " + msg);
                    }
                });
    }

    private void apply(String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("content", content);
        // The body is a JSON object with keys uid and content. For example, uid "42" and content
        // "Hi" give {"uid":"42","content":"Hi"}, though the key order may vary.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(map));
        ServiceFactory.getService(ApiService.class).apply(body)
                .compose(RxSchedulers.ioMain(this))
                .subscribe(new BaseObserver<String>(this) {
                    @Override
                    public void onSuccess(String response) {
                        toastLong(getResources().getString(R.string.apply_success));
                        // Closes only on success. On failure the server message is shown and the
                        // screen stays open, so the user can edit and send again.
                        finish();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        toastLong(msg);
                    }
                });
    }
}
