/*
 * Fills QDWebExplorerFragment's top bar, web view container and progress bar fields from the given
 * layout view and clears them again on unbind. Each lookup uses findRequiredViewAsType, so a
 * layout without one of these ids, or with a view of another type there, makes construction throw.
 */
package com.talvodor.inputmethod.home.util;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvodor.inputmethod.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewContainer;

public class QDWebExplorerFragment_ViewBinding implements Unbinder {
    private QDWebExplorerFragment target;

    public QDWebExplorerFragment_ViewBinding(QDWebExplorerFragment target,
                                             View source) {
        this.target = target;
        target.mTopBarLayout = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBarLayout'", QMUITopBarLayout.class);
        target.mWebViewContainer = Utils.findRequiredViewAsType(source, R.id.webview_container, "field 'mWebViewContainer'", QMUIWebViewContainer.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        QDWebExplorerFragment target = this.target;
        // Guards against unbinding twice: target is nulled right after this check, so a repeat
        // call reaches the throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTopBarLayout = null;
        target.mWebViewContainer = null;
        target.mProgressBar = null;
    }
}
