/*
 * Restyles an EditText: the hint gets a fixed size and a resource colour, and the transformation
 * method is switched to show or mask the typed text.
 */
package com.alrera.ouyu.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;

public class EdittextUtils {
    public static void setHintSizeAndColor(EditText editText, Context context, String hintText, int color) {

        SpannableString hintSpanned = new SpannableString(hintText);

        // 15 with dip set to true means 15 density-independent pixels, applied over the whole hint
        // from 0 to its length.
        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(15, true);

        hintSpanned.setSpan(textSize, 0, hintSpanned.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        editText.setHint(new SpannableString(hintSpanned));

        // color is a colour resource id resolved through the context, not an ARGB value.
        editText.setHintTextColor(ContextCompat.getColor(context, color));

    }

    public static void setPassVisiable(EditText editText, Context context) {
        HideReturnsTransformationMethod hideReturnsTransformationMethod = HideReturnsTransformationMethod.getInstance();
        editText.setTransformationMethod(hideReturnsTransformationMethod);
    }

    public static void setPassInvisiable(EditText editText, Context context) {
        PasswordTransformationMethod passwordTransformationMethod = PasswordTransformationMethod.getInstance();
        editText.setTransformationMethod(passwordTransformationMethod);
    }
}
