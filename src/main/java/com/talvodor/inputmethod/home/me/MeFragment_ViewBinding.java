/*
 * ButterKnife binder that looks up the top bar and the three group lists by id, assigns them to
 * MeFragment's fields, and sets them back to null on unbind.
 */
package com.talvodor.inputmethod.home.me;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvodor.inputmethod.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type, and the
    // field name goes into the error message.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.groupListView_user = Utils.findRequiredViewAsType(source, R.id.groupListView_user, "field 'groupListView_user'", QMUIGroupListView.class);
    target.groupListView_kb = Utils.findRequiredViewAsType(source, R.id.groupListView_kb, "field 'groupListView_kb'", QMUIGroupListView.class);
    target.groupListView_general = Utils.findRequiredViewAsType(source, R.id.groupListView_general, "field 'groupListView_general'", QMUIGroupListView.class);
  }

  @Override
  public void unbind() {
    MeFragment target = this.target;
    // target is cleared first, so a second unbind call fails with this exception instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.groupListView_user = null;
    target.groupListView_kb = null;
    target.groupListView_general = null;
  }
}
