/*
 * Runs a foreground service that owns the floating ball. On creation it decides whether to set up
 * the shared FloatBallManager and post an ongoing notification. Each later start request adds or
 * removes the ball according to Common.ISBALL. FBallUtil starts it with startForegroundService or
 * startService, so onCreate runs once per instance and onStartCommand runs once per request. The
 * manager is a process-wide singleton, so the windows it adds outlive this service.
 */
package com.talvodor.inputmethod.home.floatball;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.talvodor.inputmethod.MainActivity;
import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.db.InitDAO;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.util.Common;
import com.talvodor.inputmethod.util.GoLog;

public class D2DInfoFBService extends Service {
    /**
     * Holds the runtime class object, which is passed to GoLog as the log tag.
     */
    private final Class TAG = this.getClass();
    /**
     * Set only on the logged-in path in onCreate; on the other path this field and notification
     * stay null.
     */
    private NotificationCompat.Builder builder;
    private Notification notification;
    /**
     * 悬浮球管理器
     */
    private FloatBallManager mFBManager;

    @Override
    public IBinder onBind(Intent intent) {
        // Used as a started service only, so clients that try to bind get no binder.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Setup runs only once per service instance, and only when logged in and getI2() is 0.
        // Otherwise mFBManager stays null: the service still goes to the foreground, as a start
        // by startForegroundService requires, and then stops itself.
        if (mFBManager == null && InitDAO.isLogin() && SHARED.GET_MODEL_USER().getI2() == 0) {
            // 初始化悬浮球
            mFBManager = FloatBallManager.getInstance(this);
            //-------------服务常驻通知----------------------------------------
            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.setAction(Intent.ACTION_MAIN);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // With the launcher action and category plus REORDER_TO_FRONT, a tap on the
            // notification brings an existing MainActivity in the task forward instead of stacking
            // another one.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            //获取PendingIntent
            PendingIntent mainPendingIntent = PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            //创建 Notification.Builder 对象
            builder = new NotificationCompat.Builder(getApplicationContext(), createNotificationChannel(this));
            //进行构建
            notification = builder
                    .setContentTitle("同步服务中,请保持开启")
                    .setSmallIcon(R.mipmap.imevi)
                    .setContentIntent(mainPendingIntent)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setColor(ContextCompat.getColor(getApplicationContext(), R.color.app_color_bgray))
                    .setCategory(NotificationCompat.CATEGORY_REMINDER)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .build();
            // FLAG_NO_CLEAR keeps the notification from being removed by the user's clear-all
            // action.
            notification.flags |= Notification.FLAG_NO_CLEAR;
            //发送通知
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            // Uses the same id, 10009, that startForeground uses below, so the foreground call
            // takes over this notification instead of showing a second one.
            notificationManager.notify(10009, notification);

            // Repeats the channel registration already done when the builder was created; the
            // returned id is not used here.
            createNotificationChannel(this);
            //注意启动前台服务一定要在应用创建完通知渠道之后再启动，否则通知将无效
            startForeground(10009, notification);
            GoLog.r(TAG, "******************* 开始前台服务 *******************");
        } else {
            startForeground(10009, new NotificationCompat.Builder(this, createNotificationChannel(this)).setSmallIcon(R.mipmap.imevi).build());
            stopSelf();
        }
    }

    /**
     * Returns "channelId" on API 26 and above, after registering the channel. Below that it
     * returns null, and NotificationCompat.Builder ignores the channel id there. Registering an
     * existing id again does not create a second channel.
     */
    public String createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("channelId", "channelName", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("channelDescription");
            channel.enableVibration(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            return "channelId";
        } else {
            return null;
        }
    }

    private void showFloatBall() {
        // 未登录时onCreate不会创建管理器
        if (mFBManager == null) {
            return;
        }
        // onStartCommand runs after the start call returns, so it sees the value that FBallUtil
        // assigns right after calling startService.
        if (Common.ISBALL == 1) {
            mFBManager.addBallView();
        } else {
            mFBManager.removeBallView();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showFloatBall();
        // On current API levels the base method returns START_STICKY, so the system may recreate
        // the service with a null intent, which this class never reads.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Leaves the ball window and the manager singleton in place.
        super.onDestroy();
    }
}
