/*
 * Robolectric tests of the bound-account screen reached through the sync tab's "3. 关联绑定" row, each
 * starting from a login by SyncTest.loginOnSyncTab. They tap rows and switches, answer the dialogs
 * found by dialogText, and then check three things: the values stored through SHARED, the
 * activities the app asked to start, and which fragment is on top. Changes that go to the server
 * are awaited with waitUntil rather than asserted at once, because the server's answer arrives
 * after the tap has returned.
 */
package com.talvodor.inputmethod.home.wsync;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.entity.Mark;
import com.talvodor.inputmethod.home.HomeFragment;
import com.talvodor.inputmethod.util.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindFragmentTest extends SyncTest {

    /**
     * Logs in first, since the bind row only exists once the logged-in lists are shown. Returns
     * the view of the fragment the row opened, which the tests then search by text.
     */
    private View openBind(String mobile, String passwd) {
        loginOnSyncTab(mobile, passwd);
        return open("3. 关联绑定").getView();
    }

    @Test
    public void showsTheBoundAccountAndItsSwitchesStoreAndSendTheirValues() {
        View bind = openBind("13800138000", "demo1234");
        findText(bind, "昵称: 小青一号");
        findText(bind, "微信号: wxid_sub_demo");
        findText(bind, "小青的店");

        tap(row(bind, "同步开关").getSwitch());
        dialogText("同步已关闭");
        // The switch's change goes to the server and comes back asynchronously, so the sub
        // account's sync flag is polled until it reads 0. The second tap is awaited the same way,
        // until the flag reads 1.
        waitUntil("sync off on the server", () -> SHARED.GET_SUB_ACCOUNT().getSync() == 0);
        tap(row(bind, "同步开关").getSwitch());
        waitUntil("sync on on the server", () -> SHARED.GET_SUB_ACCOUNT().getSync() == 1);
        // Turning sync back on also sets the local working flag to 1, checked here after the
        // server's value arrived.
        assertEquals(1, SHARED.GET_SYNC_ISWORKING());

        // With setIme(false, false), confirming "开启" sends the user to the system input method
        // settings and stores nothing. With setIme(true, true), the same tap stores true at once.
        setIme(false, false);
        tap(row(bind, "朋友圈防折叠").getSwitch());
        tap(dialogText("开启"));
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(SHARED.GET_LONGTEXT_ANTI());
        setIme(true, true);
        tap(row(bind, "朋友圈防折叠").getSwitch());
        assertTrue(SHARED.GET_LONGTEXT_ANTI());
        tap(row(bind, "自动清理手机相册").getSwitch());
        assertTrue(SHARED.GET_DEL_ALBUM());
        tap(row(bind, "同步评论").getSwitch());
        assertTrue(SHARED.GET_SYNC_COMMENT());
    }

    @Test
    public void thePickersAndTheAliasStoreTheirValues() {
        View bind = openBind("13800138000", "demo1234");
        // Picking "48小时" both stores the number 48 and shows the label as the row's detail text,
        // so both are checked.
        tap(row(bind, "超时清理"));
        tap(dialogText("48小时"));
        assertEquals(48, SHARED.GET_REMOVE_HOUR_BEFORE_TASK_LIST());
        assertEquals("48小时", row(bind, "超时清理").getDetailText().toString());
        tap(row(bind, "每条同步间隔时间"));
        tap(dialogText("15分钟"));
        assertEquals(15, SHARED.GET_SYNC_GAP_TIMING());
        tap(row(bind, "设置别名"));
        dialogEdit().setText("1号微信");
        tap(dialogText("确定"));
        // The alias is read back from the sub account the server returns, so it can only be
        // awaited, not asserted right after the tap.
        waitUntil("the alias back from the server", () -> "1号微信".equals(SHARED.GET_SUB_ACCOUNT().getAccountname()));
    }

    /**
     * Registers the second mobile's sub account against the same device id that loginOnSyncTab
     * writes, so that logging in as that user finds it bound to this device. For that user the gap
     * picker refuses with the VIP notice, and the stored gap stays 0.
     */
    @Test
    public void theGapSettingIsForVipsOnly() throws Exception {
        // A non-member's sub account bound on this device before.
        new URL(server.baseUrl() + "/account/subAccountBind?mobile=13900139000&nikename=amu2&remarkname=wxid_amu2"
                + "&devicedid=stub-device-0001&isswitch=1&sync=1").openStream().close();
        View bind = openBind("13900139000", "test5678");
        tap(row(bind, "每条同步间隔时间"));
        dialogText("仅VIP会员支持!");
        assertEquals(0, SHARED.GET_SYNC_GAP_TIMING());
    }

    @Test
    public void theWatermarkSettingsAreStored() {
        openBind("13800138000", "demo1234");
        View mark = open("图片自动加水印").getView();
        tap(row(mark, "图片加水印").getSwitch());
        tap(row(mark, "水印文字"));
        dialogEdit().setText("小青的店");
        tap(dialogText("确定"));
        tap(row(mark, "文字大小"));
        tap(dialogText("特大"));
        tap(row(mark, "文字颜色"));
        tap(dialogText("白色"));
        tap(row(mark, "水印位置"));
        tap(dialogText("右下"));
        // The stored Mark holds the choices as numbers: the switch is stored as 1, and "特大", "白色"
        // and "右下" as 3, 4 and 4. Reopening the page after back() checks that the rows rebuild
        // their labels from what was stored.
        Mark stored = SHARED.GET_WATERMARK();
        assertEquals(1, stored.getIsOpen());
        assertEquals("小青的店", stored.getMtext());
        assertEquals(3, stored.getTextSize());
        assertEquals(4, stored.getTextColor());
        assertEquals(4, stored.getPostion());
        back();
        mark = open("图片自动加水印").getView();
        assertEquals("右下", row(mark, "水印位置").getDetailText().toString());
        assertEquals("小青的店", row(mark, "水印文字").getDetailText().toString());
    }

    @Test
    public void theCheckNeedsAccessibilityAndTheSyncService() {
        View bind = openBind("13800138000", "demo1234");
        // With an empty list of enabled accessibility services, the check offers to go to
        // SetFuZhuFragment. Once the app's own service is listed again, the check gets further and
        // shows the sync-service dialog instead.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "");
        tap(findText(bind, "检测微信状态"));
        tap(dialogText("确定"));
        assertTrue(topFragment(main) instanceof SetFuZhuFragment);
        back();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/.accessibility.controller.WSyncAccessibilityService");
        tap(findText(bind, "检测微信状态"));
        dialogText("同步服务失效,请重启手机再试!");
    }

    @Test
    public void leavingRightAfterTheUnbindIsSafe() {
        View bind = openBind("13800138000", "demo1234");
        tap(findText(bind, "解除关联"));
        tap(dialogText("确定"));
        // Goes back while the unbind's later work may still be pending, then idles for 2 s to let
        // that work land. HomeFragment must still be on top afterwards, and nothing may throw.
        waitUntil("the unbind", () -> dialogWith("已解除") != null);
        back();
        idleFor(2000);
        assertTrue(topFragment(main) instanceof HomeFragment);
    }

    @Test
    public void withoutAPlanForItsWeChatTheCheckOffersTheDownload() {
        // Without WeChat installed, the app fills Common.CACHE_WX_VERSION_ERR_MESSAGE
        // asynchronously, so the check is tapped only once that message is non-empty. The dialog
        // then offers the download, and its confirm button starts an ACTION_VIEW for the
        // configured APK URL.
        weChat = false;
        View bind = openBind("13800138000", "demo1234");
        waitUntil("the version message", () -> !Common.CACHE_WX_VERSION_ERR_MESSAGE.isEmpty());
        tap(findText(bind, "检测微信状态"));
        dialogText("下载微信");
        tap(dialogText("确定"));
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Uri.parse(SHARED.GET_APPCONFIG().getWeChatApkDownUrl()), download.getData());
    }
}
