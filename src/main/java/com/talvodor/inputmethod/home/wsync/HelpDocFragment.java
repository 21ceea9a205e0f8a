/*
 * Builds the tutorial menu: a top bar and one list section with four rows, each opening a help
 * page. Three rows open server pages in WebViewFixFragment by writing the page address into the
 * static Common.WEBVIEWURL, and the fourth opens AuthoritySetFragment. Each web address appends
 * the device brand, model, system version and the stored user's mobile number as query parameters.
 * onCreateView binds the views, then calls initTopBar and initGroupListView.
 */
package com.talvodor.inputmethod.home.wsync;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.base.BaseFragment;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.home.util.WebViewFixFragment;
import com.talvodor.inputmethod.util.Common;
import com.talvodor.inputmethod.util.SystemUtil;
import com.talvodor.inputmethod.util.TextUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

/**
 * 帮助文档
 */
public class HelpDocFragment extends BaseFragment {

    /**
     * Filled in by HelpDocFragment_ViewBinding; initGroupListView relies on mGroupListView being
     * bound before it runs.
     */
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.groupListView)
    QMUIGroupListView mGroupListView;

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.panel_layout_helpdoc, null);
        ButterKnife.bind(this, root);

        initTopBar();
        initGroupListView();

        return root;
    }

    private void initGroupListView() {
        // Clearing the list first means a repeated onCreateView rebuilds the section instead of
        // appending a second copy of the four rows.
        if (mGroupListView != null) {
            mGroupListView.removeAllViews();
        }

        // Titles are formatted with gray_3 at size 16 and detail lines with gray_7 at size 12
        // through TextUtil.formatTextColorSize (text, color resource, size). The chevron marks
        // each row as navigable.
        QMUICommonListItemView itemOsSetup = mGroupListView.createItemView(
                TextUtil.formatTextColorSize("如何完成同步设置", R.color.qmui_config_color_gray_3, 16)
        );
        itemOsSetup.setDetailText(
                TextUtil.formatTextColorSize("初次使用指引", R.color.qmui_config_color_gray_7, 12)
        );
        itemOsSetup.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        QMUICommonListItemView itemAuthority = mGroupListView.createItemView(
                TextUtil.formatTextColorSize("保持APP后台运行", R.color.qmui_config_color_gray_3, 16)
        );
        itemAuthority.setDetailText(
                TextUtil.formatTextColorSize("辅助权限经常失效,同步不了", R.color.qmui_config_color_gray_7, 12)
        );
        itemAuthority.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        QMUICommonListItemView itemAuthorityFragment = mGroupListView.createItemView(
                TextUtil.formatTextColorSize("更改默认输入法", R.color.qmui_config_color_gray_3, 16)
        );
        itemAuthorityFragment.setDetailText(
                TextUtil.formatTextColorSize("不想使用同步输入法打字怎么办", R.color.qmui_config_color_gray_7, 12)
        );
        itemAuthorityFragment.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        QMUICommonListItemView itemLockScreen = mGroupListView.createItemView(
                TextUtil.formatTextColorSize("手机熄屏后同步", R.color.qmui_config_color_gray_3, 16)
        );
        itemLockScreen.setDetailText(
                TextUtil.formatTextColorSize("请根据机型查看设置", R.color.qmui_config_color_gray_7, 12)
        );
        itemLockScreen.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);


        // The three web handlers differ only in the page path; each one overwrites
        // Common.WEBVIEWURL right before creating the fragment that opens it.
        View.OnClickListener listenerOsSetup = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, the setup row yields API base + "/page/use/ime_os_stup.jsp?pband="
                // + brand + "&pversion=" + model + "&androidversion=" + system version +
                // "&mobile=" + the user's mobile.
                Common.WEBVIEWURL = SHARED.GET_APIURL() + "/page/use/ime_os_stup.jsp?pband=" + SystemUtil.getDeviceBrand() + "&pversion=" + SystemUtil.getSystemModel() + "&androidversion=" + SystemUtil.getSystemVersion() + "&mobile=" + SHARED.GET_MODEL_USER().getMobile();
                WebViewFixFragment webViewFixFragment = new WebViewFixFragment();
                startFragment(webViewFixFragment);
            }
        };

        View.OnClickListener listenerAuthority = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This page is the same one that AuthoritySetFragment's own link opens.
                Common.WEBVIEWURL = SHARED.GET_APIURL() + "/page/set_authority.jsp?pband=" + SystemUtil.getDeviceBrand() + "&pversion=" + SystemUtil.getSystemModel() + "&androidversion=" + SystemUtil.getSystemVersion() + "&mobile=" + SHARED.GET_MODEL_USER().getMobile();
                WebViewFixFragment webViewFixFragment = new WebViewFixFragment();
                startFragment(webViewFixFragment);
            }
        };

        View.OnClickListener listenerLockScreen = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lock-screen page takes the same four parameters, so the server can pick
                // instructions by brand and model.
                Common.WEBVIEWURL = SHARED.GET_APIURL() + "/page/lockscreen.jsp?pband=" + SystemUtil.getDeviceBrand() + "&pversion=" + SystemUtil.getSystemModel() + "&androidversion=" + SystemUtil.getSystemVersion() + "&mobile=" + SHARED.GET_MODEL_USER().getMobile();
                WebViewFixFragment webViewFixFragment = new WebViewFixFragment();
                startFragment(webViewFixFragment);
            }
        };

        // The only row that stays native: it pushes AuthoritySetFragment instead of loading a web
        // page.
        View.OnClickListener listenerAuthorityFragment = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AuthoritySetFragment authoritySetFragment = new AuthoritySetFragment();
                startFragment(authoritySetFragment);
            }
        };

        // Rows appear in the order they are added here: setup, background running, default input
        // method, lock screen. Middle separators are inset by 16dp on the left and 0 on the right,
        // and addTo attaches the finished section to mGroupListView.
        QMUIGroupListView.newSection(getContext())
                .setMiddleSeparatorInset(QMUIDisplayHelper.dp2px(getContext(), 16), 0)
                .addItemView(itemOsSetup, listenerOsSetup)
                .addItemView(itemAuthority, listenerAuthority)
                .addItemView(itemAuthorityFragment, listenerAuthorityFragment)
                .addItemView(itemLockScreen, listenerLockScreen)
                .addTo(mGroupListView);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private void initTopBar() {
        // The back arrow only pops this fragment off the stack.
        mTopBar.setTitle("操作教程");
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popBackStack();
            }
        });
    }
}
