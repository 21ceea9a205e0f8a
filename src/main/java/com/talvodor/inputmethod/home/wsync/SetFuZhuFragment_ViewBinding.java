/*
 * Connects SetFuZhuFragment's four fields to its inflated layout: the top bar, the open button and
 * the two text links. The constructor looks up each view by id and type. findRequiredViewAsType
 * throws if a view is missing or has another type, so the layout must contain all four ids. unbind
 * nulls every field and clears target. A second call throws, because target is already null. The
 * fields have to be non-private for this class to assign them.
 */
package com.talvodor.inputmethod.home.wsync;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvodor.inputmethod.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class SetFuZhuFragment_ViewBinding implements Unbinder {
  private SetFuZhuFragment target;

  public SetFuZhuFragment_ViewBinding(SetFuZhuFragment target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.btn1_OpenFuzhu = Utils.findRequiredViewAsType(source, R.id.btn1_OpenFuzhu, "field 'btn1_OpenFuzhu'", QMUIRoundButton.class);
    target.tv_wath_fuzhu = Utils.findRequiredViewAsType(source, R.id.tv_wath_fuzhu, "field 'tv_wath_fuzhu'", TextView.class);
    target.tv_help = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tv_help'", TextView.class);
  }

  @Override
  public void unbind() {
    SetFuZhuFragment target = this.target;
    // target is set to null just below, so this check turns a repeated unbind into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.btn1_OpenFuzhu = null;
    target.tv_wath_fuzhu = null;
    target.tv_help = null;
  }
}
