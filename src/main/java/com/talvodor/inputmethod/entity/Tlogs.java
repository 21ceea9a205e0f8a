/*
 * Carries one publishing log entry as a Serializable bean: the app's own version, the target app
 * name, a status, time, failure reason and description, plus a snapshot of the device such as root
 * state, messaging and helper app versions, brand, model, language, system version, two int
 * switches and an IP address. All members are plain getter and setter pairs with no checks, so the
 * record holds whatever the caller collected.
 */
package com.talvodor.inputmethod.entity;

import java.io.Serializable;

/**
 * @ClassName: Tlogs
 * @Package: com.talvodor.inputmethod.entity
 * @Description: 发布日志
 */
public class Tlogs implements Serializable {
    /**
     * Each version is kept twice, as an int code and a String name, so a log holds both the
     * numeric and the display form; each setter stores its argument unchanged.
     */
    private int appversioncode;//appversioncode
    private String appsersionname;//appsersionname
    private long id;
    private String mobile;
    private String devicedid;
    /**
     * No status codes are defined in this class, and an unset istatus reads 0.
     */
    private int istatus;

    private String appname;// 微信 微博
    /**
     * ctime is a long with no unit stated here and stays 0 until setCtime is called.
     */
    private long ctime;  // 执行时间
    /**
     * phrase and ldesc are separate strings and stay null unless set, so a record may carry a
     * description without a reason.
     */
    private String phrase; // 失败原因
    private String ldesc;   // 日志描述
    /**
     * This flag, like isAccessSet and isFloatWin below, defaults to 0, which the comment maps to
     * no for isroot.
     */
    private int isroot; // 是否取得root权限 1 是 0 否
    private int wxversioncode; //微信版本

    private String wxversionname; //微信版本

    private int txYouVerCode; //微信易活友 版本号

    private String txYouVername; //微信易活友版本名称

    private String deviceBrand; // 设备品牌
    private String systemModel; // 系统型号

    private String systemLanguage; // 系统语言
    private String systemVersion; // 系统版本

    /**
     * No codes are given for these two flags in this class, so their meaning rests on whoever sets
     * them.
     */
    private int isAccessSet;
    private int isFloatWin;

    /**
     * Kept as a plain String with no format check, so any text is stored as given.
     */
    private String ipaddress;
    public long getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDevicedid() {
        return devicedid;
    }

    public long getCtime() {
        return ctime;
    }

    public String getAppname() {
        return appname;
    }

    public int getIstatus() {
        return istatus;
    }

    public String getPhrase() {
        return phrase;
    }

    public String getLdesc() {
        return ldesc;
    }

    public int getIsroot() {
        return isroot;
    }

    public int getWxversioncode() {
        return wxversioncode;
    }

    public String getWxversionname() {
        return wxversionname;
    }

    public int getTxYouVerCode() {
        return txYouVerCode;
    }

    public String getTxYouVername() {
        return txYouVername;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public String getSystemModel() {
        return systemModel;
    }

    public String getSystemLanguage() {
        return systemLanguage;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public int getIsAccessSet() {
        return isAccessSet;
    }

    public int getIsFloatWin() {
        return isFloatWin;
    }

    public String getIpaddress() {
        return ipaddress;
    }

    public int getAppversioncode() {
        return appversioncode;
    }

    public String getAppsersionname() {
        return appsersionname;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setDevicedid(String devicedid) {
        this.devicedid = devicedid;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setIstatus(int istatus) {
        this.istatus = istatus;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public void setLdesc(String ldesc) {
        this.ldesc = ldesc;
    }

    public void setIsroot(int isroot) {
        this.isroot = isroot;
    }
    public void setWxversioncode(int wxversioncode) {
        this.wxversioncode = wxversioncode;
    }

    public void setWxversionname(String wxversionname) {
        this.wxversionname = wxversionname;
    }

    public void setTxYouVerCode(int txYouVerCode) {
        this.txYouVerCode = txYouVerCode;
    }

    public void setTxYouVername(String txYouVername) {
        this.txYouVername = txYouVername;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setSystemModel(String systemModel) {
        this.systemModel = systemModel;
    }

    public void setSystemLanguage(String systemLanguage) {
        this.systemLanguage = systemLanguage;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setIsAccessSet(int isAccessSet) {
        this.isAccessSet = isAccessSet;
    }

    public void setIsFloatWin(int isFloatWin) {
        this.isFloatWin = isFloatWin;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public void setAppversioncode(int appversioncode) {
        this.appversioncode = appversioncode;
    }

    public void setAppsersionname(String appsersionname) {
        this.appsersionname = appsersionname;
    }
}
