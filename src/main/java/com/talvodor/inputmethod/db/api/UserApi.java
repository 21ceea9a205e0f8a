/*
 * Wraps the account-related server calls: VIP purchase, account removal, password change, login,
 * app configuration, version checks, progress logs, keyboard update lookup and crash-log upload.
 * Most methods start from ApiCommon.tranParams applied to a SystemUtil.getTlog record of a mobile
 * and a description, add a few fields and send through AsyncHttpHelp to the SHARED.GET_APIURL()
 * base plus a fixed path. Several methods read the stored user without a null check and so need a
 * logged-in user. loadAppConfig refreshes Common.default_mobile, which addLogs and
 * collectExptionLogs then send.
 */
package com.talvodor.inputmethod.db.api;

import android.text.TextUtils;

import com.talvodor.inputmethod.MainApplication;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.db.api.gson.AsyncHttpHelp;
import com.talvodor.inputmethod.db.api.gson.AsyncHttpPro;
import com.talvodor.inputmethod.entity.User;
import com.talvodor.inputmethod.util.Common;
import com.talvodor.inputmethod.util.GoLog;
import com.talvodor.inputmethod.util.SystemUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qmuiteam.qmui.util.QMUIPackageHelper;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * @Desc: user
 */
public class UserApi {

    // 购买VIP
    public static void bugVIP(String mobile ,int money,int wxId,int monthId,int nomalId,AsyncHttpResponseHandler handler) {
        String options= "/user/bugVIP";
        String url = SHARED.GET_APIURL() +options;
        RequestParams params = new RequestParams();
        params.put("mobile",mobile);
        // Key mapping: money is sent as payCount, wxId as payMoney and monthId as payMonth;
        // nomalId goes as isPayUpdate below.
        params.put("payCount",money);
        params.put("payMoney", wxId);
        params.put("payMonth", monthId);
        // Builds a device string of the form Android_1_<brand>_<model>_<app version>, for example
        // Android_1_BrandX_ModelY_2.3.0, which is sent as deviceType.
        String time = "Android_1_"+ SystemUtil.getDeviceBrand() + "_"  + SystemUtil.getSystemModel() + "_"
                + QMUIPackageHelper.getAppVersion(MainApplication.getContext());
        params.put("deviceType", time);
        params.put("isPayUpdate",nomalId);
        AsyncHttpHelp.get(url, params, handler);
    }

    // 用户注销账号
    public static void logoutUserAccount(String mobile,AsyncHttpResponseHandler handler) {
        String options= "/user/logoutUserAccount";
        String url = SHARED.GET_APIURL() +options;
        // Only the getTlog-based parameters are sent; nothing beyond the mobile and the fixed
        // description is added.
        RequestParams params = ApiCommon.tranParams(SystemUtil.getTlog(
                mobile,"用户注销账号", ""));
        AsyncHttpHelp.get(url, params, handler);
    }

    // 用户设置修改密码
    public static void modifyPassword(String passwd, AsyncHttpResponseHandler handler) {
        String options= "/user/modifyPassword";
        String url = SHARED.GET_APIURL() +options;
        RequestParams params = new RequestParams();
        // Throws if no user is stored, because getMobile() is called on the result directly.
        params.put("mobile", SHARED.GET_MODEL_USER().getMobile());
        params.put("passwd", passwd);
        AsyncHttpHelp.post(url, params, handler);
    }

    // 未登录和登录用户
    public static void codeLogin(String mobile,AsyncHttpResponseHandler handler) {
        String options= "/user/codeLogin";
        String url = SHARED.GET_APIURL() +options;
        RequestParams params = ApiCommon.tranParams(SystemUtil.getTlog(
                mobile,"登录", ""));
        AsyncHttpHelp.get(url, params, handler);
    }

    // Api - 发送验证码
    public static void sendLoginCode_new(String mobile,AsyncHttpResponseHandler handler) {
        String options= "/user/sendLoginCode_new";
        String url = SHARED.GET_APIURL() +options;
        RequestParams params = ApiCommon.tranParams(SystemUtil.getTlog(
                mobile,"获取短信验证码", ""));
        AsyncHttpHelp.get(url, params, handler);
    }

    // Api-App相关配置
    public static void loadAppConfig(AsyncHttpResponseHandler handler) {
        String options= "/user/loadAppConfig";
        String url = SHARED.GET_APIURL() +options;
        User user =SHARED.GET_MODEL_USER();
        // The stored user's mobile overwrites Common.default_mobile, and later calls such as
        // addLogs reuse that value.
        if (user != null) Common.default_mobile = user.getMobile();
        RequestParams params = ApiCommon.tranParams(SystemUtil.getTlog(Common.default_mobile,"加载app配置", ""));
        params.put("isVip", Common.isVip);
        AsyncHttpHelp.get(url, params, handler);
    }

    public static void userLogin(String phone, String psw,String code,AsyncHttpResponseHandler handler) {
        String options= "/user/userLogin";
        String url = SHARED.GET_APIURL() +options;
        RequestParams params = ApiCommon.tranParams(SystemUtil.getTlog(phone,"登录", ""));
        // The password is added next to the getTlog parameters, and the request goes out with
        // POST.
        params.put("passwd", psw);
        AsyncHttpHelp.post(url, params, handler);
    }

    // 检测新版本
    public static void checkVersionUpdate(AsyncHttpResponseHandler handler) {
        String options= "/user/checkVersionUpdate";
        String url = SHARED.GET_APIURL() +options;
        RequestParams params  = ApiCommon.tranParams(SystemUtil.getTlog(
                SHARED.GET_MODEL_USER().getMobile(),"检测新版本和密码", ""));
        params.put("passwd", SHARED.GET_MODEL_USER().getPasswd());
        GoLog.b(UserApi.class,"API URL("+url+")");
        AsyncHttpHelp.post(url, params, handler);
    }

    // Api - Post进度日志
    public static void addLogs(String desc, String content ,AsyncHttpResponseHandler handler) {
        String options= "/user/addLogs";
        String url = SHARED.GET_APIURL() +options;
        RequestParams params  = ApiCommon.tranParams(SystemUtil.getTlog(
                Common.default_mobile,desc, content));
        AsyncHttpHelp.get(url, params, handler);
    }

    //检测自定义键盘是否有新版本--无Api请求 直接json
    public static void getImeNewVersion(AsyncHttpResponseHandler handler) {
        String website = "http://www.inputapp.example/";
        // Falls back to the built-in site unless the stored website is non-empty and contains
        // "http". The fixed JSON path is then appended, and the request carries no parameters.
        if (!TextUtils.isEmpty(SHARED.GET_WEBSITE()) && SHARED.GET_WEBSITE().contains("http"))
            website = SHARED.GET_WEBSITE();
        GoLog.s("TAG".getClass(),"website:"+website);
        String url = website+"/config/updateversion_ime.json";
        AsyncHttpHelp.get(url, handler);
    }

    //该接口没有公共参数，在这写的一段实现
    public static void testUrl(String url,AsyncHttpResponseHandler handler) {
        // Uses AsyncHttpPro with the caller's full URL, so no API base or parameters are added.
        AsyncHttpPro.get(url,handler);
    }

    //上传有异常的日志文件
    public static void collectExptionLogs(String appLogPath, AsyncHttpResponseHandler handler) {
        String optionsV2 = "/upload/collectExptionLogs";
        String url        =  SHARED.GET_APIURL() +optionsV2;
        RequestParams params = new RequestParams();
        // Unlike the TaskApi variant, the mobile comes from Common.default_mobile rather than from
        // the stored user.
        params.put("mobile", Common.default_mobile);
        String version = SystemUtil.getLocalVersionName(MainApplication.getContext().getPackageName());
        String mband = SystemUtil.getDeviceBrand() + "-" + SystemUtil.getSystemModel() + ", 安卓:" + SystemUtil.getSystemVersion() + ", APP" + version;
        params.put("mband", mband);
        params.put("deviceId", SHARED.GET_DEVICEID());
        File file = new File(appLogPath);
        // Attaches the log only when it exists and is non-empty; a FileNotFoundException from
        // loopj is printed, and the post still goes out without errfile.
        if (file.exists() && file.length() > 0) {
            try {
                if (file.exists()) params.put("errfile", file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Logs the path, not the size, and runs whether or not the file was attached.
        GoLog.s(UserApi.class, "上传APP异常日志文件:" + appLogPath);
        AsyncHttpHelp.post(url, params, handler);
    }
}
