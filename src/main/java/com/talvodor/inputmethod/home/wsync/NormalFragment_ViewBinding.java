/*
 * Connects NormalFragment's two view fields to the inflated layout and clears them again. The
 * constructor finds each view by id in source and assigns it to the target field.
 * findRequiredViewAsType throws if the id is missing or the view has the wrong type. unbind nulls
 * both fields and may be called only once.
 */
package com.talvodor.inputmethod.home.wsync;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvodor.inputmethod.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class NormalFragment_ViewBinding implements Unbinder {
  private NormalFragment target;

  public NormalFragment_ViewBinding(NormalFragment target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mGroupListView = Utils.findRequiredViewAsType(source, R.id.groupListView, "field 'mGroupListView'", QMUIGroupListView.class);
  }

  @Override
  public void unbind() {
    NormalFragment target = this.target;
    // Because target is cleared on the next line, a second unbind finds null here and throws
    // instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mGroupListView = null;
  }
}
