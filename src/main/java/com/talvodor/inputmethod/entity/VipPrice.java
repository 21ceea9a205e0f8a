/*
 * Holds one VIP price row as a Serializable bean: an id, a number and, for each of 12, 6 and 3, a
 * mon price and a dis price, all as int with plain getters and setters.
 */
package com.talvodor.inputmethod.entity;

import java.io.Serializable;

/**
 * @ClassName: VipPrice
 * @Package: com.talvodor.inputmethod.entity
 * @Description: VIP价格
 */
public class VipPrice implements Serializable {
    private int id;
    private int number;
    /**
     * Prices are int with no unit or scale stated here, unset ones read 0, and nothing checks that
     * a dis price stays below its mon price.
     */
    private int mon12Price;
    private int mon6Price;
    private int mon3Price;
    private int dis12Price;
    private int dis6Price;
    private int dis3Price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getMon12Price() {
        return mon12Price;
    }

    public void setMon12Price(int mon12Price) {
        this.mon12Price = mon12Price;
    }

    public int getMon6Price() {
        return mon6Price;
    }

    public void setMon6Price(int mon6Price) {
        this.mon6Price = mon6Price;
    }

    public int getMon3Price() {
        return mon3Price;
    }

    public void setMon3Price(int mon3Price) {
        this.mon3Price = mon3Price;
    }

    public int getDis12Price() {
        return dis12Price;
    }

    public void setDis12Price(int dis12Price) {
        this.dis12Price = dis12Price;
    }

    public int getDis6Price() {
        return dis6Price;
    }

    public void setDis6Price(int dis6Price) {
        this.dis6Price = dis6Price;
    }

    public int getDis3Price() {
        return dis3Price;
    }

    public void setDis3Price(int dis3Price) {
        this.dis3Price = dis3Price;
    }
}
