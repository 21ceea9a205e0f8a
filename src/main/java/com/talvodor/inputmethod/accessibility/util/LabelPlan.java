package com.talvodor.inputmethod.accessibility.util;

import com.talvodor.inputmethod.accessibility.wechat.WeixinSign;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder of up to thirty step lists and a WeixinSign. Every field starts null and no
 * accessor checks its input, so callers must handle a null list before iterating. Java
 * serialization of a plan succeeds only if the sign and each list implementation are serializable
 * too.
 */
public class LabelPlan implements Serializable {

    /**
     * Each list is stored and returned by reference, not copied. Adding to or removing from a list
     * obtained by a getter changes the plan itself.
     */
    private List<LabelBean> blist;
    private List<LabelBean> blist2;
    private List<LabelBean> blist3;
    private List<LabelBean> blist4;
    private List<LabelBean> blist5;
    private List<LabelBean> blist6;
    private List<LabelBean> blist7;
    private List<LabelBean> blist8;
    private List<LabelBean> blist9;
    private List<LabelBean> blist10;
    private List<LabelBean> blist11;
    private List<LabelBean> blist12;
    private List<LabelBean> blist13;
    private List<LabelBean> blist14;
    private List<LabelBean> blist15;
    private List<LabelBean> blist16;
    private List<LabelBean> blist17;
    private List<LabelBean> blist18;
    private List<LabelBean> blist19;
    private List<LabelBean> blist20;
    private List<LabelBean> blist21;
    private List<LabelBean> blist22;
    private List<LabelBean> blist23;
    private List<LabelBean> blist24;
    private List<LabelBean> blist25;
    private List<LabelBean> blist26;
    private List<LabelBean> blist27;
    private List<LabelBean> blist28;
    private List<LabelBean> blist29;
    private List<LabelBean> blist30;
    /**
     * The only field that is not a step list.
     */
    private WeixinSign sign;

    public WeixinSign getSign() {
        return sign;
    }

    public void setSign(WeixinSign sign) {
        this.sign = sign;
    }

    /**
     * The first list has no number; numbering starts at blist2. Each get/set pair follows bean
     * naming, so renaming a field or accessor changes the property name seen by any
     * reflection-based mapper that uses these names.
     */
    public List<LabelBean> getBlist() {
        return blist;
    }

    public void setBlist(List<LabelBean> blist) {
        this.blist = blist;
    }

    public List<LabelBean> getBlist2() {
        return blist2;
    }

    public void setBlist2(List<LabelBean> blist2) {
        this.blist2 = blist2;
    }

    public List<LabelBean> getBlist3() {
        return blist3;
    }

    public void setBlist3(List<LabelBean> blist3) {
        this.blist3 = blist3;
    }

    public List<LabelBean> getBlist4() {
        return blist4;
    }

    public void setBlist4(List<LabelBean> blist4) {
        this.blist4 = blist4;
    }

    public List<LabelBean> getBlist5() {
        return blist5;
    }

    public void setBlist5(List<LabelBean> blist5) {
        this.blist5 = blist5;
    }

    public List<LabelBean> getBlist6() {
        return blist6;
    }

    public void setBlist6(List<LabelBean> blist6) {
        this.blist6 = blist6;
    }

    public List<LabelBean> getBlist7() {
        return blist7;
    }

    public void setBlist7(List<LabelBean> blist7) {
        this.blist7 = blist7;
    }

    public List<LabelBean> getBlist8() {
        return blist8;
    }

    public void setBlist8(List<LabelBean> blist8) {
        this.blist8 = blist8;
    }

    public List<LabelBean> getBlist9() {
        return blist9;
    }

    public void setBlist9(List<LabelBean> blist9) {
        this.blist9 = blist9;
    }

    public List<LabelBean> getBlist10() {
        return blist10;
    }

    public void setBlist10(List<LabelBean> blist10) {
        this.blist10 = blist10;
    }

    public List<LabelBean> getBlist11() {
        return blist11;
    }

    public void setBlist11(List<LabelBean> blist11) {
        this.blist11 = blist11;
    }

    public List<LabelBean> getBlist12() {
        return blist12;
    }

    public void setBlist12(List<LabelBean> blist12) {
        this.blist12 = blist12;
    }

    public List<LabelBean> getBlist13() {
        return blist13;
    }

    public void setBlist13(List<LabelBean> blist13) {
        this.blist13 = blist13;
    }

    public List<LabelBean> getBlist14() {
        return blist14;
    }

    public void setBlist14(List<LabelBean> blist14) {
        this.blist14 = blist14;
    }

    public List<LabelBean> getBlist15() {
        return blist15;
    }

    public void setBlist15(List<LabelBean> blist15) {
        this.blist15 = blist15;
    }

    public List<LabelBean> getBlist16() {
        return blist16;
    }

    public void setBlist16(List<LabelBean> blist16) {
        this.blist16 = blist16;
    }

    public List<LabelBean> getBlist17() {
        return blist17;
    }

    public void setBlist17(List<LabelBean> blist17) {
        this.blist17 = blist17;
    }

    public List<LabelBean> getBlist18() {
        return blist18;
    }

    public void setBlist18(List<LabelBean> blist18) {
        this.blist18 = blist18;
    }

    public List<LabelBean> getBlist19() {
        return blist19;
    }

    public void setBlist19(List<LabelBean> blist19) {
        this.blist19 = blist19;
    }

    public List<LabelBean> getBlist20() {
        return blist20;
    }

    public void setBlist20(List<LabelBean> blist20) {
        this.blist20 = blist20;
    }

    public List<LabelBean> getBlist21() {
        return blist21;
    }

    public void setBlist21(List<LabelBean> blist21) {
        this.blist21 = blist21;
    }

    public List<LabelBean> getBlist22() {
        return blist22;
    }

    public void setBlist22(List<LabelBean> blist22) {
        this.blist22 = blist22;
    }

    public List<LabelBean> getBlist23() {
        return blist23;
    }

    public void setBlist23(List<LabelBean> blist23) {
        this.blist23 = blist23;
    }

    public List<LabelBean> getBlist24() {
        return blist24;
    }

    public void setBlist24(List<LabelBean> blist24) {
        this.blist24 = blist24;
    }

    public List<LabelBean> getBlist25() {
        return blist25;
    }

    public void setBlist25(List<LabelBean> blist25) {
        this.blist25 = blist25;
    }

    public List<LabelBean> getBlist26() {
        return blist26;
    }

    public void setBlist26(List<LabelBean> blist26) {
        this.blist26 = blist26;
    }

    public List<LabelBean> getBlist27() {
        return blist27;
    }

    public void setBlist27(List<LabelBean> blist27) {
        this.blist27 = blist27;
    }

    public List<LabelBean> getBlist28() {
        return blist28;
    }

    public void setBlist28(List<LabelBean> blist28) {
        this.blist28 = blist28;
    }

    public List<LabelBean> getBlist29() {
        return blist29;
    }

    public void setBlist29(List<LabelBean> blist29) {
        this.blist29 = blist29;
    }

    public List<LabelBean> getBlist30() {
        return blist30;
    }

    public void setBlist30(List<LabelBean> blist30) {
        this.blist30 = blist30;
    }
}
