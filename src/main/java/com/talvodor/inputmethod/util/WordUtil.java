/*
 * Provides clipboard helpers and a routine that hands a RuleAnti for a text to a callback, either
 * built locally or fetched through WordApi. For text over 50 characters, getAntiWordText runs a
 * network request and a 1500 ms timer side by side. A shared one-element flag lets only the first
 * of them deliver a result. The clipboard methods read, set or blank the primary clip through the
 * application context's clipboard service.
 */
package com.talvodor.inputmethod.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.talvodor.inputmethod.MainApplication;
import com.talvodor.inputmethod.db.api.ApiCommon;
import com.talvodor.inputmethod.db.api.WordApi;
import com.talvodor.inputmethod.db.api.gson.GsonUtils;
import com.talvodor.inputmethod.db.api.gson.Result;
import com.talvodor.inputmethod.entity.RuleAnti;
import com.talvodor.inputmethod.listener.AntiInterface;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Objects;

public class WordUtil {

    /**
     * 调用API获取文本，超时或失败时回调本地规则
     */
    public static void getAntiWordText(final AntiInterface cback, String str) {
        // Null or empty text shows a toast and still calls back, with null, so callers must handle
        // a null rule.
        if (TextUtils.isEmpty(str)) {
            GoLog.makeToast("请先复制一段文案!");
            cback.ok(null);
        } else {
            // The local rule is built before any request so that the failure branch and the timer
            // can both return it.
            final RuleAnti rAnti = new RuleAnti();
            rAnti.setJiebaWord(1);
            rAnti.setFast(10);
            rAnti.setTxtWord(str);
            // Only text over 50 characters goes to the network; a 50-character text takes the else
            // branch and gets the local rule at once.
            if (str.length() > 50) {
                // A one-element array lets the anonymous callbacks share a mutable flag; once any
                // path sets it, the others return without calling back.
                final boolean[] isOkCallback = {false}; //判断本次请求是否回调执行过
                WordApi.anti(str, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

                        Result jsonResult = ApiCommon.getFromJson(bytes);
                        // A non-200 or unparsable response does not call back and leaves the flag
                        // false, so the timer later delivers the local rule.
                        if (jsonResult != null && jsonResult.getCode() == 200) {
                            if (isOkCallback[0]) {
                                return;
                            }
                            cback.ok(GsonUtils.fromJson(jsonResult.getData(), RuleAnti.class));
                            isOkCallback[0] = true;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                        GoLog.r(WordUtil.class, "网络错误!");
                        if (isOkCallback[0]) {
                            return;
                        }
                        cback.ok(rAnti);
                        isOkCallback[0] = true;
                    }

                });

                // new Handler() binds to the calling thread's Looper, so the caller needs one, as
                // the main thread has. If no answer has arrived after 1500 ms, the local rule is
                // sent and a later success is ignored.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isOkCallback[0]) {
                            return;
                        }
                        cback.ok(rAnti);
                        isOkCallback[0] = true;
                    }
                }, 1500);
            } else {
                cback.ok(rAnti);
            }
        }
    }

    /**
     * 复制内容到粘贴板
     */
    public static void copyText(String copyStr) {
        ClipboardManager myClipboard = (ClipboardManager) MainApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The new plain-text clip replaces the current primary clip.
        myClipboard.setPrimaryClip(ClipData.newPlainText("Label", copyStr));
    }


    /**
     * 获取粘贴的文案
     */
    public static String getClipText() {
        ClipboardManager clipBoard = (ClipboardManager) MainApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        String clipboardStr = "";
        if (clipBoard != null) {
            ClipData clipData = clipBoard.getPrimaryClip();
            if (clipData != null) {
                // Only the first clip item is read; an item without text yields an empty string,
                // as does a missing service or clip.
                clipboardStr = clipData.getItemAt(0).getText() != null ? clipData.getItemAt(0).getText().toString() : "";
            }
        }
        return clipboardStr;
    }


    /**
     * 清除粘贴板文字
     */
    public static void clearClipText() {
        ClipboardManager cmb = (ClipboardManager) MainApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (null != cmb) {
            try {
                // With no primary clip, requireNonNull throws and the catch swallows it, so
                // setText("") is skipped.
                cmb.setPrimaryClip(Objects.requireNonNull(cmb.getPrimaryClip()));
                cmb.setText("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
