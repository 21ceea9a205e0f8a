/*
 * Robolectric tests of the sync tab itself: its rows leading to their pages, the working switch,
 * the queue of pushed tasks, the permission notice and the banner of server messages. Tasks arrive
 * the way the push library delivers them, as MessageReceiver.ACTION_MESSAGE broadcasts built by
 * pushTasks. Before reading the sync page again, several tests open 操作教程 and go back, so that the
 * sync page is shown anew.
 */
package com.talvodor.inputmethod.home.wsync;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.db.DbTask;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.entity.Task;
import com.talvodor.inputmethod.home.HomeFragment;
import com.talvodor.inputmethod.util.GoLog;
import com.superluo.textbannerlibrary.TextBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyncFragmentTest extends SyncTest {

    @Test
    public void eachRowOpensItsScreen() {
        loginOnSyncTab("13800138000", "demo1234");
        assertTrue(open("1. 基本权限") instanceof NormalFragment);
        back();
        assertTrue(open("2. 辅助权限") instanceof SetFuZhuFragment);
        back();
        assertTrue(open("3. 关联绑定") instanceof BindFragment);
        back();
        assertTrue(open("操作教程") instanceof HelpDocFragment);
        back();
        // With the stored open count at 20, the same "2. 辅助权限" row also starts the system
        // accessibility settings.
        SHARED.PUT_APP_OPEN_COUNT(20);
        open("2. 辅助权限");
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void tasksFailedForWantOfPermissionWithinTheDayShowTheNotice() {
        loginOnSyncTab("13800138000", "demo1234");
        SHARED.PUT_SYNC_ISWORKING(1);
        // With sync marked as working, both pushed tasks run and end. The second one's stored
        // description names accessibility as off.
        pushTasks("7002", "7003");
        waitUntil("both tasks ended", () -> SHARED.GET_LAST_SYNC_TASK().size() == 2);
        assertEquals("辅助权限已关闭", SHARED.GET_LAST_SYNC_TASK().get(1).getSdesc());
        open("操作教程");
        back();
        View notice = syncPage().getView().findViewById(R.id.tv_noAuthority);
        assertEquals(View.VISIBLE, notice.getVisibility());
        tap(notice);
        assertTrue(topFragment(main) instanceof AuthoritySetFragment);
        back();

        // A day later: the same failures, stamped a day earlier.
        List<Task> tasks = SHARED.GET_LAST_SYNC_TASK();
        // Rewrites the stored tasks with exe_time 86 400 seconds earlier. The list key is removed
        // first so that only the backdated copies are stored.
        SHARED.getPreferences().edit().remove("LAST_SYNC_TASK").apply();
        for (Task task : tasks) {
            task.setExe_time(task.getExe_time() - 86_400);
            SHARED.PUT_LAST_SYNC_TASK(task);
        }
        open("操作教程");
        back();
        // Failures stamped a day earlier no longer show the notice.
        assertEquals(View.GONE, syncPage().getView().findViewById(R.id.tv_noAuthority).getVisibility());
    }

    @Test
    public void theBindRowAsksForStorageFirst() {
        loginOnSyncTab("13800138000", "demo1234");
        // Denied results (-1 for both) for the storage request make the bind row refuse with a
        // toast and leave HomeFragment on top.
        main.onRequestPermissionsResult(70, STORAGE, new int[]{-1, -1});
        tap(row(syncPage().getView(), "3. 关联绑定"));
        assertEquals("请开启存储权限", ShadowToast.getTextOfLatestToast());
        assertTrue(topFragment(main) instanceof HomeFragment);
    }

    @Test
    public void theWorkingSwitchStartsAndStopsSync() {
        // Each tap updates both the stored working flag and the row's detail text. Turning the
        // switch off also shows a dialog.
        QMUICommonListItemView status = row(loginOnSyncTab("13800138000", "demo1234").getView(), "工作状态");
        tap(status.getSwitch());
        assertEquals(1, SHARED.GET_SYNC_ISWORKING());
        assertEquals("已开启", status.getDetailText().toString());
        tap(status.getSwitch());
        dialogText("同步已停止");
        assertEquals(0, SHARED.GET_SYNC_ISWORKING());
        assertEquals("暂停中", status.getDetailText().toString());
    }

    @Test
    public void pushedTasksWaitInTheListUntilCleared() {
        SyncFragment sync = loginOnSyncTab("13800138000", "demo1234");
        pushTasks("7002", "7003");
        // Each pushed task counts once in the row. Confirming the clear sets both the row and
        // DbTask's count to 0.
        assertEquals("2条", row(sync.getView(), "等待同步").getDetailText().toString());
        tap(row(sync.getView(), "等待同步"));
        dialogText("是否清除剩下的2条同步");
        tap(dialogText("确定"));
        dialogText("已清空");
        assertEquals("0条", row(sync.getView(), "等待同步").getDetailText().toString());
        assertEquals(0, DbTask.getTaskCount());
    }

    private void pushTasks(String... msgIds) {
        for (String msgId : msgIds) {
            // Each message carries the push title and a JSON body with the mobile and the id in
            // txt. idle() after each send lets the receiver handle it before the next one arrives.
            app.sendBroadcast(new Intent(MessageReceiver.ACTION_MESSAGE).putExtra("title", "TASK-WEIXIN_WSYNC-PUSH_PYQ")
                    .putExtra("content", "{\"mobile\":\"13800138000\",\"txt\":\"" + msgId + "\"}"));
            idle();
        }
    }

    @Test
    public void syncCannotStartOnceTheAccountIsUnbound() {
        loginOnSyncTab("13800138000", "demo1234");
        open("3. 关联绑定");
        open("解除关联");
        tap(dialogText("确定"));
        // The unbind returns to HomeFragment by itself. After that, the sub account's switch flag
        // is 0, the bind row reads "已解绑" and the working switch refuses to start.
        waitUntil("the unbind and the way back", () -> topFragment(main) instanceof HomeFragment);
        assertEquals(0, SHARED.GET_SUB_ACCOUNT().getIsswitch());
        assertEquals("已解绑", row(syncPage().getView(), "3. 关联绑定").getDetailText().toString());
        tap(row(syncPage().getView(), "工作状态").getSwitch());
        dialogText("跟圈微信关联没打开!");
        assertEquals(0, SHARED.GET_SYNC_ISWORKING());
    }

    @Test
    public void theServersMessagesShowNewestFirstAndTheLogClearsThem() {
        weChat = false;
        loginOnSyncTab("13800138000", "demo1234");
        // Without WeChat, the app stores one message and sets the sub account's sync to 0. The
        // test then waits a further 600 ms before reading the row text and the toast.
        waitUntil("the app told there is no WeChat", () -> SHARED.GET_LIST_NEW_MESSAGE().size() == 1
                && SHARED.GET_SUB_ACCOUNT().getSync() == 0);
        idleFor(600);
        assertEquals("同步已关闭,请检查微信版本", row(syncPage().getView(), "3. 关联绑定").getDetailText().toString());
        assertEquals("同步已关闭", ShadowToast.getTextOfLatestToast());
        // A message logged through GoLog.sMessage joins the stored list. The banner shows it
        // first, ahead of the older WeChat message.
        GoLog.sMessage(getClass(), "第二条");
        open("操作教程");
        back();
        TextBannerView banner = syncPage().getView().findViewById(R.id.tv_banner);
        assertTrue(((TextView) banner.getChildAt(0)).getText().toString().endsWith("第二条"));
        assertTrue(((TextView) banner.getChildAt(1)).getText().toString().startsWith("未检测到微信"));
        tap(banner.getChildAt(0));
        Fragment log = topFragment(main);
        TextView text = log.getView().findViewById(R.id.tvMsg);
        // The log page joins the messages newest first, separated by newlines. Its top-bar button
        // clears both the shown text and the stored list.
        assertTrue(text.getText().toString().matches("(?s).*第二条\n未检测到微信.*"));
        tap(log.getView().findViewById(R.id.topbar_right_about_button));
        dialogText("消息已清空");
        assertEquals("", text.getText().toString());
        assertTrue(SHARED.GET_LIST_NEW_MESSAGE().isEmpty());
    }
}
