package com.talvodor.inputmethod.listener;

/**
 * Every registered listener gets every broadcast, so implementations filter on cls and type.
 */
public interface IListener {
    void callback(Class cls, int type, String msg);
}
