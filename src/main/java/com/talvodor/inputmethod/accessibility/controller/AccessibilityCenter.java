package com.talvodor.inputmethod.accessibility.controller;

import android.view.accessibility.AccessibilityNodeInfo;

/** SKELETON (issue 11 completes it). */
public class AccessibilityCenter {
    private static final AccessibilityCenter instance = new AccessibilityCenter();

    public static AccessibilityCenter getInstance() {
        return instance;
    }

    public CallBack getCallBack() {
        return null;
    }

    public AccessibilityNodeInfo getRootNode(Class caller) {
        return null;
    }

    public void clickHomeKey() {
    }

    public interface CallBack {
        void goBackPerformGlobalAction();
    }
}
