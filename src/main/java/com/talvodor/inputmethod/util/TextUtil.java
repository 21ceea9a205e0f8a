/*
 * Wraps text in a SpannableString colored from a color resource and sized in dip over its whole
 * length. The dialogs use it for button labels.
 */
package com.talvodor.inputmethod.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.talvodor.inputmethod.MainApplication;

public class TextUtil {
    public static SpannableString formatTextColorSize(CharSequence ret, int color, int textSize ){
        SpannableString ss = new SpannableString(ret);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MainApplication.getContext(), color)), 0, ret.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  //设置颜色
        // INCLUSIVE_INCLUSIVE makes the size span grow over text inserted at either end.
        ss.setSpan(new AbsoluteSizeSpan(textSize, true), 0, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);    //设置绝对大小

        return ss;
    }
}
