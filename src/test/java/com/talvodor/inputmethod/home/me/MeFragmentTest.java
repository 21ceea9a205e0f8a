/*
 * Robolectric tests for the app's fifth tab (pager index 4): its keyboard row, the keyboard setup
 * screen and the vibration and strength settings. openMe stores the policy flag, starts the app,
 * sets the keyboard's enabled and default state with setIme, selects the tab, clears any queued
 * activity starts and returns the tab's view. row climbs from a label up to its list item, so a
 * test can read that item's detail text or use its switch. Each test then taps labels and checks
 * the top fragment, the values stored in SHARED and the next started intent.
 */
package com.talvodor.inputmethod.home.me;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.talvodor.inputmethod.AppTest;
import com.talvodor.inputmethod.MainActivity;
import com.talvodor.inputmethod.PinyinIME;
import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest extends AppTest {

    /**
     * Set by openMe. nextAction reads this activity's queue of started intents, so openMe must run
     * before nextAction.
     */
    private MainActivity main;

    /** The app started with its keyboard in the given state, on the Me tab. */
    private View openMe(boolean enabled, boolean isDefault) {
        SHARED.PUT_APP_POLICY(true);
        main = startApp();
        setIme(enabled, isDefault);
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(4);
        idle();
        while (shadowOf(main).getNextStartedActivity() != null) ; // what the start asked for
        QMUIViewPager pager = main.findViewById(R.id.pager);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, 4)).getView();
    }

    static QMUICommonListItemView row(View root, String title) {
        View view = findText(root, title);
        while (!(view instanceof QMUICommonListItemView)) view = (View) view.getParent();
        return (QMUICommonListItemView) view;
    }

    private String nextAction() {
        Intent next = shadowOf(main).getNextStartedActivity();
        // Null means nothing was started, which lets a test assert that a tap opened no screen.
        return next == null ? null : next.getAction();
    }

    @Test
    public void theKeyboardRowOpensSetupAndFollowsTheKeyboardStarting() {
        View me = openMe(true, false);
        // The keyboard is enabled but is not the default, so the row reads 未设置 and a tap opens
        // setup.
        assertEquals("未设置", row(me, "键盘切换").getDetailText().toString());
        tap(me, "键盘切换");
        idle();
        Fragment set = topFragment(main);
        assertTrue(set instanceof KeyBoardSetFragment);
        tap(set.getView(), "关闭");
        idle();
        assertTrue(topFragment(main) instanceof HomeFragment);

        // Made the default from the system's picker: the keyboard starts and the row says so.
        setIme(true, true);
        // Creating the IME service is what the row reacts to: its text changes on the view that is
        // already open, with no reload.
        Robolectric.buildService(PinyinIME.class).create();
        assertEquals("已设置", row(me, "键盘切换").getDetailText().toString());
        tap(me, "键盘切换");
        idle();
        // Once the keyboard is set, the tap stays on HomeFragment instead of opening setup.
        assertTrue(topFragment(main) instanceof HomeFragment);
    }

    @Test
    public void keyboardSetupStepsOpenTheSystemsScreensAndCloseOnceDone() {
        View me = openMe(false, false);
        tap(me, "键盘切换");
        idle();
        View set = topFragment(main).getView();
        Button step1 = set.findViewById(R.id.btn_ime_step1);
        Button step2 = set.findViewById(R.id.btn_ime_step2);
        // While the keyboard is not enabled, the label of step 1 ends with its pending marker
        // character.
        assertTrue(step1.getText().toString().endsWith("\uFE65"));
        step1.performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, nextAction());
        step2.performClick();
        // While the keyboard is still not enabled, step 2 also falls back to the input method
        // settings screen.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, nextAction());

        // Enabled: step 2 shows the system's picker instead of the settings.
        setIme(true, false);
        step2.performClick();
        // Null because the system's picker is not started as an activity, so no intent is queued.
        assertNull(nextAction());
        setIme(true, true);
        Robolectric.buildService(PinyinIME.class).create();
        // The 200 ms let delayed work run: both step labels switch to the other marker and the
        // setup screen closes by itself.
        idleFor(200);
        assertTrue(step1.getText().toString().endsWith("\u221A"));
        assertTrue(step2.getText().toString().endsWith("\u221A"));
        assertTrue(topFragment(main) instanceof HomeFragment);
    }

    @Test
    public void vibrationIsStoredAndTheStrengthIsChosenOnlyWithTheKeyboardSet() {
        View me = openMe(true, true);
        // Each click flips the switch and stores its state, so two clicks go from true back to
        // false.
        row(me, "按键震动").getSwitch().performClick();
        assertTrue(SHARED.GET_KEY_VIBRATE());
        row(me, "按键震动").getSwitch().performClick();
        assertFalse(SHARED.GET_KEY_VIBRATE());

        assertEquals("智能", row(me, "不折叠设置").getDetailText().toString());
        tap(me, "不折叠设置");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The choice is stored in SHARED and also shows at once in the row's detail text.
        tap(dialog.getWindow().getDecorView(), "加强");
        idle();
        assertEquals("加强", SHARED.GET_ANTI_STRENGTH());
        assertEquals("加强", row(me, "不折叠设置").getDetailText().toString());

        // Once the keyboard is not the default, the same row leads to setup and no dialog opens.
        setIme(true, false);
        tap(me, "不折叠设置");
        idle();
        assertTrue(topFragment(main) instanceof KeyBoardSetFragment);
    }
}
