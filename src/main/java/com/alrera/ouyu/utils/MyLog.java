/*
 * Sends messages to Log at error level under the "ouyulog" tag while isLogOut is true.
 */
package com.alrera.ouyu.utils;

import android.util.Log;

public class MyLog {
    private static final boolean isLogOut = true;
    public static final String TAG = "ouyulog";

    public static void myLog(String message) {
        if (isLogOut) {
            Log.e(TAG, message);
        }
    }
}
