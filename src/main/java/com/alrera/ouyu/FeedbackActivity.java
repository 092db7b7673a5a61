/*
 * Lets the user type an opinion and send it with the toolbar action through ApiService.feedback. A
 * counter under the box shows the current length out of 200. onClick blocks an empty text with a
 * hint toast. On success the response is logged, a success toast is shown and the screen closes.
 * On failure the message is shown as a toast and the screen stays open with the text kept.
 */
package com.alrera.ouyu;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.alrera.ouyu.base.BaseActivity;
import com.alrera.ouyu.net.ApiService;
import com.alrera.ouyu.net.BaseObserver;
import com.alrera.ouyu.net.RxSchedulers;
import com.alrera.ouyu.net.ServiceFactory;
import com.alrera.ouyu.utils.MyLog;

/**
 * 意见反馈: a text with the "(n/200)" counter of the complaint screen, sent to users/feedback.
 */
public class FeedbackActivity extends BaseActivity {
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

    @BindString(R.string.title_feedback)
    String    titleValue;
    @BindString(R.string.submint)
    String    submint;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        title.setText(titleValue);
        action.setText(submint);
        back.setVisibility(View.VISIBLE);
        // The action view is the submit button, labelled with the submint string.
        action.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // Runs after every edit, so deleting text lowers the counter too, and a length that stays
        // at 200 or more toasts again after each further edit.
        opinionEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // e.g. 57 characters shows "(57/200)"; at 200 or more it warns.
                int length = s.toString().length();
                maxWordNumber.setText("(" + length + "/200)");
                if (length >= 200) {
                    toastLong(getResources().getString(R.string.word_too_much));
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
                // Not trimmed, unlike the friend search: a text of only spaces is not "" and is
                // sent.
                String opinionValue = opinionEt.getText().toString();
                if ("".equals(opinionValue)) {
                    toastLong(getResources().getString(R.string.feedback_hint));
                    return;
                }
                sendFeedback(opinionValue);
                break;
        }
    }

    /**
     * 意见反馈
     */
    private void sendFeedback(String opinionValue) {
        ServiceFactory.getService(ApiService.class).feedback(opinionValue)
                .compose(RxSchedulers.ioMain(this))
                .subscribe(new BaseObserver<String>(this) {
                    @Override
                    public void onSuccess(String response) {
                        // A null response is logged as "" rather than as the word "null".
                        MyLog.myLog("意见反馈: " + (response == null ? "" : response));
                        toastLong(getResources().getString(R.string.feedback_success));
                        // The screen closes only on success, so after a failed send the typed text
                        // is still there to retry.
                        finish();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        toastLong(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first, so BaseObserver's own handling still happens
                        // before the log line.
                        super.onError(e);
                        MyLog.myLog(e.toString());
                    }
                });
    }
}
