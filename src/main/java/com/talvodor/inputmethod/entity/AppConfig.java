/*
 * Carries configuration values: tip texts, numeric switches and counts, a Coupon and a list of
 * VipPrice entries. Nothing here is computed or checked. Each getter returns exactly what its
 * setter or a deserializer last stored, so ints default to 0 and objects to null. Reading code
 * must treat a missing coupon, list or tip as null rather than as empty.
 */
package com.talvodor.inputmethod.entity;

import java.io.Serializable;
import java.util.List;

public class AppConfig implements Serializable {

    /**
     * Null until set; code that reads getCoupon must handle a config that arrived without one.
     */
    private Coupon coupon;//优惠券

    private String vipUpdateMore;

    /**
     * A plain int with no unit fixed here; zero is both the default and a storable value.
     */
    private int reBindQrCodeDady;
    private String qrCodeTip;
    /**
     * One int per platform plus one for the aider module; each is set on its own and none affects
     * the others.
     */
    private int iosIsVipPage;
    private int androidIsVipPage;
    private int aiderIsVipPage;//辅助模块是否隐藏

    private int isIosUpdateApp;

    /**
     * The ppp group is one URL, two fix strings, an int switch and a tip; the class does not join
     * or validate them, so the URL may be any text.
     */
    private String pppurl;
    private String pppfix1;
    private String pppfix2;
    private int toppp;//自动置顶
    private String pppTip;

    private String openTestData;//免费试用
    private String tipOpenVipUse;
    private String stepSuccessTip;

    /**
     * Paired with imeMessage below, but the two are stored separately; a nonzero switch with a
     * null message is possible.
     */
    private int antiInstalIME;// 防止安带输入法
    private String imeMessage;//防止安带输入法提示

    //辅助设置后提示信息
    private String aiderSetSuccessVipTip;
    private String aiderSetSuccessTestTip;

    private String weChatApkDownUrl;//微信更新

    /**
     * Click-count thresholds default to 0 when missing, so any comparison against them by callers
     * meets a zero limit.
     */
    private int tipWsyncTopClickCount;//同步助手连续点击多少次top
    private int tipAiderTopClickCount;//tip辅助点击多少次

    /**
     * The version name and numeric code are stored separately, so nothing here keeps them in
     * agreement.
     */
    private String wxHighVersionName;
    private int wxHighVersionCode;
    /**
     * An int count with no range check; zero and negative values are stored as given.
     */
    private int popGapMin;

    private String payOpenVip;

    private String detectChildWechatTip;

    /**
     * Null until set; when present it may hold any number of entries, including none.
     */
    private List<VipPrice> viplist;

    /**
     * Returns the stored List itself, so adding to or removing from it changes this config's list
     * as well.
     */
    public List<VipPrice> getViplist() {
        return viplist;
    }

    /**
     * Keeps the caller's List reference rather than a copy, so later changes to that list are
     * visible through getViplist.
     */
    public void setViplist(List<VipPrice> viplist) {
        this.viplist = viplist;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public String getPayOpenVip() {
        return payOpenVip;
    }

    public void setPayOpenVip(String payOpenVip) {
        this.payOpenVip = payOpenVip;
    }

    public String getVipUpdateMore() {
        return vipUpdateMore;
    }

    public void setVipUpdateMore(String vipUpdateMore) {
        this.vipUpdateMore = vipUpdateMore;
    }

    public String getQrCodeTip() {
        return qrCodeTip;
    }

    public void setQrCodeTip(String qrCodeTip) {
        this.qrCodeTip = qrCodeTip;
    }

    public int getReBindQrCodeDady() {
        return reBindQrCodeDady;
    }

    public void setReBindQrCodeDady(int reBindQrCodeDady) {
        this.reBindQrCodeDady = reBindQrCodeDady;
    }

    public int getAiderIsVipPage() {
        return aiderIsVipPage;
    }

    public void setAiderIsVipPage(int aiderIsVipPage) {
        this.aiderIsVipPage = aiderIsVipPage;
    }

    public String getWeChatApkDownUrl() {
        return weChatApkDownUrl;
    }

    public void setWeChatApkDownUrl(String weChatApkDownUrl) {
        this.weChatApkDownUrl = weChatApkDownUrl;
    }

    public int getTipWsyncTopClickCount() {
        return tipWsyncTopClickCount;
    }

    public void setTipWsyncTopClickCount(int tipWsyncTopClickCount) {
        this.tipWsyncTopClickCount = tipWsyncTopClickCount;
    }

    public int getTipAiderTopClickCount() {
        return tipAiderTopClickCount;
    }

    public void setTipAiderTopClickCount(int tipAiderTopClickCount) {
        this.tipAiderTopClickCount = tipAiderTopClickCount;
    }

    public String getWxHighVersionName() {
        return wxHighVersionName;
    }

    public void setWxHighVersionName(String wxHighVersionName) {
        this.wxHighVersionName = wxHighVersionName;
    }

    public int getWxHighVersionCode() {
        return wxHighVersionCode;
    }

    public void setWxHighVersionCode(int wxHighVersionCode) {
        this.wxHighVersionCode = wxHighVersionCode;
    }

    public String getDetectChildWechatTip() {
        return detectChildWechatTip;
    }

    public void setDetectChildWechatTip(String detectChildWechatTip) {
        this.detectChildWechatTip = detectChildWechatTip;
    }

    public int getIosIsVipPage() {
        return iosIsVipPage;
    }

    public void setIosIsVipPage(int iosIsVipPage) {
        this.iosIsVipPage = iosIsVipPage;
    }

    public int getAndroidIsVipPage() {
        return androidIsVipPage;
    }

    public void setAndroidIsVipPage(int androidIsVipPage) {
        this.androidIsVipPage = androidIsVipPage;
    }

    public int getPopGapMin() {
        return popGapMin;
    }

    public void setPopGapMin(int popGapMin) {
        this.popGapMin = popGapMin;
    }

    public int getIsIosUpdateApp() {
        return isIosUpdateApp;
    }

    public void setIsIosUpdateApp(int isIosUpdateApp) {
        this.isIosUpdateApp = isIosUpdateApp;
    }

    public String getPppurl() {
        return pppurl;
    }

    public void setPppurl(String pppurl) {
        this.pppurl = pppurl;
    }

    public String getPppfix1() {
        return pppfix1;
    }

    public void setPppfix1(String pppfix1) {
        this.pppfix1 = pppfix1;
    }

    public String getPppfix2() {
        return pppfix2;
    }

    public void setPppfix2(String pppfix2) {
        this.pppfix2 = pppfix2;
    }

    public int getToppp() {
        return toppp;
    }

    public void setToppp(int toppp) {
        this.toppp = toppp;
    }

    public String getPppTip() {
        return pppTip;
    }

    public void setPppTip(String pppTip) {
        this.pppTip = pppTip;
    }

    public String getOpenTestData() {
        return openTestData;
    }

    public void setOpenTestData(String openTestData) {
        this.openTestData = openTestData;
    }

    public String getTipOpenVipUse() {
        return tipOpenVipUse;
    }

    public void setTipOpenVipUse(String tipOpenVipUse) {
        this.tipOpenVipUse = tipOpenVipUse;
    }

    public String getStepSuccessTip() {
        return stepSuccessTip;
    }

    public void setStepSuccessTip(String stepSuccessTip) {
        this.stepSuccessTip = stepSuccessTip;
    }

    public int getAntiInstalIME() {
        return antiInstalIME;
    }

    public void setAntiInstalIME(int antiInstalIME) {
        this.antiInstalIME = antiInstalIME;
    }

    public String getImeMessage() {
        return imeMessage;
    }

    public void setImeMessage(String imeMessage) {
        this.imeMessage = imeMessage;
    }

    public String getAiderSetSuccessTestTip() {
        return aiderSetSuccessTestTip;
    }

    public void setAiderSetSuccessTestTip(String aiderSetSuccessTestTip) {
        this.aiderSetSuccessTestTip = aiderSetSuccessTestTip;
    }

    public String getAiderSetSuccessVipTip() {
        return aiderSetSuccessVipTip;
    }

    public void setAiderSetSuccessVipTip(String aiderSetSuccessVipTip) {
        this.aiderSetSuccessVipTip = aiderSetSuccessVipTip;
    }
}
