package com.talvodor.inputmethod.db;

import com.talvodor.inputmethod.db.api.gson.AsyncHttpHelp;
import com.talvodor.inputmethod.entity.Account;
import com.talvodor.inputmethod.util.Common;
import com.talvodor.inputmethod.util.SystemUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Each call sends a GET to the stored API base URL plus a path; the answer goes to the given
 * handler on return.
 */
public class DynaApi {
    private final static  String TAG = "DynaApi";

    public static void queryDynaInfoList(String mobile, AsyncHttpResponseHandler handler){
        String url = SHARED.GET_APIURL() + "/dyna/queryDynaInfoList";
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        AsyncHttpHelp.get(url, params, handler);
    }

    public static void queryDynaById(long dynaId, AsyncHttpResponseHandler handler){
        String url = SHARED.GET_APIURL() + "/dyna/queryDynaById";
        RequestParams params = new RequestParams();
        // The methods that read the stored user's mobile need a user to be saved beforehand.
        params.put("mobile", SHARED.GET_MODEL_USER().getMobile());
        params.put("deviceId", SHARED.GET_DEVICEID());
        params.put("isVip", Common.isVip);
        params.put("dynaId", dynaId);
        Account account = SHARED.GET_SUB_ACCOUNT();
        // With no sub account, a wkid of 0 is sent.
        params.put("wkid", account ==null ? 0 : account.getWorkphoneid());
        AsyncHttpHelp.get(url, params, handler);
    }

    public static void queryDynaInfoListByLmt(AsyncHttpResponseHandler handler){
        String url = SHARED.GET_APIURL() + "/dyna/queryDynaInfoListByLmt";
        RequestParams params = new RequestParams();
        params.put("mobile", SHARED.GET_MODEL_USER().getMobile());
        params.put("flag", 1);
        AsyncHttpHelp.get(url, params, handler);
    }

    public static void queryDynaInfoListByDateTime(String datetime, AsyncHttpResponseHandler handler){
        String url = SHARED.GET_APIURL() + "/dyna/queryDynaInfoListByDateTime";
        RequestParams params = new RequestParams();
        params.put("mobile", SHARED.GET_MODEL_USER().getMobile());
        params.put("datetime", datetime);
        AsyncHttpHelp.get(url, params, handler);
    }

    public static void queryDynaInfoById(long id, AsyncHttpResponseHandler handler){
        String url = SHARED.GET_APIURL() + "/dyna/queryDynaInfoById";
        RequestParams params = new RequestParams();
        params.put("id", id);
        AsyncHttpHelp.get(url, params, handler);
    }

    public static void queryDynaInfoListGroup(AsyncHttpResponseHandler handler) {
        String url = SHARED.GET_APIURL() + "/dyna/queryDynaInfoListGroup";
        RequestParams params = new RequestParams();
        params.put("mobile", SHARED.GET_MODEL_USER().getMobile());
        AsyncHttpHelp.get(url, params, handler);
    }

    public static void reStartSyncByTaskId(long dynaId, long taskId, int size, AsyncHttpResponseHandler handler) {
        String url = SHARED.GET_APIURL() + "/dyna/reStartSyncByTaskId";
        RequestParams params = new RequestParams();
        params.put("dynaId", dynaId);
        params.put("taskId", taskId);
        // The size argument is sent under the name "istatus".
        params.put("istatus", size);
        params.put("mobile", SHARED.GET_MODEL_USER().getMobile());// 手机号
        params.put("deviceType", "Android");
        AsyncHttpHelp.get(url, params, handler);
    }

    public static void addTestSnsToUser(long dynaId, AsyncHttpResponseHandler handler) {
        String url = SHARED.GET_APIURL() + "/info/addTestSnsToUser";
        RequestParams params = new RequestParams();
        params.put("mobile", SHARED.GET_MODEL_USER().getMobile());
        // deviceType carries the device brand here, while reStartSyncByTaskId always sends
        // "Android".
        params.put("deviceType", SystemUtil.getDeviceBrand());
        params.put("dynaId", dynaId);
        AsyncHttpHelp.get(url, params, handler);
    }
}
