/*
 * Holds a lazily created singleton that probes the second API URL and, when it answers, stores it
 * as the API URL. InitDAO calls checkApiUrl after a failed check request.
 */
package com.talvodor.inputmethod.db;

import com.talvodor.inputmethod.db.api.UserApi;
import com.talvodor.inputmethod.util.GoLog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class Properties {
    private volatile static Properties instance;
    private Class TAG = getClass();

    /**
     * Double-checked locking on the volatile field creates one instance even if several threads
     * ask at once.
     */
    public static Properties getInstance() {
        if (instance == null) {
            synchronized (Properties.class) {
                if (instance == null) {
                    instance = new Properties();
                }
            }
        }
        return instance;
    }

    public void checkApiUrl() {
        String url = SHARED.GET_APIURL2();
        testUrlConnection(url);
    }

    private void testUrlConnection(final String url) {
        GoLog.b(TAG, "---------------  开始测试URL ---------------");

        AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int code, Header[] headers, byte[] backs, Throwable error) {
                GoLog.r(Properties.this.TAG, "*************  连接失败(" + url + ")  *************");
            }

            @Override
            public void onSuccess(int code, Header[] headers, byte[] backs) {
                // Any successful reply, whatever its body, makes this the stored API URL; a
                // failure only logs and keeps the old URL.
                SHARED.PUT_APIURL(url);
                GoLog.b(Properties.this.TAG, "=============  测试成功(" + url + ")  =============");
            }
        };

        UserApi.testUrl(url, mHandler);
    }
}
