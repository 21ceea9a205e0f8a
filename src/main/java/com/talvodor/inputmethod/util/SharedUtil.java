package com.talvodor.inputmethod.util;

import com.talvodor.inputmethod.db.SHARED;

public class SharedUtil {

    /** Removes everything SHARED stores. */
    public static void clear() {
        SHARED.getPreferences().edit().clear().apply();
    }
}
