package com.talvodor.inputmethod.fragment.walbum;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvodor.bklib.widget.statelayout.StatefulLayout;
import com.talvodor.inputmethod.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds the tab layout, pager and stateful layout by id; a missing or wrongly typed view throws at
 * bind time.
 */
public class AlbumFragment_ViewBinding implements Unbinder {
  private AlbumFragment target;

  public AlbumFragment_ViewBinding(AlbumFragment target, View source) {
    this.target = target;

    target.mTabLayout1 = Utils.findRequiredViewAsType(source, R.id.tab1, "field 'mTabLayout1'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mStatefulLayout = Utils.findRequiredViewAsType(source, R.id.ll_stateful, "field 'mStatefulLayout'", StatefulLayout.class);
  }

  @Override
  public void unbind() {
    AlbumFragment target = this.target;
    // unbind can run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are null after unbind.
    target.mTabLayout1 = null;
    target.mViewPager = null;
    target.mStatefulLayout = null;
  }
}
