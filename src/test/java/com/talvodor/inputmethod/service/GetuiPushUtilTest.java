/*
 * Tests how GetuiPushUtil handles pushed titles: work status, log file settings, config and
 * account refreshes, version and plan checks, removal, task pushes and a forced exit. push (from
 * AppTest) delivers a title and its content. Results are read from SHARED, from the log file in
 * the cache directory, from ShadowLog, and from the server at server.baseUrl() via standIn. Under
 * AppTest.ExitRecorder, with GetuiPushUtil instrumented, a forced exit is observed through the
 * app.exit system property.
 */
package com.talvodor.inputmethod.service;

import com.talvodor.inputmethod.AppTest;
import com.talvodor.inputmethod.MainApplication;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.util.Common;
import com.talvodor.inputmethod.util.GoLog;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(AppTest.ExitRecorder.class)
@Config(instrumentedPackages = "com.talvodor.inputmethod.service.GetuiPushUtil")
public class GetuiPushUtilTest extends AppTest {

    private static String read(File file) {
        try {
            // A missing file reads as empty, so the contains checks fail rather than throw.
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** What the stand-in answers to a GET of path. */
    private String standIn(String path) {
        // Each call makes a fresh GET, so waitUntil can poll the server's current state.
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    @Test
    public void pushesSetTheWorkStatusAndTheLogFile() {
        // Starts with no log file, so anything found later was written by these pushes.
        File log = new File(Common.CACHE_STORAGE_DIR + GoLog.getLogFileName());
        log.delete();
        push("UPDATE_WORK_STATUS", "2");
        assertEquals(2, SHARED.GET_SYNC_ISWORKING());
        // A value that is not a number leaves the stored status at 2.
        push("UPDATE_WORK_STATUS", "忙");
        assertEquals(2, SHARED.GET_SYNC_ISWORKING());

        push("UPDATE_GOLOG_SETTING", "OPEN_LOG");
        // After OPEN_LOG, the upload push itself is written to the file. The upload's result is
        // written later, so it is awaited.
        push("UPDATE_GOLOG_SETTING", "UPLOAD_FILE_LOG");
        assertTrue(read(log).contains("UPLOAD_FILE_LOG"));
        waitUntil("the log file at the stand-in", () -> read(log).contains("APP日志文件已上传"));
        push("UPDATE_GOLOG_SETTING", "CLOSE_LOG");
        // With logging closed, the delete push removes the file, and a later push does not create
        // it again.
        push("UPDATE_GOLOG_SETTING", "DEL_LOG_FILE");
        assertFalse(log.exists());
        push("UPDATE_WORK_STATUS", "1");
        assertFalse(log.exists());
    }

    @Test
    public void pushesAskTheStandInAndTellTheScreens() {
        SHARED.getPreferences().edit().putString("DEVICEID", "stub-device-0001").apply();
        startApp();
        login("13800138000", "demo1234");
        // Login sets the push service's account. isonline stays 0 until the accessibility check
        // reports.
        assertEquals("13800138000", MainApplication.mPushService.getAccount());
        assertEquals(0, SHARED.GET_SUB_ACCOUNT().getIsonline());

        push("UPDATE_APPCONFIG", "");
        // The config refresh is done once five VIP prices are stored.
        waitUntil("the config", () -> SHARED.GET_VIPPRICE().size() == 5);

        push("CK_ACCESSIBILITY", "");
        // CK_ACCESSIBILITY makes the app report sub account 102 as online, which the server then
        // returns in its checkVersionUpdate answer.
        waitUntil("the report at the stand-in", () -> standIn("/user/checkVersionUpdate?mobile=13800138000&passwd=demo1234")
                .matches(".*\"id\":102,[^}]*\"isonline\":1.*"));
        Common.CACHE_CHECKUSER_TIME = 0; // the login's check was a moment ago
        // ACCOUNT_LINK_STATUS reloads the accounts, which now carry isonline 1.
        push("ACCOUNT_LINK_STATUS", "");
        waitUntil("the accounts again", () -> SHARED.GET_SUB_ACCOUNT() != null && SHARED.GET_SUB_ACCOUNT().getIsonline() == 1);

        push("APP_UPDATE", "");
        idleFor(2000);
        // The update check logs, under tag AppUpdate, the new version code the server offers.
        waitUntil("the update check", () -> logged("AppUpdate", "newCode:301"));

        int messages = SHARED.GET_LIST_NEW_MESSAGE().size();
        // Zeroing the last analyzer time lets the plan request go out again. With no WeChat
        // installed here, its answer adds a message at the old end index.
        Common.LAST_TIME_BY_GET_ANALYZER = 0;
        push("UPDATE-ANALYZER-PLAN", "");
        waitUntil("the plan's answer", () -> SHARED.GET_LIST_NEW_MESSAGE().size() > messages);
        assertTrue(SHARED.GET_LIST_NEW_MESSAGE().get(messages).startsWith("未检测到微信"));
        // REMOVE_TASKBYID with content 0 empties the message list.
        push("REMOVE_TASKBYID", "0");
        assertTrue(SHARED.GET_LIST_NEW_MESSAGE().isEmpty());

        push("TASK-WEIXIN_WSYNC-PUSH_PYQ", "{\"mobile\":\"13800138000\",\"txt\":\"9001\"}");
        // The task push is logged under tag GetuiPushUtil with the account, the title and the txt
        // value.
        assertTrue(logged("GetuiPushUtil", "账号:13800138000, 标题:TASK-WEIXIN_WSYNC-PUSH_PYQ, 内容:9001"));
    }

    @Test
    public void aForcedExitEndsTheAppAtMostOnceInFiveMinutes() {
        // GetuiPushUtil runs on the test's clock, which starts near 0: let it pass the 5 minutes.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        System.clearProperty("app.exit");
        push("FORCED_EXIT_APP", "");
        // The first exit sets app.exit to "0" and stores a positive time. A second push within
        // five minutes sets nothing and leaves that time unchanged.
        assertEquals("0", System.getProperty("app.exit"));
        long exitTime = SHARED.GET_DEFEND_MULTIPLE(Common.CACHE_DEFEND_FORCED_EXIT_APP);
        assertTrue(exitTime > 0);
        System.clearProperty("app.exit");
        push("FORCED_EXIT_APP", "");
        assertNull(System.getProperty("app.exit"));
        assertEquals(exitTime, SHARED.GET_DEFEND_MULTIPLE(Common.CACHE_DEFEND_FORCED_EXIT_APP));
    }
}
