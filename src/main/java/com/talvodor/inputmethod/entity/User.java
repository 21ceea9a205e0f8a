/*
 * Serializable snapshot of the user, filled by Gson. The three account lists hold the same Account
 * type and differ only in the server field they come from.
 */
package com.talvodor.inputmethod.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The logged-in user as the server sends it: its products and its accounts, grouped by state.
 */
public class User implements Serializable {
    private String mobile;
    private String passwd;
    private long lastlogintime;
    private int i2;
    /**
     * Any list the JSON lacks stays null rather than empty, so readers must check before
     * iterating.
     */
    private List<Product> productList;
    private List<Account> accountYesList;
    private List<Account> account10List;
    private List<Account> accountNoList;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPasswd() {
        return passwd;
    }

    public long getLastlogintime() {
        return lastlogintime;
    }

    public int getI2() {
        return i2;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public List<Account> getAccountYesList() {
        return accountYesList;
    }

    /**
     * Only mobile and accountYesList have setters, so these are the only parts that local code can
     * replace after parsing.
     */
    public void setAccountYesList(List<Account> accountYesList) {
        this.accountYesList = accountYesList;
    }

    public List<Account> getAccount10List() {
        return account10List;
    }

    public List<Account> getAccountNoList() {
        return accountNoList;
    }
}
