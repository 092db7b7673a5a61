/*
 * Builds the fixed log-out confirmation popup from its layout and sends both button clicks to one
 * listener supplied by the caller.
 */
package com.alrera.ouyu.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alrera.ouyu.R;

/**
 * Asks before logging out: cancel (wait) and log out (exit), both reported to the caller's
 * listener.
 */
public class LogoutPopwindow extends PopupWindow {

    public LogoutPopwindow(Activity context, View.OnClickListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_logout, null);
        // The listener separates cancel from log-out by view id (wait, exit); nothing here closes
        // the popup on either click, but a tap outside does.
        view.findViewById(R.id.wait).setOnClickListener(listener);
        view.findViewById(R.id.exit).setOnClickListener(listener);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }
}
