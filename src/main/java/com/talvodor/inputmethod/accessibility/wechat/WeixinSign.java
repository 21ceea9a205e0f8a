package com.talvodor.inputmethod.accessibility.wechat;

import java.io.Serializable;

/**
 * Element markers for one app version, stored and passed around as a whole, so it must stay
 * Serializable.
 */
public class WeixinSign implements Serializable {
	public String findPictrueUiClassName;
	private String[][] arrHomeUI;//首页状态
	private String[][] arrMeUI;//我的主页 标记
	private String[][] arrCurUI;//当前页面 标记
	/**
	 * Rows are {resource id to detect, id to click}; a click id of null or "0" makes the analyzer
	 * press back instead.
	 */
	private String[][] arrPopUps;//异常弹窗 标记
	/**
	 * Can hold several view ids separated by commas; the first one showing text is used.
	 */
	private String id_weixin_nikename;//微信昵称.[备用字段1]
	private String id_weixin_number;//微信号.[备用字段2]
	private String id_me;
	private String packClassName;

	public String getPackClassName() {
		return packClassName;
	}

	public String getId_me() {
		return id_me;
	}

	public void setId_me(String id_me) {
		this.id_me = id_me;
	}

	public void setPackClassName(String packClassName) {
		this.packClassName = packClassName;
	}

	/**
	 * The array itself is returned, not a copy, so changes made by callers show up in this object.
	 */
	public String[][] getArrPopUps() {
		return this.arrPopUps;
	}

	public void setArrPopUps(String[][] arrPopUps) {
		this.arrPopUps = arrPopUps;
	}

	public String[][] getArrCurUI() {
		return this.arrCurUI;
	}

	public void setArrCurUI(String[][] arrCurUI) {
		this.arrCurUI = arrCurUI;
	}

	public String[][] getArrMeUI() {
		return this.arrMeUI;
	}

	public void setArrMeUI(String[][] arrMeUI) {
		this.arrMeUI = arrMeUI;
	}

	public String[][] getArrHomeUI() {
		return this.arrHomeUI;
	}

	public void setArrHomeUI(String[][] arrHomeUI) {
		this.arrHomeUI = arrHomeUI;
	}

	public String getId_weixin_nikename() {
		return this.id_weixin_nikename;
	}

	public void setId_weixin_nikename(String id_weixin_nikename) {
		this.id_weixin_nikename = id_weixin_nikename;
	}

	public String getId_weixin_number() {
		return this.id_weixin_number;
	}

	public void setId_weixin_number(String id_weixin_number) {
		this.id_weixin_number = id_weixin_number;
	}


	public String getFindPictrueUiClassName() {
		return findPictrueUiClassName;
	}

	public void setFindPictrueUiClassName(String findPictrueUiClassName) {
		this.findPictrueUiClassName = findPictrueUiClassName;
	}
}
