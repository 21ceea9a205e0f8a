package com.talvodor.inputmethod.db;

import java.util.List;
import java.util.ArrayList;

/** SKELETON (issue 11 completes it). */
public class DbTask {
    public static int getTaskCount() {
        return 0;
    }

    public static List<Long> GET_LIST_TASKID() {
        return new ArrayList<>();
    }

    public static void REMOVE_LIST_TASKID(long id) {
    }

    public static void REMOVE_ALL_TASKID() {
    }

    public static void addSyncSuccess(long msgId) {
    }
}
