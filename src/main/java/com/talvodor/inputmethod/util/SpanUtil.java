/*
 * Builds styled SpannableStrings: a fixed-width gap between two texts, color and size on a
 * trailing run of characters, or an underline over a range. Colors are resolved through the
 * application context.
 */
package com.talvodor.inputmethod.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import androidx.core.content.ContextCompat;

import com.talvodor.inputmethod.MainApplication;
import com.qmuiteam.qmui.span.QMUIBlockSpaceSpan;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class SpanUtil {
    //让空格无效的文字，间隔距离
    public static SpannableString getSpanBlock(String text1, String text2){
        // The 7-character "[space]" placeholder is drawn as a 6dp blank by QMUIBlockSpaceSpan. For
        // text1 "ab" the span covers indices 2 to 9.
        String text = text1 + "[space]" + text2;
        SpannableString str = new SpannableString(text);
        int mLeftSpanBlockSize = QMUIDisplayHelper.dp2px(MainApplication.getContext(), 6);
        QMUIBlockSpaceSpan span = new QMUIBlockSpaceSpan(mLeftSpanBlockSize);
        str.setSpan(span, text1.length(), text1.length() + "[space]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return str;
    }


    /**
     * 靠后的文字，设置字体颜色、大小
     * @param text 文字
     * @param color 设置的颜色
     * @param textSize 设置的字体大小
     * @param end 设置的字符个数
     * @return
     */
    public static SpannableString spanAfter(String text, int color, int textSize, int end) {
        SpannableString sp=new SpannableString(text);
        // Styles the last `end` characters, so end must be between 0 and text.length(); "Total 12"
        // with end 2 styles indices 6–8. The size is in dip because AbsoluteSizeSpan gets true.
        sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MainApplication.getContext(), color)), text.length() - end, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //需要处理的文本，起始位置，结束位置
        sp.setSpan(new AbsoluteSizeSpan(textSize, true), text.length() - end, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

   //下划线
    public static SpannableString spanUnderline(String text, int start, int end) {
        SpannableString sp=new SpannableString(text);

        // An end at or past the length becomes length-1; for "abc" with start 0 and end 5, only
        // "ab" is underlined.
        if(end >= text.length()){
            end = text.length() - 1;
        }

        sp.setSpan(new UnderlineSpan(),start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //下划线

        return sp;
    }
}
