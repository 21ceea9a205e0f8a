package com.talvodor.inputmethod.util;

import com.talvodor.inputmethod.db.SHARED;

public class SharedUtil {

    /** Removes everything SHARED stores, on disk before it returns (the app exits right after). */
    public static void clear() {
        SHARED.getPreferences().edit().clear().commit();
    }
}
