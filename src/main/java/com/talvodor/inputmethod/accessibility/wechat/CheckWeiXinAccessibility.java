package com.talvodor.inputmethod.accessibility.wechat;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.talvodor.inputmethod.accessibility.controller.AccessibilityCenter;
import com.talvodor.inputmethod.accessibility.controller.SimpleInterface;
import com.talvodor.inputmethod.accessibility.util.AnalyzerNode;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.home.wsync.BindFragment;
import com.talvodor.inputmethod.listener.MListener;
import com.talvodor.inputmethod.util.GoLog;

/**
 * 检测微信状态: on its own thread it clears WeChat's pop-ups, goes to the 我 page by the label plan
 * and reads the nickname and WeChat id. BindFragment gets 500 "nick,wxid" or 501 with the reason,
 * on the main thread.
 */
public class CheckWeiXinAccessibility {
    private static volatile CheckWeiXinAccessibility instance;
    private final Class TAG = getClass();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static CheckWeiXinAccessibility getInstance() {
        if (instance == null) {
            synchronized (CheckWeiXinAccessibility.class) {
                if (instance == null) {
                    instance = new CheckWeiXinAccessibility();
                }
            }
        }
        return instance;
    }

    public void getWeixinStatus() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (SHARED.GET_WX_LABELPLAN() == null) {
                    sendResult(501, "没有获取到当前微信版本的方案,请稍后再试");
                    return;
                }
                // 等待悬浮球打开微信
                SystemClock.sleep(2000);
                new WeiXinAnalyzer().removePopUps(new SimpleInterface() {
                    @Override
                    public void onSuccess() {
                        goMeUI();
                    }

                    @Override
                    public void onFaild() {
                        sendResult(501, "微信弹窗无法关闭,请手动关闭后再检测");
                    }
                });
            }
        }).start();
    }

    private void goMeUI() {
        WeixinSign sign = SHARED.GET_WX_LABELPLAN().getSign();
        AnalyzerNode analyzerNode = new AnalyzerNode();
        if (!analyzerNode.inUI(sign.getArrCurUI(), null, TAG)) {
            AccessibilityCenter.getInstance().startWeixin();
            SystemClock.sleep(2000);
        }
        // 返回到微信首页
        for (int i = 0; i < 5 && !analyzerNode.inUI(sign.getArrHomeUI(), null, TAG); i++) {
            AccessibilityCenter.getInstance().getCallBack().goBackPerformGlobalAction();
            SystemClock.sleep(1000);
        }
        if (!analyzerNode.inUI(sign.getArrMeUI(), null, TAG)) {
            analyzerNode.clickResourceId(sign.getId_me(), TAG);
            SystemClock.sleep(1500);
        }
        if (!analyzerNode.inUI(sign.getArrMeUI(), null, TAG)) {
            sendResult(501, "没有找到微信\"我\"的页面,检测时请勿触摸屏幕");
            return;
        }
        sendResult(500, new WeiXinAnalyzer().getWxInfo());
    }

    private void sendResult(final int code, final String msg) {
        GoLog.s(TAG, "检测微信状态:" + code + "," + msg);
        handler.post(new Runnable() {
            @Override
            public void run() {
                MListener.getInstance().sendBroadcast(BindFragment.class, code, msg);
            }
        });
    }
}
