/*
 * Gives each screen the same start-up order: inflate the layout from getContentViewId, bind views
 * with ButterKnife, register on EventBus, then run initView and initData; onDestroy unregisters.
 * It also offers helpers to open another screen with optional extras, show toasts and a permission
 * message, and set a white status bar.
 */
package com.alrera.ouyu.base;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;

/**
 * Every screen's base: sets the layout, binds the views, then runs initView and initData; holds
 * the screen on EventBus from onCreate to onDestroy.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Runtime class name, so each subclass gets its own tag.
     */
    protected String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Must follow setContentView, or the views to bind do not exist yet.
        ButterKnife.bind(this);
        // EventBus needs at least one @Subscribe method to register; onMessageEvent provides it.
        EventBus.getDefault().register(this);
        // initView runs before initData, so data loading can rely on views that initView has set
        // up.
        initView();
        initData();
    }

    protected abstract int getContentViewId();

    protected abstract void initView();

    protected abstract void initData();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
    }

    @Override
    protected void onDestroy() {
        // Without this the bus keeps a reference to the destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A white status bar with dark icons, for the sign-in screens.
     */
    protected void setStatusBarWhite() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.WHITE);
            // This call replaces every system UI flag, so any flags set earlier are dropped.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    protected void gotoActivity(Class<?> cls, boolean finishSelf) {
        gotoActivity(cls, null, finishSelf);
    }

    protected void gotoActivity(Class<?> cls, Bundle extras, boolean finishSelf) {
        Intent intent = new Intent(this, cls);
        if (extras != null) intent.putExtras(extras);
        startActivity(intent);
        // finish runs after startActivity, so the new screen replaces this one.
        if (finishSelf) finish();
    }

    protected void gotoActivityForResult(Class<?> cls, Bundle extras, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (extras != null) intent.putExtras(extras);
        startActivityForResult(intent, requestCode);
    }

    protected void toastLong(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    protected void toastShort(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Tells the user which permission is missing.
     */
    protected void showQuanXianMsg(String message) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
