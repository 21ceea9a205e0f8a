/*
 * A single test that prints the visible text of each screen and asserts nothing. It shows the
 * launcher with the input method off, then walks every pager tab of MainActivity, accepting a
 * PolicyFragment with "同意" whenever one is on top and printing the tab again. It then logs in
 * through the fifth tab, first with a ten-digit mobile to print the rejection dialog, then with
 * the eleven-digit one. After that it revisits tabs 5, 3 and 2, giving each one second of real
 * time before printing.
 */
package com.talvodor.inputmethod;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talvodor.inputmethod.activity.LauncherActivity;
import com.talvodor.inputmethod.home.HomeFragment;
import com.talvodor.inputmethod.home.user.PolicyFragment;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.qqface.QMUIQQFaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): runs the app as Android would, in Robolectric, against the backend
 * stand-in, and prints what the launcher and then each of the five tabs show; then logs in with a
 * seeded mobile and password and prints the me, album and material tabs again.
 * mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTest {

    @Test
    public void start() {
        System.out.println("backend stand-in: " + server.baseUrl());
        setIme(false, false);
        // With the input method off, the launcher shows its setup steps instead of handing over.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        System.out.println("== LauncherActivity, input method off");
        print(launcher.getWindow().getDecorView(), " ");

        MainActivity main = startApp();
        QMUIViewPager pager = main.findViewById(R.id.pager);
        // The bound comes from the adapter, so the loop follows however many tabs it reports.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // false switches the page at once without a smooth scroll.
            pager.setCurrentItem(i, false);
            idle();
            System.out.println("== MainActivity, tab " + (i + 1));
            print(((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView(), " ");
            Fragment top = topFragment(main);
            // A policy screen may be pushed over a tab; after it is accepted, the same tab is
            // printed again.
            if (top instanceof PolicyFragment) {
                System.out.println("== over it: PolicyFragment; 同意");
                print(top.getView(), " ");
                findText(top.getView(), "同意").performClick();
                idle();
                System.out.println("== MainActivity, tab " + (i + 1));
                print(((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView(), " ");
            }
        }

        // Logs in as a user would: the me tab's account row, a mobile one digit short, then the right one.
        tap(((Fragment) pager.getAdapter().instantiateItem(pager, 4)).getView(), "Hi，您未登录");
        View login = topFragment(main).getView();
        System.out.println("== over it: LoginFragment; 1380013800 / demo1234, 登录");
        type(login, R.id.mobileText, "1380013800");
        type(login, R.id.pwdText, "demo1234");
        tap(login, "登录");
        // The ten-digit number is refused with a dialog containing "手机账号", which is printed before
        // retrying.
        print(dialogWith("手机账号"), " ");
        System.out.println("== 13800138000 / demo1234, 登录");
        type(login, R.id.mobileText, "13800138000");
        tap(login, "登录");
        // Login counts as done once HomeFragment is back on top.
        waitUntil("the login", () -> topFragment(main) instanceof HomeFragment);
        QMUIViewPager home = main.findViewById(R.id.pager);
        for (int i : new int[]{4, 2, 1}) {
            home.setCurrentItem(i, false);
            long shown = System.currentTimeMillis();
            // The condition only measures elapsed time, so this waits one second of real time for
            // the tab's answers.
            waitUntil("the tab's answers", () -> System.currentTimeMillis() - shown > 1000);
            System.out.println("== MainActivity, tab " + (i + 1) + ", logged in");
            print(((Fragment) home.getAdapter().instantiateItem(home, i)).getView(), " ");
        }
    }

    /**
     * Prints depth-first. A null or non-VISIBLE view ends the walk for its whole subtree.
     * QMUIQQFaceView is handled apart because it is not a TextView. Newlines become spaces so each
     * text stays on one line. The indent is passed down unchanged, so the output is flat.
     */
    private static void print(View view, String indent) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        CharSequence text = view instanceof TextView ? ((TextView) view).getText()
                : view instanceof QMUIQQFaceView ? ((QMUIQQFaceView) view).getText() : null;
        if (text != null && text.length() > 0) System.out.println(indent + text.toString().replace("\n", " "));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
