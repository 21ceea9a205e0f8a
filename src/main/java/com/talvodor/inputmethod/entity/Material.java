/*
 * Serializable bean for one material entry as Gson reads it. Its setters let code also build or
 * change entries. Fields missing from the JSON keep null or 0.
 */
package com.talvodor.inputmethod.entity;

import java.io.Serializable;

/**
 * One item of a material category: its category index, text and picture URL.
 */
public class Material implements Serializable {
    private int idx;
    private String itxt;
    private String url;

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getItxt() {
        return itxt;
    }

    public void setItxt(String itxt) {
        this.itxt = itxt;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
