/*
 * Builds a confirmation popup whose message and both button labels come from the caller, so one
 * layout serves more than one question.
 */
package com.alrera.ouyu.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrera.ouyu.R;

/**
 * Asks before quitting or disbanding a group: the message, then cancel (wait) and confirm (exit),
 * both reported to the caller's listener.
 */
public class GroupDeletePopwindow extends PopupWindow {

    public GroupDeletePopwindow(Activity context, String content, String cancelText, String confirmText,
                                View.OnClickListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_group_delete, null);
        ((TextView) view.findViewById(R.id.pop_message)).setText(content);
        TextView wait = view.findViewById(R.id.wait);
        wait.setText(cancelText);
        // Both buttons report to the same listener, which tells them apart by view id; nothing
        // here dismisses the popup on a click.
        wait.setOnClickListener(listener);
        TextView exit = view.findViewById(R.id.exit);
        exit.setText(confirmText);
        exit.setOnClickListener(listener);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Without a background, the outside-touch setting below would not dismiss the popup on a
        // tap outside it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }
}
