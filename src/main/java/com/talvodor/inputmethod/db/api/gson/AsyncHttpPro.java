/*
 * Sends GET requests through its own AsyncHttpClient, set up once in the static block, so these
 * settings never touch the client in AsyncHttpHelp.
 */
package com.talvodor.inputmethod.db.api.gson;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * A second client for testing whether a URL answers: short timeouts and no retries, so a dead
 * fallback URL fails fast.
 */
public class AsyncHttpPro {
    private static final AsyncHttpClient client = new AsyncHttpClient();

    static {
        client.setTimeout(5000);
        // Zero retries means a request that fails goes straight to the handler's onFailure.
        client.setMaxRetriesAndTimeout(0, 0);
    }

    public static void get(String url, AsyncHttpResponseHandler handler) {
        client.get(url, handler);
    }
}
