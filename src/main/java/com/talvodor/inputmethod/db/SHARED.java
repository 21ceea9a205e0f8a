package com.talvodor.inputmethod.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvodor.inputmethod.MainApplication;
import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.accessibility.util.LabelPlan;
import com.talvodor.inputmethod.entity.Account;
import com.talvodor.inputmethod.entity.AppConfig;
import com.talvodor.inputmethod.entity.Coupon;
import com.talvodor.inputmethod.entity.Mark;
import com.talvodor.inputmethod.entity.PopDialog;
import com.talvodor.inputmethod.entity.SyncRule;
import com.talvodor.inputmethod.entity.Task;
import com.talvodor.inputmethod.entity.User;
import com.talvodor.inputmethod.entity.VipPrice;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The app's stored settings and cached objects, in one SharedPreferences file. Objects are kept as
 * JSON; a null object removes the entry. The API URLs default to the settings api_url and
 * api_url2 in res/values/config.xml.
 */
public class SHARED {
    private static final Gson gson = new Gson();

    public static SharedPreferences getPreferences() {
        return MainApplication.getContext().getSharedPreferences("SHARED", Context.MODE_PRIVATE);
    }

    private static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    private static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    private static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    private static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    private static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    private static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    private static <T> T getObject(String key, Type type) {
        String json = getString(key, null);
        return json == null ? null : gson.<T>fromJson(json, type);
    }

    private static void putObject(String key, Object value) {
        if (value == null) {
            getPreferences().edit().remove(key).apply();
        } else {
            putString(key, gson.toJson(value));
        }
    }

    private static <T> List<T> getList(String key, Type type) {
        List<T> list = getObject(key, type);
        return list == null ? new ArrayList<T>() : list;
    }

    public static User GET_MODEL_USER() {
        return getObject("MODEL_USER", User.class);
    }

    public static void PUT_MODEL_USER(User user) {
        putObject("MODEL_USER", user);
    }

    public static String GET_APIURL() {
        return getString("APIURL", MainApplication.getContext().getString(R.string.api_url));
    }

    public static void PUT_APIURL(String url) {
        putString("APIURL", url);
    }

    public static String GET_APIURL2() {
        return getString("APIURL2", MainApplication.getContext().getString(R.string.api_url2));
    }

    /** A random id made on the first call and kept. */
    public static String GET_DEVICEID() {
        String id = getString("DEVICEID", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            putString("DEVICEID", id);
        }
        return id;
    }

    public static Account GET_SUB_ACCOUNT() {
        return getObject("SUB_ACCOUNT", Account.class);
    }

    public static void PUT_SUB_ACCOUNT(Account account) {
        putObject("SUB_ACCOUNT", account);
    }

    public static Account GET_MAIN_ACCOUNT() {
        return getObject("MAIN_ACCOUNT", Account.class);
    }

    public static void PUT_MAIN_ACCOUNT(Account account) {
        putObject("MAIN_ACCOUNT", account);
    }

    public static void PUT_LIST_ALL_ACCOUNT(List<Account> list) {
        putObject("LIST_ALL_ACCOUNT", list);
    }

    public static boolean GET_IS_WRITE_EXTERNAL_STORAGE() {
        return getBoolean("IS_WRITE_EXTERNAL_STORAGE", false);
    }

    public static void PUT_IS_WRITE_EXTERNAL_STORAGE(boolean isWrite) {
        putBoolean("IS_WRITE_EXTERNAL_STORAGE", isWrite);
    }

    public static int GET_SYNC_ISWORKING() {
        return getInt("SYNC_ISWORKING", 0);
    }

    public static void PUT_SYNC_ISWORKING(int isWorking) {
        putInt("SYNC_ISWORKING", isWorking);
    }

    public static int GET_SYNC_GAP_TIMING() {
        return getInt("SYNC_GAP_TIMING", 0);
    }

    public static void PUT_SYNC_GAP_TIMING(int minutes) {
        putInt("SYNC_GAP_TIMING", minutes);
    }

    public static int GET_OPEN_BACKPOP_WINDOW() {
        return getInt("OPEN_BACKPOP_WINDOW", 0);
    }

    public static void PUT_OPEN_BACKPOP_WINDOW(int open) {
        putInt("OPEN_BACKPOP_WINDOW", open);
    }

    public static int GET_REMOVE_HOUR_BEFORE_TASK_LIST() {
        return getInt("REMOVE_HOUR_BEFORE_TASK_LIST", 0);
    }

    public static void PUT_REMOVE_HOUR_BEFORE_TASK_LIST(int hours) {
        putInt("REMOVE_HOUR_BEFORE_TASK_LIST", hours);
    }

    public static int GET_APP_OPEN_COUNT() {
        return getInt("APP_OPEN_COUNT", 0);
    }

    public static void PUT_APP_OPEN_COUNT(int count) {
        putInt("APP_OPEN_COUNT", count);
    }

    public static String GET_WEBSITE() {
        return getString("WEBSITE", null);
    }

    public static void PUT_WEBSITE(String website) {
        putString("WEBSITE", website);
    }

    public static String GET_API_IMGURL() {
        return getString("API_IMGURL", GET_APIURL());
    }

    public static void PUT_API_IMGURL(String url) {
        putString("API_IMGURL", url);
    }

    public static String GET_ANTI_STRENGTH() {
        return getString("ANTI_STRENGTH", "智能");
    }

    public static void PUT_ANTI_STRENGTH(String strength) {
        putString("ANTI_STRENGTH", strength);
    }

    public static boolean GET_KEY_VIBRATE() {
        return getBoolean("KEY_VIBRATE", false);
    }

    public static void PUT_KEY_VIBRATE(boolean vibrate) {
        putBoolean("KEY_VIBRATE", vibrate);
    }

    public static boolean GET_LONGTEXT_ANTI() {
        return getBoolean("LONGTEXT_ANTI", false);
    }

    public static void PUT_LONGTEXT_ANTI(boolean anti) {
        putBoolean("LONGTEXT_ANTI", anti);
    }

    public static boolean GET_DEL_ALBUM() {
        return getBoolean("DEL_ALBUM", false);
    }

    public static void PUT_DEL_ALBUM(boolean del) {
        putBoolean("DEL_ALBUM", del);
    }

    public static boolean GET_SYNC_COMMENT() {
        return getBoolean("SYNC_COMMENT", false);
    }

    public static void PUT_SYNC_COMMENT(boolean sync) {
        putBoolean("SYNC_COMMENT", sync);
    }

    public static boolean GET_APP_POLICY() {
        return getBoolean("APP_POLICY", false);
    }

    public static void PUT_APP_POLICY(boolean accepted) {
        putBoolean("APP_POLICY", accepted);
    }

    public static LabelPlan GET_WX_LABELPLAN() {
        return getObject("WX_LABELPLAN", LabelPlan.class);
    }

    public static void PUT_WX_LABELPLAN(LabelPlan plan) {
        putObject("WX_LABELPLAN", plan);
    }

    public static AppConfig GET_APPCONFIG() {
        AppConfig config = getObject("APPCONFIG", AppConfig.class);
        return config == null ? new AppConfig() : config;
    }

    public static void PUT_APPCONFIG(AppConfig config) {
        putObject("APPCONFIG", config);
    }

    public static List<VipPrice> GET_VIPPRICE() {
        return getList("VIPPRICE", new TypeToken<List<VipPrice>>() {}.getType());
    }

    public static void PUT_VIPPRICE(List<VipPrice> list) {
        putObject("VIPPRICE", list);
    }

    public static Coupon GET_COUPON_PRICE() {
        return getObject("COUPON_PRICE", Coupon.class);
    }

    public static void PUT_COUPON_PRICE(Coupon coupon) {
        putObject("COUPON_PRICE", coupon);
    }

    /** The newest message is last. */
    public static List<String> GET_LIST_NEW_MESSAGE() {
        return getList("LIST_NEW_MESSAGE", new TypeToken<List<String>>() {}.getType());
    }

    /** Appends one message. */
    public static void PUT_LIST_NEW_MESSAGE(String message) {
        List<String> list = GET_LIST_NEW_MESSAGE();
        list.add(message);
        putObject("LIST_NEW_MESSAGE", list);
    }

    public static void CLEAR_NEW_MESSAGE() {
        putObject("LIST_NEW_MESSAGE", null);
    }

    /** The tasks run so far, in the order they ended. */
    public static List<Task> GET_LAST_SYNC_TASK() {
        return getList("LAST_SYNC_TASK", new TypeToken<List<Task>>() {}.getType());
    }

    /** Appends one ended task. */
    public static void PUT_LAST_SYNC_TASK(Task task) {
        List<Task> list = GET_LAST_SYNC_TASK();
        list.add(task);
        putObject("LAST_SYNC_TASK", list);
    }

    public static PopDialog GET_POP_DIALOG_BYPUSH() {
        return getObject("POP_DIALOG_BYPUSH", PopDialog.class);
    }

    public static void PUT_POP_DIALOG_BYPUSH(PopDialog pop) {
        putObject("POP_DIALOG_BYPUSH", pop);
    }

    public static long GET_DEFEND_MULTIPLE(String key) {
        return getPreferences().getLong("DEFEND_" + key, 0);
    }

    public static void PUT_DEFEND_MULTIPLE(String key, long time) {
        getPreferences().edit().putLong("DEFEND_" + key, time).apply();
    }

    public static Mark GET_WATERMARK() {
        return getObject("WATERMARK", Mark.class);
    }

    public static void PUT_WATERMARK(Mark mark) {
        putObject("WATERMARK", mark);
    }

    public static void PUT_APP_UPDATE(boolean update) {
        putBoolean("APP_UPDATE", update);
    }

    public static void PUT_ISFLOATBALL(int isFloatBall) {
        putInt("ISFLOATBALL", isFloatBall);
    }

    public static boolean GET_IS_OPEN_WRITE_GOLOG() {
        return getBoolean("IS_OPEN_WRITE_GOLOG", false);
    }

    public static void PUT_IS_OPEN_WRITE_GOLOG(boolean open) {
        putBoolean("IS_OPEN_WRITE_GOLOG", open);
    }

    public static void PUT_MODEL_SYNC_RULE(SyncRule rule) {
        putObject("MODEL_SYNC_RULE", rule);
    }

    public static void PUT_WB_APPKEY(String key) {
        putString("WB_APPKEY", key);
    }

    public static void PUT_WB_REDIRECT_URL(String url) {
        putString("WB_REDIRECT_URL", url);
    }
}
