/*
 * Holds one coupon: expiry time, validity flag, a time value sent with it, a discount kind and a
 * discount amount, all behind plain getters and setters. The class compares nothing, so any expiry
 * or validity decision is made by callers.
 */
package com.talvodor.inputmethod.entity;

import java.io.Serializable;

public class Coupon implements Serializable {

    private long exptime;//过期时间
    private int isValid; //是否有效
    /**
     * Both times are longs in whatever unit their source uses; keeping them side by side allows a
     * caller to compare them, but no such comparison happens here.
     */
    private long systime;//系统当前时间
    /**
     * The explicit zero initializers match Java's defaults, so a new Coupon reads 0 for both
     * fields.
     */
    private int disType = 0;//减免类型
    /**
     * A float keeps about seven significant digits, so a value such as 0.1 is stored only
     * approximately.
     */
    private float disQuota = 0;//优惠额度

    public int getDisType() {
        return disType;
    }

    public void setDisType(int disType) {
        this.disType = disType;
    }

    public float getDisQuota() {
        return disQuota;
    }

    public void setDisQuota(float disQuota) {
        this.disQuota = disQuota;
    }

    public long getExptime() {
        return exptime;
    }

    public void setExptime(long exptime) {
        this.exptime = exptime;
    }

    public long getSystime() {
        return systime;
    }

    public void setSystime(long systime) {
        this.systime = systime;
    }

    public int getIsValid() {
        return isValid;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }
}
