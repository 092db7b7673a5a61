package com.alrera.ouyu.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrera.ouyu.R;

/**
 * Bottom popup asking to delete a friend: the hint text, then "delete" and "cancle_delete", whose
 * clicks go to the listener passed in.
 */
public class DeleteFriendPopWindow extends PopupWindow {

    public DeleteFriendPopWindow(Activity context, String hint, View.OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_delete_friend, null);
        ((TextView) view.findViewById(R.id.delete_hint)).setText(hint);
        view.findViewById(R.id.delete).setOnClickListener(listener);
        view.findViewById(R.id.cancle_delete).setOnClickListener(listener);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A background is needed for a tap outside to dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }
}
