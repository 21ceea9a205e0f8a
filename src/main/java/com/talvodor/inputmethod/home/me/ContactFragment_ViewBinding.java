/*
 * Binds ContactFragment's view fields to views in an inflated layout and clears them again. The
 * constructor looks up each view by id with Utils.findRequiredViewAsType, which fails when the id
 * is absent or the view has another type. It keeps the target so that unbind can null every field
 * it set.
 */
package com.talvodor.inputmethod.home.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvodor.inputmethod.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class ContactFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as already released.
   */
  private ContactFragment target;

  /**
   * source must be a root inflated from a layout holding all nine ids; ContactFragment passes its
   * inflated root through ButterKnife.bind.
   */
  public ContactFragment_ViewBinding(ContactFragment target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.btn_yaoqin_shared_sns = Utils.findRequiredViewAsType(source, R.id.btn_yaoqin_shared_sns, "field 'btn_yaoqin_shared_sns'", QMUIRoundButton.class);
    target.img_yaoqin_qcode = Utils.findRequiredViewAsType(source, R.id.img_yaoqin_qcode, "field 'img_yaoqin_qcode'", ImageView.class);
    target.lyt_Contact1 = Utils.findRequiredViewAsType(source, R.id.lyt_Contact1, "field 'lyt_Contact1'", ScrollView.class);
    target.lyt_Contact2 = Utils.findRequiredViewAsType(source, R.id.lyt_Contact2, "field 'lyt_Contact2'", LinearLayout.class);
    target.tv_Contact_email = Utils.findRequiredViewAsType(source, R.id.tv_Contact_email, "field 'tv_Contact_email'", TextView.class);
    target.tv_Contact_vip = Utils.findRequiredViewAsType(source, R.id.tv_Contact_vip, "field 'tv_Contact_vip'", TextView.class);
    target.btn_Contact_OpenVIP = Utils.findRequiredViewAsType(source, R.id.btn_Contact_OpenVIP, "field 'btn_Contact_OpenVIP'", QMUIRoundButton.class);
    target.btn_Contact_Copy = Utils.findRequiredViewAsType(source, R.id.btn_Contact_Copy, "field 'btn_Contact_Copy'", QMUIRoundButton.class);
  }

  @Override
  public void unbind() {
    ContactFragment target = this.target;
    // A second unbind throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.btn_yaoqin_shared_sns = null;
    target.img_yaoqin_qcode = null;
    target.lyt_Contact1 = null;
    target.lyt_Contact2 = null;
    target.tv_Contact_email = null;
    target.tv_Contact_vip = null;
    target.btn_Contact_OpenVIP = null;
    target.btn_Contact_Copy = null;
  }
}
