/*
 * Holds the settings of one rule: a tip string, a word string, int switches for added characters,
 * word splitting and fast mode, and a double frequency. It is a serializable bean with plain
 * getters and setters and no logic.
 */
package com.talvodor.inputmethod.entity;

import java.io.Serializable;

public class RuleAnti implements Serializable {
    private String errTip;//检测到回复不合适
    /**
     * Stored as one String; any splitting into words happens outside this class.
     */
    private String txtWord;
    /**
     * An int option that defaults to 0; no range is enforced.
     */
    private int addChar;
    private int jiebaWord; //是否分词
    private int fast; //是否快速回复提醒
    /**
     * A double with no bounds check, so values below zero or above one are kept as given.
     */
    private double frequency;//频率
    /**
     * Placed directly after the fields; returns null until setErrTip is called.
     */
    public String getErrTip() {
        return errTip;
    }

    public void setErrTip(String errTip) {
        this.errTip = errTip;
    }

    public String getTxtWord() {
        return txtWord;
    }

    public void setTxtWord(String txtWord) {
        this.txtWord = txtWord;
    }

    public int getAddChar() {
        return addChar;
    }

    public void setAddChar(int addChar) {
        this.addChar = addChar;
    }

    public int getJiebaWord() {
        return jiebaWord;
    }

    public void setJiebaWord(int jiebaWord) {
        this.jiebaWord = jiebaWord;
    }

    public int getFast() {
        return fast;
    }

    public void setFast(int fast) {
        this.fast = fast;
    }

    public double getFrequency() {
        return frequency;
    }

    public void setFrequency(double frequency) {
        this.frequency = frequency;
    }
}
