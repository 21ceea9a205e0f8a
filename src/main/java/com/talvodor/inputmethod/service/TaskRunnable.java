package com.talvodor.inputmethod.service;

/** SKELETON (issue 11 completes it). */
public class TaskRunnable {
    public void postDelayed(long delayMillis) {
    }

    public void closeDelayed() {
    }
}
