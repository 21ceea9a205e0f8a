/*
 * Shows a guide screen for the XuanFuChuang permission. NormalFragment opens it when the app has
 * been opened fewer than 20 times. The button passes the request to PermissionUtil.applyPermission
 * and then pops this screen. The text link puts a help-page URL into the static Common.WEBVIEWURL
 * and then opens WebViewFixFragment, which needs that field set first. The query carries device
 * brand, system model (as pversion), Android version and the user's mobile.
 */
package com.talvodor.inputmethod.home.wsync;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.base.BaseFragment;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.home.util.WebViewFixFragment;
import com.talvodor.inputmethod.util.Common;
import com.talvodor.inputmethod.util.PermissionUtil;
import com.talvodor.inputmethod.util.SystemUtil;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class SetXuanFuChuangFragment extends BaseFragment {

    private static final String TAG = "SetXuanFuChuangFragment";
    QMUITopBarLayout mTopBar;
    QMUIRoundButton btn1_OpenXuanFuChuang;
    TextView tv_wath_xuanfuchuang;

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.panel_layout_setxuanfuchuan, null);
        ButterKnife.bind(this, root);
        initTopBar();
        btn1_OpenXuanFuChuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtil.getInstance().applyPermission(getContext());
                // The screen is popped right after the request, so when the user comes back,
                // NormalFragment's onStart rebuilds its rows with the new state.
                popBackStack();
            }
        });
        tv_wath_xuanfuchuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL has the form base +
                // "/page/use/qx_xuanfuchuang.jsp?pband=<brand>&pversion=<model>&androidversion=<version>&mobile=<mobile>".
                Common.WEBVIEWURL = SHARED.GET_APIURL() + "/page/use/qx_xuanfuchuang.jsp?pband=" + SystemUtil.getDeviceBrand() + "&pversion=" + SystemUtil.getSystemModel() + "&androidversion=" + SystemUtil.getSystemVersion() + "&mobile=" + SHARED.GET_MODEL_USER().getMobile();
                WebViewFixFragment webViewFixFragment = new WebViewFixFragment();
                startFragment(webViewFixFragment);
            }
        });
        return root;
    }

    private void initTopBar() {
        //设置左边返回按钮
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        //设置标题
        mTopBar.setTitle("悬浮窗权限");
    }


    @Override
    public QMUIFragment.TransitionConfig onFetchTransitionConfig() {
        return SCALE_TRANSITION_CONFIG;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
