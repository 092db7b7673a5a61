/*
 * Full-screen avatar viewer: Glide loads the URL from the "avatar" intent extra into the
 * big_avatar image, showing the default avatar until it arrives, and a tap on the image closes the
 * screen.
 */
package com.alrera.ouyu;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alrera.ouyu.base.BaseActivity;

/**
 * Shows the "avatar" URL full width; tapping the image closes the screen.
 */
public class BigAvatarActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_big_avatar;
    }

    @Override
    protected void initView() {
        // Looked up directly instead of through a bound field.
        ImageView bigAvatar = (ImageView) findViewById(R.id.big_avatar);
        Glide.with(this)
                .load(getIntent().getStringExtra("avatar"))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_avatar_icon)
                .into(bigAvatar);
        bigAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Nothing to load; everything comes from the intent in initView.
     */
    @Override
    protected void initData() {

    }
}
