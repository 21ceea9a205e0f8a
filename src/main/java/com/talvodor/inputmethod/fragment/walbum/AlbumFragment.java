package com.talvodor.inputmethod.fragment.walbum;

import android.Manifest;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.talvodor.bklib.adapter.FragmentAdapter;
import com.talvodor.bklib.listener.IListener;
import com.talvodor.bklib.listener.MListener;
import com.talvodor.bklib.utils.WidgetUtils;
import com.talvodor.bklib.utils.XToastUtils;
import com.talvodor.bklib.widget.actionbar.TitleBar;
import com.talvodor.bklib.widget.statelayout.CustomStateOptions;
import com.talvodor.bklib.widget.statelayout.StatefulLayout;
import com.talvodor.inputmethod.MainActivity;
import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.base.BaseFragment;
import com.talvodor.inputmethod.dao.InitDAO;
import com.talvodor.inputmethod.fragment.user.LoginFragment;
import com.google.android.material.tabs.TabLayout;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xutil.system.PermissionUtils;

/**
 * The album tab. It listens on MListener and rebuilds its views when tag 6 arrives for this class.
 */
@Page(anim = CoreAnim.none, name = "微相册")
public class AlbumFragment extends BaseFragment implements IListener, TabLayout.OnTabSelectedListener {
    private final Class TAG = getClass();

    @BindView(R.id.tab1)
    TabLayout mTabLayout1;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.ll_stateful)
    StatefulLayout mStatefulLayout;

    private FragmentAdapter<AlbumInfoFragment> adapter;

    @Override
    protected TitleBar initTitle() {
        TitleBar titleBar = super.initTitle();
        titleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_baseline_photo_camera_24) {
            @Override
            public void performAction(View view) {
                // Login is checked first; the storage permission is checked only for a logged-in
                // user.
                if (!InitDAO.isLogin()) {
                    openNewPage(LoginFragment.class);
                } else {
                    if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        XToastUtils.toast("请开启存储权限!");
                        // Without storage permission it shows a toast and sends tag 70 to
                        // MainActivity instead of opening the add page.
                        MListener.getInstance().sendBroadcast(MainActivity.class, 70, "");
                    } else {
                        openNewPage(AddAlbumFragment.class);
                    }
                }
            }
        });
        return titleBar.setLeftVisible(false);

    }

    @Override
    protected int getLayoutId() {
        // Registration happens here, so it runs every time the layout id is requested.
        MListener.getInstance().regListener(this);
        return R.layout.panel_layout_album;
    }

    @Override
    protected void initViews() {
        updateViews();
    }

    private View.OnClickListener clickListener = (view) -> openNewPage(LoginFragment.class);

    /**
     * Logged out hides the pager and tabs and shows a login prompt; logged in shows them again.
     */
    private void updateViews() {
        if (!InitDAO.isLogin()) {
            mViewPager.setVisibility(View.GONE);
            mTabLayout1.setVisibility(View.GONE);

            mStatefulLayout.showCustom(new CustomStateOptions()
                    .message("登录后同步相册素材")
                    .buttonText("登录")
                    .buttonClickListener(clickListener));
        } else {
            mViewPager.setVisibility(View.VISIBLE);
            mTabLayout1.setVisibility(View.VISIBLE);
            mStatefulLayout.showContent();

            // The tab pages are built only once; later calls only change visibility. The tabs pass
            // 0, 2 and 100 to AlbumInfoFragment.
            if (adapter == null) {
                adapter = new FragmentAdapter<>(getChildFragmentManager());
                adapter.addFragment(AlbumInfoFragment.newInstance(0, "全部", this), "全部");
                adapter.addFragment(AlbumInfoFragment.newInstance(2, "精选", this), "精选");
                adapter.addFragment(AlbumInfoFragment.newInstance(100, "图集", this), "图集");
                mViewPager.setAdapter(adapter);
                mTabLayout1.setupWithViewPager(mViewPager);
                WidgetUtils.setTabLayoutTextFont(mTabLayout1);
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        XToastUtils.toast("选中了:" + tab.getText());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MListener.getInstance().unRegisterListener(this);
    }

    @Override
    public void callback(Class cls, int tag, String data) {
        // Broadcasts meant for other classes are ignored by simple-name match, and only tag 6 is
        // handled.
        if (!this.getClass().getSimpleName().equals(cls.getSimpleName())) {
            return;
        }
        switch (tag) {
            case 6:
                updateViews();
                break;
        }
    }
}
