package com.talvodor.inputmethod.accessibility.wechat;

import android.view.accessibility.AccessibilityNodeInfo;

/** SKELETON (issue 11 completes it). */
public class SelectImageUtil {
    private static final SelectImageUtil instance = new SelectImageUtil();

    public static SelectImageUtil getInstance() {
        return instance;
    }

    public WxImgBean getImageView(AccessibilityNodeInfo node) {
        return new WxImgBean();
    }

    public static class WxImgBean {
        private int idx;

        public int getIdx() {
            return idx;
        }
    }
}
