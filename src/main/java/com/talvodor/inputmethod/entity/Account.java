/*
 * Holds one account record as a mutable bean: every field is private and paired with a public
 * getter and setter, and there is no constructor but the default and no logic. Until a setter or a
 * deserializer fills them, every int and long reads as zero and every String as null. Several int
 * fields act as flags or kinds, but no code here limits them to particular codes, so whatever
 * value a caller passes is stored as given. Implementing Serializable lets the whole record travel
 * through Java serialization as one object.
 */
package com.talvodor.inputmethod.entity;

import java.io.Serializable;

public class Account implements Serializable {
    /**
     * Reads 0 on a new instance, so callers cannot tell an unset id from a stored 0 without
     * tracking that themselves.
     */
    private int id;//序号
    private int userid;//软件帐号
    private String mobile;//绑定微信手机
    /**
     * Kept as a String and never parsed here, so any text, empty or null, is accepted.
     */
    private String devicedid;
    private int atype;//账号类型
    private String accountname;
    private String accountpasswd;
    private int isonline; //微信状态
    private String offDesc;
    private String token;
    private int isvaild;//有效
    private int sync;//同步
    private String nikename;//昵称
    private String remarkname;//自定义名称
    /**
     * No setter checks this or the next field against 0/1, so a value such as 2 is stored and
     * returned unchanged.
     */
    private int ismainaccount; //主账户
    private int isswitch; //开关
    /**
     * Holds another account's id as a bare int; no reference to an Account object is kept, so any
     * lookup of the bound account happens outside this class.
     */
    private int bindaccountid;//绑定谁
    /**
     * These three timestamps are longs rather than ints, so values above Integer.MAX_VALUE
     * (2147483647) fit without overflow; their unit is not fixed by this class.
     */
    private long ctime;
    private long utime;
    private long lastruntime;
    private String avatar;//头像
    private int prodid;
    /**
     * The three work-phone fields are set one by one; nothing here keeps the id, the String handle
     * and the device id consistent with each other.
     */
    private int workphoneid;
    private String workphonewxhao;
    private String workphonedeviceid;
    /**
     * No range is enforced, so a negative value or one beyond any expected total is stored as
     * given.
     */
    private int syncnum;//同步进度
    private int randcode;//随机码

    /**
     * Returns null on an instance where setOffDesc was never called.
     */
    public String getOffDesc() {
        return offDesc;
    }

    public void setOffDesc(String offDesc) {
        this.offDesc = offDesc;
    }

    public int getIsonline() {
        return isonline;
    }

    public void setIsonline(int isonline) {
        this.isonline = isonline;
    }

    public int getProdid() {
        return prodid;
    }

    public void setProdid(int prodid) {
        this.prodid = prodid;
    }

    public int getSyncnum() {
        return syncnum;
    }

    public void setSyncnum(int syncnum) {
        this.syncnum = syncnum;
    }

    public String getWorkphonewxhao() {
        return workphonewxhao;
    }

    public void setWorkphonewxhao(String workphonewxhao) {
        this.workphonewxhao = workphonewxhao;
    }

    public int getWorkphoneid() {
        return workphoneid;
    }

    public String getWorkphonedeviceid() {
        return workphonedeviceid;
    }

    /**
     * Stores the value directly with no validation; zero is accepted the same as any other int.
     */
    public void setWorkphoneid(int workphoneid) {
        this.workphoneid = workphoneid;
    }

    public void setWorkphonedeviceid(String workphonedeviceid) {
        this.workphonedeviceid = workphonedeviceid;
    }

    public int getRandcode() {
        return randcode;
    }

    /**
     * Any int is accepted, including negatives; nothing here generates or checks the value.
     */
    public void setRandcode(int randcode) {
        this.randcode = randcode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDevicedid() {
        return devicedid;
    }

    public void setDevicedid(String devicedid) {
        this.devicedid = devicedid;
    }

    public int getAtype() {
        return atype;
    }

    public void setAtype(int atype) {
        this.atype = atype;
    }

    public String getAccountname() {
        return accountname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public String getAccountpasswd() {
        return accountpasswd;
    }

    public void setAccountpasswd(String accountpasswd) {
        this.accountpasswd = accountpasswd;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getIsvaild() {
        return isvaild;
    }

    public void setIsvaild(int isvaild) {
        this.isvaild = isvaild;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public String getNikename() {
        return nikename;
    }

    public void setNikename(String nikename) {
        this.nikename = nikename;
    }

    public String getRemarkname() {
        return remarkname;
    }

    public void setRemarkname(String remarkname) {
        this.remarkname = remarkname;
    }

    public int getIsmainaccount() {
        return ismainaccount;
    }

    public void setIsmainaccount(int ismainaccount) {
        this.ismainaccount = ismainaccount;
    }

    public int getIsswitch() {
        return isswitch;
    }

    public void setIsswitch(int isswitch) {
        this.isswitch = isswitch;
    }

    public int getBindaccountid() {
        return bindaccountid;
    }

    public void setBindaccountid(int bindaccountid) {
        this.bindaccountid = bindaccountid;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public long getUtime() {
        return utime;
    }

    public void setUtime(long utime) {
        this.utime = utime;
    }

    public long getLastruntime() {
        return lastruntime;
    }

    public void setLastruntime(long lastruntime) {
        this.lastruntime = lastruntime;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
