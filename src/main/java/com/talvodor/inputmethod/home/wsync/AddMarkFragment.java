package com.talvodor.inputmethod.home.wsync;

import android.view.View;

import com.talvodor.inputmethod.base.BaseFragment;

/** SKELETON (issue 10 completes it). */
public class AddMarkFragment extends BaseFragment {
    @Override
    protected View onCreateView() {
        return new View(getContext());
    }
}
