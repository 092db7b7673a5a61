/*
 * Handles Huawei push callbacks. onToken passes a non-empty registration token and an app id to
 * the chat SDK's server, and logs an error otherwise. onPushMsg logs the payload as text and then
 * defers to the base receiver. onEvent only passes through.
 */
package com.alrera.ouyu.receiver;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.EMLog;
import com.alrera.ouyu.utils.MyLog;

public class HMSPushReceiver extends PushReceiver {
    private final static String TAG = "HMSPushReceiver";
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // A null or empty token counts as a failed registration and is not sent.
        if(token != null && !token.equals("")) {
            EMLog.d("HWHMSPush", "register huawei hms push token success token:" + token);
            //向EMSDK 服务器发送 token 和 appid
            EMClient.getInstance().sendHMSPushTokenToServer("YOUR_HMS_APP_ID",token);
        }else{
            EMLog.e("HWHMSPush","register huawei hms push token fail!");
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        // The bytes are decoded with the platform's default charset.
        String content = new String(msg);
        MyLog.myLog("华为推送:  "+content);
        return super.onPushMsg(context,msg,bundle);
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
    }
}
