/*
 * Robolectric tests of the account screens against the test server: password login, code login,
 * the personal page with its password reset, and account deletion. meTab shows pager index 4
 * without animation and returns its fragment. loginInApp goes through the password login and waits
 * until HomeFragment is back and InitDAO.isLogin() holds. Several tests point the API URL at an
 * unreachable address to check the failure tip and the retry, then switch back to the server. The
 * class uses the ExitRecorder runner and instruments LogoutFragment's nested classes. With these,
 * the deletion test can clear the app.exit property and then wait for it to read "0".
 */
package com.talvodor.inputmethod.home.user;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.talvodor.inputmethod.AppTest;
import com.talvodor.inputmethod.MainActivity;
import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.db.InitDAO;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.db.api.UserApi;
import com.talvodor.inputmethod.home.HomeFragment;
import com.talvodor.inputmethod.home.wsync.BindFragment;
import com.talvodor.inputmethod.listener.MListener;
import com.talvodor.inputmethod.util.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The account screens, from the me tab's account row, against the backend stand-in. */
@RunWith(AppTest.ExitRecorder.class)
@Config(instrumentedPackages = "com.talvodor.inputmethod.home.user.LogoutFragment$")
public class AccountTest extends AppTest {

    private Fragment meTab(MainActivity main) {
        QMUIViewPager pager = main.findViewById(R.id.pager);
        // smoothScroll is false, so the page switches at once and one idle is enough before its
        // fragment is read.
        pager.setCurrentItem(4, false);
        idle();
        return (Fragment) pager.getAdapter().instantiateItem(pager, 4);
    }

    private MainActivity loginInApp(String mobile, String passwd) {
        MainActivity main = startApp();
        tap(meTab(main).getView(), "Hi，您未登录");
        View page = topFragment(main).getView();
        type(page, R.id.mobileText, mobile);
        type(page, R.id.pwdText, passwd);
        tap(page, "登录");
        // Both conditions are needed: HomeFragment can be on top before the login state is stored.
        waitUntil("the login", () -> topFragment(main) instanceof HomeFragment && InitDAO.isLogin());
        return main;
    }

    @Test
    public void passwordLogin() {
        MainActivity main = startApp();
        tap(meTab(main).getView(), "Hi，您未登录");
        assertTrue(topFragment(main) instanceof LoginFragment);
        View page = topFragment(main).getView();
        // Ten digits fail the local check, so the tip shows without any request; the next number
        // has eleven.
        type(page, R.id.mobileText, "1380013800");
        type(page, R.id.pwdText, "demo1234");
        tap(page, "登录");
        assertNotNull(dialogWith("请输入正确的手机账号!"));

        type(page, R.id.mobileText, "13800138000");
        type(page, R.id.pwdText, "demo4321");
        tap(page, "登录");
        // The wrong password reaches the server, so the refusal arrives after a network round trip
        // and has to be polled for.
        waitUntil("the server's refusal", () -> dialogWith("密码错误") != null);

        // The server is away: the fallback URL is tested and taken, so the next tap gets through.
        SHARED.PUT_APIURL(deadUrl());
        type(page, R.id.pwdText, "demo1234");
        tap(page, "登录");
        waitUntil("the connection failure", () -> dialogWith("连接故障!稍候再试") != null);
        // After the failure the stored API URL is replaced by the server's base URL, so the next
        // tap with the same fields logs in.
        waitUntil("the fallback URL", () -> server.baseUrl().equals(SHARED.GET_APIURL()));
        tap(page, "登录");
        waitUntil("the login", () -> topFragment(main) instanceof HomeFragment);
        findText(meTab(main).getView(), "账号:138****8000");
        // The server's account for 13800138000 has id 101.
        assertEquals(101, SHARED.GET_MAIN_ACCOUNT().getId());
    }

    @Test
    public void codeLogin() {
        MainActivity main = startApp();
        tap(meTab(main).getView(), "Hi，您未登录");
        tap(topFragment(main).getView(), "验证码登录");
        assertTrue(topFragment(main) instanceof CodeLoginFragment);
        View page = topFragment(main).getView();
        type(page, R.id.mEditTextMobile, "13700137000");
        tap(page, "获取验证码");
        waitUntil("the code sent", () -> dialogWith("验证码发送中.") != null);
        // The SMS: the stand-in answers the code it keeps for that mobile.
        String code = answer(h -> UserApi.sendLoginCode_new("13700137000", h)).getData().replace("\"", "");
        // A wrong code is picked so it always differs from the right one: 1111 when the real code
        // is 0000, and 0000 otherwise.
        type(page, R.id.mEditTextCode, code.equals("0000") ? "1111" : "0000");
        tap(page, "登录");
        assertNotNull(dialogWith("验证码错误"));

        type(page, R.id.mEditTextCode, code);
        tap(page, "登录");
        waitUntil("the login", () -> topFragment(main) instanceof HomeFragment && InitDAO.isLogin());
        findText(meTab(main).getView(), "账号:137****7000");
    }

    @Test
    public void personalPageAndPasswordReset() {
        MainActivity main = loginInApp("13900139000", "test5678");
        tap(meTab(main).getView(), "账号:139****9000");
        Fragment personal = topFragment(main);
        assertTrue(personal instanceof PersonalFragment);
        findText(personal.getView(), "13900139000");
        // A later check of the user (a push, an account change) leaves the page where it is.
        Common.CACHE_CHECKUSER_TIME = 0;
        boolean[] checked = {false};
        // The flag is set only when a message names LoginFragment. The |= keeps it true once set.
        MListener.getInstance().regListener((cls, type, msg) -> checked[0] |= cls == LoginFragment.class);
        InitDAO.checkVersionUpdate(BindFragment.class);
        waitUntil("the check", () -> checked[0]);
        idle();
        // assertSame checks that the very same PersonalFragment instance is still on top, not a
        // fresh one.
        assertSame(personal, topFragment(main));
        idleFor(300);
        // The 300 ms let the avatar load into the image view.
        assertNotNull(((ImageView) personal.getView().findViewById(R.id.mIvPersional)).getDrawable());

        tap(personal.getView(), "重置密码");
        View page = topFragment(main).getView();
        findText(page, "13900139000");
        type(page, R.id.mEditPasswd, "new56789");
        type(page, R.id.mEditRePasswd, "new56780");
        tap(page, "确定重置");
        // The two fields differ, so the reset stops with this tip before anything is sent.
        assertNotNull(dialogWith("2次密码输入不一样,请重新输入!"));

        type(page, R.id.mEditRePasswd, "new56789");
        // No answer: the tip shows and the button stays for another try.
        SHARED.PUT_APIURL(deadUrl());
        tap(page, "确定重置");
        tap(dialogWith("确定要重置密码吗?"), "确定");
        waitUntil("the connection failure", () -> dialogWith("连接故障!稍候再试") != null);
        // After the failure the reset button is still visible, so the user can try again.
        assertEquals(View.VISIBLE, page.findViewById(R.id.mBtnOkUpdatePasswd).getVisibility());

        SHARED.PUT_APIURL(server.baseUrl());
        tap(page, "确定重置");
        tap(dialogWith("确定要重置密码吗?"), "确定");
        // Success closes the reset page, which leaves the same personal page on top.
        waitUntil("the reset", () -> topFragment(main) == personal);
        assertEquals("密码已修改,请用新密码重新登录", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password returns 200, so the server stored it.
        assertEquals(200, answer(h -> UserApi.userLogin("13900139000", "new56789", "", h)).getCode());
        // The login, the user check and the reset carry the password in the body, never in a URL.
        assertFalse(server.requestUris.stream().anyMatch(uri -> uri.contains("passwd")));
    }

    @Test
    public void logoutDeletesTheAccountAndEndsTheApp() {
        // Cleared first, so the wait below can only be met by this test's exit.
        System.clearProperty("app.exit");
        MainActivity main = loginInApp("13800138000", "demo1234");
        tap(meTab(main).getView(), "账号:138****8000");
        View personal = topFragment(main).getView();
        tap(personal, "重置密码");
        // For this account the tap on 重置密码 opens nothing and the personal page stays on top.
        assertTrue("no reset without i2 == 1", topFragment(main) instanceof PersonalFragment);

        tap(personal, "注销账户");
        assertTrue(topFragment(main) instanceof LogoutFragment);
        View page = topFragment(main).getView();
        tap(page, "秒后");
        // The countdown label does not respond while it is still counting.
        assertNull("no tap before the countdown ends", dialogWith("请谨慎操作"));
        // Thirty seconds of idling run the countdown out, which unlocks the confirm button.
        idleFor(30_000);
        SHARED.PUT_APIURL(deadUrl());
        tap(page, "确认注销");
        tap(dialogWith("请谨慎操作,确定注销后将无法使用！！！"), "确定");
        tap(dialogWith("您即将进行账号注销,确定要提交注销吗?"), "确定注销");
        waitUntil("the connection failure", () -> dialogWith("连接故障!稍候再试") != null);
        // The failed request leaves the confirm button visible for a retry.
        assertEquals(View.VISIBLE, page.findViewById(R.id.mBtnOkLogoutAccount).getVisibility());

        SHARED.PUT_APIURL(server.baseUrl());
        tap(page, "确认注销");
        tap(dialogWith("请谨慎操作,确定注销后将无法使用！！！"), "确定");
        tap(dialogWith("您即将进行账号注销,确定要提交注销吗?"), "确定注销");
        waitUntil("the exit", () -> "0".equals(System.getProperty("app.exit")));
        assertNull(SHARED.GET_MODEL_USER());
        assertNull(SHARED.GET_MAIN_ACCOUNT());
        // The deleted account can no longer log in: the server answers 100 instead of 200.
        assertEquals(100, answer(h -> UserApi.userLogin("13800138000", "demo1234", "", h)).getCode());
    }
}
