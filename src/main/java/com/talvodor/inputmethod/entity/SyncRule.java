/*
 * Holds one sync rule as a Serializable bean: scheduled opening and closing with a time and cycle
 * string each, text options for deleting a price and adding a prefix or suffix, an image mark with
 * position and text, posting gaps and a display resource with its text. Every field has a getter
 * and setter that store or return the value unchanged, with no validation or cross-field checks.
 */
package com.talvodor.inputmethod.entity;

import java.io.Serializable;

/**
 * @ClassName: SyncRule
 * @Package: com.talvodor.inputmethod.entity
 * @Description: 同步规则
 */
public class SyncRule implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape, and adding,
     * removing or retyping a field stops older serialized copies from loading.
     */
    private int id;//主键
    /**
     * Int flags default to 0 in Java, so a rule built with the no-argument constructor starts with
     * scheduling, price deletion and the mark all off.
     */
    private int timing_open;//定时任务开启
    /**
     * Times and cycles are kept as raw strings and stay null until set; nothing here checks their
     * format.
     */
    private String timing_open_time;
    private String timing_open_cycle;//定时开启 循环方式
    private int timing_close;//是否开启 定时关闭 1 开  0 关
    private String timing_close_time;//定时关闭具体时间
    private String timing_close_cycle;//定时关闭 开启 按周 每天 循环方式
    private int rule_del_price;//是否删除金额 1 开 0 关
    /**
     * Stored independently of rule_del_price: setting this text does not turn deletion on, and
     * setting the flag to 0 does not clear it.
     */
    private String rule_del_stext;//删除开始标识
    private String rule_prefix;//添加前缀规则
    private String rule_suffix;//添加后缀规则
    private int mark_open;//标识图片 开关 1 开启 0 关闭
    /**
     * The setter accepts any int, so a value outside 1 to 8 is kept as given, and with no call it
     * stays 0, which none of the listed positions uses.
     */
    private int mark_position; // 标识图片位置 1 左上 2中上 3右上 4左中 5 中中 6中下 7左下 8右下
    private String mark_stext;//图片文本
    private String mobile;//手机号
    private int isvalid;//有效
    private long ctime;//创建时间
    private long utime;//编辑时间
    /**
     * Gap values default to 0, carry no unit in this class, and nothing stops a negative value.
     */
    private int gap_weibo;//发布微博之间的间隔时间
    private int gap_weixin;//发布微信之间的间隔时间
    /**
     * A long field starts at 0, so an unset image_id already falls on the preset resource case
     * described here.
     */
    private long image_id;//界面展示设施 对应的资源 id  如果为 0 ，使用预设置资源
    private String sdesc;//界面展示信息 默认预设置  大于 0 展示后台信息

    /**
     * Getters and setters are plain pass-throughs, with the gap, image and description accessors
     * placed after the other setters.
     */
    public int getId() {
        return id;
    }

    public int getTiming_open() {
        return timing_open;
    }

    public String getTiming_open_time() {
        return timing_open_time;
    }

    public String getTiming_open_cycle() {
        return timing_open_cycle;
    }

    public int getTiming_close() {
        return timing_close;
    }

    public String getTiming_close_time() {
        return timing_close_time;
    }

    public String getTiming_close_cycle() {
        return timing_close_cycle;
    }

    public int getRule_del_price() {
        return rule_del_price;
    }

    public String getRule_del_stext() {
        return rule_del_stext;
    }

    public String getRule_prefix() {
        return rule_prefix;
    }

    public String getRule_suffix() {
        return rule_suffix;
    }

    public int getMark_open() {
        return mark_open;
    }

    public int getMark_position() {
        return mark_position;
    }

    public String getMark_stext() {
        return mark_stext;
    }

    public String getMobile() {
        return mobile;
    }

    public int getIsvalid() {
        return isvalid;
    }

    public long getCtime() {
        return ctime;
    }

    public long getUtime() {
        return utime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTiming_open(int timing_open) {
        this.timing_open = timing_open;
    }

    public void setTiming_open_time(String timing_open_time) {
        this.timing_open_time = timing_open_time;
    }

    public void setTiming_open_cycle(String timing_open_cycle) {
        this.timing_open_cycle = timing_open_cycle;
    }

    public void setTiming_close(int timing_close) {
        this.timing_close = timing_close;
    }

    public void setTiming_close_time(String timing_close_time) {
        this.timing_close_time = timing_close_time;
    }

    public void setTiming_close_cycle(String timing_close_cycle) {
        this.timing_close_cycle = timing_close_cycle;
    }

    public void setRule_del_price(int rule_del_price) {
        this.rule_del_price = rule_del_price;
    }

    public void setRule_del_stext(String rule_del_stext) {
        this.rule_del_stext = rule_del_stext;
    }

    public void setRule_prefix(String rule_prefix) {
        this.rule_prefix = rule_prefix;
    }

    public void setRule_suffix(String rule_suffix) {
        this.rule_suffix = rule_suffix;
    }

    public void setMark_open(int mark_open) {
        this.mark_open = mark_open;
    }

    public void setMark_position(int mark_position) {
        this.mark_position = mark_position;
    }

    public void setMark_stext(String mark_stext) {
        this.mark_stext = mark_stext;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setIsvalid(int isvalid) {
        this.isvalid = isvalid;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setUtime(long utime) {
        this.utime = utime;
    }

    public int getGap_weibo() {
        return gap_weibo;
    }

    public int getGap_weixin() {
        return gap_weixin;
    }

    public void setGap_weibo(int gap_weibo) {
        this.gap_weibo = gap_weibo;
    }

    public void setGap_weixin(int gap_weixin) {
        this.gap_weixin = gap_weixin;
    }

    public long getImage_id() {
        return image_id;
    }

    public void setImage_id(long image_id) {
        this.image_id = image_id;
    }

    public String getSdesc() {
        return sdesc;
    }

    public void setSdesc(String sdesc) {
        this.sdesc = sdesc;
    }


}
