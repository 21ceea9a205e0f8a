/*
 * Connects SyncFragment's ten view fields to its layout: the top bar, four QMUIGroupListView
 * sections, a TextBannerView, a QMUIEmptyView, a LinearLayout, a ScrollView and a TextView. Each
 * field is looked up by id and checked against its type. If any of the ten is missing or has the
 * wrong type, findRequiredViewAsType throws, so the layout must declare all of them. unbind nulls
 * every field in the same order and clears target. Calling it again throws IllegalStateException.
 * SyncFragment has to keep these fields non-private so they can be written from here.
 */
package com.talvodor.inputmethod.home.wsync;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvodor.inputmethod.R;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.superluo.textbannerlibrary.TextBannerView;

public class SyncFragment_ViewBinding implements Unbinder {
  private SyncFragment target;

  public SyncFragment_ViewBinding(SyncFragment target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mGroupListView = Utils.findRequiredViewAsType(source, R.id.groupListView, "field 'mGroupListView'", QMUIGroupListView.class);
    target.mGroupListView2 = Utils.findRequiredViewAsType(source, R.id.groupListView2, "field 'mGroupListView2'", QMUIGroupListView.class);
    target.mGroupListView3 = Utils.findRequiredViewAsType(source, R.id.groupListView3, "field 'mGroupListView3'", QMUIGroupListView.class);
    target.mGroupListView4 = Utils.findRequiredViewAsType(source, R.id.groupListView4, "field 'mGroupListView4'", QMUIGroupListView.class);
    target.mTvBanner = Utils.findRequiredViewAsType(source, R.id.tv_banner, "field 'mTvBanner'", TextBannerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", QMUIEmptyView.class);
    target.sync_lly1 = Utils.findRequiredViewAsType(source, R.id.sync_lly1, "field 'sync_lly1'", LinearLayout.class);
    target.sync_slv1 = Utils.findRequiredViewAsType(source, R.id.sync_slv1, "field 'sync_slv1'", ScrollView.class);
    target.tv_noAuthority = Utils.findRequiredViewAsType(source, R.id.tv_noAuthority, "field 'tv_noAuthority'", TextView.class);
  }

  @Override
  public void unbind() {
    SyncFragment target = this.target;
    // This guard, together with clearing target on the next line, makes unbind a one-time call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mGroupListView = null;
    target.mGroupListView2 = null;
    target.mGroupListView3 = null;
    target.mGroupListView4 = null;
    target.mTvBanner = null;
    target.mEmptyView = null;
    target.sync_lly1 = null;
    target.sync_slv1 = null;
    target.tv_noAuthority = null;
  }
}
