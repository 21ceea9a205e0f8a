package com.talvodor.inputmethod.fragment.sync.dispatch;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvodor.bklib.widget.statelayout.StatefulLayout;
import com.talvodor.inputmethod.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the three view fields by id; findRequiredViewAsType throws if a view is missing or has
 * another type.
 */
public class DispatchFragment_ViewBinding implements Unbinder {
  private DispatchFragment target;

  public DispatchFragment_ViewBinding(DispatchFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mLlStateful = Utils.findRequiredViewAsType(source, R.id.ll_stateful, "field 'mLlStateful'", StatefulLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DispatchFragment target = this.target;
    // unbind can run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, which is why async callbacks must check
    // them.
    target.mRecyclerView = null;
    target.mLlStateful = null;
    target.mRefreshLayout = null;
  }
}
