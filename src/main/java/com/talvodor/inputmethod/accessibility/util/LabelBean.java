package com.talvodor.inputmethod.accessibility.util;

import java.io.Serializable;

/**
 * Serializable holder for one step. Every accessor only stores or returns its field, with no
 * checks. count starts at 0, the other ints at 0 and the references at null until set.
 */
public class LabelBean implements Serializable {
    private int id;
    private String ldesc;//描述
    private int ltype;
    private int swpie;
    private String resource_id;//资源id
    private String tagText;
    private int index;
    private int count=0;
    private int sleep;
    private String[][] arrIsOnUI;
    private String bigResource_id;
    private String pasteText;
    private String [][]arrExist;
    private String dataResource_id;//数据资源Id
    private String []arrApart;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLdesc() {
        return ldesc;
    }

    public void setLdesc(String ldesc) {
        this.ldesc = ldesc;
    }

    public int getLtype() {
        return ltype;
    }

    public void setLtype(int ltype) {
        this.ltype = ltype;
    }

    public int getSwpie() {
        return swpie;
    }

    public void setSwpie(int swpie) {
        this.swpie = swpie;
    }

    public String getResource_id() {
        return resource_id;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public String getTagText() {
        return tagText;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSleep() {
        return sleep;
    }

    public void setSleep(int sleep) {
        this.sleep = sleep;
    }

    public String[][] getArrIsOnUI() {
        return arrIsOnUI;
    }

    /**
     * The array is kept as passed, not copied, so later changes by the caller show through
     * getArrIsOnUI(). The same holds for arrExist and arrApart.
     */
    public void setArrIsOnUI(String[][] arrIsOnUI) {
        this.arrIsOnUI = arrIsOnUI;
    }

    public String getBigResource_id() {
        return bigResource_id;
    }

    public void setBigResource_id(String bigResource_id) {
        this.bigResource_id = bigResource_id;
    }

    public String getPasteText() {
        return pasteText;
    }

    public void setPasteText(String pasteText) {
        this.pasteText = pasteText;
    }

    public String[][] getArrExist() {
        return arrExist;
    }

    public void setArrExist(String[][] arrExist) {
        this.arrExist = arrExist;
    }

    public String getDataResource_id() {
        return dataResource_id;
    }

    public void setDataResource_id(String dataResource_id) {
        this.dataResource_id = dataResource_id;
    }

    public String[] getArrApart() {
        return arrApart;
    }

    public void setArrApart(String[] arrApart) {
        this.arrApart = arrApart;
    }
}
