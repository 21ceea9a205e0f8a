/*
 * Uploads the app exception log at the given path through TaskApi and logs the outcome; success is
 * logged only for a parsed reply with code 200.
 */
package com.talvodor.inputmethod.db;

import com.talvodor.inputmethod.db.api.ApiCommon;
import com.talvodor.inputmethod.db.api.TaskApi;
import com.talvodor.inputmethod.db.api.gson.Result;
import com.talvodor.inputmethod.util.GoLog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class UserDAO {

    private static Class TAG = UserDAO.class;

    public static void collectExptionLogs(String appLogPath) {//上传APP异常日志
        TaskApi.collectExptionLogs(appLogPath, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Result result = ApiCommon.getFromJson(responseBody);
                // getFromJson returns null for an empty or non-envelope body, hence the null
                // check.
                if (result != null && result.getCode() == 200) {
                    GoLog.b(TAG, "APP日志文件已上传");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                GoLog.r(TAG, "网络连接异常");
            }
        });
    }
}
