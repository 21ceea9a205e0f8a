/*
 * Builds the task-side server requests: analyzer configuration, task list refresh, task status
 * reports and crash-log upload. Each method joins the SHARED.GET_APIURL() base with a fixed path,
 * fills loopj RequestParams from stored user, account and device data plus static flags in Common,
 * and hands them to AsyncHttpHelp. Results reach the caller only through its handler.
 * Common.default_mobile is shared state: queryAnalyzerWeiXin_new refreshes it from the stored
 * user, and updateStatusTask sends whatever value it holds at call time.
 */
package com.talvodor.inputmethod.db.api;

import com.talvodor.inputmethod.MainApplication;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.db.api.gson.AsyncHttpHelp;
import com.talvodor.inputmethod.entity.Account;
import com.talvodor.inputmethod.entity.Task;
import com.talvodor.inputmethod.entity.User;
import com.talvodor.inputmethod.util.Common;
import com.talvodor.inputmethod.util.GoLog;
import com.talvodor.inputmethod.util.SystemUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * @Desc: task
 */
public class TaskApi {
    /**
     * Class object passed to GoLog as the log tag for messages written here.
     */
    public static final Class TAG = TaskApi.class;

    // 获取分析器配置
    public static void queryAnalyzerWeiXin_new(int appVerCode, String appVerName, AsyncHttpResponseHandler handler) {
        String options= "/analyzer/queryAnalyzerWeiXin_new";
        String url = SHARED.GET_APIURL() +options;
        RequestParams params = new RequestParams();
        User user = SHARED.GET_MODEL_USER();
        // Refreshes the shared default mobile only when a user is stored; with no user, the
        // previous value of Common.default_mobile is sent unchanged.
        if (user != null) Common.default_mobile = user.getMobile();
        params.put("mobile", Common.default_mobile);
        params.put("deviceId", SHARED.GET_DEVICEID());
        params.put("vercode", appVerCode);
        params.put("vername", appVerName);
        params.put("isVip", Common.isVip);
        // Sends the installed version code, looked up by package name, alongside the
        // caller-supplied appVerCode, so the server receives both values.
        params.put("appVersionCode", SystemUtil.getLocalVersionCode(MainApplication.getContext().getPackageName()));
        AsyncHttpHelp.get(url, params, handler);
    }

    // 获取分析器配置
    public static void getAnalyzerWeiBo(String appVerName, AsyncHttpResponseHandler handler) {
        String options= "/analyzer/getAnalyzerWeiBo";
        String url = SHARED.GET_APIURL() +options;
        RequestParams params = new RequestParams();
        params.put("version", appVerName);
        AsyncHttpHelp.get(url, params, handler);
    }

    //个别任务刷新
    public static void queryTaskListByMobile(int limit, AsyncHttpResponseHandler handler) {
        String options= "/tasks/queryTaskListByMobile";
        String url = SHARED.GET_APIURL() + options;
        RequestParams params = new RequestParams();
        // There is no null check here, so a stored user is a precondition: a null from
        // GET_MODEL_USER() throws before any request is built.
        params.put("mobile", SHARED.GET_MODEL_USER().getMobile());
        params.put("lmt", limit);
        AsyncHttpHelp.get(url, params, handler);
    }

    // 任务更新状态
    public static void updateStatusTask(Task task, AsyncHttpResponseHandler handler) {
        String options= "/tasks/updateStatusTask";
        String url = SHARED.GET_APIURL() +options;
        RequestParams params = ApiCommon.tranParams(SystemUtil.getTlog(
                Common.default_mobile,"检测辅助权限", ""));
        // A missing sub-account is replaced by a fresh Account, so every account field below is
        // still put, holding whatever a new Account returns.
        Account account = SHARED.GET_SUB_ACCOUNT();
        if (account == null) account = new Account();
        params.put("id", account.getId());
        params.put("nikename", account.getNikename());
        params.put("accountname", account.getAccountname());
        params.put("remarkname", account.getRemarkname());
        params.put("devicedid", account.getDevicedid());
        params.put("avatar", account.getAvatar());
        params.put("prodid", account.getProdid());
        params.put("bindaccountid", account.getBindaccountid());
        params.put("isswitch", account.getIsswitch());
        params.put("atype", account.getAtype());
        // These fields are fixed constants and do not depend on the stored account.
        params.put("isvaild", 1);
        params.put("sync", account.getSync());
        params.put("ismainaccou", 0);
        params.put("lastruntime", 2);
        params.put("userid", account.getUserid());
        params.put("imeStatus", -2);

        // Task fields follow; note that textId is filled from getTmode().
        params.put("taskId", task.getId());
        params.put("istatus", task.getIstatus());
        params.put("sdesc", task.getSdesc());
        params.put("textId", task.getTmode());
        params.put("offScreen", Common.OFFSCREEN);
        AsyncHttpHelp.get(url, params, handler);
    }

    //日志收集，上传APP异常日志文件
    public static void collectExptionLogs(String appLogPath, AsyncHttpResponseHandler handler) {
        String options= "/upload/collectExptionLogs";
        String url = SHARED.GET_APIURL() + options;
        RequestParams params = new RequestParams();
        User user = SHARED.GET_MODEL_USER();
        params.put("mobile", user != null ? user.getMobile() : "");
        String version = SystemUtil.getLocalVersionName(MainApplication.getContext().getPackageName());
        String mband = SystemUtil.getDeviceBrand() + "-" + SystemUtil.getSystemModel() + ", 安卓:" + SystemUtil.getSystemVersion() + ", APP" + version;
        params.put("mband", mband);
        params.put("deviceId", SHARED.GET_DEVICEID());
        File file = new File(appLogPath);
        // The file is attached only when it exists and is non-empty; otherwise the post still goes
        // out with just mobile, mband and deviceId.
        if (file.exists() && file.length() > 0) {
            try {
                if (file.exists()) {
                    // In loopj, attaching a File can throw FileNotFoundException; the catch only
                    // prints the trace, and the request is posted without the file.
                    params.put("errfile", file);
                    GoLog.s(TAG, "上传APP异常日志文件:" + file.length());
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        AsyncHttpHelp.post(url, params, handler);
    }
}
