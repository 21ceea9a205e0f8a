/*
 * Plain Serializable bean, read and written whole through SHARED and edited field by field in
 * AddMarkFragment. The three int codes index AddMarkFragment's SIZES, COLORS and POSITIONS arrays,
 * so a fresh Mark means off, null text, 中, 绿色 and 中间.
 */
package com.talvodor.inputmethod.entity;

import java.io.Serializable;

/**
 * The watermark settings: on/off, text, size code, colour code and position code.
 */
public class Mark implements Serializable {
    /**
     * AddMarkFragment treats only 1 as on; 0 or any other value counts as off.
     */
    private int isOpen;
    private String mtext;
    private int textSize;
    private int textColor;
    private int postion;

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public String getMtext() {
        return mtext;
    }

    public void setMtext(String mtext) {
        this.mtext = mtext;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }
}
