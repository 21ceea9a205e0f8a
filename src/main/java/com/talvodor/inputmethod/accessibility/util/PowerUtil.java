package com.talvodor.inputmethod.accessibility.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;

import com.talvodor.inputmethod.MainApplication;
import com.talvodor.inputmethod.accessibility.controller.AccessibilityCenter;
import com.talvodor.inputmethod.util.GoLog;

/**
 * 手机屏幕通电类
 */
public class PowerUtil {
    private static volatile PowerUtil instance;
    private static PowerManager powerManager;
    private static KeyguardManager keyguardManager;
    private PowerManager.WakeLock wakeLock;
    private String TAG = "PowerUtil";


    /**
     * The double-checked lock guards only instance. The manager fields are filled outside the
     * lock, so concurrent first calls may each look them up.
     */
    public static PowerUtil getInstance() {
        if (instance == null) {
            synchronized (PowerUtil.class) {
                if (instance == null) {
                    instance = new PowerUtil();
                }
            }
        }
        if (powerManager == null) {
            powerManager = (PowerManager) MainApplication.getContext()
                    .getSystemService(Context.POWER_SERVICE);
            keyguardManager = (KeyguardManager) MainApplication.getContext()
                    .getSystemService(Context.KEYGUARD_SERVICE);
        }
        return instance;
    }


    /**
     * 如果熄屏，无障碍点击HOME键
     *
     * @return 当前屏幕状态
     */
    public boolean actionAccessibilityHome() {
        // Screen state is read again after the Home click, so the return value reflects any change
        // the click caused.
        if (!getIsScreenOn()) {
            AccessibilityCenter.getInstance().clickHomeKey();
        }
        return getIsScreenOn();
    }

    public void snubOutPower(){
        if (getIsScreenOn()) {
            GoLog.r(getClass(),"*** 熄屏 ***");
        }
    }


    /**
     * 检查屏幕可视状态
     *
     * @return true:亮屏 false:熄屏
     */
    public boolean getIsScreenOn() {
        if (powerManager == null) {
            powerManager = (PowerManager) MainApplication.getContext()
                    .getSystemService(Context.POWER_SERVICE);
        }
        return powerManager.isScreenOn();
    }


    public boolean isCharging() {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = MainApplication.getContext().registerReceiver(null, ifilter);
        // EXTRA_PLUGGED is 0 on battery and non-zero for any power source. A missing extra gives
        // the default -1, which also counts as charging.
        int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        return plugged != 0;
    }


    /**
     * 唤醒屏幕
     */
    public void wakeLock() {
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired. The 600000 ms
        // timeout releases it after 10 minutes. Each call replaces the field, so only the latest
        // lock stays referenced.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "My Tag");
        wakeLock.acquire(10 * 60 * 1000L /*10分钟*/);
    }


    public boolean getLockScreen() {
        KeyguardManager km = (KeyguardManager) MainApplication.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        return km.inKeyguardRestrictedInputMode();
    }


    public void unLockScreen() {
        // Only wakes the screen. The keyguard is not dismissed.
        if (!getIsScreenOn()) {
            wakeLock();
        }

    }

}
