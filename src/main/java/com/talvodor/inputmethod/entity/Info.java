/*
 * Serializable holder filled by Gson. It has no setters, so its id and text come only from
 * parsing.
 */
package com.talvodor.inputmethod.entity;

import java.io.Serializable;

/**
 * A text of an album entry or task, with its id on the server.
 */
public class Info implements Serializable {
    private long id;
    private String ctxt;

    public long getId() {
        return id;
    }

    public String getCtxt() {
        return ctxt;
    }
}
