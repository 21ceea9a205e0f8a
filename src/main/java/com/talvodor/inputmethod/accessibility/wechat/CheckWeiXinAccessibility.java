package com.talvodor.inputmethod.accessibility.wechat;

/** SKELETON (issue 11 completes it). */
public class CheckWeiXinAccessibility {
    private static final CheckWeiXinAccessibility instance = new CheckWeiXinAccessibility();

    public static CheckWeiXinAccessibility getInstance() {
        return instance;
    }

    public void getWeixinStatus() {
    }
}
