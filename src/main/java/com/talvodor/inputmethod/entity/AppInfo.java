/*
 * Describes one app release and its settings: name, numeric version code and version name,
 * description, download link, install count, force-update flag, setup and service flags, contact
 * and link strings, and nested User and SyncRule objects. Fields are declared in several blocks
 * scattered between the methods; Java permits a getter above the field it reads. Each field has a
 * getter and setter with no logic, so values default to 0 or null. The class only holds this data
 * and imposes no rules on it.
 */
package com.talvodor.inputmethod.entity;

import java.io.Serializable;

public class AppInfo implements Serializable {
    private int id;
    /**
     * Both nested objects are null until set, and the setters store the given references directly.
     */
    private User user;
    private SyncRule syncRule;

    public int getId() {
        return id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public SyncRule getSyncRule() {
        return syncRule;
    }

    public void setSyncRule(SyncRule syncRule) {
        this.syncRule = syncRule;
    }

    public String getAppname() {
        return appname;
    }

    /**
     * The int code and the String name come from separate setters; nothing here keeps them in step
     * or parses one from the other.
     */
    public int getAppversioncode() {
        return appversioncode;
    }

    public String getAppversionname() {
        return appversionname;
    }

    public String getAppdesc() {
        return appdesc;
    }

    public int getIsvalid() {
        return isvalid;
    }

    public String getDownurl() {
        return downurl;
    }

    public long getCtime() {
        return ctime;
    }

    public int getInstallnum() {
        return installnum;
    }

    /**
     * An int flag with no check, so any nonzero value is stored as given; code that tests it
     * decides what counts as set.
     */
    public int getIsforceupdate() {
        return isforceupdate;
    }

    /**
     * Declared after the getters that return them, which Java allows for fields; moving them does
     * not change behavior.
     */
    private String appname;
    private int appversioncode;
    private String appversionname;
    private String appdesc;
    private int isvalid;
    private String downurl;
    private long ctime;
    private int installnum;
    private int isforceupdate;

    public void setId(int id) {
        this.id = id;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setAppversioncode(int appversioncode) {
        this.appversioncode = appversioncode;
    }

    public void setAppversionname(String appversionname) {
        this.appversionname = appversionname;
    }

    public void setAppdesc(String appdesc) {
        this.appdesc = appdesc;
    }

    public void setIsvalid(int isvalid) {
        this.isvalid = isvalid;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setInstallnum(int installnum) {
        this.installnum = installnum;
    }

    public void setIsforceupdate(int isforceupdate) {
        this.isforceupdate = isforceupdate;
    }

    /**
     * Declared in the middle of the class like several later fields; its position has no effect on
     * serialization or access.
     */
    private int isInitPasswd;

    public int getIsInitPasswd() {
        return isInitPasswd;
    }

    public void setIsInitPasswd(int isInitPasswd) {
        this.isInitPasswd = isInitPasswd;
    }

    /**
     * Three independent int switches, each 0 until set and stored without range checks.
     */
    private int forceAiderSetup;
    private int openServiceWechat;
    private int forceWsyncSetup;

    public int getForceAiderSetup() {
        return forceAiderSetup;
    }

    public void setForceAiderSetup(int forceAiderSetup) {
        this.forceAiderSetup = forceAiderSetup;
    }

    public int getOpenServiceWechat() {
        return openServiceWechat;
    }

    public void setOpenServiceWechat(int openServiceWechat) {
        this.openServiceWechat = openServiceWechat;
    }

    public int getForceWsyncSetup() {
        return forceWsyncSetup;
    }

    public void setForceWsyncSetup(int forceWsyncSetup) {
        this.forceWsyncSetup = forceWsyncSetup;
    }

    /**
     * Stored as any String; no format check is made.
     */
    private String serviceEmail;

    public String getServiceEmail() {
        return serviceEmail;
    }

    public void setServiceEmail(String serviceEmail) {
        this.serviceEmail = serviceEmail;
    }

    /**
     * Two install tips, one per module, set independently and null until set.
     */
    private String installTipWsync;
    private String installTipAider;

    public String getInstallTipWsync() {
        return installTipWsync;
    }

    public void setInstallTipWsync(String installTipWsync) {
        this.installTipWsync = installTipWsync;
    }

    public String getInstallTipAider() {
        return installTipAider;
    }

    public void setInstallTipAider(String installTipAider) {
        this.installTipAider = installTipAider;
    }

    /**
     * A key and a redirect URL kept as plain Strings; nothing here checks that they belong
     * together.
     */
    private String wbAppKey;
    private String wbRedirectUrl;

    public String getWbAppKey() {
        return wbAppKey;
    }

    public void setWbAppKey(String wbAppKey) {
        this.wbAppKey = wbAppKey;
    }

    public String getWbRedirectUrl() {
        return wbRedirectUrl;
    }

    public void setWbRedirectUrl(String wbRedirectUrl) {
        this.wbRedirectUrl = wbRedirectUrl;
    }

    private String website;

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    /**
     * Stored verbatim, so any trailing slash or query text stays exactly as supplied.
     */
    private String apiImgUrl;

    public String getApiImgUrl() {
        return apiImgUrl;
    }

    public void setApiImgUrl(String apiImgUrl) {
        this.apiImgUrl = apiImgUrl;
    }

    /**
     * Four link strings with no URL parsing or checks; a malformed value is stored and returned
     * unchanged.
     */
    private String urlTryFree;
    private String urlDlwnAider;
    private String urlYaoQing;
    private String urlContact;

    public String getUrlTryFree() {
        return urlTryFree;
    }

    public void setUrlTryFree(String urlTryFree) {
        this.urlTryFree = urlTryFree;
    }

    public String getUrlDlwnAider() {
        return urlDlwnAider;
    }

    public void setUrlDlwnAider(String urlDlwnAider) {
        this.urlDlwnAider = urlDlwnAider;
    }

    public String getUrlYaoQing() {
        return urlYaoQing;
    }

    public void setUrlYaoQing(String urlYaoQing) {
        this.urlYaoQing = urlYaoQing;
    }

    public String getUrlContact() {
        return urlContact;
    }

    public void setUrlContact(String urlContact) {
        this.urlContact = urlContact;
    }

    /**
     * A count in days according to its name; the class does not enforce a unit or a minimum, and 0
     * is the default.
     */
    private int freeUnbindDay;

    public int getFreeUnbindDay() {
        return freeUnbindDay;
    }

    public void setFreeUnbindDay(int freeUnbindDay) {
        this.freeUnbindDay = freeUnbindDay;
    }

    /**
     * An int setting read back exactly as set, with 0 when the config omits it.
     */
    private int aliveSound;

    public int getAliveSound() {
        return aliveSound;
    }

    public void setAliveSound(int aliveSound) {
        this.aliveSound = aliveSound;
    }
}
