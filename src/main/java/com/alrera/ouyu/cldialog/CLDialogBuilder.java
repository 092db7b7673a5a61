/*
 * Builds the confirmation dialog that DialogUtils shows. The constructor inflates the layout and
 * looks up the four views once. The chained setters then fill those views in place. Each setter
 * returns the same dialog, so calls can be chained before show().
 */
package com.alrera.ouyu.cldialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alrera.ouyu.R;

/**
 * A dialog with a title, a text and two buttons (layout cldialog). Each button calls its
 * listener with this dialog, which stays open until the listener dismisses it.
 */
public class CLDialogBuilder extends Dialog {

    private TextView title;
    private TextView content;
    private Button left;
    private Button right;

    public CLDialogBuilder(Context context) {
        super(context);
        // This must come before setContentView, because Android throws if a window feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cldialog);
        // The layout draws its own white background.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The lookups work only after setContentView; before it, findViewById returns null.
        title = (TextView) findViewById(R.id.cldialog_title);
        content = (TextView) findViewById(R.id.cldialog_content);
        left = (Button) findViewById(R.id.cldialog_left);
        right = (Button) findViewById(R.id.cldialog_right);
    }

    public CLDialogBuilder setTitleText(String text) {
        title.setText(text);
        return this;
    }

    public CLDialogBuilder setContentText(String text) {
        content.setText(text);
        return this;
    }

    public CLDialogBuilder setLeftButton(String text, int bgRes, DialogUtils.CLDialogListener listener) {
        setButton(left, text, bgRes, listener);
        return this;
    }

    public CLDialogBuilder setRightButton(String text, int bgRes, DialogUtils.CLDialogListener listener) {
        setButton(right, text, bgRes, listener);
        return this;
    }

    /**
     * Replaces any earlier click listener on the button. The listener is used only when the button
     * is tapped, so a null listener fails only then.
     */
    private void setButton(Button button, String text, int bgRes, final DialogUtils.CLDialogListener listener) {
        button.setText(text);
        // bgRes is a drawable resource id that replaces the button's whole background.
        button.setBackgroundResource(bgRes);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickDialogbtn(CLDialogBuilder.this);
            }
        });
    }
}
