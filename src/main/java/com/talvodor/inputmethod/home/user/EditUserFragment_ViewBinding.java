package com.talvodor.inputmethod.home.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvodor.inputmethod.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class EditUserFragment_ViewBinding implements Unbinder {
  private EditUserFragment target;

  /**
   * The constructor looks up each required view by id and casts it to the field's type. It then
   * stores the view in the matching package-visible field of EditUserFragment, and a missing id or
   * a wrong view type stops binding at that point.
   */
  public EditUserFragment_ViewBinding(EditUserFragment target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mTvEditMobile = Utils.findRequiredViewAsType(source, R.id.mTvEditMobile, "field 'mTvEditMobile'", TextView.class);
    target.mEditPasswd = Utils.findRequiredViewAsType(source, R.id.mEditPasswd, "field 'mEditPasswd'", EditText.class);
    target.mEditRePasswd = Utils.findRequiredViewAsType(source, R.id.mEditRePasswd, "field 'mEditRePasswd'", EditText.class);
    target.mBtnOkUpdatePasswd = Utils.findRequiredViewAsType(source, R.id.mBtnOkUpdatePasswd, "field 'mBtnOkUpdatePasswd'", Button.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and cleared first, so a second unbind throws, and the
    // fragment's view fields are then set to null.
    EditUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mTvEditMobile = null;
    target.mEditPasswd = null;
    target.mEditRePasswd = null;
    target.mBtnOkUpdatePasswd = null;
  }
}
