/*
 * Fills the seven @BindView fields of NoFlodFragment from an inflated view and clears them again
 * on unbind. ButterKnife.bind(this, view) in the fragment's onCreateView creates this object.
 */
package com.talvodor.inputmethod.home.noflod;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvodor.inputmethod.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class NoFlodFragment_ViewBinding implements Unbinder {
  private NoFlodFragment target;

  public NoFlodFragment_ViewBinding(NoFlodFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type, so removing any of these ids fails at bind time.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mGroupListViewNoFlod1 = Utils.findRequiredViewAsType(source, R.id.mGroupListViewNoFlod1, "field 'mGroupListViewNoFlod1'", QMUIGroupListView.class);
    target.mGroupListViewNoFlod2 = Utils.findRequiredViewAsType(source, R.id.mGroupListViewNoFlod2, "field 'mGroupListViewNoFlod2'", QMUIGroupListView.class);
    target.mGroupListViewNoFlod3 = Utils.findRequiredViewAsType(source, R.id.mGroupListViewNoFlod3, "field 'mGroupListViewNoFlod3'", QMUIGroupListView.class);
    target.mGroupListViewNoFlod4 = Utils.findRequiredViewAsType(source, R.id.mGroupListViewNoFlod4, "field 'mGroupListViewNoFlod4'", QMUIGroupListView.class);
    target.mBtnNoFlodSelect = Utils.findRequiredViewAsType(source, R.id.mBtnNoFlodSelect, "field 'mBtnNoFlodSelect'", QMUIRoundButton.class);
    target.mBtnNoFlodOpen = Utils.findRequiredViewAsType(source, R.id.mBtnNoFlodOpen, "field 'mBtnNoFlodOpen'", QMUIRoundButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoFlodFragment target = this.target;
    // target was nulled by the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, code in the fragment that touches these fields gets a NullPointerException.
    target.mTopBar = null;
    target.mGroupListViewNoFlod1 = null;
    target.mGroupListViewNoFlod2 = null;
    target.mGroupListViewNoFlod3 = null;
    target.mGroupListViewNoFlod4 = null;
    target.mBtnNoFlodSelect = null;
    target.mBtnNoFlodOpen = null;
  }
}
