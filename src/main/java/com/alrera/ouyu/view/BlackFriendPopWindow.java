package com.alrera.ouyu.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alrera.ouyu.R;

/**
 * Bottom popup confirming a blacklist change: a short explanation, then "confirm" and "cancle",
 * whose clicks go to the listener passed in.
 */
public class BlackFriendPopWindow extends PopupWindow {

    public BlackFriendPopWindow(Activity context, View.OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_black_friend, null);
        view.findViewById(R.id.confirm).setOnClickListener(listener);
        view.findViewById(R.id.cancle).setOnClickListener(listener);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A background is needed for a tap outside to dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }
}
