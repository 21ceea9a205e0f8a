/*
 * Shows a help screen about keeping the app running in the background. It offers two explanatory
 * paragraphs and two links: one opens a server page in WebViewFixFragment, and the other opens
 * KeyBoardSetFragment. onCreateView inflates the layout, binds the views through ButterKnife, sets
 * up the top bar and the click handlers, then styles the heading line of each paragraph with
 * spans. The web link passes the device brand, model, system version and the stored user's mobile
 * number as query parameters.
 */
package com.talvodor.inputmethod.home.wsync;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvodor.inputmethod.MainApplication;
import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.base.BaseFragment;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.home.me.KeyBoardSetFragment;
import com.talvodor.inputmethod.home.util.WebViewFixFragment;
import com.talvodor.inputmethod.util.Common;
import com.talvodor.inputmethod.util.SystemUtil;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * 后台保护
 */
public class AuthoritySetFragment extends BaseFragment {

    /**
     * Each field below is assigned by AuthoritySetFragment_ViewBinding when ButterKnife.bind runs;
     * they stay null before that call and again after unbind.
     */
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.tv_lookset)
    TextView tv_lookset;
    @BindView(R.id.tv_imeset)
    TextView tv_imeset;

    @BindView(R.id.mTvAuthoritySet1)
    TextView mTvAuthoritySet1;
    @BindView(R.id.mTvAuthoritySet2)
    TextView mTvAuthoritySet2;


    /**
     * Selects QMUIFragment's scale animation for pushing and popping this fragment.
     */
    @Override
    public QMUIFragment.TransitionConfig onFetchTransitionConfig() {
        return SCALE_TRANSITION_CONFIG;
    }

    @Override
    protected View onCreateView() {
        // The layout is inflated without a parent, so the root's layout attributes are not
        // resolved against a container at this point.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.panel_layout_authorityset, null);
        // Binding must come before initTopBar and the listener setup, because both dereference the
        // bound fields straight away.
        ButterKnife.bind(this, root);

        initTopBar();

        tv_lookset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target page is handed over through the static Common.WEBVIEWURL, not through
                // fragment arguments. The value is built as API base +
                // "/page/set_authority.jsp?pband=" + brand + "&pversion=" + model +
                // "&androidversion=" + system version + "&mobile=" + the stored user's mobile, so
                // the field holds whichever page was opened last.
                Common.WEBVIEWURL = SHARED.GET_APIURL() + "/page/set_authority.jsp?pband=" + SystemUtil.getDeviceBrand() + "&pversion=" + SystemUtil.getSystemModel() + "&androidversion=" + SystemUtil.getSystemVersion() + "&mobile=" + SHARED.GET_MODEL_USER().getMobile();
                WebViewFixFragment webViewFixFragment = new WebViewFixFragment();
                startFragment(webViewFixFragment);
            }
        });

        tv_imeset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyBoardSetFragment keyBoardSetFragment = new KeyBoardSetFragment();
                // The only argument KeyBoardSetFragment receives is the pair "tag" → "yes". Any
                // change to the key or the value has to match what that fragment reads.
                Bundle bundle = new Bundle();
                bundle.putString("tag", "yes");
                keyBoardSetFragment.setArguments(bundle);
                startFragment(keyBoardSetFragment);
            }
        });

        // The heading "第1种设置方法 (保持APP进程后台运行)" is 21 chars (indices 0–20), and the newline sits at
        // index 21.
        SpannableString sp1 = new SpannableString("第1种设置方法 (保持APP进程后台运行)\n部分安卓手机系统默认过段时间会自动清理后台运行的APP，同步服务会自动被手机系统清除失效。为了保障同步稳定，如果您不想使用同步输入法打字，请将APP设置为能够一直后台运行");
        // The gray color span runs over [0, 22), so it covers the heading plus the newline. The
        // body text after index 22 keeps the TextView's own color.
        sp1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MainApplication.getContext(), R.color.qmui_config_color_gray_2)), 0, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The 14dip size span (true = the size is in dip) runs over [0, 21), so it covers the
        // heading only.
        sp1.setSpan(new AbsoluteSizeSpan(14, true), 0, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvAuthoritySet1.setText(sp1);

        // Same scheme as sp1: the heading "第2种设置方法 (使用同步输入法)" is 17 chars, so the newline is at
        // index 17.
        SpannableString sp2 = new SpannableString("第2种设置方法 (使用同步输入法)\n不会设置APP后台权限，或者没有设置成功，请将手机系统的默认输入法切换并一直保持为同步输入即可");
        // The color spans [0, 18) (heading plus newline), while the size span on the next line
        // spans [0, 17) (heading only).
        sp2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MainApplication.getContext(), R.color.qmui_config_color_gray_2)), 0, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp2.setSpan(new AbsoluteSizeSpan(14, true), 0, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvAuthoritySet2.setText(sp2);

        return root;
    }

    private void initTopBar() {
        // The back arrow pops this fragment off the QMUI stack instead of finishing the activity.
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popBackStack();
            }
        });
        mTopBar.setTitle("APP运行保护设置");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
