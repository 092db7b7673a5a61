package com.alrera.ouyu.cldialog;

import android.content.Context;

/**
 * Shows the app's confirmation dialogs.
 */
public class DialogUtils {

    /**
     * Called when a dialog button is tapped; the dialog is passed so the listener can dismiss it.
     */
    public interface CLDialogListener {
        void onClickDialogbtn(CLDialogBuilder dialog);
    }

    /**
     * Shows a dialog with a title, a text and two buttons and returns it. cancelable decides
     * whether back and taps outside close it.
     */
    public static CLDialogBuilder showCLDialogWithTwoBtn(Context context, String title, String content,
                                                        String leftText, int leftBgRes, boolean cancelable,
                                                        CLDialogListener leftListener,
                                                        String rightText, int rightBgRes,
                                                        CLDialogListener rightListener) {
        CLDialogBuilder dialog = new CLDialogBuilder(context)
                .setTitleText(title)
                .setContentText(content)
                .setLeftButton(leftText, leftBgRes, leftListener)
                .setRightButton(rightText, rightBgRes, rightListener);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }
}
