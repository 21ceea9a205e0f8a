/*
 * Connects LoginFragment's seven view fields to views found by id inside the inflated layout, and
 * clears them again on unbind. findRequiredViewAsType throws if an id is missing or the view has a
 * different type, so every id here must exist in the source view.
 */
package com.talvodor.inputmethod.home.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvodor.inputmethod.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    // The field-name strings only appear in the error message when a lookup fails.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mobileText = Utils.findRequiredViewAsType(source, R.id.mobileText, "field 'mobileText'", EditText.class);
    target.pwdText = Utils.findRequiredViewAsType(source, R.id.pwdText, "field 'pwdText'", EditText.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.loginButton, "field 'loginButton'", QMUIRoundButton.class);
    target.mTvCodeLogin = Utils.findRequiredViewAsType(source, R.id.mTvCodeLogin, "field 'mTvCodeLogin'", TextView.class);
    target.mTvSyncVipLogin = Utils.findRequiredViewAsType(source, R.id.mTvSyncVipLogin, "field 'mTvSyncVipLogin'", TextView.class);
    target.mTvSyncVipTip = Utils.findRequiredViewAsType(source, R.id.mTvSyncVipTip, "field 'mTvSyncVipTip'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of silently nulling
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mobileText = null;
    target.pwdText = null;
    target.loginButton = null;
    target.mTvCodeLogin = null;
    target.mTvSyncVipLogin = null;
    target.mTvSyncVipTip = null;
  }
}
