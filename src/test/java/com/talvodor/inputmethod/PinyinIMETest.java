/*
 * Exercises the keyboard service under Robolectric: the package must declare exactly one input
 * method service guarded by the bind permission, creating that service once it is the default
 * input method must send the launcher on to MainActivity, and the anti-fold paste key must commit
 * text. The paste helper copies text, builds a focused EditText, starts input on a freshly created
 * service and clicks the key. Tests then poll the field, the vibrator shadow and the "WordUtil"
 * log tag. Several tests stop the shared server first, so WordUtil takes its failure path.
 */
package com.talvodor.inputmethod;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.inputmethodservice.InputMethodService;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.talvodor.inputmethod.activity.LauncherActivity;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.ime.util.InputMethodUtil;
import com.talvodor.inputmethod.util.WordUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PinyinIMETest extends AppTest {

    /**
     * Sample copy with Chinese punctuation used as clipboard content; the strengthened result must
     * turn back into exactly this string once zero-width spaces and newlines are stripped.
     */
    private static final String TEXT = "今天和朋友们一起去了公园，阳光很好，花都开了。我们拍了很多照片，还在湖边喝了咖啡。"
            + "下次还要再来，推荐大家周末也去走走，真的很舒服！";

    @Test
    public void theSystemListsItAndStartingItSendsTheLauncherOn() throws Exception {
        // The SERVICE_INTERFACE action limited to this package finds the manifest entry;
        // GET_META_DATA lets InputMethodInfo read the method's metadata.
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(
                new Intent(InputMethod.SERVICE_INTERFACE).setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
        assertEquals(1, found.size());
        assertEquals(Manifest.permission.BIND_INPUT_METHOD, found.get(0).serviceInfo.permission);
        InputMethodInfo info = new InputMethodInfo(app, found.get(0));

        // Starts with the method neither enabled nor default, so the launcher stays open and
        // imeIsEnabled stays false until the manager shadow lists this InputMethodInfo.
        setIme(false, false);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertFalse(InputMethodUtil.imeIsEnabled(app));
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(Collections.singletonList(info));
        assertTrue(InputMethodUtil.imeIsEnabled(app));

        // Picked in the system's list: it becomes the default and the system starts it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, info.getId());
        // Nothing may be started before the service exists, so the hand-over seen below can only
        // come from the service's creation.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        Robolectric.buildService(PinyinIME.class).create();
        // The hand-over is not immediate: 200 ms are let pass before MainActivity is expected and
        // the launcher must be finishing.
        idleFor(200);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    /** Copies text (if any), focuses a field, and taps the keyboard's anti-fold paste key. */
    private EditText paste(String copied) {
        if (copied != null) WordUtil.copyText(copied);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(activity);
        activity.setContentView(field);
        field.requestFocus();
        PinyinIME ime = Robolectric.buildService(PinyinIME.class).create().get();
        EditorInfo editorInfo = new EditorInfo();
        InputConnection ic = field.onCreateInputConnection(editorInfo);
        // doStartInput is not public API, so it is called by reflection with the field's
        // connection, its EditorInfo and restarting false; without it the service has no
        // connection to commit into.
        ReflectionHelpers.callInstanceMethod(InputMethodService.class, ime, "doStartInput",
                ClassParameter.from(InputConnection.class, ic), ClassParameter.from(EditorInfo.class, editorInfo),
                ClassParameter.from(boolean.class, false));
        // The key is clicked on a newly inflated input view that is never attached to a window.
        ime.onCreateInputView().findViewById(R.id.btn_ime_anti).performClick();
        return field;
    }

    private boolean vibrated() {
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    @Test
    public void antiFoldPasteCommitsTheServersTextAndVibrates() {
        // With vibration on and strength "加强", the result differs from TEXT yet equals it once
        // U+200B and newlines are removed, so only those characters may be inserted.
        SHARED.PUT_KEY_VIBRATE(true);
        SHARED.PUT_ANTI_STRENGTH("加强");
        EditText field = paste(TEXT);
        assertTrue(vibrated());
        // The commit is asynchronous, so the field is polled until it holds text.
        waitUntil("the committed text", () -> field.getText().length() > 0);
        String text = field.getText().toString();
        assertNotEquals(TEXT, text);
        assertEquals(TEXT, text.replace("\u200B", "").replace("\n", ""));
    }

    @Test
    public void withTheServerDownTheCopiedTextIsCommittedOnce() {
        // With the server stopped there is no vibration and the copied text is committed
        // unchanged.
        server.stop();
        EditText field = paste(TEXT);
        assertFalse(vibrated());
        waitUntil("the committed text", () -> field.getText().length() > 0);
        assertEquals(TEXT, field.getText().toString());
        // The failed request ends later and commits nothing more.
        waitUntil("the failed request", () -> ShadowLog.getLogsForTag("WordUtil").size() > 0);
        idle();
        assertEquals(TEXT, field.getText().toString());
    }

    @Test
    public void twoLongTextsAtOnceEachGetTheirOwnText() {
        server.stop();
        // Differs from TEXT in one word, so crossed callbacks would show as a wrong "1:" or "2:"
        // pairing.
        String other = TEXT.replace("公园", "海边");
        Set<String> got = new HashSet<>();
        WordUtil.getAntiWordText(rule -> got.add("1:" + rule.getTxtWord()), TEXT);
        WordUtil.getAntiWordText(rule -> got.add("2:" + rule.getTxtWord()), other);
        waitUntil("both failed requests", () -> ShadowLog.getLogsForTag("WordUtil").size() >= 2);
        idleFor(1500);
        // The set equals exactly these two entries only if each callback received its own input
        // text back; the log wait and the 1500 ms let late callbacks land first.
        assertEquals(new HashSet<>(Arrays.asList("1:" + TEXT, "2:" + other)), got);
    }

    @Test
    public void anEmptyClipboardAsksForACopyFirst() {
        // With nothing copied, the key shows a toast asking for a copy and commits nothing.
        EditText field = paste(null);
        idle();
        assertEquals("请先复制一段文案!", ShadowToast.getTextOfLatestToast());
        assertEquals("", field.getText().toString());
    }
}
