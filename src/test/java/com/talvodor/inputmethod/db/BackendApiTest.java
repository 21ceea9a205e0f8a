/*
 * Drives the app's login, config and API-address code against the local test server. Each test
 * checks what that code stores in SHARED and which broadcasts it sends. The calls answer off the
 * calling thread, so each test starts one and then polls with waitUntil for a broadcast, a stored
 * value or a log line. heard() must be called before the call under test, because its listener
 * records only broadcasts sent after it is registered.
 */
package com.talvodor.inputmethod.db;

import com.talvodor.inputmethod.AppTest;
import com.talvodor.inputmethod.db.api.UserApi;
import com.talvodor.inputmethod.db.api.gson.GsonUtils;
import com.talvodor.inputmethod.db.api.gson.Result;
import com.talvodor.inputmethod.entity.User;
import com.talvodor.inputmethod.home.user.LoginFragment;
import com.talvodor.inputmethod.home.wsync.BindFragment;
import com.talvodor.inputmethod.home.wsync.SyncFragment;
import com.talvodor.inputmethod.listener.MListener;
import com.talvodor.inputmethod.util.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's DAO and API classes against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendApiTest extends AppTest {

    /** The broadcasts sent from now on, as "Class type". */
    private List<String> heard() {
        final List<String> heard = new ArrayList<>();
        // Each broadcast is kept as the sender's simple class name and the type. For example, type
        // 1 sent to BindFragment becomes "BindFragment 1", the form the tests look for with
        // contains.
        MListener.getInstance().regListener((cls, type, msg) -> heard.add(cls.getSimpleName() + " " + type));
        return heard;
    }

    /**
     * Two rounds on one user. A valid login makes the check store the user, both accounts and the
     * website. Then a password changed on the server makes the next check drop everything but the
     * mobile number.
     */
    @Test
    public void checkVersionUpdateStoresTheUserAndAccountsOrKeepsOnlyTheMobile() {
        // This device is the one the seed's sub account 102 runs on.
        SHARED.getPreferences().edit().putString("DEVICEID", "stub-device-0001").apply();
        Result login = answer(h -> UserApi.userLogin("13800138000", "demo1234", "", h));
        // The login answer's data is the user JSON. It is parsed and stored so the version check
        // has a logged-in user to verify.
        SHARED.PUT_MODEL_USER(GsonUtils.fromJson(login.getData(), User.class));
        List<String> heard = heard();
        InitDAO.checkVersionUpdate(BindFragment.class);
        // LoginFragment 200 is awaited as the last sign of the check. By then BindFragment 1 must
        // already have been heard.
        waitUntil("the check", () -> heard.contains("LoginFragment 200"));
        assertTrue(heard.contains("BindFragment 1"));
        assertEquals(2, SHARED.GET_MODEL_USER().getAccountYesList().size());
        // Account 101 is stored as the main account and 102 as the sub account. 102 is the one
        // tied to the DEVICEID written at the start.
        assertEquals(101, SHARED.GET_MAIN_ACCOUNT().getId());
        assertEquals(102, SHARED.GET_SUB_ACCOUNT().getId());
        assertEquals(server.baseUrl(), SHARED.GET_WEBSITE());

        // The password changed elsewhere: the server answers 100 and only the mobile stays.
        answer(h -> UserApi.modifyPassword("other5678", h));
        // Zeroed so the second check does not rest on the time cached by the first.
        Common.CACHE_CHECKUSER_TIME = 0;
        InitDAO.checkVersionUpdate(BindFragment.class);
        // Type 0 to BindFragment marks the failed check. After it, isLogin is false and only the
        // mobile number remains in the stored user.
        waitUntil("the second check", () -> heard.contains("BindFragment 0"));
        assertFalse(InitDAO.isLogin());
        assertEquals("13800138000", SHARED.GET_MODEL_USER().getMobile());
        assertNull(SHARED.GET_MAIN_ACCOUNT());
    }

    @Test
    public void answersParseIntoResultsOrNull() {
        // A refused login still parses into a Result, with code 100 and the server's message.
        Result refused = answer(h -> UserApi.userLogin("13800138000", "demo4321", "", h));
        assertEquals(100, refused.getCode());
        assertEquals("密码错误", refused.getMessage());
        // The update JSON is no envelope.
        SHARED.PUT_WEBSITE(server.baseUrl());
        // The website is set first so that the update request reaches the test server. Its answer
        // then parses to null.
        assertNull(answer(h -> UserApi.getImeNewVersion(h)));
    }

    /**
     * The WeChat version code in the config decides the broadcast. The first load tells
     * SyncFragment with type 1; a second load with the same code tells nobody.
     */
    @Test
    public void initAppConfigStoresTheConfigPricesAndCoupon() {
        List<String> heard = heard();
        InitDAO.initAppConfig();
        // Five VIP prices stored is the sign that the whole config answer has been handled.
        waitUntil("the config", () -> SHARED.GET_VIPPRICE().size() == 5);
        assertEquals(2380, SHARED.GET_APPCONFIG().getWxHighVersionCode());
        assertEquals(8.5f, SHARED.GET_COUPON_PRICE().getDisQuota(), 0);
        assertTrue(heard.contains("SyncFragment 1"));

        // The same WeChat version again tells nobody.
        heard.clear();
        // Clearing the prices lets the wait below tell the second answer from the first.
        SHARED.PUT_VIPPRICE(null);
        InitDAO.initAppConfig();
        waitUntil("the config again", () -> SHARED.GET_VIPPRICE().size() == 5);
        assertFalse(heard.contains("SyncFragment 1"));
    }

    @Test
    public void checkApiUrlTakesTheFallbackOnlyWhenItAnswers() {
        SHARED.getPreferences().edit().putString("APIURL2", deadUrl()).apply();
        Properties.getInstance().checkApiUrl();
        // The failed probe of the fallback shows only as a Properties log line, so the wait reads
        // the shadow log.
        waitUntil("the failed test", () -> ShadowLog.getLogsForTag("Properties").stream().anyMatch(l -> l.msg.contains("连接失败")));
        assertEquals(server.baseUrl(), SHARED.GET_APIURL());

        // Roles swapped: the primary is unreachable and the fallback is the test server, so the
        // stored APIURL must become the server's address.
        SHARED.PUT_APIURL(deadUrl());
        SHARED.getPreferences().edit().putString("APIURL2", server.baseUrl()).apply();
        Properties.getInstance().checkApiUrl();
        waitUntil("the fallback", () -> server.baseUrl().equals(SHARED.GET_APIURL()));
    }
}
