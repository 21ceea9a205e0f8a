/*
 * Static wrappers that send GET and POST requests through one shared AsyncHttpClient, so every
 * caller shares its settings. Each call returns at once and the answer arrives later in the given
 * handler.
 */
package com.talvodor.inputmethod.db.api.gson;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * The app's one HTTP client. A handler made on the main thread gets its callbacks there.
 */
public class AsyncHttpHelp {
    /**
     * Created once when the class loads and never configured here, so it keeps the library's
     * default timeout and retry settings.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.get(url, params, handler);
    }

    public static void get(String url, AsyncHttpResponseHandler handler) {
        client.get(url, handler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(url, params, handler);
    }
}
