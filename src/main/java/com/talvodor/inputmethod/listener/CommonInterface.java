package com.talvodor.inputmethod.listener;

/**
 * Callback with separate success and failure paths, each carrying one text.
 */
public interface CommonInterface {
    void Success(String str);

    void Failure(String str);
}
