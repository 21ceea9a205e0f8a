/*
 * Read-only bean for a server-pushed dialog: Gson fills every field and there are no setters, so
 * code only reads it.
 */
package com.talvodor.inputmethod.entity;

import java.io.Serializable;

/**
 * A dialog the server pushes: its texts, the delay before it shows and what OK does (okType 1/2 open url, 3 opens fragmentName).
 */
public class PopDialog implements Serializable {
    private String title;
    private String detail;
    private String btnLeft;
    private String btnRight;
    /**
     * A field missing from the JSON stays 0, which matches none of the okType values described
     * above.
     */
    private int okType;
    private String url;
    private String fragmentName;
    /**
     * 0 when the JSON leaves it out.
     */
    private long delay;

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getBtnLeft() {
        return btnLeft;
    }

    public String getBtnRight() {
        return btnRight;
    }

    public int getOkType() {
        return okType;
    }

    public String getUrl() {
        return url;
    }

    public String getFragmentName() {
        return fragmentName;
    }

    public long getDelay() {
        return delay;
    }
}
