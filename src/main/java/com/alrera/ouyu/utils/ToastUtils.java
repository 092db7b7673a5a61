/*
 * Shows a toast at once from a string or a string resource; the showLong overloads fix the long
 * duration, while show takes the caller's duration.
 */
package com.alrera.ouyu.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showLong(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    public static void show(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
