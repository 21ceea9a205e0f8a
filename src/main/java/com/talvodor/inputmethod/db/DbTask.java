package com.talvodor.inputmethod.db;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 待同步任务: the msgIds of the pushed tasks still to sync, each with the time it was queued, oldest
 * first, and the msgIds of the last synced ones. Kept in SHARED's preferences as JSON.
 */
public class DbTask {
    private static final Gson gson = new Gson();
    private static final Type MAP = new TypeToken<LinkedHashMap<Long, Long>>() {}.getType();
    private static final Type LIST = new TypeToken<ArrayList<Long>>() {}.getType();
    private static final int MAX_SYNC_SUCCESS = 100;

    private static LinkedHashMap<Long, Long> getTaskMap() {
        String json = SHARED.getPreferences().getString("LIST_TASKID", null);
        return json == null ? new LinkedHashMap<Long, Long>() : gson.<LinkedHashMap<Long, Long>>fromJson(json, MAP);
    }

    private static void putTaskMap(LinkedHashMap<Long, Long> map) {
        SHARED.getPreferences().edit().putString("LIST_TASKID", gson.toJson(map)).apply();
    }

    public static synchronized void ADD_TASKID(long msgId) {
        LinkedHashMap<Long, Long> map = getTaskMap();
        if (!map.containsKey(msgId)) {
            map.put(msgId, System.currentTimeMillis());
            putTaskMap(map);
        }
    }

    public static synchronized int getTaskCount() {
        return getTaskMap().size();
    }

    public static synchronized List<Long> GET_LIST_TASKID() {
        return new ArrayList<>(getTaskMap().keySet());
    }

    public static synchronized void REMOVE_LIST_TASKID(long msgId) {
        LinkedHashMap<Long, Long> map = getTaskMap();
        if (map.remove(msgId) != null) {
            putTaskMap(map);
        }
    }

    public static synchronized void REMOVE_ALL_TASKID() {
        putTaskMap(new LinkedHashMap<Long, Long>());
    }

    /**
     * 超时清理: drops the tasks queued more than hours ago.
     */
    public static synchronized void REMOVE_TIMEOUT_TASKID(int hours) {
        LinkedHashMap<Long, Long> map = getTaskMap();
        long before = System.currentTimeMillis() - hours * 60 * 60 * 1000L;
        Iterator<Map.Entry<Long, Long>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue() < before) {
                it.remove();
            }
        }
        putTaskMap(map);
    }

    private static List<Long> getSyncSuccess() {
        String json = SHARED.getPreferences().getString("LIST_SYNC_SUCCESS", null);
        return json == null ? new ArrayList<Long>() : gson.<List<Long>>fromJson(json, LIST);
    }

    /**
     * Keeps the last 100, so a task pushed again after its sync is not queued twice.
     */
    public static synchronized void addSyncSuccess(long msgId) {
        List<Long> list = getSyncSuccess();
        list.add(msgId);
        if (list.size() > MAX_SYNC_SUCCESS) {
            list.remove(0);
        }
        SHARED.getPreferences().edit().putString("LIST_SYNC_SUCCESS", gson.toJson(list)).apply();
    }

    public static synchronized boolean isSyncSuccess(long msgId) {
        return getSyncSuccess().contains(msgId);
    }
}
