/*
 * Read-only Serializable bean filled by Gson. Its reader still has to split the comma-separated
 * imgUrl itself.
 */
package com.talvodor.inputmethod.entity;

import java.io.Serializable;

/**
 * The pictures of an album entry: imgUrl lists them comma-separated, imgSmall is the suffix that turns each .jpg into its thumbnail.
 */
public class Res implements Serializable {
    private String imgUrl;
    private String imgSmall;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImgSmall() {
        return imgSmall;
    }
}
