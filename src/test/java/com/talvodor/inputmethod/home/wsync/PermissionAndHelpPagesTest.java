/*
 * Robolectric tests that each switch, button or link on the permission pages and the help page
 * leads to the right system settings screen or in-app web page. nextSystemScreen reads the action
 * of the last activity the app asked to start. assertWebPage taps a link, finds the WebView by a
 * depth-first search and checks the loaded URL's start and end. It then goes back, so each call
 * leaves the fragment stack as it found it.
 */
package com.talvodor.inputmethod.home.wsync;

import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.home.HomeFragment;
import com.talvodor.inputmethod.home.me.KeyBoardSetFragment;
import com.talvodor.inputmethod.home.util.WebViewFixFragment;
import com.talvodor.inputmethod.listener.MListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionAndHelpPagesTest extends SyncTest {

    /** The system screen the app asked for last. */
    private String nextSystemScreen() {
        // Robolectric removes the intent from its queue of started activities, so each call
        // consumes one start and the next call sees the following one.
        return shadowOf(app).getNextStartedActivity().getAction();
    }

    /** Taps the view, checks that the in-app web page opened with the path, and goes back. */
    private void assertWebPage(View link, String path) {
        tap(link);
        Fragment page = topFragment(main);
        assertTrue(page instanceof WebViewFixFragment);
        String url = shadowOf(findWebView(page.getView())).getLastLoadedUrl();
        // Only the two ends of the URL are fixed: the pband value between them is not checked,
        // while the mobile must be the logged-in 13800138000.
        assertTrue(url, url.startsWith(server.baseUrl() + path + "?pband="));
        assertTrue(url, url.endsWith("&mobile=13800138000"));
        back();
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        // The loop condition checks for ViewGroup before the cast, so a leaf that is not a WebView
        // ends the loop at once and the method returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void theBasicPermissionSwitchesLeadToTheirSettings() {
        loginOnSyncTab("13800138000", "demo1234");
        // Working is set to 1 and storage is denied before the page opens. Opening the page must
        // therefore both record storage as missing and turn the working flag down to 0.
        SHARED.PUT_SYNC_ISWORKING(1);
        shadowOf(app).denyPermissions(STORAGE);
        ShadowSettings.setCanDrawOverlays(false);
        View normal = open("1. 基本权限").getView();
        assertFalse(SHARED.GET_IS_WRITE_EXTERNAL_STORAGE());
        assertEquals(0, SHARED.GET_SYNC_ISWORKING());

        tap(row(normal, "存储权限").getSwitch());
        assertEquals("请开启存储权限", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextSystemScreen());

        // The overlay switch opens an explanation page rather than a setting. That page's button
        // asks for the overlay permission screen, and NormalFragment is left on top afterwards.
        tap(row(normal, "悬浮窗").getSwitch());
        View overlay = topFragment(main).getView();
        assertWebPage(overlay.findViewById(R.id.tv_wath_xuanfuchuang), "/page/use/qx_xuanfuchuang.jsp");
        tap(overlay.findViewById(R.id.btn1_OpenXuanFuChuang));
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextSystemScreen());
        assertTrue(topFragment(main) instanceof NormalFragment);

        // The background-pop switch leads to the application details screen, with a toast naming
        // the path to the permission settings.
        tap(row(normal, "后台弹出界面").getSwitch());
        tap(topFragment(main).getView().findViewById(R.id.btn1_OpenBackPop));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextSystemScreen());
        assertEquals("设置-> 应用-> 权限管理", ShadowToast.getTextOfLatestToast());
        assertTrue(topFragment(main) instanceof NormalFragment);
    }

    @Test
    public void theBasicPermissionPageLetsGoOfItsListenerWhenLeft() throws Exception {
        loginOnSyncTab("13800138000", "demo1234");
        open("1. 基本权限");
        back();
        // MListener keeps its listeners in the private field iListenerList, read here by
        // reflection, so renaming that field breaks this test. Any NormalFragment still in the
        // list after back() fails the check.
        Field listeners = MListener.class.getDeclaredField("iListenerList");
        listeners.setAccessible(true);
        for (Object listener : (List<?>) listeners.get(MListener.getInstance())) {
            assertFalse(listener instanceof NormalFragment);
        }
    }

    @Test
    public void theHelpPagesOpenTheirWebPagesAndSettings() {
        loginOnSyncTab("13800138000", "demo1234");
        View help = open("操作教程").getView();
        // Each help link must open the in-app web page for its own path.
        assertWebPage(findText(help, "如何完成同步设置"), "/page/use/ime_os_stup.jsp");
        assertWebPage(findText(help, "保持APP后台运行"), "/page/set_authority.jsp");
        assertWebPage(findText(help, "手机熄屏后同步"), "/page/lockscreen.jsp");
        View authority = open("更改默认输入法").getView();
        assertWebPage(authority.findViewById(R.id.tv_lookset), "/page/set_authority.jsp");
        tap(authority.findViewById(R.id.tv_imeset));
        // The input-method link opens KeyBoardSetFragment with argument tag "yes". The three
        // back() calls then leave it, the authority page and the help page, returning to the sync
        // tab.
        assertEquals("yes", ((KeyBoardSetFragment) topFragment(main)).getArguments().getString("tag"));
        back();
        back();
        back();

        View fuzhu = open("2. 辅助权限").getView();
        assertWebPage(fuzhu.findViewById(R.id.tv_wath_fuzhu), "/page/use/qx_fuzhu.jsp");
        assertWebPage(fuzhu.findViewById(R.id.tv_help), "/page/set_authority.jsp");
        tap(fuzhu.findViewById(R.id.btn1_OpenFuzhu));
        // After the accessibility settings are started, the 辅助权限 page is no longer on top;
        // HomeFragment is.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, nextSystemScreen());
        assertTrue(topFragment(main) instanceof HomeFragment);
    }
}
