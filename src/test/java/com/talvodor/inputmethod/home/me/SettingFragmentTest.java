/*
 * Robolectric tests for the about page (SettingFragment), which opens from the about button in the
 * Me tab's top bar: version update, the site link, exit, and the agreement links. openAbout points
 * the site setting at the test server, starts the app, drains the queued starts and opens the
 * page. dialog waits until the latest dialog shows a given text, so a test can tap its buttons.
 * The update tests follow the download through to the installer intent. The push test sends the
 * update broadcast directly and checks that the cache is cleared and that the check runs without a
 * dialog.
 */
package com.talvodor.inputmethod.home.me;

import android.content.Intent;
import android.os.Build;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.qmuiteam.qmui.util.QMUIPackageHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.talvodor.inputmethod.AppTest;
import com.talvodor.inputmethod.MainActivity;
import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.home.util.WebViewFixFragment;
import com.talvodor.inputmethod.util.Common;
import com.talvodor.inputmethod.util.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest extends AppTest {

    private MainActivity main;

    /** The 关于 page, opened from the Me tab's top bar. */
    private View openAbout() {
        SHARED.PUT_APP_POLICY(true);
        // The 官网 link opens this base URL, as websiteExitAndAgreementLinks checks.
        SHARED.PUT_WEBSITE(server.baseUrl());
        main = startApp();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(4);
        idle();
        while (shadowOf(main).getNextStartedActivity() != null) ; // what the start asked for
        QMUIViewPager pager = main.findViewById(R.id.pager);
        ((Fragment) pager.getAdapter().instantiateItem(pager, 4)).getView()
                .findViewById(R.id.topbar_right_about_button).performClick();
        idle();
        assertTrue(topFragment(main) instanceof SettingFragment);
        return topFragment(main).getView();
    }

    private View dialog(String text) {
        // The condition polls on each check. A dialog left over from an earlier step fails it
        // until it shows the wanted text, so a test cannot tap a stale dialog.
        waitUntil("a dialog showing " + text, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && !findTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).isEmpty());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void versionUpdateDownloadsThePackageAndStartsTheInstaller() {
        SHARED.PUT_IS_WRITE_EXTERNAL_STORAGE(true);
        View about = openAbout();
        // The result is unused: findText serves here only as a check that the version label is
        // shown.
        findText(about, "版本 1.0");
        tap(about, "版本更新");
        tap(dialog("更新到3.0.1"), "取消");
        idle();
        // Cancelling the update dialog starts nothing, so the queue of started activities stays
        // empty.
        assertNull(shadowOf(main).getNextStartedActivity());

        tap(about, "版本更新");
        tap(dialog("更新到3.0.1"), "升级");
        // getNextStartedActivity removes each intent it returns. Every start is kept here, so that
        // after the wait the last entry is the installer.
        List<Intent> started = new ArrayList<>();
        waitUntil("the installer", () -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null) started.add(next);
            return next != null && "application/vnd.android.package-archive".equals(next.getType());
        });
        // The expected package name is built from CommonUtil.getYearMon(), so it matches the file
        // that was downloaded during this run. A length above 0 shows the download wrote the data.
        File apk = new File(Common.CACHE_STORAGE_DIR, "bkime" + CommonUtil.getYearMon() + ".apk");
        assertTrue(apk.length() > 0);
        assertEquals(Intent.ACTION_VIEW, started.get(started.size() - 1).getAction());
    }

    @Test
    public void aPatchOf10IsOfferedTheUpdateAndAndroid7InstallsThroughTheFileProvider() {
        SHARED.PUT_IS_WRITE_EXTERNAL_STORAGE(true);
        View about = openAbout();
        // The version name is forced to 1.0.10 after the page opens, and the update check still
        // offers 3.0.1: the two-digit last part does not count as a newer version.
        ReflectionHelpers.setStaticField(QMUIPackageHelper.class, "appVersionName", "1.0.10");
        // FileProvider keeps each test's storage roots for the JVM's life: start and end afresh.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        try {
            tap(about, "版本更新");
            View update = dialog("更新到3.0.1");
            // SDK_INT is raised to 24 only after the dialog shows and before 升级 is tapped, so only
            // the install step runs on that level and must hand the package over through a content
            // URI.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 24);
            tap(update, "升级");
            Intent[] installer = new Intent[1];
            waitUntil("the installer", () -> {
                Intent next = shadowOf(main).getNextStartedActivity();
                // Only the intent with the package archive type is kept; every other start is
                // dropped.
                if (next != null && "application/vnd.android.package-archive".equals(next.getType())) installer[0] = next;
                return installer[0] != null;
            });
            assertEquals("content", installer[0].getData().getScheme());
        } finally {
            // The finally block puts the reflected statics back even when an assertion fails,
            // because they outlive this test in the shared JVM.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
            ReflectionHelpers.setStaticField(QMUIPackageHelper.class, "appVersionName", null);
            ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        }
    }

    @Test
    public void websiteExitAndAgreementLinks() {
        View about = openAbout();
        tap(about, "官网");
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.baseUrl(), browser.getDataString());

        tap(about, "退出");
        tap(dialog("确定要退出吗？"), "取消");
        idle();
        // After 取消 the dialog is hidden and the about page stays on top.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(topFragment(main) instanceof SettingFragment);

        TextView copyright = about.findViewById(R.id.copyright);
        ClickableSpan[] links = ((Spanned) copyright.getText()).getSpans(0, copyright.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(copyright);
        idle();
        Fragment page = topFragment(main);
        assertTrue(page instanceof WebViewFixFragment);
        assertEquals(Common.WEBVIEWURL, shadowOf(webView(page.getView())).getLastLoadedUrl());
        // This checks which page the second link loads, through the URL that the page loaded.
        assertTrue(Common.WEBVIEWURL.endsWith("ime_p2.html"));
    }

    @Test
    public void theUpdatePushClearsDownloadedPicturesAndChecksQuietly() throws Exception {
        // This test skips openAbout and the tab: it starts the app with only the site and storage
        // flags set.
        SHARED.PUT_WEBSITE(server.baseUrl());
        SHARED.PUT_IS_WRITE_EXTERNAL_STORAGE(true);
        main = startApp();
        File pic = new File(Common.CACHE_STORAGE_DIR, "A1.jpg");
        pic.getParentFile().mkdirs();
        assertTrue(pic.createNewFile());
        // A message broadcast titled APP_UPDATE with empty content stands for the update push.
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_MESSAGE)
                .putExtra("title", "APP_UPDATE").putExtra("content", ""));
        idle();
        // The two seconds let the delayed handling of the push run before the cache is checked.
        idleFor(2000);
        assertFalse(pic.exists());
        // The stand-in's update is not pushed on users ("update":"No"): no dialog.
        waitUntil("the version check", () -> ShadowLog.getLogsForTag("AppUpdate").stream()
                .anyMatch(log -> log.msg.contains("是否默认更新:No")));
        idle();
        // Passes whether no dialog was ever made or the last one is no longer showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }
}
