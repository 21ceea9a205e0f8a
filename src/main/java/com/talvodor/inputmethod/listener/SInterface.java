package com.talvodor.inputmethod.listener;

/**
 * Callback that hands one text result back to the caller.
 */
public interface SInterface {
    void ok(String txt);
}
