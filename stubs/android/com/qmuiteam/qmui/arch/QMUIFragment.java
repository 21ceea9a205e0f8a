/*
 * Stand-in for QMUI's arch module (com.qmuiteam:arch is not served by a registry here): the
 * members of QMUIFragment that the app calls, written from its callers. A fragment builds its
 * view once in onCreateView() and keeps it; startFragment puts a fragment over the current one on
 * the activity's container with a back-stack entry, popBackStack goes back (or finishes the
 * activity at the root).
 */
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public abstract class QMUIFragment extends Fragment {

    public static final TransitionConfig SCALE_TRANSITION_CONFIG =
            new TransitionConfig(com.qmuiteam.qmui.R.anim.scale_in_center, 0, 0, 0);

    private View mCacheView;

    /** The page's view, built once. */
    protected abstract View onCreateView();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mCacheView == null) {
            mCacheView = onCreateView();
        } else if (mCacheView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mCacheView.getParent()).removeView(mCacheView);
        }
        // The page covers the one below it and takes its touches.
        mCacheView.setClickable(true);
        return mCacheView;
    }

    public TransitionConfig onFetchTransitionConfig() {
        return SCALE_TRANSITION_CONFIG;
    }

    /** Puts the fragment over the current page, on the container of the activity's own fragment. */
    public int startFragment(QMUIFragment fragment) {
        Fragment root = this;
        while (root.getParentFragment() != null) {
            root = root.getParentFragment();
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return -1;
        }
        TransitionConfig config = fragment.onFetchTransitionConfig();
        return activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(config.enter, config.exit, config.popenter, config.popout)
                .replace(root.getId(), fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    /** Back to the page below, or the activity ends at its first page. */
    protected void popBackStack() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            activity.finish();
        }
    }

    public static class TransitionConfig {
        public final int enter;
        public final int exit;
        public final int popenter;
        public final int popout;

        public TransitionConfig(int enter, int exit, int popenter, int popout) {
            this.enter = enter;
            this.exit = exit;
            this.popenter = popenter;
            this.popout = popout;
        }
    }
}
