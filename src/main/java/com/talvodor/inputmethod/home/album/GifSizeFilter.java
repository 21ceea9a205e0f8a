/*
 * Holds the minimum width and height in pixels and the maximum size in bytes passed to its
 * constructor. All three are final and set only here.
 */
package com.talvodor.inputmethod.home.album;

import com.zhihu.matisse.filter.Filter;

/**
 * The picker's limit for GIFs: at least minWidth x minHeight pixels and at most maxSize bytes.
 */
class GifSizeFilter extends Filter {
    private final int minWidth;
    private final int minHeight;
    private final int maxSize;

    GifSizeFilter(int minWidth, int minHeight, int maxSize) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSize;
    }
}
