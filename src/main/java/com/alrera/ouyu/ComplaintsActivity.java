/*
 * Lets the user write a complaint about the uid given in the intent and submit it to the server. A
 * text watcher shows how many characters have been typed out of 200, and warns once that count
 * reaches 200. Tapping the action button checks that the text is not empty and chooses an
 * endpoint. The group endpoint is used when the "source" extra is "group_complaint"; otherwise the
 * general complaints endpoint is used. Both requests send the uid and the text as JSON, and on
 * success they show a message and close the screen.
 */
package com.alrera.ouyu;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.alrera.ouyu.net.request.ComplainReq;
import com.alrera.ouyu.utils.MyLog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ComplaintsActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.action)
    TextView  action;
    @BindView(R.id.opinion_et)
    EditText  opinionEt;
    @BindView(R.id.max_word_number)
    TextView  maxWordNumber;
    @BindView(R.id.toolbar)
    Toolbar   toolbar;
    @BindView(R.id.title)
    TextView  title;

    @BindString(R.string.complaint)
    String    titleValue;
    @BindString(R.string.submint)
    String    submint;

    /**
     * Replaced in initView by the "uid" extra; it is sent in the request body, and the group
     * request also passes it as an argument.
     */
    private String uid="";
    /**
     * Replaced by the "source" extra, which may be null; it only selects which endpoint is called.
     */
    private String source="";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_complaints;
    }

    @Override
    protected void initView() {

        uid=getIntent().getStringExtra("uid");
        source=getIntent().getStringExtra("source");
        setBar();
    }

    private void setBar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        title.setText(titleValue);
        action.setText(submint);
        back.setVisibility(View.VISIBLE);
        action.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {

        opinionEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();
                // With 37 characters typed the label reads "(37/200)".
                maxWordNumber.setText("(" + length + "/200)");
                // The warning repeats on every edit while the length is 200 or more; this watcher
                // does not cut the text.
                if (length >= 200) {
                    toastLong(getResources().getString(R.string
                            .word_too_much));
                }
            }
        });
    }


    @OnClick({R.id.back, R.id.action})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.action:
                final String opinionValue = opinionEt.getText().toString();
                // Only an empty string is rejected; text made only of spaces passes and is
                // submitted.
                if ("".equals(opinionValue)) {
                    toastLong(getResources().getString(R.string.complaints_hint));
                    return;
                }
                // isEmpty guards against a null source before equals is called.
                if (!TextUtils.isEmpty(source)&&source.equals("group_complaint"))
                    groupFeedback(opinionValue);
                else
                    sendFeedback(opinionValue);
                break;
            default:
                break;
        }
    }


    /**
     * 投诉
     */
    private void sendFeedback(final String opinionValue) {
        // Both endpoints send the same body; they differ only in which service method is called.
        ComplainReq complanReq = new ComplainReq(uid, opinionValue);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson
                (complanReq));
        ServiceFactory.getService(ApiService.class).complaints(body)
                .compose(RxSchedulers.ioMain(this))
                .subscribe(new BaseObserver<String>(this) {
                    @Override
                    public void onSuccess(String response) {
                        MyLog.myLog("投诉: " + (response == null ? "" : response));
                        toastLong(getResources().getString(R.string
                                .complaints_success));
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
     * 投诉 群
     */
    private void groupFeedback(final String opinionValue) {
        ComplainReq complanReq = new ComplainReq(uid, opinionValue);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson
                (complanReq));
        // The group call takes the uid as a separate argument and also inside the JSON body.
        ServiceFactory.getService(ApiService.class).complainGroup(uid,body)
                .compose(RxSchedulers.ioMain(this))
                .subscribe(new BaseObserver<String>(this) {
                    @Override
                    public void onSuccess(String response) {
                        MyLog.myLog("投诉: " + (response == null ? "" : response));
                        toastLong(getResources().getString(R.string
                                .complaints_success));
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
