/*
 * Keeps one lazily created shared instance and binds the pinyin decoder service for the input
 * method when it is not connected. getInstance uses double-checked locking on a volatile field, so
 * threads that race on first use still share one instance. startPinyinDecoderService creates the
 * service connection on the PinyinIME object the first time and stores it there, so later binds
 * reuse it.
 */
package com.talvodor.inputmethod.ime.util;

import android.content.Context;
import android.content.Intent;

import com.talvodor.inputmethod.PinyinDecoderService;
import com.talvodor.inputmethod.PinyinIME;
import com.talvodor.inputmethod.ime.PinyinDecoderServiceConnection;

/**
 * 加载辅助工具
 */
public class UtilIME {
    private volatile static UtilIME instance = null;

    public static UtilIME getInstance() {
        if (instance == null) {
            synchronized (UtilIME.class) {
                if (instance == null) {
                    instance = new UtilIME();
                }
            }
        }
        return instance;
    }

    /**
     * 启动  同步服务
     */
    public boolean startPinyinDecoderService(PinyinIME inme) {
        // Returns true without binding when mIPinyinDecoderService is already set. Otherwise it
        // returns the result of bindService, which is false when the bind cannot start.
        if (inme.mDecInfo.mIPinyinDecoderService == null) {
            Intent serviceIntent = new Intent();
            serviceIntent.setClass(inme.getApplicationContext(), PinyinDecoderService.class);
            if (null == inme.mPinyinDecoderServiceConnection) {
                inme.mPinyinDecoderServiceConnection = new PinyinDecoderServiceConnection(inme);
            }
            // Bind service.
            if (inme.bindService(serviceIntent, inme.mPinyinDecoderServiceConnection, Context
                    .BIND_AUTO_CREATE)) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }
}
