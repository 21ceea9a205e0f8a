/*
 * A Robolectric test for the fourth tab (pager index 3), whose setup steps send the user to the
 * system's input method settings and to a web page until the keyboard is running. It starts the
 * app with the keyboard neither enabled nor default and drains the queued starts. It then clicks
 * each step and checks the settings intent each one starts. Next it opens the copy-text page and
 * comes back to HomeFragment. Last, it makes the keyboard the default, starts the IME service, and
 * checks that the step buttons hide and both steps read 已设置.
 */
package com.talvodor.inputmethod.home.noflod;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.talvodor.inputmethod.AppTest;
import com.talvodor.inputmethod.MainActivity;
import com.talvodor.inputmethod.PinyinIME;
import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.home.HomeFragment;
import com.talvodor.inputmethod.home.util.WebViewFixFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoFlodFragmentTest extends AppTest {

    private MainActivity main;

    /**
     * Null means the last click started nothing. Each call takes the intent off the queue.
     */
    private String nextAction() {
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getAction();
    }

    @Test
    public void theStepsOpenTheSystemsScreensAndTheWebPageUntilTheKeyboardStarts() {
        SHARED.PUT_APP_POLICY(true);
        main = startApp();
        setIme(false, false);
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(3);
        idle();
        while (shadowOf(main).getNextStartedActivity() != null) ; // what the start asked for
        QMUIViewPager pager = main.findViewById(R.id.pager);
        View noflod = ((Fragment) pager.getAdapter().instantiateItem(pager, 3)).getView();
        View select = noflod.findViewById(R.id.mBtnNoFlodSelect);
        View open = noflod.findViewById(R.id.mBtnNoFlodOpen);
        // The select button shows while the keyboard is neither enabled nor the default.
        assertEquals(View.VISIBLE, select.getVisibility());
        select.performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, nextAction());
        open.performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, nextAction());
        QMUIGroupListView step1 = noflod.findViewById(R.id.mGroupListViewNoFlod1);
        ((QMUICommonListItemView) findText(step1, "同步输入法").getParent()).getSwitch().performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, nextAction());

        ((View) findText(noflod, "复制文本到粘贴板").getParent()).performClick();
        idle();
        Fragment page = topFragment(main);
        assertTrue(page instanceof WebViewFixFragment);
        assertTrue(shadowOf(webView(page.getView())).getLastLoadedUrl()
                .startsWith(server.baseUrl() + "/page/use/ime_copytext.jsp?pband="));
        // The web page's back button returns to HomeFragment.
        page.getView().findViewById(R.id.qmui_topbar_item_left_back).performClick();
        idle();
        assertTrue(topFragment(main) instanceof HomeFragment);

        setIme(true, true);
        // Starting the IME service is what makes the open tab refresh: both buttons become GONE
        // without reloading the view.
        Robolectric.buildService(PinyinIME.class).create();
        assertEquals(View.GONE, select.getVisibility());
        assertEquals(View.GONE, open.getVisibility());
        assertEquals(2, findTexts(noflod, "已设置").size());
    }
}
