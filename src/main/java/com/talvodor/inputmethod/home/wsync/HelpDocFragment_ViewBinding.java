/*
 * Assigns HelpDocFragment's top bar and group list from the inflated layout by id for ButterKnife,
 * and clears them on unbind. Both lookups are required, and unbind may run only once.
 */
package com.talvodor.inputmethod.home.wsync;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvodor.inputmethod.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class HelpDocFragment_ViewBinding implements Unbinder {
    private HelpDocFragment target;

    public HelpDocFragment_ViewBinding(HelpDocFragment target, View source) {
        this.target = target;

        // Throws IllegalStateException with the quoted field name if either id is absent or holds
        // a view of another type.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        target.mGroupListView = Utils.findRequiredViewAsType(source, R.id.groupListView, "field 'mGroupListView'", QMUIGroupListView.class);

    }

    @Override
    public void unbind() {
        HelpDocFragment target = this.target;
        // Rejects a second unbind, since the first one already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTopBar = null;
        target.mGroupListView = null;

    }
}
