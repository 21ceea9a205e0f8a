/*
 * Base class for the sync-tab tests. Before each test it resets Common's static state;
 * loginOnSyncTab prepares the device (device id, accessibility, overlay, storage and, optionally,
 * WeChat), logs in and returns the sync page. Its view helpers find rows, dialog texts and edit
 * fields by text or type and tap them. Every tap and back calls idle(), so the next step sees the
 * result. loginOnSyncTab must run first, because it sets main, which every other helper reads.
 */
package com.talvodor.inputmethod.home.wsync;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.talvodor.inputmethod.AppTest;
import com.talvodor.inputmethod.MainActivity;
import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.home.HomeFragment;
import com.talvodor.inputmethod.stub.wechat.WeChat;
import com.talvodor.inputmethod.util.Common;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The sync tab's screens as a logged-in user reaches them. */
public abstract class SyncTest extends AppTest {
    /**
     * Both storage permissions, in the same order as the result arrays passed to
     * onRequestPermissionsResult.
     */
    protected static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Set by loginOnSyncTab; null until then.
     */
    protected MainActivity main;
    /** Whether loginOnSyncTab() finds WeChat (a version with a plan) on the phone. */
    protected boolean weChat = true;

    /**
     * Common's fields are static and would otherwise carry over from one test to the next. The
     * time stamps, the cached WeChat version error (which BindFragmentTest waits to become
     * non-empty) and the other flags are therefore zeroed before each test.
     */
    @Before
    public void freshSyncState() {
        Common.LAST_TIME_BY_GET_ANALYZER = 0;
        Common.CACHE_WX_VERSION_ERR_MESSAGE = "";
        Common.LAST_MULT_TOJAVA_LOGS = 0;
        Common.ISBALL = 0;
    }

    /** WeChat as installed on the phone, with its launcher screen. */
    protected void installWeChat() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = WeChat.PACKAGE;
        wx.versionCode = 2380;
        wx.versionName = "8.0.38";
        shadowOf(app.getPackageManager()).installPackage(wx);
        // Registers a launcher activity with a MAIN/LAUNCHER filter, so that the package answers a
        // query for its launcher screen. addIntentFilterForActivity declares a checked exception,
        // which is rethrown unchecked.
        ComponentName launcher = new ComponentName(WeChat.PACKAGE, "com.tencent.mm.ui.LauncherUI");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Logs in through the sync tab's "请登录", on the device the seed's sub account 102 is bound
     * to, with WeChat installed (unless weChat is false), accessibility and the overlay allowed and storage granted at the app's request.
     */
    protected SyncFragment loginOnSyncTab(String mobile, String passwd) {
        // Written before startApp(), so that the app starts with this device id.
        SHARED.getPreferences().edit().putString("DEVICEID", "stub-device-0001").apply();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/.accessibility.controller.WSyncAccessibilityService");
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(STORAGE);
        if (weChat) installWeChat();
        main = startApp();
        // The login page is the fragment on top right after tapping "请登录".
        tap(findText(syncPage().getView(), "请登录"));
        Fragment login = topFragment(main);
        ((EditText) login.getView().findViewById(R.id.mobileText)).setText(mobile);
        ((EditText) login.getView().findViewById(R.id.pwdText)).setText(passwd);
        tap(login.getView().findViewById(R.id.loginButton));
        // Login completes asynchronously. The wait ends once HomeFragment is back on top and the
        // sync page shows the "3. 关联绑定" row.
        waitUntil("the lists of a logged-in user", () -> topFragment(main) instanceof HomeFragment
                && !findTexts(syncPage().getView(), "3. 关联绑定").isEmpty());
        // Reports the storage request as granted (0 for both), as if the user had answered the
        // app's prompt.
        main.onRequestPermissionsResult(70, STORAGE, new int[]{0, 0});
        // The user acts later than the 1.5 s that the app waits between two checks of the user.
        Common.CACHE_CHECKUSER_TIME = 0;
        return syncPage();
    }

    protected SyncFragment syncPage() {
        QMUIViewPager pager = main.findViewById(R.id.pager);
        // Asks the pager's adapter for the item at position 0, the sync tab, instead of keeping a
        // reference that could go stale.
        return (SyncFragment) pager.getAdapter().instantiateItem(pager, 0);
    }

    /** Opens a page from the one on top by tapping the row or link that shows the text. */
    protected Fragment open(String text) {
        // Returns whatever is on top after the tap, so a tap that opens nothing returns the same
        // page.
        tap(findText(topFragment(main).getView(), text));
        return topFragment(main);
    }

    protected void back() {
        main.onBackPressed();
        idle();
    }

    /** The list row that shows the text. */
    protected static QMUICommonListItemView row(View root, String text) {
        // Walks up from the text's view to its enclosing list row. It fails with an exception if
        // the text is not inside one, since the climb eventually reaches a parent that is not a
        // View.
        View view = findText(root, text);
        while (!(view instanceof QMUICommonListItemView)) view = (View) view.getParent();
        return (QMUICommonListItemView) view;
    }

    /** Taps the view (a switch), or the nearest parent that takes taps (a dialog's list item). */
    protected void tap(View view) {
        // Climbs to the first view that has a click listener, is a CompoundButton or is a dialog
        // menu item, because a bare text view inside a row would not react to performClick.
        while (!view.hasOnClickListeners() && !(view instanceof CompoundButton)
                && !(view instanceof QMUIDialogMenuItemView)) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    /** The text view in a dialog now shown that shows just the text, or else contains it. */
    protected static TextView dialogText(String text) {
        // Searches every dialog still showing. An exact match wins over one that only contains the
        // text, otherwise the first one found is used. For example, "确定" picks the button itself
        // rather than a message that mentions it.
        List<TextView> found = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) found.addAll(findTexts(dialog.getWindow().getDecorView(), text));
        }
        if (found.isEmpty()) fail("no dialog shows \"" + text + "\"");
        for (TextView view : found) {
            if (view.getText().toString().equals(text)) return view;
        }
        return found.get(0);
    }

    /** The text field of the latest dialog. */
    protected static EditText dialogEdit() {
        // Only the latest dialog is searched. If it has no EditText, the result is null and the
        // caller's setText throws.
        return findEdit(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static EditText findEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
