/*
 * Assigns and clears BackPopFragment's two bound views, the top bar and the round button, for
 * ButterKnife. The constructor resolves them by id from the inflated layout, and unbind drops the
 * target and then nulls the fields. A second unbind throws.
 */
package com.talvodor.inputmethod.home.wsync;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvodor.inputmethod.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class BackPopFragment_ViewBinding implements Unbinder {
    private BackPopFragment target;

    public BackPopFragment_ViewBinding(BackPopFragment target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if the id is missing or the view is of another
        // type, which stops binding at the first failure.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        target.btn1_OpenBackPop = Utils.findRequiredViewAsType(source, R.id.btn1_OpenBackPop, "field 'btn1_OpenBackPop'", QMUIRoundButton.class);

    }

    @Override
    public void unbind() {
        BackPopFragment target = this.target;
        // Guards against a second unbind after the target reference has already been cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTopBar = null;
        target.btn1_OpenBackPop = null;
    }
}
