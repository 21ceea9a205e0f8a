/*
 * Shows the service-agreement and privacy-policy consent screen. onCreateView inflates the layout
 * and lets ButterKnife fill the view fields. It then builds a text in which two title ranges each
 * open a WebViewFixFragment, and wires an accept button that stores consent and leaves the screen
 * and a decline button that ends the process. The page to show reaches the web fragment only
 * through the static Common.WEBVIEWURL, so each link writes that field just before starting the
 * fragment, which gets no arguments.
 */
package com.talvodor.inputmethod.home.user;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.talvodor.inputmethod.MainApplication;
import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.base.BaseFragment;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.home.util.WebViewFixFragment;
import com.talvodor.inputmethod.util.Common;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class PolicyFragment extends BaseFragment {
    private Class TAG = this.getClass();

    QMUITopBarLayout mTopBar;
    TextView mTvPolicyTxt;
    QMUIRoundButton mBtnPolcyOk;
    QMUIRoundButton mBtnPolcyNo;

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.panel_layout_policy, null);
        // Binding has to come before any use of the view fields below, since they stay null until
        // the generated binding fills them.
        ButterKnife.bind(this, root);
        initTopBar();
        //“服务协议”和“隐私政策”点击效果
        SpannableStringBuilder spannedString = new SpannableStringBuilder();
        spannedString.append("你可阅读《服务协议》和《隐私政策》了解详细信息。如您同意，请点击下方按钮开始接受我们的服务。");
        // Offsets 4 to 10 cover the first bracketed title, both brackets included, with an
        // exclusive end, so any change to the sentence text means recounting these offsets.
        spannedString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //切换页面到协议
                Common.WEBVIEWURL = "http://www.app-vendor.example/pub/ime_p1.html";
                WebViewFixFragment webViewFragment = new WebViewFixFragment();
                startFragment(webViewFragment);
            }
        }, 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannedString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MainApplication.getContext(), R.color.qmui_config_color_link)),
                4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Offsets 11 to 17 cover the second bracketed title; index 10 is the joining character
        // between the two titles and gets no span.
        spannedString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //切换页面到隐私政策
                Common.WEBVIEWURL = "http://www.app-vendor.example/pub/ime_p2.html";
                WebViewFixFragment webViewFragment = new WebViewFixFragment();
                startFragment(webViewFragment);
            }
        }, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannedString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MainApplication.getContext(), R.color.qmui_config_color_link)),
                11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so
        // neither title would respond.
        mTvPolicyTxt.setMovementMethod(LinkMovementMethod.getInstance());
        mTvPolicyTxt.setText(spannedString);
        //控制按钮
        mBtnPolcyOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores acceptance through SHARED first, then pops this fragment to return to the
                // previous screen.
                SHARED.PUT_APP_POLICY(true);
                popBackStack();
            }
        });
        mBtnPolcyNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining ends the whole process with status 0 instead of closing just this
                // screen, and no consent value is written.
                System.exit(0);
            }
        });
        return root;
    }

    private void initTopBar() {
        // Leaves the top bar with an empty title.
        mTopBar.setTitle("");

    }
}
