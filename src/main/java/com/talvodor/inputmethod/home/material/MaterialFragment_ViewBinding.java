/*
 * Fills a MaterialFragment's top bar, tab segment and content pager from the given root view in
 * the constructor, failing if any of them is missing or has the wrong type. unbind nulls those
 * fields and the stored target.
 */
package com.talvodor.inputmethod.home.material;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvodor.inputmethod.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

public class MaterialFragment_ViewBinding implements Unbinder {
  private MaterialFragment target;

  public MaterialFragment_ViewBinding(MaterialFragment target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tabSegment, "field 'mTabSegment'", QMUITabSegment.class);
    target.mContentViewPager = Utils.findRequiredViewAsType(source, R.id.contentViewPager, "field 'mContentViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MaterialFragment target = this.target;
    // The first unbind nulls the target, so a second call throws instead of silently clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mTabSegment = null;
    target.mContentViewPager = null;
  }
}
