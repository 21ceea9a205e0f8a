/*
 * Holds one product record: id, item id, VIP level, start and expiry times, a number, a validity
 * flag and a time value sent with it. It is a serializable bean with getters and setters only;
 * every value reads 0 or null until set.
 */
package com.talvodor.inputmethod.entity;

import java.io.Serializable;

public class Product implements Serializable {
    /**
     * Held next to init_time and exp_time as longs; the class does not compare or convert them.
     */
    private long systime;
    private int id;
    private String mobile;
    /**
     * Plain ints with no range check, so any level or item id is stored as given.
     */
    private int itemid;
    private int viplevel;
    /**
     * These names use underscores unlike the other fields, and their accessors follow the same
     * spelling, getInit_time and getExp_time.
     */
    private long init_time;
    private long exp_time;
    /**
     * Any int is accepted, including 0 and negatives.
     */
    private int number;
    /**
     * An int flag with no 0/1 check; a value such as 2 is stored unchanged.
     */
    private int isvalid;

    public long getSystime() {
        return systime;
    }

    public void setSystime(long systime) {
        this.systime = systime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getItemid() {
        return itemid;
    }

    public void setItemid(int itemid) {
        this.itemid = itemid;
    }

    public int getViplevel() {
        return viplevel;
    }

    public void setViplevel(int viplevel) {
        this.viplevel = viplevel;
    }

    public long getInit_time() {
        return init_time;
    }

    public void setInit_time(long init_time) {
        this.init_time = init_time;
    }

    public long getExp_time() {
        return exp_time;
    }

    public void setExp_time(long exp_time) {
        this.exp_time = exp_time;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getIsvalid() {
        return isvalid;
    }

    public void setIsvalid(int isvalid) {
        this.isvalid = isvalid;
    }
}
