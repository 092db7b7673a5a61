package com.alrera.ouyu.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alrera.ouyu.R;

/**
 * A sent message's long-press menu: copy, delete, recall (cope_rl, delete_rl, recall_rl go to the
 * caller's listener).
 */
public class LongClickChatPopwindow extends PopupWindow {

    private final View[] rows;

    public LongClickChatPopwindow(Activity context, View.OnClickListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_long_click_chat, null);
        rows = new View[]{view.findViewById(R.id.cope_rl), view.findViewById(R.id.delete_rl), view.findViewById(R.id.recall_rl)};
        for (View row : rows) {
            row.setOnClickListener(listener);
        }

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    /**
     * @param show one flag per row (0 copy, 1 delete, 2 recall); 0 hides the row
     */
    public void setShowItme(int[] show) {
        for (int i = 0; i < rows.length; i++) {
            rows[i].setVisibility(show[i] == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Always in the middle of the window, whatever gravity the caller passes.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
