package com.talvodor.inputmethod.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.talvodor.inputmethod.db.InitDAO;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.home.floatball.FBallUtil;
import com.talvodor.inputmethod.util.Common;
import com.talvodor.inputmethod.util.GoLog;
import com.talvodor.inputmethod.util.NetworkUtil;

/**
 * Network status is tracked for everyone; the screen and time events act only for a logged-in
 * user.
 */
public class MainBroadcastReceiver extends BroadcastReceiver {
    private Class TAG = getClass();
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Network status is updated before the login check, so it stays current while logged out.
        if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            Common.NETWORK_CONNECTION_STATUS = NetworkUtil.isNetworkConnected(context);
            GoLog.s(getClass(), "当前网络连接状态:" + Common.NETWORK_CONNECTION_STATUS);
        }
        if (!InitDAO.isLogin()) return;

        // TIME_TICK arrives every minute. Tick, screen on and unlock each schedule tRunnable with
        // its own delay.
        if (Intent.ACTION_TIME_TICK.equals(action)) {
            Common.tRunnable.postDelayed(1000L);
        }
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            GoLog.s(TAG, "开屏");
            FBallUtil.getInstance().stopFloatBall();
            Common.OFFSCREEN = 1;
            Common.tRunnable.postDelayed(15000L);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            GoLog.s(TAG, "锁屏");
            FBallUtil.getInstance().stopFloatBall();
            Common.OFFSCREEN = 0;
            // With a sync gap timing below 1, the scheduled run is cancelled while the screen is
            // off.
            if(SHARED.GET_SYNC_GAP_TIMING() < 1){
                Common.tRunnable.closeDelayed();
            }
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            GoLog.s(TAG, "解锁");
            Common.OFFSCREEN = 1;
            Common.tRunnable.postDelayed(5000L);
        }

    }

}
