package com.talvodor.inputmethod.accessibility.controller;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import com.talvodor.inputmethod.util.GoLog;

/**
 * 同步辅助服务: while connected it is AccessibilityCenter's call back, through which the engine
 * reads WeChat's screen and presses Back and Home.
 */
public class WSyncAccessibilityService extends AccessibilityService {

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        AccessibilityCenter.getInstance().setCallBack(this);
        GoLog.s(getClass(), "辅助服务已连接");
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AccessibilityCenter.getInstance().setCallBack(null);
        GoLog.r(getClass(), "辅助服务已断开");
        return super.onUnbind(intent);
    }

    public void goBackPerformGlobalAction() {
        performGlobalAction(GLOBAL_ACTION_BACK);
    }
}
