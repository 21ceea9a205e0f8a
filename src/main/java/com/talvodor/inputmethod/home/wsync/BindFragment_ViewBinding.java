/*
 * Binds six views of BindFragment by id for ButterKnife: the top bar, a LinearLayout, a round
 * button, two group lists and a TextView. The constructor assigns every field from the inflated
 * layout in one pass, and unbind drops the fragment reference and then sets each of those fields
 * back to null. Calling unbind twice throws IllegalStateException, because the target is already
 * null on the second call.
 */
package com.talvodor.inputmethod.home.wsync;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvodor.inputmethod.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class BindFragment_ViewBinding implements Unbinder {
    private BindFragment target;

    public BindFragment_ViewBinding(BindFragment target, View source) {
        this.target = target;

        // A missing id or a mismatched view type throws here with the quoted field name, so the
        // remaining fields stay unassigned.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);

        target.bind_lly_1 = Utils.findRequiredViewAsType(source, R.id.bind_lly_1, "field 'bind_lly_1'", LinearLayout.class);
        target.checkWeChatButton = Utils.findRequiredViewAsType(source, R.id.checkWeChatButton, "field 'checkWeChatButton'", QMUIRoundButton.class);

        // The two group lists come from distinct ids, groupListView1 and groupListView2, and must
        // both exist in the layout.
        target.mGroupListView1 = Utils.findRequiredViewAsType(source, R.id.groupListView1, "field 'mGroupListView1'", QMUIGroupListView.class);
        target.mGroupListView2 = Utils.findRequiredViewAsType(source, R.id.groupListView2, "field 'mGroupListView2'", QMUIGroupListView.class);

        target.txt_unbind = Utils.findRequiredViewAsType(source, R.id.txt_unbind, "field 'txt_unbind'", TextView.class);

    }

    @Override
    public void unbind() {
        BindFragment target = this.target;
        // Guards against a repeated unbind; the first call has already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields keeps the fragment from holding views of a destroyed layout.
        target.mTopBar = null;

        target.bind_lly_1 = null;
        target.checkWeChatButton = null;

        target.mGroupListView1 = null;
        target.mGroupListView2 = null;

        target.txt_unbind = null;


    }
}
