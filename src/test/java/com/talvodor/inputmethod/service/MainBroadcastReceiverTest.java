/*
 * Sends system broadcasts through the app under Robolectric and checks the static flags in Common
 * that they drive. The network flag follows the shadowed active network, and the off-screen flag
 * moves only once a user is logged in. The last steps read the main looper's next scheduled task
 * to check when a sync run is queued and that it is dropped.
 */
package com.talvodor.inputmethod.service;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talvodor.inputmethod.AppTest;
import com.talvodor.inputmethod.util.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainBroadcastReceiverTest extends AppTest {

    /**
     * Under Robolectric a broadcast is handled on the main looper, so idle() must follow each send
     * before any flag is read.
     */
    private void system(String action) {
        app.sendBroadcast(new Intent(action));
        idle();
    }

    @Test
    public void theAppFollowsTheNetworkAndTheScreenOfALoggedInUser() {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        system(ConnectivityManager.CONNECTIVITY_ACTION);
        assertFalse(Common.NETWORK_CONNECTION_STATUS);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        system(ConnectivityManager.CONNECTIVITY_ACTION);
        assertTrue(Common.NETWORK_CONNECTION_STATUS);

        // Set to 1 first, so that its staying 1 shows a screen-off is ignored while no one is
        // logged in.
        Common.OFFSCREEN = 1;
        system(Intent.ACTION_SCREEN_OFF);
        assertEquals(1, Common.OFFSCREEN);
        login("13900139000", "test5678");
        system(Intent.ACTION_SCREEN_OFF);
        assertEquals(0, Common.OFFSCREEN);
        system(Intent.ACTION_USER_PRESENT);
        assertEquals(1, Common.OFFSCREEN);
        system(Intent.ACTION_SCREEN_OFF);
        // The screen-off just before set the flag to 0, so the 1 afterwards comes from the
        // screen-on.
        system(Intent.ACTION_SCREEN_ON);
        assertEquals(1, Common.OFFSCREEN);

        // The schedule of the sync runs: a minute's tick runs them a second later, the screen
        // going off with no gap between syncs cancels them.
        idleFor(20_000);
        system(Intent.ACTION_TIME_TICK);
        assertEquals(SystemClock.uptimeMillis() + 1000, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
        system(Intent.ACTION_SCREEN_OFF);
        // Robolectric gives zero when nothing is scheduled, so no run is left pending.
        assertEquals(0, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
    }
}
