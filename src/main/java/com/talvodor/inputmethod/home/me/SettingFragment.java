/*
 * Shows the about screen: the app version, a list with update-check, official-site and exit rows,
 * and a line with two clickable agreement links. onCreateView inflates and binds the layout,
 * builds the top bar and the rows, and sends every row tap through one listener that switches on
 * the view id set on each row. The update row asks the server through UserApi and hands off to
 * AppUpdate when the reported version differs. Web pages are opened by storing an address in
 * Common.WEBVIEWURL and starting WebViewFixFragment, and the exit row asks for confirmation before
 * calling TIpUtil.exitApp.
 */
package com.talvodor.inputmethod.home.me;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.talvodor.inputmethod.db.InitDAO;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.db.api.UserApi;
import com.talvodor.inputmethod.db.api.gson.GsonUtils;
import com.talvodor.inputmethod.entity.VUpdate;
import com.talvodor.inputmethod.home.user.LoginFragment;
import com.talvodor.inputmethod.home.util.WebViewFixFragment;
import com.talvodor.inputmethod.util.AppUpdate;
import com.talvodor.inputmethod.util.Common;
import com.talvodor.inputmethod.util.CommonUtil;
import com.talvodor.inputmethod.util.GoLog;
import com.talvodor.inputmethod.util.TIpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.util.QMUIPackageHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SettingFragment extends BaseFragment {

    QMUITopBarLayout mTopBar;
    TextView mVersionTextView;
    QMUIGroupListView mAboutGroupListView;
    TextView mCopyrightTextView;

    /**
     * Dialog theme passed to create() for the exit confirmation in showMessageNegativeDialog.
     */
    private int mCurrentDialogStyle = R.style.QMUI_Dialog;

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_about, null);
        ButterKnife.bind(this, root);

        initTopBar();

        mVersionTextView.setText("版本 " + QMUIPackageHelper.getAppVersion(getContext()));

        QMUICommonListItemView itemVersionUpgrade = mAboutGroupListView.createItemView("版本更新");
        // These ids are the keys the shared click listener switches on: 4 is update, 3 is website,
        // 5 is privacy and 10 is exit.
        itemVersionUpgrade.setId(4);
        itemVersionUpgrade.setImageDrawable(getResources().getDrawable(R.drawable.ic_system_update_black_24dp));
        itemVersionUpgrade.setOrientation(QMUICommonListItemView.VERTICAL);

        QMUICommonListItemView itemOfficialWebsite = mAboutGroupListView.createItemView("官网");
        itemOfficialWebsite.setId(3);
        itemOfficialWebsite.setImageDrawable(getResources().getDrawable(R.drawable.ic_call_made_black_24dp));
        itemOfficialWebsite.setOrientation(QMUICommonListItemView.VERTICAL);

        QMUICommonListItemView itemPrivacy = mAboutGroupListView.createItemView("隐私协议");
        itemPrivacy.setId(5);
        itemPrivacy.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_outline_black_24dp));
        itemPrivacy.setOrientation(QMUICommonListItemView.VERTICAL);

        QMUICommonListItemView itemExit = mAboutGroupListView.createItemView("退出");
        itemExit.setId(10);
        itemExit.setImageDrawable(getResources().getDrawable(R.drawable.ic_exit_to_app_black_24dp));
        itemExit.setOrientation(QMUICommonListItemView.VERTICAL);


        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches on the view id; an id with no matching branch does nothing.
                if (v instanceof QMUICommonListItemView) {
                    int id = v.getId();
                    if (id == 10) {
                        CommonUtil.getFileLength();
                        showMessageNegativeDialog();
                    } else if (id == 4) {
                        //版本更新
                        UserApi.getImeNewVersion(new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                // The body is decoded with the platform default charset and parsed
                                // as VUpdate JSON.
                                String content = new String(responseBody);
                                String version = QMUIPackageHelper.getAppVersion(getContext());
                                VUpdate vUpdate = GsonUtils.fromJson(content, VUpdate.class);

                                GoLog.s(String.class, "当前APP版本:" + version + ", vUpdate:" + vUpdate.getNew_version());
                                // Compares the versions as plain strings: an installed "1.2.0"
                                // against a server "1.2.0" shows the no-update tip, while any
                                // other string, newer or not, calls AppUpdate.checkVersion with
                                // true.
                                if (vUpdate.getNew_version().equals(version)) {
                                    TIpUtil.tipSuccess("没有新版本", getContext());
                                } else {
                                    new AppUpdate().checkVersion(getContext(), true);//开始更新
                                }

                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                // Every HTTP failure, whatever its status code, shows the same
                                // network-failure tip.
                                TIpUtil.tipFail("网络连接失败", getContext());
                            }
                        });


                    } else if (id == 1) {
                        Common.WEBVIEWURL = SHARED.GET_APIURL() + "/page/use/index.html";
                        WebViewFixFragment webViewFragment = new WebViewFixFragment();
                        if (InitDAO.isLogin()) {
                            startFragment(webViewFragment);//使用指南
                        } else {
                            LoginFragment loginFragment = new LoginFragment();
                            startFragment(loginFragment);//账号登录
                        }
                    } else if (id == 3) {
                        //官网
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        // If no website is stored, a built-in default address is used; otherwise
                        // the stored address is read again and opened with an ACTION_VIEW intent.
                        String website = SHARED.GET_WEBSITE();
                        if (website == null) {
                            intent.setData(Uri.parse("http://www.imevendor.example/ime.html"));
                        } else {
                            intent.setData(Uri.parse(SHARED.GET_WEBSITE()));
                        }
                        startActivity(intent);
                    } else if (id == 5) {
                        //政策协议
                        Common.WEBVIEWURL = "http://www.imevendor.example/privacypolicy.html";
                        WebViewFixFragment webViewFragment = new WebViewFixFragment();
                        startFragment(webViewFragment);
                    }
                }

            }
        };
        // The update and website rows form the first section, and the exit row alone forms the
        // second.
        QMUIGroupListView.newSection(getContext())
                .addItemView(itemVersionUpgrade, onClickListener)
                .addItemView(itemOfficialWebsite, onClickListener)
                .addTo(mAboutGroupListView);
        QMUIGroupListView.newSection(getContext())
                .addItemView(itemExit, onClickListener)
                .addTo(mAboutGroupListView);


        String year = new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date());
        showPolicy();
        return root;
    }

    /**
     * Builds "《服务协议》和《隐私政策》" with a clickable, link-coloured span over each title. cs1 has 6
     * chars, so the first span is [0,6). "和" sits at index 6, so start2 is 7 and the second span
     * is [7,13). Changing either title or the joining character means these offsets must change
     * with it.
     */
    private void showPolicy() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        CharSequence cs1 = "《服务协议》";
        CharSequence cs2 = "《隐私政策》";
        ssb.append(cs1).append("和").append(cs2);
        ssb.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Common.WEBVIEWURL = "http://www.imevendor.example/pub/ime_p1.html";
                            WebViewFixFragment webViewFragment = new WebViewFixFragment();
                            startFragment(webViewFragment);
                        }
                    }, 0, cs1.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour is read through the application context, so it does not depend on this
        // fragment being attached.
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MainApplication.getContext(), R.color.qmui_config_color_link)), 0, cs1.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // 第二段从连接字“和”之后开始
        int start2 = cs1.length() + 1;
        ssb.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Common.WEBVIEWURL = "http://www.imevendor.example/pub/ime_p2.html";
                            WebViewFixFragment webViewFragment = new WebViewFixFragment();
                            startFragment(webViewFragment);
                        }
                    }, start2,
                start2 + cs2.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MainApplication.getContext(), R.color.qmui_config_color_link)), start2, start2 + cs2.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);



        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpans.
        mCopyrightTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mCopyrightTextView.setText(ssb);
    }

    /**
     * Two-button confirmation: cancel only dismisses the dialog, and the confirm action, styled as
     * negative, calls TIpUtil.exitApp.
     */
    private void showMessageNegativeDialog() {
        new QMUIDialog.MessageDialogBuilder(getContext())
                .setTitle("退出")
                .setMessage("确定要退出吗？")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        TIpUtil.exitApp(getContext());
                    }
                })
                .create(mCurrentDialogStyle).show();
    }

    private void initTopBar() {
        // The back button pops this fragment off the QMUI fragment stack.
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle("关于");
    }

    @Override
    public QMUIFragment.TransitionConfig onFetchTransitionConfig() {
        // Returns QMUI's scale transition for entering and leaving this fragment.
        return SCALE_TRANSITION_CONFIG;
    }
}
