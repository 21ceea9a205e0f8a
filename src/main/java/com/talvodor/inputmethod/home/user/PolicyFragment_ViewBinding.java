/*
 * Connects PolicyFragment's four view fields to the views in its inflated layout and releases them
 * again. The constructor looks each one up by id with ButterKnife's findRequiredViewAsType, which
 * throws if a view is missing or of another type, and unbind nulls every field it set.
 */
package com.talvodor.inputmethod.home.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvodor.inputmethod.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class PolicyFragment_ViewBinding implements Unbinder {
    private PolicyFragment target;

    public PolicyFragment_ViewBinding(PolicyFragment target,
                                      View source) {
        this.target = target;
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        target.mTvPolicyTxt = Utils.findRequiredViewAsType(source, R.id.mTvPolicyTxt, "field 'mTvPolicyTxt'", TextView.class);
        target.mBtnPolcyOk = Utils.findRequiredViewAsType(source, R.id.mBtnPolcyOk, "field 'mBtnPolcyOk'", QMUIRoundButton.class);
        target.mBtnPolcyNo = Utils.findRequiredViewAsType(source, R.id.mBtnPolcyNo, "field 'mBtnPolcyNo'", QMUIRoundButton.class);
    }

    @Override
    public void unbind() {
        PolicyFragment target = this.target;
        // A second unbind call fails here, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTopBar = null;
        target.mTvPolicyTxt = null;
        target.mBtnPolcyOk = null;
        target.mBtnPolcyNo = null;
    }
}
