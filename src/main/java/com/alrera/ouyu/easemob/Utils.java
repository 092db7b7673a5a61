package com.alrera.ouyu.easemob;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.alrera.ouyu.utils.MyLog;

/**
 * Signs the IM account in and out.
 */
public class Utils {

    /**
     * Signs in to the IM server with the account the app server handed out. The outcome is only
     * logged.
     */
    public static void login(String hxId, String hxPwd) {
        EMClient.getInstance().login(hxId, hxPwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                MyLog.myLog("环信登录成功");
            }

            @Override
            public void onError(int code, String error) {
                MyLog.myLog("环信登录失败: " + code + " " + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * Signs out of the IM server and unbinds the device from push.
     */
    public static void logout() {
        EMClient.getInstance().logout(true);
    }
}
