package com.talvodor.inputmethod.base;

import com.qmuiteam.qmui.arch.QMUIFragment;

/**
 * The app's pages. A page in HomeFragment's pager learns from setUserVisibleHint whether it is
 * shown now (isCurUiShow) and how many times it has been shown (pgShowCount, 1 on the first show).
 */
public abstract class BaseFragment extends QMUIFragment {
    protected boolean isCurUiShow;
    protected int pgShowCount;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCurUiShow = isVisibleToUser;
        if (isVisibleToUser) {
            pgShowCount++;
        }
    }
}
