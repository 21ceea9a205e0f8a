/*
 * Connects PersonalFragment's five view fields to views found by id in the inflated layout, and
 * sets them back to null on unbind. Each lookup throws if its id is missing or the view has
 * another type. For this reason the layout must contain the top bar, QR image, logout button,
 * reset text and mobile text.
 */
package com.talvodor.inputmethod.home.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvodor.inputmethod.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class PersonalFragment_ViewBinding implements Unbinder {
  private PersonalFragment target;

  public PersonalFragment_ViewBinding(PersonalFragment target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mIvPersional = Utils.findRequiredViewAsType(source, R.id.mIvPersional, "field 'mIvPersional'", QMUIRadiusImageView.class);
    target.mBtnLogoutAccount = Utils.findRequiredViewAsType(source, R.id.mBtnLogoutAccount, "field 'mBtnLogoutAccount'", QMUIRoundButton.class);
    target.mTvResetPasswd = Utils.findRequiredViewAsType(source, R.id.mTvResetPasswd, "field 'mTvResetPasswd'", TextView.class);
    target.mTvPersonalMobile = Utils.findRequiredViewAsType(source, R.id.mTvPersonalMobile, "field 'mTvPersonalMobile'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonalFragment target = this.target;
    // The first unbind clears target, so a repeated call throws rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mIvPersional = null;
    target.mBtnLogoutAccount = null;
    target.mTvResetPasswd = null;
    target.mTvPersonalMobile = null;
  }
}
