/*
 * Describes one publishing job: when it runs, which account and device post it, its validity and
 * progress status, where its content comes from and what it produced, plus fields for
 * public-account group sends. Every member is a private field with a plain getter and setter, so
 * any order of status changes or pairing of account_id with token is left to callers.
 */
package com.talvodor.inputmethod.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: Task
 * @Package: com.talvodor.inputmethod.entity
 * @Description: 发布任务
 */
public class Task implements Serializable {
    /**
     * Numeric fields start at 0 when unset, so a new Task has text_id 0, meaning no text resource,
     * and isvaild 0, meaning not valid, until the setters change them.
     */
    private long id;    //发布任务唯一id
    private long text_id;  //资源文本ID ，没有为0
    private long exe_time;  //执行时间 秒
    private int account_id; //发布账号ID
    private String devicedid; //发布所在的设备id
    private int isvaild;    //是否有效 1 是 0 否
    /**
     * An unset istatus reads 0, as do an unset tmode and atype, and 0 is not among the listed
     * codes, so readers should not treat it as a stage or mode.
     */
    private int istatus;    // 状态 1 未完成发布 2 内容发布中 3 发布完成
    private String sdesc;   // 任务描述
    /**
     * Unlike exe_time, no unit is given for succeed_time here, and it stays 0 until
     * setSucceed_time is called.
     */
    private long succeed_time;  //发布成功时间
    private String mobile;
    private String ipath;
    private String mid;
    private String wbid;    //发布微博后返回的链接路径
    private int tmode;  //任务发布模式 1微博发布  2微信发布  3微信小程序发布
    private String token;  //发布账号唯一ID  与account——id一起使用
    private int atype;  //发布类型 1 文字 2 图片 3视频
     private String ctext;   //根据ipath、text_id 结合用户配置生成的内容
    /**
     * Java serialization of a Task also writes info and iList, so when they are non-null both the
     * Info type and the List implementation placed here must be serializable or writing the Task
     * fails at runtime.
     */
    private Info info;    //发布所需要用到的基本信息及图片链接,由接口通过文本ID、发布模式获取
    private List<String> iList; //小编辑24小时图片发布
    private long msgId;//公众号群发时使用的数据 公众号的id
    private String appName;//公众号名称
    private String actionCode;//公众号action
    private String msgText1;
    private String msgText2;
    private String comment;

    public long getId() {
        return id;
    }

    public long getText_id() {
        return text_id;
    }

    public long getExe_time() {
        return exe_time;
    }

    public int getAccount_id() {
        return account_id;
    }

    public String getDevicedid() {
        return devicedid;
    }

    public int getIsvaild() {
        return isvaild;
    }

    public int getIstatus() {
        return istatus;
    }

    public String getSdesc() {
        return sdesc;
    }

    public long getSucceed_time() {
        return succeed_time;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setText_id(long text_id) {
        this.text_id = text_id;
    }

    public void setExe_time(long exe_time) {
        this.exe_time = exe_time;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public void setDevicedid(String devicedid) {
        this.devicedid = devicedid;
    }

    public void setIsvaild(int isvaild) {
        this.isvaild = isvaild;
    }

    public void setIstatus(int istatus) {
        this.istatus = istatus;
    }

    public void setSdesc(String sdesc) {
        this.sdesc = sdesc;
    }

    public void setSucceed_time(long succeed_time) {
        this.succeed_time = succeed_time;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIpath() {
        return ipath;
    }

    public void setIpath(String ipath) {
        this.ipath = ipath;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getWbid() {
        return wbid;
    }

    public void setWbid(String wbid) {
        this.wbid = wbid;
    }

    public int getTmode() {
        return tmode;
    }

    public void setTmode(int tmode) {
        this.tmode = tmode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getAtype() {
        return atype;
    }

    public void setAtype(int atype) {
        this.atype = atype;
    }

    public String getCtext() {
        return ctext;
    }

    public void setCtext(String ctext) {
        this.ctext = ctext;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public List<String> getiList() {
        return iList;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getiList, and getiList hands out that same list for callers to change.
     */
    public void setiList(List<String> iList) {
        this.iList = iList;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public String getMsgText1() {
        return msgText1;
    }

    public void setMsgText1(String msgText1) {
        this.msgText1 = msgText1;
    }

    public String getMsgText2() {
        return msgText2;
    }

    public void setMsgText2(String msgText2) {
        this.msgText2 = msgText2;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
