package com.talvodor.inputmethod.db;

/**
 * Plain value holder; fields not set stay at their Java defaults, so null, 0 and false.
 */
public class CutComs {
    private String pyStr;
    private int cite;
    private int space;
    private boolean is1StYj;
    private int complex;

    public CutComs() {
    }

    public String getPyStr() {
        return this.pyStr;
    }

    public void setPyStr(String pyStr) {
        this.pyStr = pyStr;
    }

    public int getCite() {
        return this.cite;
    }

    public void setCite(int cite) {
        this.cite = cite;
    }

    public int getSpace() {
        return this.space;
    }

    public void setSpace(int space) {
        this.space = space;
    }

    public boolean isIs1StYj() {
        return this.is1StYj;
    }

    public void setIs1StYj(boolean is1StYj) {
        this.is1StYj = is1StYj;
    }

    public int getComplex() {
        return this.complex;
    }

    public void setComplex(int complex) {
        this.complex = complex;
    }
}
