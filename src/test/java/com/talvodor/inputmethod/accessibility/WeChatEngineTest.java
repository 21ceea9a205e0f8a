/*
 * Drives the accessibility engine against the WeChat helper. Each test starts from a seeded login:
 * Common's static counters are reset, the helper is installed with a nickname and wxid, a device
 * id, user and storage grant are stored, and setup waits until the version and analyzer checks
 * have filled in the sub-account and label plan. Tasks arrive as a MessageReceiver.ACTION_MESSAGE
 * broadcast. Results are read from the server's task queue over HTTP, from the helper's recorded
 * moments, and from DbTask. The helper is unbound after each test.
 */
package com.talvodor.inputmethod.accessibility;

import android.content.Intent;
import android.view.View;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.talvodor.inputmethod.AppTest;
import com.talvodor.inputmethod.MainActivity;
import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.accessibility.util.DownloadUtil;
import com.talvodor.inputmethod.db.AnalyzerDAO;
import com.talvodor.inputmethod.db.DbTask;
import com.talvodor.inputmethod.db.InitDAO;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.db.api.gson.GsonUtils;
import com.talvodor.inputmethod.entity.User;
import com.talvodor.inputmethod.home.wsync.BindFragment;
import com.talvodor.inputmethod.home.wsync.SyncFragment;
import com.talvodor.inputmethod.stub.wechat.WeChat;
import com.talvodor.inputmethod.util.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The accessibility engine driving the WeChat stand-in: the status check and pushed moment tasks. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WeChat.ServiceShadow.class, WeChat.NodeShadow.class})
public class WeChatEngineTest extends AppTest {
    private WeChat weChat;

    @Before
    public void loggedInWithWeChat() throws Exception {
        // Common's static fields are reset so each test starts from the same values.
        Common.LAST_TIME_BY_GET_ANALYZER = 0;
        Common.ISBALL = 0;
        weChat = WeChat.install(app, "跟圈小号", "wxid_standin_01");
        SHARED.getPreferences().edit().putString("DEVICEID", "stub-device-0001").apply();
        SHARED.PUT_MODEL_USER(GsonUtils.fromJson("{\"mobile\":\"13800138000\",\"passwd\":\"demo1234\",\"lastlogintime\":2}", User.class));
        SHARED.PUT_IS_WRITE_EXTERNAL_STORAGE(true);
        InitDAO.checkVersionUpdate(SyncFragment.class);
        AnalyzerDAO.getInstance().updateCheckAnalyzer(0);
        // Setup is complete only when both the sub-account and the label plan are stored.
        waitUntil("the accounts and the label plan", () -> SHARED.GET_SUB_ACCOUNT() != null && SHARED.GET_WX_LABELPLAN() != null);
        Common.CACHE_CHECKUSER_TIME = 0;
    }

    @After
    public void unbind() {
        WeChat.unbind();
    }

    @Test
    public void theStatusCheckFromBindFragmentBindsTheWeChatAccountOnTheServer() {
        weChat.openWithUpdatePopUp();
        MainActivity main = startApp();
        View row = findText(topFragment(main).getView(), "3. 关联绑定");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        idle();
        assertTrue(topFragment(main) instanceof BindFragment);
        main.findViewById(R.id.checkWeChatButton).performClick();
        // The check asks for confirmation in Common.qmuiDialog; "开始" starts it.
        findText(Common.qmuiDialog.getWindow().getDecorView(), "开始").performClick();
        waitUntil("the WeChat account bound on the server", () -> SHARED.GET_SUB_ACCOUNT() != null
                && "wxid_standin_01".equals(SHARED.GET_SUB_ACCOUNT().getRemarkname()));
        assertEquals("跟圈小号", SHARED.GET_SUB_ACCOUNT().getNikename());
    }

    @Test
    public void aPushedTaskWithTextAndTwoPicturesIsPostedInItsOrderAndReportedAsASuccess() {
        SHARED.PUT_SYNC_ISWORKING(1);
        push("7003");
        // The message carries 7003; completion shows as task 9003 leaving the server queue while
        // 9002 stays.
        waitUntil("task 9003 reported done", () -> !queue().contains("\"id\":9003"));
        assertEquals("周末活动:满199减30,全场通用。", weChat.moments.get(0).text);
        List<String> pictures = weChat.moments.get(0).pictures;
        assertEquals(2, pictures.size());
        assertEquals(new File("stubs/server/files/blue.jpg").length(), new File(pictures.get(0)).length());
        // Pictures keep their order: the jpg first, then the png, each matched to its served file
        // by byte length.
        assertEquals(new File("stubs/server/files/orange.png").length(), new File(pictures.get(1)).length());
        assertTrue(queue().contains("\"id\":9002"));
    }

    @Test
    public void aTaskEndingWhileTheScreenIsLockedIsAFailureHereAsOnTheServer() {
        // OFFSCREEN 0 makes the task end with the lock-screen reason and not count as a success
        // locally; finally restores 1 so later tests are unaffected.
        Common.OFFSCREEN = 0;
        try {
            SHARED.PUT_SYNC_ISWORKING(1);
            push("7003");
            waitUntil("task 9003 reported failed", () -> queue().contains("手机处于锁屏状态"));
            assertFalse(DbTask.isSyncSuccess(7003));
        } finally {
            Common.OFFSCREEN = 1;
        }
    }

    @Test
    public void aTaskMeetingAScreenThePlanDoesNotKnowFailsWithItsReason() {
        weChat.openUnknownScreen("安全验证");
        SHARED.PUT_SYNC_ISWORKING(1);
        push("7002");
        // Meeting the unknown "安全验证" screen, the task fails with a reason naming the step it could
        // not find, and no moment is posted.
        waitUntil("task 9002 reported failed", () -> queue().contains("未找到界面:回到微信首页"));
        assertTrue(weChat.moments.isEmpty());
    }

    @Test
    public void aPictureTheServerDoesNotHaveIsAFailedDownload() {
        // A one-element array lets the anonymous listener hand back either the file or the
        // exception; the wait ends on whichever arrives first.
        final Object[] end = new Object[1];
        DownloadUtil.get().download(server.baseUrl() + "/files/gone.jpg", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                end[0] = file;
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed(Exception e) {
                end[0] = e;
            }
        });
        waitUntil("the download's end", () -> end[0] != null);
        // The message shows what arrived if it was a file instead of an exception.
        assertTrue(String.valueOf(end[0]), end[0] instanceof Exception);
    }

    private void push(String msgId) {
        // The title selects the task type; content carries the seeded mobile and the message id as
        // txt. idle lets the receiver run.
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_MESSAGE)
                .putExtra("title", "TASK-WEIXIN_WSYNC-PUSH_PYQ")
                .putExtra("content", "{\"mobile\":\"13800138000\",\"txt\":\"" + msgId + "\"}"));
        idle();
    }

    /** The server's queue of tasks still to sync, as JSON. */
    private String queue() {
        // Asks for at most 10 queued tasks for the seeded mobile; any failure is rethrown
        // unchecked so waitUntil conditions can call it.
        try (InputStream in = new URL(server.baseUrl() + "/tasks/queryTaskListByMobile?mobile=13800138000&lmt=10").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
