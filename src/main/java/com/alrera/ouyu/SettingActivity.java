/*
 * Lets the user choose whether notifications show the message text. The choice is stored at once
 * in SPUtils under NOTIFICATION_SHOW_TEXT, and the back button closes the screen.
 */
package com.alrera.ouyu;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.easeui.easeconstant.EaseAppConstant;
import com.hyphenate.easeui.utils.SPUtils;
import com.alrera.ouyu.base.BaseActivity;

/**
 * 设置: whether a notification shows the message text (MIUIPushReceiver reads the same key).
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.notification_show_text_sw)
    Switch notificationShowTextSw;

    @BindString(R.string.title_setting)
    String titleValue;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        // Blank toolbar title, so the title view carries the heading.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        title.setText(titleValue);
        back.setVisibility(View.VISIBLE);

        // Set before the listener, so showing the stored value stores nothing.
        notificationShowTextSw.setChecked((Boolean) SPUtils.get(EaseAppConstant.NOTIFICATION_SHOW_TEXT, true));
        // Each toggle is written straight away; there is no save button.
        notificationShowTextSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The value is read back with a (Boolean) cast, so it must stay stored as a
                // boolean.
                SPUtils.put(EaseAppConstant.NOTIFICATION_SHOW_TEXT, isChecked);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.back})
    public void onClick(View view) {
        // Only back is bound here; the switch reports through its own listener.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
