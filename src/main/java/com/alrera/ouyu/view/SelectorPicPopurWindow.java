/*
 * Builds a full-width popup for choosing an avatar source; its two choices go to the caller's
 * listener, while cancel is handled inside.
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
 * Picks where a new avatar comes from: camera (pop_takepic) or gallery (pop_dmc), reported to the
 * caller's listener; cancel just closes.
 */
public class SelectorPicPopurWindow extends PopupWindow {

    public SelectorPicPopurWindow(Activity context, View.OnClickListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_selector_pic, null);
        view.findViewById(R.id.pop_takepic).setOnClickListener(listener);
        view.findViewById(R.id.pop_dmc).setOnClickListener(listener);
        // Cancel only dismisses and never reaches the listener, so the caller sees just the camera
        // and gallery clicks.
        view.findViewById(R.id.pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(view);
        // A MATCH_PARENT width lets the rows span the window, while the height follows the
        // content.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }
}
