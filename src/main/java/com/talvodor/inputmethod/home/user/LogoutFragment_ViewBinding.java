/*
 * Connects LogoutFragment's top bar and confirm button to views found by id in the given layout,
 * and nulls them on unbind. A missing or mistyped id throws during construction.
 */
package com.talvodor.inputmethod.home.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvodor.inputmethod.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class LogoutFragment_ViewBinding implements Unbinder {
  private LogoutFragment target;

  public LogoutFragment_ViewBinding(LogoutFragment target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mBtnOkLogoutAccount = Utils.findRequiredViewAsType(source, R.id.mBtnOkLogoutAccount, "field 'mBtnOkLogoutAccount'", QMUIRoundButton.class);
  }

  @Override
  public void unbind() {
    LogoutFragment target = this.target;
    // The first unbind clears target, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mBtnOkLogoutAccount = null;
  }
}
