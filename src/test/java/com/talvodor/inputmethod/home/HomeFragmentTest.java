/*
 * Walks the five tabs of the home screen and checks which fragment each tab shows. It also checks
 * that the no-fold tab is guarded by the policy page until the policy is accepted. select looks up
 * the tab bar and pager on its first call, selects a tab, idles the looper so the pager follows,
 * and returns the fragment the pager's adapter holds at that index.
 */
package com.talvodor.inputmethod.home;

import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.talvodor.inputmethod.AppTest;
import com.talvodor.inputmethod.MainActivity;
import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.home.album.AlbumFragment;
import com.talvodor.inputmethod.home.material.MaterialFragment;
import com.talvodor.inputmethod.home.me.MeFragment;
import com.talvodor.inputmethod.home.noflod.NoFlodFragment;
import com.talvodor.inputmethod.home.user.PolicyFragment;
import com.talvodor.inputmethod.home.wsync.SyncFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends AppTest {

    /**
     * Looked up from the activity on the first select and reused for every later select in the
     * same test.
     */
    private QMUITabSegment tabs;
    private QMUIViewPager pager;

    private Fragment select(MainActivity main, int index) {
        if (tabs == null) {
            tabs = main.findViewById(R.id.tabs);
            pager = main.findViewById(R.id.pager);
        }
        tabs.selectTab(index);
        idle();
        assertEquals(index, pager.getCurrentItem());
        // instantiateItem hands back the fragment the adapter already holds for that index, so the
        // test inspects the page actually on screen.
        return (Fragment) pager.getAdapter().instantiateItem(pager, index);
    }

    @Test
    public void eachTabShowsItsPageLoggedOut() {
        // Accepted up front, so tab 3 opens NoFlodFragment directly instead of the policy page.
        SHARED.PUT_APP_POLICY(true);
        MainActivity main = startApp();
        assertTrue(topFragment(main) instanceof HomeFragment);

        Fragment sync = select(main, 0);
        assertTrue(sync instanceof SyncFragment);
        findText(sync.getView(), "请登录");
        assertTrue(select(main, 1) instanceof MaterialFragment);
        Fragment album = select(main, 2);
        assertTrue(album instanceof AlbumFragment);
        findText(album.getView(), "欢迎使用");
        assertTrue(select(main, 3) instanceof NoFlodFragment);
        Fragment me = select(main, 4);
        assertTrue(me instanceof MeFragment);
        findText(me.getView(), "Hi，您未登录");
        findText(me.getView(), "键盘切换");
    }

    /**
     * Without a stored acceptance, selecting tab 3 pushes the policy page over the home screen,
     * while tab 2 does not.
     */
    @Test
    public void theNoFoldTabOpensThePolicyFirstUntilItIsAccepted() {
        MainActivity main = startApp();
        select(main, 2);
        assertTrue(topFragment(main) instanceof HomeFragment);
        select(main, 3);
        Fragment policy = topFragment(main);
        assertTrue(policy instanceof PolicyFragment);
        // Tapping the accept button stores the flag and pops the policy page, leaving the home
        // screen on top again.
        findText(policy.getView(), "同意").performClick();
        idle();
        assertTrue(SHARED.GET_APP_POLICY());
        assertTrue(topFragment(main) instanceof HomeFragment);
    }
}
