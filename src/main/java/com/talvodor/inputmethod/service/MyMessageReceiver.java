package com.talvodor.inputmethod.service;

import android.content.Context;
import android.os.Message;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.talvodor.inputmethod.MainApplication;
import com.talvodor.inputmethod.db.api.gson.GsonUtils;
import com.talvodor.inputmethod.entity.PMessage;
import com.talvodor.inputmethod.util.GoLog;

import java.util.Map;

/**
 * Alibaba push receiver. The notification callbacks only log; only onMessage passes data on.
 */
public class MyMessageReceiver extends MessageReceiver {

    public static final Class TAG = MyMessageReceiver.class;

    /**
     * 推送通知的回调方法
     */
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        GoLog.s(TAG, "通知,标题:" + title + "  文本:" + summary);
    }

    /**
     * 应用处于前台时通知到达回调
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        GoLog.s(TAG, "onNotificationReceivedInApp ："+"  : " + title + " : " + summary + "  " + extraMap + " : " +  openType + " : " + openActivity + " : " + openUrl);
    }

    /**
     * 推送通知被打开的回调方法
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        GoLog.s(TAG, "---------- onNotificationOpened 111111111111111 ："+"  : " + title + " : " + summary + " : " + extraMap);
    }

    /**
     * 推送通知被删除时的回调方法
     */
    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        GoLog.s(TAG, "onNotificationRemoved ："+messageId);
    }

    /**
     * 推送无动作通知打开的回调方法，通知没有动作时，点击通知后回调
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        GoLog.s(TAG, "onNotificationClickedWithNoAction ："+"  : " + title + " : " + summary + " : " + extraMap);
    }

    /**
     * 处理推送消息
     */
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        String title = cPushMessage.getTitle();
        String txt = cPushMessage.getContent();
        PMessage msg = new PMessage();
        // Only the task title carries a full PMessage as JSON in the content. Other titles wrap
        // the raw content as txt.
        if(title.equals("TASK-WEIXIN_WSYNC-PUSH_PYQ")){
            msg = GsonUtils.fromJson(txt, PMessage.class);
        }else {
            msg.setTxt(txt);
        }
        // Set after parsing, so the push title replaces any title that came from the JSON.
        msg.setTitle(title);
        sendMessage(msg);
    }

    private void sendMessage(PMessage msg){
        // Message.obtain takes a message from Android's pool instead of allocating a new one.
        Message mObj = Message.obtain();
        mObj.obj = msg;
        MainApplication.sendMessage(mObj);
    }

}
