/*
 * Runs once at process start. It prepares the settings store, fills shared app-wide constants from
 * resources and the device, restores the saved token and starts EaseUI. Static fields then hold
 * the token and the friend list for any screen.
 */
package com.alrera.ouyu.app;

import android.app.Application;
import android.os.Build;

import com.alrera.ouyu.R;
import com.alrera.ouyu.bean.Friend;
import com.alrera.ouyu.constant.AppConstant;
import com.alrera.ouyu.utils.AppUtils;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.easeconstant.EaseAppConstant;
import com.hyphenate.easeui.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The application: sets up the settings store, the request headers' values and EaseUI, and holds
 * the signed-in user's token and the last friend list.
 */
public class OuyuApp extends Application {

    /**
     * setUserToken changes only this copy, not the stored "token".
     */
    private static String userToken = "";
    /**
     * Never null: it starts empty and setFriends turns null into an empty list.
     */
    private static List<Friend> friends = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run first, because the token is read from SPUtils below.
        SPUtils.init(this);
        AppConstant.appName = getString(R.string.app_name);
        EaseAppConstant.APP_NAME = AppConstant.appName;
        AppConstant.versionName = AppUtils.getVerName(this);
        AppConstant.deviceSystemVersion = Build.VERSION.RELEASE;
        AppConstant.deviceName = Build.MODEL;
        AppConstant.CURRENT_LANGUAGE = Locale.getDefault().getLanguage();
        userToken = SPUtils.get("token", "").toString();
        EaseUI.getInstance().init(this);
    }

    public static String getUserToken() {
        return userToken;
    }

    public static void setUserToken(String token) {
        userToken = token;
    }

    public static List<Friend> getFriends() {
        return friends;
    }

    public static void setFriends(List<Friend> list) {
        friends = list == null ? new ArrayList<Friend>() : list;
    }
}
