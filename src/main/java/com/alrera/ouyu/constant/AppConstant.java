package com.alrera.ouyu.constant;

public class AppConstant {

    public static String appName = "";

    /**
     * The friend-sort choice shown as checked in FriendSortAdapter.
     */
    public static int FRIEND_SORT_CURRENT = 0;

    /**
     * Sent with the EventBus Bundle key "error" when the server says the token has expired.
     */
    public static final String ERROE_CODE = "401003";

    public static String versionName = "";
    public static String deviceSystemVersion = "";
    public static String deviceName = "";
    public static String CURRENT_LANGUAGE = "zh";
}
