package com.talvodor.inputmethod;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.sdk.android.push.CloudPushService;
import com.talvodor.inputmethod.db.InitDAO;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.entity.PMessage;
import com.talvodor.inputmethod.home.user.LoginFragment;
import com.talvodor.inputmethod.listener.IListener;
import com.talvodor.inputmethod.listener.MListener;
import com.talvodor.inputmethod.service.GetuiPushUtil;
import com.talvodor.inputmethod.service.MainBroadcastReceiver;

/**
 * The application: gives every class its Context, starts the push service, hands push messages to
 * GetuiPushUtil on the main thread, and registers the receiver of network, time and screen events.
 */
public class MainApplication extends Application implements IListener {
    private static Context context;
    public static CloudPushService mPushService;
    private static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            GetuiPushUtil.onReceivePush((PMessage) msg.obj);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        mPushService = new CloudPushService();
        MListener.getInstance().regListener(this);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(new MainBroadcastReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(new MainBroadcastReceiver(), filter);
        }
    }

    public static Context getContext() {
        return context;
    }

    public static void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }

    @Override
    public void callback(Class cls, int type, String msg) {
        // 100: a login ended, so the push service is bound to the user's mobile.
        if (MainApplication.class.equals(cls) && type == 100 && InitDAO.isLogin()) {
            new LoginFragment().bindAccount(SHARED.GET_MODEL_USER().getMobile());
        }
    }
}
