package com.talvodor.inputmethod.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.talvodor.inputmethod.MainApplication;
import com.talvodor.inputmethod.db.SHARED;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log. While SHARED says so (push UPDATE_GOLOG_SETTING), every line is also written to
 * the log file in Common.CACHE_STORAGE_DIR. sMessage lines are sync messages the user sees in the
 * message list; makeToast shows a toast from any thread.
 */
public class GoLog {

    public static void s(Class tag, String msg) {
        Log.i(tag.getSimpleName(), msg);
        write("I", tag, msg);
    }

    public static void r(Class tag, String msg) {
        Log.e(tag.getSimpleName(), msg);
        write("E", tag, msg);
    }

    public static void b(Class tag, String msg) {
        Log.w(tag.getSimpleName(), msg);
        write("W", tag, msg);
    }

    public static void v(Class tag, String msg) {
        Log.v(tag.getSimpleName(), msg);
        write("V", tag, msg);
    }

    public static void sMessage(Class tag, String msg) {
        s(tag, msg);
        SHARED.PUT_LIST_NEW_MESSAGE(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()) + " " + msg);
    }

    public static void makeToast(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The log file's name in Common.CACHE_STORAGE_DIR. */
    public static String getLogFileName() {
        return "golog.txt";
    }

    public static void delDeviceLogFile() {
        new File(Common.CACHE_STORAGE_DIR + getLogFileName()).delete();
    }

    private static synchronized void write(String level, Class tag, String msg) {
        if (!SHARED.GET_IS_OPEN_WRITE_GOLOG()) return;
        File dir = new File(Common.CACHE_STORAGE_DIR);
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, getLogFileName()), true)) {
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())
                    + " " + level + "/" + tag.getSimpleName() + ": " + msg + "\n");
        } catch (IOException e) {
            Log.e("GoLog", "log file: " + e.getMessage());
        }
    }
}
