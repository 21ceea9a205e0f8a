/*
 * Starts the floating-ball service under Robolectric and checks the ball window, its foreground
 * notification, the info window with its progress bar, and the tap that stops sync. startBall asks
 * FBallUtil to start the ball, takes the service intent it sent, and builds D2DInfoFBService from
 * that intent, since Robolectric only records started services. ball and window search the views
 * added to the shadow window manager, so a removed window reads as null. The manager's static
 * instance is cleared before each test.
 */
package com.talvodor.inputmethod.home.floatball;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.home.wsync.SyncTest;
import com.talvodor.inputmethod.listener.MListener;
import com.qmuiteam.qmui.widget.QMUIProgressBar;

import com.talvodor.inputmethod.stub.wechat.WeChat;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest extends SyncTest {

    @Before
    public void noBallYet() throws Exception {
        // The manager keeps the first service that asked for it, which lived in an earlier test.
        Field instance = FloatBallManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Without the reset, the next test's ball would be attached to a service that no longer
        // runs.
        instance.set(null, null);
    }

    /** The ball in the window manager, or null. */
    private PineConeFloatBallView ball() {
        return (PineConeFloatBallView) window(R.id.float_ball);
    }

    /** The window that holds the view with the id, or null. */
    private View window(int id) {
        WindowManager manager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews()) {
            // A match anywhere inside a window returns that window's root view.
            if (view.findViewById(id) != null) return view;
        }
        return null;
    }

    private ServiceController<D2DInfoFBService> startBall() {
        FBallUtil.getInstance().startFloatBall();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(D2DInfoFBService.class.getName(), start.getComponent().getClassName());
        // Start id 1 here; the stop request later arrives as start id 2.
        ServiceController<D2DInfoFBService> service = Robolectric.buildService(D2DInfoFBService.class, start).create().startCommand(0, 1);
        idle();
        return service;
    }

    private void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void theServiceShowsTheBallAndLaunchesWeChatAndATapStopsSync() {
        loginOnSyncTab("13800138000", "demo1234");
        // Sync is marked as running, so a tap on the ball has something to stop.
        SHARED.PUT_SYNC_ISWORKING(1);
        ServiceController<D2DInfoFBService> service = startBall();
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("同步服务中,请保持开启", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Starting the ball also launches WeChat.
        assertEquals(WeChat.PACKAGE, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        View button = ball().findViewById(R.id.fl_button);
        // A down and an up at the same point count as a tap, which clears the sync flag and shows
        // the stopping toast.
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        idle();
        assertEquals(0, SHARED.GET_SYNC_ISWORKING());
        assertEquals("正在停止!", ShadowToast.getTextOfLatestToast());
        // The stop intent the tap sent is delivered to the same service. After that the ball
        // window is gone.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertNull(ball());
    }

    @Test
    public void theInfoWindowShowsTheTaskAndItsProgress() {
        loginOnSyncTab("13800138000", "demo1234");
        startBall();
        FBallUtil.getInstance().showBallView("正在同步朋友圈,请勿操作手机");
        idleFor(500);
        View info = window(R.id.rectProgressBar);
        findText(info, "正在同步朋友圈,请勿操作手机");
        // A broadcast of type 45 to FloatBallManager sets the bar's progress to 45.
        MListener.getInstance().sendBroadcast(FloatBallManager.class, 45, "");
        final QMUIProgressBar bar = info.findViewById(R.id.rectProgressBar);
        // Each poll draws the bar into a 400 by 60 bitmap, so drawing keeps happening until the
        // progress reads 45.
        final Canvas screen = new Canvas(Bitmap.createBitmap(400, 60, Bitmap.Config.ARGB_8888));
        waitUntil("the bar drawn at 45%", () -> {
            bar.draw(screen);
            return bar.getProgress() == 45;
        });
        FBallUtil.getInstance().hideBallView(0);
        assertNull(window(R.id.rectProgressBar));
    }

    @Test
    public void twoMessagesInQuickSuccessionShowTheLatest() {
        loginOnSyncTab("13800138000", "demo1234");
        startBall();
        FBallUtil.getInstance().showBallView("正在同步朋友圈,请勿操作手机");
        idleFor(200);
        // Sent 200 ms after the first message; once idled, the window must show this later text.
        FBallUtil.getInstance().showBallView("同步完成");
        idleFor(500);
        findText(window(R.id.rectProgressBar), "同步完成");
    }

    @Test
    public void aUserWithoutTheBallStillGetsTheServiceInTheForeground() {
        // This seeded user does not get the ball.
        login("13900139000", "test5678");
        // The screen-on broadcast starts the service, and the service must still go to the
        // foreground.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        D2DInfoFBService service = Robolectric.buildService(D2DInfoFBService.class, shadowOf(app).getNextStartedService()).create().get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }
}
