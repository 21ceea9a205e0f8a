/*
 * Holds the code and message that Gson reads from a server answer, plus raw result text that the
 * caller stores afterwards.
 */
package com.talvodor.inputmethod.db.api.gson;

/**
 * The server's answer envelope {"code":…,"message":"…","result":…}. data is not parsed by Gson:
 * ApiCommon.getFromJson sets it to the JSON text of "result".
 */
public class Result {
    private int code;
    private String message;
    /**
     * transient makes Gson skip this field in both directions, so it stays null until setData is
     * called.
     */
    private transient String data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
