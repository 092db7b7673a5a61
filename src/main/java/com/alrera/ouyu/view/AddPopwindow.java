package com.alrera.ouyu.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hyphenate.easeui.utils.SPUtils;
import com.alrera.ouyu.R;

/**
 * The contacts tab's add menu: stealth on/off, new group, add friend. Its rows report to the
 * caller's listener (stealth_rl, group_rl, add_friend_rl).
 */
public class AddPopwindow extends PopupWindow {

    private final int yOffsetPx;
    private final TextView stealthTv;

    /**
     * @param yOffsetPx the menu's top, below the status bar and the title bar
     */
    public AddPopwindow(Activity context, int yOffsetPx, View.OnClickListener listener) {
        super(context);
        this.yOffsetPx = yOffsetPx;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_add, null);
        stealthTv = view.findViewById(R.id.stealth_tv);
        view.findViewById(R.id.stealth_rl).setOnClickListener(listener);
        view.findViewById(R.id.group_rl).setOnClickListener(listener);
        view.findViewById(R.id.add_friend_rl).setOnClickListener(listener);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    /**
     * The stealth row offers the opposite of the stored "hide" state.
     */
    public void setHideState() {
        boolean hide = (boolean) SPUtils.get("hide", false);
        stealthTv.setText(hide ? R.string.pop_close_stealth : R.string.pop_open_stealth);
    }

    /**
     * Always at the right edge, yOffsetPx from the top, whatever the caller passes.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, Gravity.TOP | Gravity.END, 0, yOffsetPx);
    }
}
