package com.talvodor.inputmethod.accessibility.controller;

import com.talvodor.inputmethod.entity.PMessage;

/** SKELETON (issue 11 completes it). */
public class DbTaskPool {
    public void ckTaskPMessage(PMessage msg) {
    }
}
