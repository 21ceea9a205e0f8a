/*
 * Checks the launcher in three input-method states set through setIme. With both flags false it
 * shows the two numbered steps, each opens the input method settings, and it stays open. With only
 * the first flag true, step 1 reads "已选择" and step 2 is unchanged. With both true, MainActivity is
 * started and the launcher finishes during setup.
 */
package com.talvodor.inputmethod.activity;

import android.content.Intent;
import android.provider.Settings;
import android.widget.Button;

import com.talvodor.inputmethod.AppTest;
import com.talvodor.inputmethod.MainActivity;
import com.talvodor.inputmethod.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest extends AppTest {

    @Test
    public void withTheInputMethodOffBothStepsLeadToItsSettings() {
        setIme(false, false);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Button step1 = launcher.findViewById(R.id.btn_ime_step1);
        Button step2 = launcher.findViewById(R.id.btn_ime_step2);
        assertEquals("1. 选择同步输入法", step1.getText().toString());
        assertEquals("2. 启用同步输入法", step2.getText().toString());
        // Creating the launcher alone starts nothing while the method is off.
        assertNull(shadowOf(launcher).getNextStartedActivity());

        step1.performClick();
        // getNextStartedActivity consumes the intent, so the next check sees only the second
        // click's intent.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
        step2.performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
        // Opening settings does not close the launcher, so the user comes back to it.
        assertFalse(launcher.isFinishing());
    }

    @Test
    public void enabledButNotDefaultStaysOnStepTwo() {
        setIme(true, false);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals("已选择", ((Button) launcher.findViewById(R.id.btn_ime_step1)).getText().toString());
        assertEquals("2. 启用同步输入法", ((Button) launcher.findViewById(R.id.btn_ime_step2)).getText().toString());
        // Enabled but not default must not hand over: nothing is started.
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void asTheDefaultInputMethodItHandsOverToMainActivity() {
        setIme(true, true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The hand-over happens during setup, so the intent is already queued when the activity is
        // returned.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }
}
