/*
 * Holds one static helper that posts a Runnable to a new Handler, bound to the calling thread's
 * Looper, to run 150 milliseconds later.
 */
package com.talvodor.inputmethod.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

public class PopupUtil {
    //初始化弹窗
    public static void initNormalPopupIfNeed(Context mContext, View hasHover, final String text, int popWidth, boolean bold, int padding, int popHeight, int position) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TextUtils.isEmpty(text);
            }
        }, 150L);
    }
}
