/*
 * Connects a VipFragment's view fields to the views inside an inflated layout, and detaches them
 * again later. The constructor looks up each view by resource id in the source view, checks it
 * against the field's declared class and writes it straight into the target's field. This is why
 * those fields must be reachable from this package. unbind is allowed once after construction: it
 * drops the reference to the fragment and nulls each field the constructor set, so the fragment no
 * longer holds the old view tree.
 */
package com.talvodor.inputmethod.home.vip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvodor.inputmethod.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class VipFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks the bindings as already
   * released and makes any later unbind throw.
   */
  private VipFragment target;

  /**
   * All lookups run eagerly in one pass. If an id is absent from source, or the view found is not
   * of the expected class, findRequiredViewAsType throws and the fragment keeps only the fields
   * assigned before the failing one. The quoted field description is used only in that error
   * message.
   */
  public VipFragment_ViewBinding(VipFragment target, View source) {
    this.target = target;

    // The field name and the resource id differ here (mTopBar is bound from topbar), so renaming
    // either the layout id or the fragment field means editing this line to match.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.btn_notice_mssage = Utils.findRequiredViewAsType(source, R.id.btn_notice_mssage, "field 'btn_notice_mssage'", TextView.class);
    // Another name mismatch: textView_info is bound from the id user_base_info, not from an id of
    // the same name.
    target.textView_info = Utils.findRequiredViewAsType(source, R.id.user_base_info, "field 'textView_info'", TextView.class);
    target.textview_vipinfo = Utils.findRequiredViewAsType(source, R.id.textview_vipinfo, "field 'textview_vipinfo'", TextView.class);
    target.tv_pay_money = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tv_pay_money'", TextView.class);
    target.tv_linkNumber = Utils.findRequiredViewAsType(source, R.id.tv_linkNumber, "field 'tv_linkNumber'", TextView.class);
    // The class check means the layout element with this id must be a QMUIRadiusImageView or a
    // subclass of it, not a plain image view.
    target.item_account_avatar = Utils.findRequiredViewAsType(source, R.id.item_account_avatar, "field 'item_account_avatar'", QMUIRadiusImageView.class);
    target.tv_priceMore = Utils.findRequiredViewAsType(source, R.id.tv_priceMore, "field 'tv_priceMore'", TextView.class);
    target.tv_contact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tv_contact'", TextView.class);
    target.tv_giveWb = Utils.findRequiredViewAsType(source, R.id.tv_giveWb, "field 'tv_giveWb'", TextView.class);
    target.lyt_mevip1 = Utils.findRequiredViewAsType(source, R.id.lyt_mevip1, "field 'lyt_mevip1'", LinearLayout.class);
    target.lyt_mevip2 = Utils.findRequiredViewAsType(source, R.id.lyt_mevip2, "field 'lyt_mevip2'", LinearLayout.class);
    target.lyt_mevip3 = Utils.findRequiredViewAsType(source, R.id.lyt_mevip3, "field 'lyt_mevip3'", LinearLayout.class);
    target.tv_price1 = Utils.findRequiredViewAsType(source, R.id.tv_price1, "field 'tv_price1'", TextView.class);
    target.tv_price2 = Utils.findRequiredViewAsType(source, R.id.tv_price2, "field 'tv_price2'", TextView.class);
    target.tv_price3 = Utils.findRequiredViewAsType(source, R.id.tv_price3, "field 'tv_price3'", TextView.class);
    target.tv_oprice1 = Utils.findRequiredViewAsType(source, R.id.tv_oprice1, "field 'tv_oprice1'", TextView.class);
    target.tv_oprice2 = Utils.findRequiredViewAsType(source, R.id.tv_oprice2, "field 'tv_oprice2'", TextView.class);
    target.tv_oprice3 = Utils.findRequiredViewAsType(source, R.id.tv_oprice3, "field 'tv_oprice3'", TextView.class);
    target.tv_pay_opendiv = Utils.findRequiredViewAsType(source, R.id.tv_pay_opendiv, "field 'tv_pay_opendiv'", TextView.class);
    target.lly_discount = Utils.findRequiredViewAsType(source, R.id.lly_discount, "field 'lly_discount'", LinearLayout.class);
    target.lly_discount1 = Utils.findRequiredViewAsType(source, R.id.lly_discount1, "field 'lly_discount1'", LinearLayout.class);
    target.lly_discount1b = Utils.findRequiredViewAsType(source, R.id.lly_discount1b, "field 'lly_discount1b'", LinearLayout.class);
    target.tv_disPrice = Utils.findRequiredViewAsType(source, R.id.tv_disPrice, "field 'tv_disPrice'", TextView.class);
    target.tv_disExptime = Utils.findRequiredViewAsType(source, R.id.tv_disExptime, "field 'tv_disExptime'", TextView.class);
    target.btn_disUse = Utils.findRequiredViewAsType(source, R.id.btn_disUse, "field 'btn_disUse'", QMUIRoundButton.class);
    // mPagerWrap is bound from pagerWrap and typed only as ViewGroup, so any container layout
    // placed under that id passes the check.
    target.mPagerWrap = Utils.findRequiredViewAsType(source, R.id.pagerWrap, "field 'mPagerWrap'", ViewGroup.class);
    target.btnPayVip = Utils.findRequiredViewAsType(source, R.id.btnPayVip, "field 'btnPayVip'", QMUIRoundButton.class);
    target.btn_qk_pay = Utils.findRequiredViewAsType(source, R.id.btn_qk_pay, "field 'btn_qk_pay'", QMUIRoundButton.class);
  }

  @Override
  public void unbind() {
    VipFragment target = this.target;
    // Copying the field to a local and testing it for null makes a repeated call throw, rather
    // than clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the old view hierarchy be collected while the fragment object
    // lives on. Fragment code that touches these fields after unbind will see null.
    target.mTopBar = null;
    target.btn_notice_mssage = null;
    target.textView_info = null;
    target.textview_vipinfo = null;
    target.tv_pay_money = null;
    target.tv_linkNumber = null;
    target.item_account_avatar = null;
    target.tv_priceMore = null;
    target.tv_contact = null;
    target.tv_giveWb = null;
    target.lyt_mevip1 = null;
    target.lyt_mevip2 = null;
    target.lyt_mevip3 = null;
    target.tv_price1 = null;
    target.tv_price2 = null;
    target.tv_price3 = null;
    target.tv_oprice1 = null;
    target.tv_oprice2 = null;
    target.tv_oprice3 = null;
    target.tv_pay_opendiv = null;
    target.lly_discount = null;
    target.lly_discount1 = null;
    target.lly_discount1b = null;
    target.tv_disPrice = null;
    target.tv_disExptime = null;
    target.btn_disUse = null;
    target.mPagerWrap = null;
    target.btnPayVip = null;
    target.btn_qk_pay = null;
  }
}
