/*
 * Shows a four-step setup guide for the app's input method, one section per group list, with each
 * step's status read live from the system. onCreateView registers the fragment with the MListener
 * singleton, inflates and binds the layout and sets the title. Both onResume and a matching
 * MListener callback call updateView, which rebuilds all four sections from scratch. Steps one and
 * two show whether the input method is enabled and whether it is the default, and show a button to
 * change that when it is not. Steps three and four store a page URL in Common.WEBVIEWURL before
 * starting WebViewFixFragment.
 */
package com.talvodor.inputmethod.home.noflod;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.base.BaseFragment;
import com.talvodor.inputmethod.db.InitDAO;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.home.user.PolicyFragment;
import com.talvodor.inputmethod.home.util.WebViewFixFragment;
import com.talvodor.inputmethod.ime.util.InputMethodUtil;
import com.talvodor.inputmethod.listener.IListener;
import com.talvodor.inputmethod.listener.MListener;
import com.talvodor.inputmethod.util.Common;
import com.talvodor.inputmethod.util.SpanUtil;
import com.talvodor.inputmethod.util.SystemUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * Implements IListener so other code can ask it, through MListener, to rebuild its lists.
 */
public class NoFlodFragment extends BaseFragment implements IListener {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.mGroupListViewNoFlod1)
    QMUIGroupListView mGroupListViewNoFlod1;
    @BindView(R.id.mGroupListViewNoFlod2)
    QMUIGroupListView mGroupListViewNoFlod2;
    @BindView(R.id.mGroupListViewNoFlod3)
    QMUIGroupListView mGroupListViewNoFlod3;
    @BindView(R.id.mGroupListViewNoFlod4)
    QMUIGroupListView mGroupListViewNoFlod4;
    @BindView(R.id.mBtnNoFlodSelect)
    QMUIRoundButton mBtnNoFlodSelect;
    @BindView(R.id.mBtnNoFlodOpen)
    QMUIRoundButton mBtnNoFlodOpen;


    Class TAG = getClass();

    @Override
    protected View onCreateView() {
        // Paired with unRegisterListener in onDestroy, so callbacks can arrive for the whole
        // fragment lifetime, including while it is not on screen.
        MListener.getInstance().regListener(this);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.panel_layout_noflod, null);
        ButterKnife.bind(this, view);
        // The group lists stay empty here; onResume fills them once this view exists.
        initTopBar();
        return view;
    }

    /**
     * Can be called any number of times, because each init method first removes its list's
     * existing views before adding a new section.
     */
    private void updateView() {
        // When the policy flag is unset, the policy screen is pushed on top, but the four sections
        // are still rebuilt underneath it.
        if (!SHARED.GET_APP_POLICY()) {
            startFragment(new PolicyFragment());
        }
        initGroupListView1();
        initGroupListView2();
        initGroupListView3();
        initGroupListView4();
    }

    /**
     * Step one: shows whether the app's input method is enabled in system settings.
     */
    private void initGroupListView1() {
        if (mGroupListViewNoFlod1 != null) {
            mGroupListViewNoFlod1.removeAllViews();
        }
        QMUICommonListItemView item1 = mGroupListViewNoFlod1.createItemView(SpanUtil.spanAfter("第一步：勾选'同步输入法'", R.color.qmui_config_color_gray_2, 16, 13));
        QMUICommonListItemView item2 = mGroupListViewNoFlod1.createItemView(SpanUtil.spanAfter("同步输入法", R.color.qmui_config_color_gray_7, 12, 5));
        item2.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);
        // Only the switch's drawable changes with the state; its checked value is never set, so
        // the on and off look comes from the drawable alone.
        if (InputMethodUtil.imeIsEnabled(getContext())) {
            mBtnNoFlodSelect.setVisibility(View.GONE);
            item2.setText("已设置");
            item2.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_toggle_on_24));
        } else {
            mBtnNoFlodSelect.setVisibility(View.VISIBLE);
            item2.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_toggle_off_24));
        }
        // Opens the system list of input methods, where the user turns keyboards on or off.
        mBtnNoFlodSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
            }
        });

        // Any toggle, on or off, forwards to the button's handler, so the switch still opens
        // settings when the button is hidden.
        item2.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mBtnNoFlodSelect.callOnClick();
            }
        });

        // Each call adds a new section with a 16dp separator inset; the removeAllViews above keeps
        // sections from piling up across onResume calls.
        QMUIGroupListView.newSection(getContext())
                .setMiddleSeparatorInset(QMUIDisplayHelper.dp2px(getContext(), 16), 0)
                .addItemView(item1, null)
                .addItemView(item2, null)
                .addTo(mGroupListViewNoFlod1);
    }

    /**
     * Step two: shows whether the app's input method is the current default.
     */
    private void initGroupListView2() {
        if (mGroupListViewNoFlod2 != null) {
            mGroupListViewNoFlod2.removeAllViews();
        }
        QMUICommonListItemView item1 = mGroupListViewNoFlod2.createItemView(SpanUtil.spanAfter("第二步：切换'同步输入法'", R.color.qmui_config_color_gray_2, 16, 13));
        QMUICommonListItemView item2 = mGroupListViewNoFlod2.createItemView(SpanUtil.spanAfter("同步输入法", R.color.qmui_config_color_gray_7, 12, 5));
        item2.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);
        if (InputMethodUtil.imeIsDefault(getContext())) {
            mBtnNoFlodOpen.setVisibility(View.GONE);
            item2.setText("已设置");
            item2.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_toggle_on_24));
        } else {
            mBtnNoFlodOpen.setVisibility(View.VISIBLE);
            item2.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_toggle_off_24));
        }
        mBtnNoFlodOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The system picker lists only enabled input methods, so while step one is not
                // done the button opens the settings screen instead.
                if (InputMethodUtil.imeIsEnabled(getContext())) {
                    InputMethodManager imeManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imeManager.showInputMethodPicker();
                } else {
                    startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
                }
            }
        });
        // Same forwarding as step one: either toggle direction runs the open button's handler.
        item2.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mBtnNoFlodOpen.callOnClick();
            }
        });
        QMUIGroupListView.newSection(getContext())
                .setMiddleSeparatorInset(QMUIDisplayHelper.dp2px(getContext(), 16), 0)
                .addItemView(item1, null)
                .addItemView(item2, null)
                .addTo(mGroupListViewNoFlod2);
    }

    /**
     * Step three: a chevron row that opens a server page in a web view.
     */
    private void initGroupListView3() {
        if (mGroupListViewNoFlod3 != null) {
            mGroupListViewNoFlod3.removeAllViews();
        }
        QMUICommonListItemView item1 = mGroupListViewNoFlod3.createItemView(SpanUtil.spanAfter("第三步：复制文案", R.color.qmui_config_color_gray_2, 16, 8));
        QMUICommonListItemView item2 = mGroupListViewNoFlod3.createItemView(SpanUtil.spanAfter("复制文本到粘贴板", R.color.qmui_config_color_gray_6, 12, 8));
        item2.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Left empty when logged out, so the URL then ends with a bare "mobile=".
                String mobile = "";
                if (InitDAO.isLogin()){
                    mobile = SHARED.GET_MODEL_USER().getMobile();
                }
                // Built from the configured API base plus device brand, model and system version;
                // it is stored in the static field before the web view fragment is started.
                Common.WEBVIEWURL = SHARED.GET_APIURL() + "/page/use/ime_copytext.jsp?pband=" + SystemUtil.getDeviceBrand() + "&pversion=" + SystemUtil.getSystemModel() + "&androidversion=" + SystemUtil.getSystemVersion() + "&mobile=" + mobile;
                BaseFragment fragment = new WebViewFixFragment();
                startFragment(fragment);
            }
        };
        QMUIGroupListView.newSection(getContext())
                .setMiddleSeparatorInset(QMUIDisplayHelper.dp2px(getContext(), 16), 0)
                .addItemView(item1, null)
                .addItemView(item2, onClickListener)
                .addTo(mGroupListViewNoFlod3);
    }

    /**
     * Step four: same pattern as step three, with a different page path.
     */
    private void initGroupListView4() {
        if (mGroupListViewNoFlod4 != null) {
            mGroupListViewNoFlod4.removeAllViews();
        }
        QMUICommonListItemView item1 = mGroupListViewNoFlod4.createItemView(SpanUtil.spanAfter("第四步：打开朋友圈页面发布", R.color.qmui_config_color_gray_2, 16, 13));
        QMUICommonListItemView item2 = mGroupListViewNoFlod4.createItemView(SpanUtil.spanAfter("使用同步输入法防折叠功能", R.color.qmui_config_color_gray_6, 12, 12));
        item2.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile = "";
                if (InitDAO.isLogin()){
                    mobile = SHARED.GET_MODEL_USER().getMobile();
                }
                Common.WEBVIEWURL = SHARED.GET_APIURL() + "/page/use/ime_noflodpush.jsp?pband=" + SystemUtil.getDeviceBrand() + "&pversion=" + SystemUtil.getSystemModel() + "&androidversion=" + SystemUtil.getSystemVersion() + "&mobile=" + mobile;
                BaseFragment fragment = new WebViewFixFragment();
                startFragment(fragment);
            }
        };
        QMUIGroupListView.newSection(getContext())
                .setMiddleSeparatorInset(QMUIDisplayHelper.dp2px(getContext(), 16), 0)
                .addItemView(item1, null)
                .addItemView(item2, onClickListener)
                .addTo(mGroupListViewNoFlod4);
    }

    /**
     * Runs on first display and again on return from the settings screen or the picker, so steps
     * one and two pick up changes made there.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MListener.getInstance().unRegisterListener(this);
    }

    /**
     * Only a message with type 999 whose class has the same simple name as this fragment triggers
     * a rebuild; since only simple names are compared, a same-named class from another package
     * also matches.
     */
    @Override
    public void callback(Class clazz, int type, String msg) {
        if (getClass().getSimpleName().equals(clazz.getSimpleName()) && type == 999) {
            updateView();
        }
    }

    private void initTopBar() {
        mTopBar.setTitle("不折叠输入");
    }


}
