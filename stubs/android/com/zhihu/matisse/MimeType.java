/*
 * Stand-in for the Matisse image picker (see Matisse): the picture type the app asks for.
 */
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    /**
     * There is only this constant here; Matisse names each picture and video format, and its
     * ofImage gives the picture ones.
     */
    IMAGE;

    public static Set<MimeType> ofImage() {
        return EnumSet.of(IMAGE);
    }
}
