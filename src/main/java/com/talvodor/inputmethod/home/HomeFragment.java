/*
 * Builds the home screen each time its view is created. It inflates the layout, creates the five
 * page fragments, puts them in a FragmentPagerAdapter and links a tab bar to the pager. Tabs and
 * pages are matched only by index. The adapter remembers the page it last made primary and moves
 * the visibility hint when that page changes.
 */
package com.talvodor.inputmethod.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.ButterKnife;

import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.base.BaseFragment;
import com.talvodor.inputmethod.home.album.AlbumFragment;
import com.talvodor.inputmethod.home.material.MaterialFragment;
import com.talvodor.inputmethod.home.me.MeFragment;
import com.talvodor.inputmethod.home.noflod.NoFlodFragment;
import com.talvodor.inputmethod.home.wsync.SyncFragment;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

/**
 * The main screen: the five root pages in a pager with a tab bar below. The pager's adapter tells
 * each page when it is shown (setUserVisibleHint), which Album and Material wait for to load.
 */
public class HomeFragment extends BaseFragment {
    QMUIViewPager mViewPager;
    QMUITabSegment mTabSegment;

    @Override
    protected View onCreateView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.panel_layout_home, null);
        ButterKnife.bind(this, view);
        // getItem hands back these same instances instead of making new ones. The adapter asks for
        // a position only when the fragment manager holds no fragment for it yet.
        final BaseFragment[] pages = {new SyncFragment(), new MaterialFragment(), new AlbumFragment(),
                new NoFlodFragment(), new MeFragment()};
        // Must keep the same order and length as pages, because tab i selects page i.
        String[] titles = {"同步", "素材", "相册", "不折叠", "我的"};
        // With swiping off, the page changes only when a tab is tapped.
        mViewPager.setSwipeable(false);
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            // The page that was last made primary. It is null until the first setPrimaryItem call.
            private Fragment shown;

            /** Only the page shown is resumed, and each page learns from setUserVisibleHint when it is shown. */
            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                super.setPrimaryItem(container, position, object);
                // The pager calls setPrimaryItem on every layout pass. This comparison stops the
                // same hints from being sent again for a page that is already shown.
                if (object != shown) {
                    // The old page is told it is hidden before the new page is told it is shown.
                    if (shown != null) shown.setUserVisibleHint(false);
                    shown = (Fragment) object;
                    shown.setUserVisibleHint(true);
                }
            }

            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        QMUITabBuilder builder = mTabSegment.tabBuilder();
        for (String title : titles) {
            mTabSegment.addTab(builder.setText(title).build(getContext()));
        }
        // false keeps the tabs added above instead of rebuilding them from adapter page titles,
        // which this adapter does not supply.
        mTabSegment.setupWithViewPager(mViewPager, false);
        return view;
    }
}
