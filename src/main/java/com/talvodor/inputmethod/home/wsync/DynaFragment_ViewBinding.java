/*
 * Binds DynaFragment's top bar, pull layout and RecyclerView by id for ButterKnife and releases
 * them on unbind. Each lookup is required, so a layout without one of these ids fails during
 * construction. Unbind can run only once per binding instance.
 */
package com.talvodor.inputmethod.home.wsync;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvodor.inputmethod.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

public class DynaFragment_ViewBinding implements Unbinder {
    private DynaFragment target;

    public DynaFragment_ViewBinding(DynaFragment target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        // QMUIPullLayout and RecyclerView come from separate ids; the type check fails if either
        // id points to a different view class.
        target.mPullLayout = Utils.findRequiredViewAsType(source, R.id.pull_layout, "field 'mPullLayout'", QMUIPullLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);

    }

    @Override
    public void unbind() {
        DynaFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The fields are nulled after the reference is dropped, mirroring the assignment order in
        // the constructor.
        target.mTopBar = null;
        target.mPullLayout = null;
        target.mRecyclerView = null;
    }
}
