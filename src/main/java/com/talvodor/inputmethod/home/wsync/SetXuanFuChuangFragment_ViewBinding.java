/*
 * Connects SetXuanFuChuangFragment's three view fields, the top bar, the open button and the help
 * link, to the inflated layout. The constructor finds each one by id and checks its type, throwing
 * if a view is missing or has the wrong type. unbind nulls all three fields and drops target. A
 * second unbind throws, because target is already cleared.
 */
package com.talvodor.inputmethod.home.wsync;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvodor.inputmethod.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class SetXuanFuChuangFragment_ViewBinding implements Unbinder {
  private SetXuanFuChuangFragment target;

  public SetXuanFuChuangFragment_ViewBinding(SetXuanFuChuangFragment target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.btn1_OpenXuanFuChuang = Utils.findRequiredViewAsType(source, R.id.btn1_OpenXuanFuChuang, "field 'btn1_OpenXuanFuChuang'", QMUIRoundButton.class);
    target.tv_wath_xuanfuchuang = Utils.findRequiredViewAsType(source, R.id.tv_wath_xuanfuchuang, "field 'tv_wath_xuanfuchuang'", TextView.class);
  }

  @Override
  public void unbind() {
    SetXuanFuChuangFragment target = this.target;
    // target is nulled on the next line, so only the first unbind passes this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.btn1_OpenXuanFuChuang = null;
    target.tv_wath_xuanfuchuang = null;
  }
}
