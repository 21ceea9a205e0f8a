/*
 * Read-only bean filled by Gson. The underscored field names must match the JSON keys exactly,
 * because Gson maps them by name and renaming one breaks parsing.
 */
package com.talvodor.inputmethod.entity;

import java.io.Serializable;

/**
 * The update description of the app (updateversion_ime.json).
 */
public class VUpdate implements Serializable {
    private String new_version;
    private String update;
    private String constraint;
    private String update_log;
    private String apk_file_url;
    private String new_md5;

    public String getNew_version() {
        return new_version;
    }

    public String getUpdate() {
        return update;
    }

    public String getConstraint() {
        return constraint;
    }

    public String getUpdate_log() {
        return update_log;
    }

    public String getApk_file_url() {
        return apk_file_url;
    }

    public String getNew_md5() {
        return new_md5;
    }
}
