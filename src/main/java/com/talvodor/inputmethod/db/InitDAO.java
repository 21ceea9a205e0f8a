/*
 * Keeps the locally cached user, accounts and app settings in step with the server.
 * checkVersionUpdate is the main path: it throttles itself and posts a request through UserApi. In
 * the response it first reduces the stored user to its mobile, then parses an AppInfo, stores
 * server settings via initConfig and accounts via loadAccountLit, and tells the calling class the
 * outcome through MListener. initAppConfig separately refreshes the stored AppConfig. isLogin and
 * isLoginIME read the stored user to decide whether a session counts as logged in.
 */
package com.talvodor.inputmethod.db;

import android.text.TextUtils;

import com.talvodor.inputmethod.db.api.ApiCommon;
import com.talvodor.inputmethod.db.api.UserApi;
import com.talvodor.inputmethod.db.api.gson.GsonUtils;
import com.talvodor.inputmethod.db.api.gson.Result;
import com.talvodor.inputmethod.entity.AppConfig;
import com.talvodor.inputmethod.entity.AppInfo;
import com.talvodor.inputmethod.entity.User;
import com.talvodor.inputmethod.home.me.MeFragment;
import com.talvodor.inputmethod.home.user.LoginFragment;
import com.talvodor.inputmethod.home.wsync.BindFragment;
import com.talvodor.inputmethod.home.wsync.SyncFragment;
import com.talvodor.inputmethod.listener.MListener;
import com.talvodor.inputmethod.util.Common;
import com.talvodor.inputmethod.util.GoLog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 功能1:工具
 */
public class InitDAO {
    private static Class TAG = InitDAO.class;

    // 检查登录
    public static void checkVersionUpdate(final Class cls) {
        // Calls within 1500 ms of the last accepted check are dropped with a log line. The
        // timestamp only moves forward when the user is logged in, so a logged-out call does not
        // hold back the next one.
        if ((System.currentTimeMillis() - Common.CACHE_CHECKUSER_TIME) > 1500) {
            if (!isLogin()) {
                return;
            } else {
                Common.CACHE_CHECKUSER_TIME = System.currentTimeMillis();
            }

            AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int code, Header[] headers, byte[] backs, Throwable error) {
                    // A failed request makes Properties test the second API URL and, if it
                    // answers, store it as the API URL.
                    Properties.getInstance().checkApiUrl();
                    GoLog.r(InitDAO.class, "CK,服务器网络连接错误!");
                }

                @Override
                public void onSuccess(int code, Header[] headers, byte[] backs) {
                    Result res = ApiCommon.getFromJson(backs);

                    try {
                        // 只保留手机号,清除用户和账号缓存
                        clearCacheIsNUll(getValidMobile());

                        GoLog.s(InitDAO.TAG, "CK 返回代码:" + res.getCode() + "," + cls.getSimpleName());

                        // Outcome codes sent to cls are -1 for a 500 or a data string of at most
                        // 10 characters, 0 for 100, 1 for 200 or 300, -2 for 400 and -5 for any
                        // other code. For example, a 300 with full data stores the user and
                        // accounts and sends 1.
                        if (res.getCode() == 500 || res.getData() == null
                                || res.getData().length() <= 10) {
                            MListener.getInstance().sendBroadcast(cls, -1, res.getMessage());
                        } else {
                            // The parsed AppInfo is kept in Common so initConfig and later readers
                            // can use it without another request.
                            Common.CACHE_APPINFO = GsonUtils.fromJson(res.getData(), AppInfo.class);
                            initConfig();

                            switch (res.getCode()) {
                                case 100:
                                    MListener.getInstance().sendBroadcast(cls, 0, res.getMessage());
                                    break;
                                case 200:
                                case 300:
                                    User user = Common.CACHE_APPINFO.getUser();
                                    if (user != null) {
                                        SHARED.PUT_MODEL_USER(user);
                                    }
                                    // Stores the sync rule and rebuilds the account list, main
                                    // account and sub account from this user.
                                    loadAccountLit(Common.CACHE_APPINFO);
                                    MListener.getInstance().sendBroadcast(cls, 1, res.getMessage());
                                    break;
                                case 400:
                                    MListener.getInstance().sendBroadcast(cls, -2, res.getMessage());
                                    break;
                                default:
                                    MListener.getInstance().sendBroadcast(cls, -5, res.getMessage());
                                    break;
                            }
                        }
                    } catch (Exception error) {
                        // An exception here is only printed, so the steps below still run.
                        error.printStackTrace();
                    }

                    // Recomputed from the stored user's item-1 product after every response,
                    // whether or not the user was refreshed.
                    Common.isVip = LinkDAO.getVipLevel(1);

                    // ## 通知更新 ##
                    MListener.getInstance().sendBroadcast(SyncFragment.class, 200, "");
                    // These fragments and SyncFragment above get code 200 after every response,
                    // whatever outcome cls was sent.
                    MListener.getInstance().sendBroadcast(MeFragment.class, 200, "");
                    MListener.getInstance().sendBroadcast(LoginFragment.class, 200, "");
                }
            };
            // The request is asynchronous, so the method returns before any broadcast is sent.
            UserApi.checkVersionUpdate(mHandler);
        } else {
            GoLog.r(InitDAO.class, "******** 频繁CK USER,限制 ********");
        }
    }

    // Load Appconfig
    public static void initAppConfig() {
        // Failures are ignored, leaving the stored AppConfig as it was.
        AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int code, Header[] headers, byte[] backs, Throwable error) {

            }

            @Override
            public void onSuccess(int code, Header[] headers, byte[] backs) {
                Result res = ApiCommon.getFromJson(backs);

                if (res != null && res.getCode() == 200) {
                    AppConfig config = GsonUtils.fromJson(res.getData(), AppConfig.class);

                    // The compare must come before PUT_APPCONFIG because it reads the old stored
                    // value. When wxHighVersionCode differs, SyncFragment and BindFragment get
                    // code 1.
                    if (config.getWxHighVersionCode() != SHARED.GET_APPCONFIG().getWxHighVersionCode()) {
                        GoLog.b(InitDAO.class, "<<<<<<<<<<<< 微信版本发生改变,已更新appConfig >>>>>>>>>>>>>>");
                        MListener.getInstance().sendBroadcast(SyncFragment.class, 1, "");
                        MListener.getInstance().sendBroadcast(BindFragment.class, 1, "");
                    }
                    // The config, its VIP price list and its coupon are stored separately.
                    SHARED.PUT_APPCONFIG(config);
                    SHARED.PUT_VIPPRICE(config.getViplist());
                    SHARED.PUT_COUPON_PRICE(config.getCoupon());
                }
            }
        };
        UserApi.loadAppConfig(mHandler);
    }

    /**
     * Stores the sync rule, then the user before the account list, main account and sub account,
     * because LinkDAO derives the main and sub account from the stored user. With no user only the
     * sync rule is written.
     */
    public static void loadAccountLit(AppInfo appInfo) {
        // 同步规则
        SHARED.PUT_MODEL_SYNC_RULE(appInfo.getSyncRule());

        User user = appInfo.getUser();
        if (user != null) {
            SHARED.PUT_MODEL_USER(user);

            // All Account
            SHARED.PUT_LIST_ALL_ACCOUNT(user.getAccountYesList());
            SHARED.PUT_MAIN_ACCOUNT(LinkDAO.getMainAccount());
            SHARED.PUT_SUB_ACCOUNT(LinkDAO.getCurDerviceSubAccount(1));
        }
    }

    /**
     * Logged in means a stored user with a non-empty mobile and password and a last login time
     * above 1.
     */
    public static boolean isLogin() {
        User user = SHARED.GET_MODEL_USER();

        return user != null
                && !TextUtils.isEmpty(user.getMobile())
                && !TextUtils.isEmpty(user.getPasswd())
                && user.getLastlogintime() > 1;
    }

    /**
     * Same test as isLogin, plus getI2() equal to 1.
     */
    public static boolean isLoginIME() {
        User user = SHARED.GET_MODEL_USER();

        return user != null
                && !TextUtils.isEmpty(user.getMobile())
                && !TextUtils.isEmpty(user.getPasswd())
                && user.getLastlogintime() > 1
                && user.getI2() == 1;
    }

    // 手机号不为空时,只保留手机号,清除用户和账号缓存
    public static void clearCacheIsNUll(String mobile) {
        // An empty or null mobile leaves the cache untouched.
        if (!TextUtils.isEmpty(mobile)) {
            User mUser = new User();
            mUser.setMobile(mobile);
            SHARED.PUT_MODEL_USER(mUser);
            SHARED.PUT_LIST_ALL_ACCOUNT(null);
            SHARED.PUT_MAIN_ACCOUNT(null);
            SHARED.PUT_SUB_ACCOUNT(null);
        }
    }

    // 初始化配置
    private static void initConfig() {
        // Copies the image API URL, the website and the two wb settings from Common.CACHE_APPINFO,
        // which must be set first.
        SHARED.PUT_API_IMGURL(Common.CACHE_APPINFO.getApiImgUrl());
        SHARED.PUT_WEBSITE(Common.CACHE_APPINFO.getWebsite());

        SHARED.PUT_WB_APPKEY(Common.CACHE_APPINFO.getWbAppKey());
        SHARED.PUT_WB_REDIRECT_URL(Common.CACHE_APPINFO.getWbRedirectUrl());
    }

    private static String getValidMobile() {
        // Returns an empty string when no user is stored, which makes clearCacheIsNUll do nothing.
        return SHARED.GET_MODEL_USER() != null ? SHARED.GET_MODEL_USER().getMobile() : "";
    }

    //写日志
    public static void addLogs(String title, String content) {
        // The server reply is ignored; only a network failure is logged.
        AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int code, Header[] headers, byte[] backs, Throwable error) {
                GoLog.r(InitDAO.class, "写日志,服务器网络连接错误!");
            }

            @Override
            public void onSuccess(int code, Header[] headers, byte[] backs) {

            }
        };

        UserApi.addLogs(title, content, mHandler);
    }
}
