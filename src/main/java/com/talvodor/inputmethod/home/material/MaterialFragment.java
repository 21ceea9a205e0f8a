/*
 * Builds a screen of six material tabs, a QMUI tab segment tied to a ViewPager whose page views
 * are inflated lazily and cached per ContentPage. onCreateView binds views, sets the title, fills
 * tabList and then wires the tabs and pager, so tabList has to be filled before initTabAndPager
 * reads it. Selecting a tab looks up the cached page for that index and calls init on it with the
 * matching Material, retrying every 500 ms until the pager has created that page. Tab index,
 * ContentPage position and tabList index must agree for positions 0 to 5.
 */
package com.talvodor.inputmethod.home.material;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.base.BaseFragment;
import com.talvodor.inputmethod.entity.Material;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialFragment extends BaseFragment {
    Class TAG = getClass();

    QMUITabSegment mTabSegment;
    ViewPager mContentViewPager;
    QMUITopBarLayout mTopBar;

    /**
     * Page views by ContentPage; entries are only ever added, so the pager gets the same view back
     * when it recreates a position.
     */
    private Map<ContentPage, View> mPageMap = new HashMap<>();

    private ContentPage mDestPage = ContentPage.Item1;
    /**
     * Page count. It must not exceed the six ContentPage values, because getPage maps any other
     * position to Item1, which would hand one cached view to two slots.
     */
    private int mCurrentItemCount = 6;

    @Override
    protected View onCreateView() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.panel_layout_materia, null);
        ButterKnife.bind(this, v);
        initTopBar();
        initTabTitleData();
        initTabAndPager();
        return v;
    }

    /**
     * Tab data in display order; entry i feeds both tab i and the page init for index i.
     */
    List<Material> tabList = new ArrayList<Material>();

    private void initTabTitleData() {
        Material mater1 = new Material();
        mater1.setIdx(1);
        mater1.setItxt("热门发圈");
        mater1.setUrl("🔥");
        tabList.add(mater1);

        Material mater2 = new Material();
        mater2.setIdx(2);
        mater2.setItxt("趣味好玩");
        mater2.setUrl("👻");
        tabList.add(mater2);

        Material mater3 = new Material();
        mater3.setIdx(3);
        mater3.setItxt("早安");
        mater3.setUrl("🌞");
        tabList.add(mater3);

        Material mater4 = new Material();
        mater4.setIdx(4);
        mater4.setItxt("晚安");
        mater4.setUrl("🌜");
        tabList.add(mater4);

        Material mater5 = new Material();
        mater5.setIdx(5);
        mater5.setItxt("生日祝福");
        mater5.setUrl("💝");
        tabList.add(mater5);

        Material mater6 = new Material();
        mater6.setIdx(6);
        mater6.setItxt("励志");
        mater6.setUrl("✨");
        tabList.add(mater6);
    }

    private void initTabAndPager() {
        mContentViewPager.setAdapter(mPagerAdapter);
        // false jumps straight to the page without the scroll animation.
        mContentViewPager.setCurrentItem(mDestPage.getPosition(), false);

        QMUITabBuilder tabBuilder = mTabSegment.tabBuilder();
        for (int i = 0; i < tabList.size(); i++) {
            Material materItem = tabList.get(i);
            // Tab text is the label followed by its emoji.
            mTabSegment.addTab(
                    tabBuilder.setText(materItem.getItxt() + materItem.getUrl())
                            .build(getContext()));
        }


        // 16 dp converted to pixels, used both as the gap between tabs and as the left and right
        // padding.
        int space = QMUIDisplayHelper.dp2px(getContext(), 16);
        mTabSegment.setIndicator(new QMUITabIndicator(QMUIDisplayHelper.dp2px(getContext(), 2), false, true));
        mTabSegment.setMode(QMUITabSegment.MODE_SCROLLABLE);
        mTabSegment.setItemSpaceInScrollMode(space);
        // false keeps the tabs added above instead of rebuilding them from the adapter.
        mTabSegment.setupWithViewPager(mContentViewPager, false);
        mTabSegment.setPadding(space, 0, space, 0);

        mTabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                // Only a new selection loads page content; reselecting a tab or double-tapping it
                // does nothing.
                onTabPagerClick(index);
            }

            @Override
            public void onTabUnselected(int index) {
            }

            @Override
            public void onTabReselected(int index) {
            }

            @Override
            public void onDoubleTap(int index) {
                // do nothing
            }
        });
    }

    private void onTabPagerClick(final int index) {
        // An out-of-range index falls back to Item1.
        final ContentPage destPage = ContentPage.getPage(index);
        View view = mPageMap.get(destPage);
        if (view != null) {
            PageMaterialRelativeLayout pageLayout = (PageMaterialRelativeLayout) view;
            // The cast requires the root of lyt_material to be a PageMaterialRelativeLayout; init
            // runs again every time the tab is selected.
            pageLayout.init(tabList.get(index));
        } else {
            // 页面尚未创建，稍后重试
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The retry has no limit and keeps posting on the current thread's looper
                    // until the pager instantiates the page.
                    onTabPagerClick(index);
                }
            }, 500);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mCurrentItemCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Example: position 2 gives Item3. The tag lets getItemPosition identify the view
            // later.
            ContentPage pageItem = ContentPage.getPage(position);
            View pageLayout = getPageView(pageItem);
            pageLayout.setTag(pageItem);
            container.addView(pageLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return pageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // On a data change, tagged pages still below mCurrentItemCount stay in place; any
            // other view is dropped and removed through destroyItem.
            Object tag = ((View) object).getTag();
            if (tag instanceof ContentPage) {
                ContentPage page = (ContentPage) tag;
                if (page.getPosition() >= mCurrentItemCount) {
                    return PagerAdapter.POSITION_NONE;
                }
                return PagerAdapter.POSITION_UNCHANGED;
            } else {
                return PagerAdapter.POSITION_NONE;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

    };

    public enum ContentPage {
        Item1(0),
        Item2(1),
        Item3(2),
        Item4(3),
        Item5(4),
        Item6(5);

        private final int position;

        ContentPage(int pos) {
            this.position = pos;
        }

        /**
         * default shares the branch with 0, so a negative position or one above 5 yields Item1.
         */
        public static ContentPage getPage(int position) {
            switch (position) {
                case 0:
                default:
                    return Item1;
                case 1:
                    return Item2;
                case 2:
                    return Item3;
                case 3:
                    return Item4;
                case 4:
                    return Item5;
                case 5:
                    return Item6;
            }
        }

        public int getPosition() {
            return position;
        }
    }

    private View getPageView(ContentPage contentPage) {
        // Returns the cached instance when there is one, so each ContentPage is inflated at most
        // once.
        PageMaterialRelativeLayout pageLayout = (PageMaterialRelativeLayout) mPageMap.get(contentPage);
        if (pageLayout == null) {
            pageLayout = (PageMaterialRelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.lyt_material, null);
            mPageMap.put(contentPage, pageLayout);
        }
        return pageLayout;
    }

    private void initTopBar() {
        mTopBar.setTitle("发圈素材");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the inherited isCurUiShow is set and pgShowCount equals 1, the first tab's page is
        // initialised, taking the same retry path if the pager has not built it yet.
        if (isCurUiShow && pgShowCount == 1) {
            onTabPagerClick(0);
        }
    }
}
