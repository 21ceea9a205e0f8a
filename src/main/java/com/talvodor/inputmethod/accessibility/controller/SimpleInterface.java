package com.talvodor.inputmethod.accessibility.controller;

public interface SimpleInterface {
    void onSuccess();

    void onFaild();
}
