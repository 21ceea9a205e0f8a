/*
 * A process-wide helper that callers use to switch the floating ball service on or off and to show
 * or hide the message overlay. Double-checked locking on a volatile field yields a single
 * instance. The manager is fetched lazily from FloatBallManager's singleton. Common.ISBALL is the
 * shared on/off flag: these methods set it, and D2DInfoFBService reads it on every start request.
 */
package com.talvodor.inputmethod.home.floatball;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.talvodor.inputmethod.MainApplication;
import com.talvodor.inputmethod.util.Common;

public class FBallUtil {
    private static volatile FBallUtil instance;
    /**
     * 悬浮球管理器
     */
    private FloatBallManager mFBManager = null;

    public static FBallUtil getInstance() {
        if (instance == null) {
            synchronized (FBallUtil.class) {
                if (instance == null) {
                    instance = new FBallUtil();
                }
            }
        }
        return instance;
    }

    /**
     * If a manager was already fetched, the current overlay is removed first. showD2DInFo then
     * inflates a new layout and adds it after its delay, showing msg as text.
     */
    public void showBallView(String msg) {
        if (mFBManager != null) {
            hideBallView(0);
        }
        // 悬浮球按钮初始化。
        mFBManager = FloatBallManager.getInstance(MainApplication.getContext());
        // 显示提示悬浮框
        mFBManager.showD2DInFo(msg);
    }

    public void hideBallView(long delayMillis) {
        if (mFBManager != null) {
            // Any delay above 1 ms schedules the removal. A value of 0 or 1 removes at once.
            // Before any showBallView call nothing happens, because the manager is still null.
            if (delayMillis > 1) {
                // The no-argument Handler binds to the calling thread's Looper, so this branch
                // needs a thread that has one.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFBManager.hideD2DInFo();
                    }
                }, delayMillis);
            } else {
                mFBManager.hideD2DInFo();
            }
        }
    }

    /**
     * 开启悬浮球
     */
    public void startFloatBall() {
        // While the flag is 1, repeated calls do nothing. For example, two quick calls start the
        // service only once.
        if (Common.ISBALL != 1) {
            Intent intent = new Intent(MainApplication.getContext(), D2DInfoFBService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 a service started this way must call startForeground, and
                // D2DInfoFBService's onCreate does so on both of its paths.
                MainApplication.getContext().startForegroundService(intent);
            } else {
                MainApplication.getContext().startService(intent);
            }
            Common.ISBALL = 1;
        }
    }

    /**
     * 关闭悬浮球
     */
    public void stopFloatBall() {
        hideBallView(0);//移除悬浮框
        Intent intent = new Intent(MainApplication.getContext(), D2DInfoFBService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The service is sent another start request here. By the time onStartCommand runs,
            // ISBALL is 0, so it takes the removeBallView branch.
            MainApplication.getContext().startForegroundService(intent);
        } else {
            MainApplication.getContext().startService(intent);
        }
        Common.ISBALL = 0;
    }
}
