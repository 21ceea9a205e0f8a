package com.talvodor.inputmethod.home.wsync;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvodor.inputmethod.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

/**
 * Binds the top bar and the settings list of panel_layout_addmark.
 */
public class AddMarkFragment_ViewBinding implements Unbinder {
    private AddMarkFragment target;

    public AddMarkFragment_ViewBinding(AddMarkFragment target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        target.mGroupListView = Utils.findRequiredViewAsType(source, R.id.groupListView, "field 'mGroupListView'", QMUIGroupListView.class);
    }

    @Override
    public void unbind() {
        AddMarkFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.mGroupListView = null;
    }
}
