package com.talvodor.inputmethod.home.wsync;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvodor.inputmethod.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Binds the top bar and the message text of panel_layout_synclog. A missing id or a different view
 * type throws during bind.
 */
public class SyncLogFragment_ViewBinding implements Unbinder {
  private SyncLogFragment target;

  public SyncLogFragment_ViewBinding(SyncLogFragment target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    SyncLogFragment target = this.target;
    // Unbind runs only once; a repeated call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.tvMsg = null;
  }
}
