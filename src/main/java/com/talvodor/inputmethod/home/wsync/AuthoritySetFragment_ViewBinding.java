/*
 * Fills in and clears AuthoritySetFragment's view fields for ButterKnife. The constructor looks up
 * five views by id in the inflated layout and assigns them, and unbind sets them back to null.
 * Only one unbind is allowed per instance.
 */
package com.talvodor.inputmethod.home.wsync;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvodor.inputmethod.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AuthoritySetFragment_ViewBinding implements Unbinder {
    private AuthoritySetFragment target;

    public AuthoritySetFragment_ViewBinding(AuthoritySetFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the
        // id is absent from the layout or the view has another type. A layout change therefore
        // fails at bind time instead of producing a null later.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        target.tv_lookset = Utils.findRequiredViewAsType(source, R.id.tv_lookset, "field 'tv_lookset'", TextView.class);
        target.tv_imeset = Utils.findRequiredViewAsType(source, R.id.tv_imeset, "field 'tv_imeset'", TextView.class);

        target.mTvAuthoritySet1 = Utils.findRequiredViewAsType(source, R.id.mTvAuthoritySet1, "field 'mTvAuthoritySet1'", TextView.class);
        target.mTvAuthoritySet2 = Utils.findRequiredViewAsType(source, R.id.mTvAuthoritySet2, "field 'mTvAuthoritySet2'", TextView.class);
    }

    @Override
    public void unbind() {
        AuthoritySetFragment target = this.target;
        // A second unbind lands here, because the first one dropped the target reference.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields, so the binding no longer holds the fragment
        // even while its views are being released.
        this.target = null;

        target.mTopBar = null;
        target.tv_lookset = null;
        target.tv_imeset = null;
        target.mTvAuthoritySet1 = null;
        target.mTvAuthoritySet2 = null;
    }
}
