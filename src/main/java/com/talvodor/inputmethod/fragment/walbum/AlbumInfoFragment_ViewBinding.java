/*
 * Finds AlbumInfoFragment's recycler view, stateful layout and refresh layout by id in the
 * constructor and sets them on the fragment, and unbind sets them back to null. unbind works once;
 * a second call throws IllegalStateException because target is already null. The fragment's later
 * null checks on these fields depend on that clearing.
 */
package com.talvodor.inputmethod.fragment.walbum;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvodor.bklib.widget.statelayout.StatefulLayout;
import com.talvodor.inputmethod.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AlbumInfoFragment_ViewBinding implements Unbinder {
  private AlbumInfoFragment target;

  public AlbumInfoFragment_ViewBinding(AlbumInfoFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mLlStateful = Utils.findRequiredViewAsType(source, R.id.ll_stateful, "field 'mLlStateful'", StatefulLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AlbumInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLlStateful = null;
    target.mRefreshLayout = null;
  }
}
