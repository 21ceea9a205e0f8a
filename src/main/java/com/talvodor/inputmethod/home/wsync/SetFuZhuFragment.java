/*
 * Shows a guide screen for the FuZhu permission. The button opens the system accessibility
 * settings and closes this screen. Two text links open web pages in WebViewFixFragment. Each link
 * builds its page URL from the SHARED API base and the query values pband (device brand), pversion
 * (system model), androidversion and mobile (the stored user's mobile). The URL is passed through
 * the static Common.WEBVIEWURL, so it has to be set before startFragment. The screen enters and
 * leaves with the scale transition.
 */
package com.talvodor.inputmethod.home.wsync;

import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.base.BaseFragment;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.home.util.WebViewFixFragment;
import com.talvodor.inputmethod.util.Common;
import com.talvodor.inputmethod.util.SystemUtil;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class SetFuZhuFragment extends BaseFragment {

    private static final String TAG = "SetXuanFuChuangFragment";
    QMUITopBarLayout mTopBar;
    QMUIRoundButton btn1_OpenFuzhu;
    TextView tv_wath_fuzhu;
    TextView tv_help;



    @Override
    protected View onCreateView() {
       View root = LayoutInflater.from(getActivity()).inflate(R.layout.panel_layout_setfuzhu, null);
        // Binding has to come first, because initTopBar and the click listeners below use fields
        // that stay null until it runs.
        ButterKnife.bind(this, root);
        initTopBar();
        btn1_OpenFuzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                getContext().startActivity(intent);
                // The screen is popped right after the settings activity starts, so the user comes
                // back to the previous screen, not this guide.
                popBackStack();
            }
        });
        tv_wath_fuzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL has the form base +
                // "/page/use/qx_fuzhu.jsp?pband=<brand>&pversion=<model>&androidversion=<version>&mobile=<mobile>".
                // Note that pversion carries the system model, not a version.
                Common.WEBVIEWURL = SHARED.GET_APIURL() + "/page/use/qx_fuzhu.jsp?pband="+ SystemUtil.getDeviceBrand()+"&pversion="+SystemUtil.getSystemModel()+"&androidversion="+SystemUtil.getSystemVersion()+"&mobile="+ SHARED.GET_MODEL_USER().getMobile();
                WebViewFixFragment webViewFixFragment = new WebViewFixFragment();
                startFragment(webViewFixFragment);
            }
        });
        tv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the same query values as the link above but points at
                // set_authority.jsp. Both links write the shared Common.WEBVIEWURL, so whichever
                // ran last decides the page.
                Common.WEBVIEWURL = SHARED.GET_APIURL() + "/page/set_authority.jsp?pband="+ SystemUtil.getDeviceBrand()+"&pversion="+SystemUtil.getSystemModel()+"&androidversion="+SystemUtil.getSystemVersion()+"&mobile="+ SHARED.GET_MODEL_USER().getMobile();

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
        mTopBar.setTitle("辅助权限");
    }




    /**
     * Returning SCALE_TRANSITION_CONFIG makes this fragment use the scale enter and exit
     * animation.
     */
    @Override
    public QMUIFragment.TransitionConfig onFetchTransitionConfig() {
        return SCALE_TRANSITION_CONFIG;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
