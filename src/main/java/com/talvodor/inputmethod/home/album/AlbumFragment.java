/*
 * Shows the album screen: a top bar, and below it either a login prompt or three swipeable pages
 * under matching tabs. Whether a user is logged in is checked once, when the view is created, to
 * pick between those two. Pages are inflated lazily by the pager adapter and cached in mPageMap.
 * Tab selections and the first visible showing go through onTabPagerClick, which loads the cached
 * page's data and polls every 500 ms until the page exists. The fragment registers itself with
 * MListener on creation and, on destroy, unregisters itself and any cached page that is a
 * listener.
 */
package com.talvodor.inputmethod.home.album;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.base.BaseFragment;
import com.talvodor.inputmethod.db.InitDAO;
import com.talvodor.inputmethod.home.user.LoginFragment;
import com.talvodor.inputmethod.listener.IListener;
import com.talvodor.inputmethod.listener.MListener;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.HashMap;
import java.util.Map;

/**
 * 相册界面
 */
public class AlbumFragment extends BaseFragment implements IListener {
    QMUITopBarLayout mTopBar;
    QMUITabSegment mTabSegment;
    ViewPager mContentViewPager;
    QMUIEmptyView mEmptyViewAlbum;
    Class TAG = getClass();
    //处理快速点击
    long mills = 0;
    //缓存界面
    private Map<ContentPage1, Object> mPageMap = new HashMap<>();
    //定义界面滑动枚举
    public enum ContentPage1 {
        Item1(0),
        Item2(1),
        Item3(2);
        /**
         * Must equal the number of constants and of tabs added in initTabAndPager, since the
         * adapter reports it as its page count.
         */
        public static final int SIZE = 3;

        private final int position;

        ContentPage1(int position) {
            this.position = position;
        }

        /**
         * Any position other than 1 or 2, including negative or out-of-range values, falls back to
         * Item1.
         */
        public static ContentPage1 getPage(int position) {
            switch(position) {
                case 1:return Item2;
                case 2:return Item3;
                default:return Item1;
            }
        }

        public int getPosition() {
            return position;
        }
    }
    @Override
    protected View onCreateView() {
        //动态注册监听
        MListener.getInstance().regListener(this);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.panel_layout_album,null);
        // Must run before initTopBar and initView, which use the bound fields.
        ButterKnife.bind(this, view);
        initTopBar();
        initView();
        return view;
    }

    private void initView() {
        // Logged out, no adapter or tabs are set up, so the pager stays empty behind the prompt.
        if(InitDAO.isLogin()){
            mEmptyViewAlbum.hide();
            initTabAndPager();
        }else {
            initEmptyView();
        }
    }

    private void initEmptyView() {
        mEmptyViewAlbum.show(false, "欢迎使用\n登录后将能同步相册素材", null,
                "登录  |  注册", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginFragment loginFragment = new LoginFragment();
                        startFragment(loginFragment);
                    }
                });
    }

    private void initTabAndPager() {
        int space = QMUIDisplayHelper.dp2px(getContext(), 2);
        mContentViewPager.setAdapter(mPagerAdapter);
        //这里设置位置
        mContentViewPager.setCurrentItem(ContentPage1.Item1.position, false);
        QMUITabBuilder tabBuilder = mTabSegment.tabBuilder();
        mTabSegment.setIndicator(new QMUITabIndicator(space, false, false));
        mTabSegment.addTab(tabBuilder.setText("全部").build(getContext()));
        mTabSegment.addTab(tabBuilder.setText("精选").build(getContext()));
        mTabSegment.addTab(tabBuilder.setText("图集").build(getContext()));
        //这里是滑动界面
        mTabSegment.setupWithViewPager(mContentViewPager, false);
        mTabSegment.setMode(QMUITabSegment.MODE_FIXED);
        mTabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final int index) {
                long time = System.currentTimeMillis();
                //处理快速点击问题
                if((time-mills)>500){
                    mills = time;
                    onTabPagerClick(index);
                }
            }

            @Override
            public void onTabUnselected(int index) {

            }

            @Override
            public void onTabReselected(int index) {

            }

            @Override
            public void onDoubleTap(int index) {

            }
        });
    }
    /**
     * tab点击
     *
     * @param index
     */
    private void onTabPagerClick(final int index) {
        ContentPage1 page = ContentPage1.getPage(index);
        Object object = mPageMap.get(page);
        //这里是获取当前显示的界面
        if(object!=null){
            // Picks the page type by simple class name. Album pages get mode 0 for tab 0 and 2 for
            // tab 1; tab 2 is the atlas page.
            String name = object.getClass().getSimpleName();
            if(name.equals("PageAlbumRelativeLayout")){
               ((PageAlbumRelativeLayout)object).initData(this, index==0?0:2);
            }else {
                ((PageAtlasRelativeLayout)object).initData(this);
            }
        }else {
            //界面尚未加载，延迟后重试
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onTabPagerClick(index);
                }
            }, 500);
        }
    }
    /**
     * The page views are themselves the adapter's keys, so isViewFromObject compares by identity.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return ContentPage1.SIZE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ContentPage1 page = ContentPage1.getPage(position);

            // A cached page is reused, so the same view is added again after destroyItem removed
            // it, keeping its loaded data.
            View view = getPageView(page);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view leaves the container but stays in mPageMap.
            container.removeView((View) object);
        }

    };

    /**
     * 获取自定界面
     *
     * @param page
     * @return
     */
    private RelativeLayout getPageView(ContentPage1 page) {
        //这里是缓存界面，从map中获取
        RelativeLayout relativeLayout = (RelativeLayout) mPageMap.get(page);
        if (relativeLayout == null) {
            PageAlbumRelativeLayout pageAllLayout = (PageAlbumRelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.lyt_album_all,null);
            // Position 2 gets the atlas layout; positions 0 and 1 each get their own instance of
            // the album layout.
            if(page.getPosition()==2){
                relativeLayout = (PageAtlasRelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.lyt_album_list,null);
            }else {
                relativeLayout = (PageAlbumRelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.lyt_album_all,null);
            }
            mPageMap.put(page, relativeLayout);
        }
        return relativeLayout;
    }


    @Override
    public void callback(Class clazz, int code, String message) {
        if (clazz.equals(this.getClass())) {

        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        MListener.getInstance().unRegisterListener(this);
        // The album pages registered in initData and live as long as this fragment.
        for (Object page : mPageMap.values()) {
            if (page instanceof IListener) MListener.getInstance().unRegisterListener((IListener) page);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Starts tab 0's load. If its page is not created yet, onTabPagerClick keeps retrying.
        // Logged out, initView builds no pages, so there is nothing to load.
        if (isCurUiShow && (pgShowCount == 1) && InitDAO.isLogin()) {
            onTabPagerClick(0);
        }
    }
    /**
     * 设置顶部菜单栏
     */
    private void initTopBar() {
        mTopBar.setTitle("相册同步");
        mTopBar.addRightImageButton(R.drawable.ic_baseline_photo_camera_24, R.id.topbar_right_about_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Login is checked at click time, so the camera button leads to the
                        // add-album screen or to login depending on the current state.
                        if(InitDAO.isLogin()){
                            AddAlbumFragment addAlbumFragment = new AddAlbumFragment();
                            startFragment(addAlbumFragment);
                        }else {
                            LoginFragment loginFragment = new LoginFragment();
                            startFragment(loginFragment);
                        }
                    }
                });
    }
}
