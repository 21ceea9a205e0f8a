/*
 * Connects CodeLoginFragment to its layout. The constructor finds each required view by id, casts
 * it to the field's type and stores it in the fragment's package-visible fields. unbind drops the
 * target and sets those fields back to null.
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

public class CodeLoginFragment_ViewBinding implements Unbinder {
  private CodeLoginFragment target;

  public CodeLoginFragment_ViewBinding(CodeLoginFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // field name is used in that error message.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mEditTextMobile = Utils.findRequiredViewAsType(source, R.id.mEditTextMobile, "field 'mEditTextMobile'", EditText.class);
    target.mEditTextCode = Utils.findRequiredViewAsType(source, R.id.mEditTextCode, "field 'mEditTextCode'", EditText.class);
    target.mBtnSend = Utils.findRequiredViewAsType(source, R.id.mBtnSend, "field 'mBtnSend'", QMUIRoundButton.class);
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.mBtnLogin, "field 'mBtnLogin'", QMUIRoundButton.class);
    target.mTvPasswdLogin = Utils.findRequiredViewAsType(source, R.id.mTvPasswdLogin, "field 'mTvPasswdLogin'", TextView.class);
  }

  @Override
  public void unbind() {
    CodeLoginFragment target = this.target;
    // A second call to unbind throws, because the target reference was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mEditTextMobile = null;
    target.mEditTextCode = null;
    target.mBtnSend = null;
    target.mBtnLogin = null;
    target.mTvPasswdLogin = null;
  }
}
