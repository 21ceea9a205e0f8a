/*
 * Serializable bean for a pushed command. mobile has no setter, so it comes only from parsing,
 * while title and txt can also be set in code.
 */
package com.talvodor.inputmethod.entity;

import java.io.Serializable;

/**
 * A push message: the command title, the mobile it is meant for and its text.
 */
public class PMessage implements Serializable {
    private String title;
    private String mobile;
    private String txt;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
