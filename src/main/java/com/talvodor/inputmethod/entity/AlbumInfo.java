/*
 * Bundles one album entry: ids, flags, a counter and timestamps, plus three links to other entity
 * objects, a Res and two Info values. It is plain state behind getters and setters, with no checks
 * and no derived values. The long infoId and commentId ids sit beside the Info objects they may
 * name, and the two are written by separate setters.
 */
package com.talvodor.inputmethod.entity;

import java.io.Serializable;

public class AlbumInfo implements Serializable {
    /**
     * Declared long while ablumId is an int, so the two id fields differ in width and cannot be
     * swapped without a cast.
     */
    private long id;
    private String mobile;//绑定账号手机
    private int ablumId; //朋友圈账号
    /**
     * setInfoId and setItxt, and likewise setCommentId and setIcomment, run independently, so an
     * id and its object can disagree unless the caller updates both.
     */
    private long infoId;
    private long commentId;
    private String tid;
    private int isValid; //是否有效
    private int isPrivate; //是否公开
    private int atype; //账号类型
    private int isAuto; //是否自动发的
    /**
     * Nothing in this class decrements or floors this count; a caller that uses up a share must
     * set the new value, and a negative value is stored unchanged.
     */
    private int sharect; //剩下分享次数
    private long ctime;
    private long utime;
    /**
     * Generic int and String slots; the class gives them no meaning and no default other than 0
     * and null.
     */
    private int i1;
    private String s1;
    private Res res;
    private Info itxt; //文字
    private Info icomment; //评论


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getAblumId() {
        return ablumId;
    }

    public void setAblumId(int ablumId) {
        this.ablumId = ablumId;
    }

    public long getInfoId() {
        return infoId;
    }

    public void setInfoId(long infoId) {
        this.infoId = infoId;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getIsValid() {
        return isValid;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public int getAtype() {
        return atype;
    }

    public void setAtype(int atype) {
        this.atype = atype;
    }

    public int getIsAuto() {
        return isAuto;
    }

    public void setIsAuto(int isAuto) {
        this.isAuto = isAuto;
    }

    public int getSharect() {
        return sharect;
    }

    public void setSharect(int sharect) {
        this.sharect = sharect;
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

    public int getI1() {
        return i1;
    }

    public void setI1(int i1) {
        this.i1 = i1;
    }

    public String getS1() {
        return s1;
    }

    public void setS1(String s1) {
        this.s1 = s1;
    }

    public Res getRes() {
        return res;
    }

    /**
     * Stores the caller's reference itself, so later changes made through that Res object also
     * show through getRes.
     */
    public void setRes(Res res) {
        this.res = res;
    }

    public Info getItxt() {
        return itxt;
    }

    /**
     * Same reference semantics as setRes; null is accepted and makes getItxt return null.
     */
    public void setItxt(Info itxt) {
        this.itxt = itxt;
    }

    public Info getIcomment() {
        return icomment;
    }

    public void setIcomment(Info icomment) {
        this.icomment = icomment;
    }
}
