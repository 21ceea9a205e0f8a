package com.talvodor.inputmethod.accessibility.controller;

import android.content.Intent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.talvodor.inputmethod.MainApplication;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.util.Common;
import com.talvodor.inputmethod.util.GoLog;

/**
 * 辅助服务中心: holds the connected accessibility service. getCallBack() is null while no service
 * is connected.
 */
public class AccessibilityCenter {
    private static volatile AccessibilityCenter instance;
    private volatile WSyncAccessibilityService callBack;

    public static AccessibilityCenter getInstance() {
        if (instance == null) {
            synchronized (AccessibilityCenter.class) {
                if (instance == null) {
                    instance = new AccessibilityCenter();
                }
            }
        }
        return instance;
    }

    void setCallBack(WSyncAccessibilityService callBack) {
        this.callBack = callBack;
    }

    public WSyncAccessibilityService getCallBack() {
        return callBack;
    }

    /**
     * 当前界面的根节点, null without a service or window.
     */
    public AccessibilityNodeInfo getRootNode(Class TAG) {
        if (callBack == null) {
            GoLog.r(TAG, "辅助服务未连接");
            return null;
        }
        return callBack.getRootInActiveWindow();
    }

    public void clickHomeKey() {
        if (callBack != null) {
            callBack.performGlobalAction(WSyncAccessibilityService.GLOBAL_ACTION_HOME);
        }
    }

    /**
     * 打开微信 at the activity the label plan names.
     */
    public void startWeixin() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(Common.pkNameWx, SHARED.GET_WX_LABELPLAN().getSign().getPackClassName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication.getContext().startActivity(intent);
    }
}
