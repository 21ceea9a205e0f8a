/*
 * Binds the four view fields of AlbumFragment, namely top bar, tab segment, pager and empty view,
 * to views found by id under the given root view, and nulls them on unbind. ButterKnife's
 * findRequiredViewAsType throws if a view is missing or of the wrong type, so each one is
 * required.
 */
package com.talvodor.inputmethod.home.album;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvodor.inputmethod.R;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

public class AlbumFragment_ViewBinding implements Unbinder {
  private AlbumFragment target;

  public AlbumFragment_ViewBinding(AlbumFragment target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tabSegment, "field 'mTabSegment'", QMUITabSegment.class);
    target.mContentViewPager = Utils.findRequiredViewAsType(source, R.id.contentViewPager, "field 'mContentViewPager'", ViewPager.class);
    target.mEmptyViewAlbum = Utils.findRequiredViewAsType(source, R.id.mEmptyViewAlbum, "field 'mEmptyViewAlbum'", QMUIEmptyView.class);
  }

  @Override
  public void unbind() {
    AlbumFragment target = this.target;
    // Unbinding twice fails here, because target is cleared right after this check and before the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mTabSegment = null;
    target.mContentViewPager = null;
    target.mEmptyViewAlbum = null;
  }
}
