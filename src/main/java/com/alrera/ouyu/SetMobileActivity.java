package com.alrera.ouyu;

import java.util.Collections;
import java.util.Map;

/**
 * Edits the phone number kept for a friend ("mobile", "uid" extras) as the friend's remark phone.
 */
public class SetMobileActivity extends SetRemarkActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_set_mobile;
    }

    @Override
    protected void initView() {
        super.initView();
        title.setText(getResources().getString(R.string.title_set_mobile));
    }

    @Override
    protected String extraKey() {
        return "mobile";
    }

    @Override
    protected void putValue(Map<String, Object> map, String text) {
        map.put("remark_mobiles", Collections.singletonList(text));
    }

    @Override
    protected void onSaved(String mobile) {
        toastLong(getResources().getString(R.string.data_saved_successfully));
        // FriendInfoActivity reloads in onResume and shows the new number.
        finish();
    }
}
