/*
 * Builds the "me" tab of the input-method app as three grouped lists: an account row, a keyboard
 * row that shows whether this input method is the system default, and general settings for key
 * vibration, suggestions and the anti-folding strength. onCreateView inflates and binds the
 * layout, registers the fragment with the MListener singleton, and builds the top bar, the
 * keyboard group and the general group. onStart then builds the account row and rebuilds the
 * keyboard row, so changes made on other screens show when the tab returns. callback does the same
 * rebuild when MListener sends a status for this class, and onDestroy unregisters the fragment.
 * Preferences are read and written through SHARED.
 */
package com.talvodor.inputmethod.home.me;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.base.BaseFragment;
import com.talvodor.inputmethod.db.InitDAO;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.home.user.LoginFragment;
import com.talvodor.inputmethod.home.user.PersonalFragment;
import com.talvodor.inputmethod.ime.util.InputMethodUtil;
import com.talvodor.inputmethod.listener.IListener;
import com.talvodor.inputmethod.listener.MListener;
import com.talvodor.inputmethod.util.Common;
import com.talvodor.inputmethod.util.CommonUtil;
import com.talvodor.inputmethod.util.SpanUtil;
import com.talvodor.inputmethod.util.TIpUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

/**
 * Implements IListener so MListener can push status updates to this fragment; it is registered in
 * onCreateView and unregistered in onDestroy.
 */
public class MeFragment extends BaseFragment implements IListener {

    /**
     * These four view fields are filled by MeFragment_ViewBinding when ButterKnife.bind runs, so
     * they can only be used after that call in onCreateView.
     */
    QMUITopBarLayout mTopBar;
    QMUIGroupListView groupListView_user;
    QMUIGroupListView groupListView_kb;
    QMUIGroupListView groupListView_general;

    @Override
    protected View onCreateView() {
        // Paired with unRegisterListener in onDestroy; without that pair the singleton would keep
        // a reference to a destroyed fragment.
        MListener.getInstance().regListener(this);//注册监听回调
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.panel_layout_me, null);
        // Binding must come before initTopBar and the list builders, because they dereference the
        // bound fields.
        ButterKnife.bind(this, view);

        initTopBar();

        // The account group is not built here; onStart runs after this and builds it, along with a
        // second pass over the keyboard group.
        initKeyBoardListItemView();
        initGeneralGroupListView();
        return view;
    }


    /**
     * Rebuilds the single account row. When logged in, the title shows the mobile number as
     * formatted by CommonUtil.getMobilexxx; otherwise it shows a not-logged-in greeting. A tap
     * opens PersonalFragment only when Common.NETWORK_CONNECTION_STATUS and InitDAO.isLogin() are
     * both true; otherwise it opens LoginFragment, so a logged-in user who is offline is sent to
     * login.
     */
    private void initUserGroupListView() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof QMUICommonListItemView) {
                    if (Common.NETWORK_CONNECTION_STATUS && InitDAO.isLogin()) {
                        //已登录
                        PersonalFragment personalFragment = new PersonalFragment();
                        startFragment(personalFragment);
                    } else {
                        //未登录
                        LoginFragment loginFragment = new LoginFragment();
                        startFragment(loginFragment);
                    }

                }
            }
        };
        String title;

        if (InitDAO.isLogin()) {
            title = "账号:" + CommonUtil.getMobilexxx(SHARED.GET_MODEL_USER().getMobile());
        } else {
            title = "Hi，您未登录";
        }
        // Removes the rows from a previous call, so repeated onStart or callback rebuilds replace
        // the section instead of adding another.
        if (groupListView_user != null) groupListView_user.removeAllViews();//更新数据
        // The avatar is twice the theme's list item height attribute; for example, a 56px item
        // height gives a 112px image.
        int imageSize = QMUIResHelper.getAttrDimen(getContext(), R.attr.qmui_list_item_height)*2;
        QMUICommonListItemView itemUser = groupListView_user.createItemView(ContextCompat.getDrawable(getContext(), R.mipmap.default_avatar), title, "", QMUICommonListItemView.VERTICAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON, imageSize);
        // The left icon area of this section is fixed at 60dp wide, with wrap-content height.
        int imageSize2 = QMUIDisplayHelper.dp2px(getContext(), 60);
        QMUIGroupListView.newSection(getContext())
                .setLeftIconSize(imageSize2, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMiddleSeparatorInset(QMUIDisplayHelper.dp2px(getContext(), 16), 0)
                .addItemView(itemUser, onClickListener)
                .addTo(groupListView_user);

    }

    /**
     * Shows whether this IME is the system default. isDefault is captured when the row is built,
     * and the click handler acts on that snapshot. If the IME was not the default at build time, a
     * tap opens KeyBoardSetFragment with argument tag="yes"; otherwise a tap does nothing. onStart
     * and the status-300 callback rebuild the row, which refreshes the snapshot.
     */
    private void initKeyBoardListItemView() {
        if (groupListView_general != null) groupListView_kb.removeAllViews();//更新数据
        boolean isDefault = InputMethodUtil.imeIsDefault(getContext());
        QMUICommonListItemView item = groupListView_kb.createItemView("键盘切换");
        if (isDefault) {
            item.setDetailText("已设置");
        } else {
            // When the IME is not the default, the row gets a chevron and red status text to show
            // that it can be tapped.
            item.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
            item.setDetailText(SpanUtil.spanAfter("未设置", R.color.qmui_config_color_red,14, 3));
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDefault == false) {
                    //未设置
                    KeyBoardSetFragment startKeyBoardSetFragment = new KeyBoardSetFragment();
                    Bundle args = new Bundle();
                    args.putString("tag","yes");
                    startKeyBoardSetFragment.setArguments(args);
                    startFragment(startKeyBoardSetFragment);
                }
            }
        };

        QMUIGroupListView.newSection(getContext())
                .setMiddleSeparatorInset(QMUIDisplayHelper.dp2px(getContext(), 16), 0)
                .addItemView(item, onClickListener)
                .addTo(groupListView_kb);
    }

    /**
     * Builds the general group as two sections. The first holds the vibration and suggestion
     * switches, whose rows have no click listeners and react only through their switch listeners.
     * The second holds the anti-folding strength row, whose detail text is the value stored in
     * SHARED.GET_ANTI_STRENGTH().
     */
    private void initGeneralGroupListView() {
        QMUICommonListItemView itemVibrate = groupListView_general.createItemView("按键震动");
        itemVibrate.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);
        // The switch uses custom on and off button drawables, chosen from the stored vibration
        // flag rather than from the switch's checked state.
        if (SHARED.GET_KEY_VIBRATE()) {
            itemVibrate.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_toggle_on_24));
        } else {
            itemVibrate.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_toggle_off_24));
        }
        itemVibrate.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggles from the stored flag, not from isChecked: stored true becomes false with
                // the off drawable, and stored false becomes true with the on drawable.
                if (SHARED.GET_KEY_VIBRATE()) {
                    SHARED.PUT_KEY_VIBRATE(false);
                    buttonView.setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_toggle_off_24));
                } else {
                    buttonView.setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_toggle_on_24));
                    SHARED.PUT_KEY_VIBRATE(true);
                }
            }
        });

        QMUICommonListItemView itemProposal = groupListView_general.createItemView("联想输入");
        itemProposal.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);
        // Starts with the on drawable; the listener below swaps the drawable to match isChecked.
        itemProposal.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_toggle_on_24));

        itemProposal.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    buttonView.setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_toggle_on_24));
                } else {
                    buttonView.setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_toggle_off_24));
                }
            }
        });

        QMUIGroupListView.newSection(getContext())
                .setMiddleSeparatorInset(QMUIDisplayHelper.dp2px(getContext(), 16), 0)
                .addItemView(itemVibrate, null)
                .addItemView(itemProposal, null)
                .addTo(groupListView_general);

        // itemAnti is kept in a field so that showAntiSettingDialog can update its detail text
        // after the user picks a value.
        itemAnti = groupListView_general.createItemView("不折叠设置");
        itemAnti.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        itemAnti.setDetailText(SHARED.GET_ANTI_STRENGTH());

        QMUICommonListItemView itemTab = groupListView_general.createItemView("文案库");
        itemTab.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again at tap time instead of captured, so it reflects the current
                // default-IME state: if the IME is the default, the strength dialog opens;
                // otherwise the user is sent to KeyBoardSetFragment with tag="yes".
                boolean isDefault = InputMethodUtil.imeIsDefault(getContext());
                if (isDefault) {// 选择
                    showAntiSettingDialog();
                } else {
                    //未设置
                    KeyBoardSetFragment startKeyBoardSetFragment = new KeyBoardSetFragment();
                    Bundle args = new Bundle();
                    args.putString("tag","yes");
                    startKeyBoardSetFragment.setArguments(args);
                    startFragment(startKeyBoardSetFragment);
                }

            }
        };
        QMUIGroupListView.newSection(getContext())
                .setMiddleSeparatorInset(QMUIDisplayHelper.dp2px(getContext(), 16), 0)
                .addItemView(itemAnti, onClickListener)
                .addTo(groupListView_general);

    }

    private QMUICommonListItemView itemAnti;

    /**
     * Offers three strengths in a single-choice dialog. The preselected index comes from matching
     * the stored value; with no match, including a null stored value, it stays 0. For example, a
     * stored "纯净" gives index 1. Picking an item updates the row text and SHARED, then dismisses
     * the dialog and shows a success tip.
     */
    private void showAntiSettingDialog() {
        final String[] items = new String[]{"智能", "纯净", "加强"};
        int checkedIndex = 0;
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(SHARED.GET_ANTI_STRENGTH())) {
                checkedIndex = i;
                break;
            }
        }
        new QMUIDialog.CheckableDialogBuilder(getActivity())
                .setCheckedIndex(checkedIndex)
                .addItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        itemAnti.setDetailText(items[which]);
                        SHARED.PUT_ANTI_STRENGTH(items[which]);
                        dialog.dismiss();
                        TIpUtil.tipSuccess("已设置", getContext());
                    }
                })
                .create(TIpUtil.mCurrentDialogStyle).show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment starts, so coming back from the login or keyboard setup
        // screens refreshes these two rows.
        initUserGroupListView();
        initKeyBoardListItemView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MListener.getInstance().unRegisterListener(this);
    }

    /**
     * Sets the title and adds a top-right image button that opens SettingFragment.
     */
    private void initTopBar() {
        mTopBar.setTitle("输入法");
        // 右上角设置
        mTopBar.addRightImageButton(R.mipmap.icon_topbar_about, R.id.topbar_right_about_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingFragment settingFragment = new SettingFragment();
                        startFragment(settingFragment);
                    }
                });


    }

    @Override
    public void callback(Class AClass, int status, String msg) {
        // Reacts only to messages addressed to this class: status 200 rebuilds the account row,
        // and status 300 rebuilds the keyboard row. Any other class or status is ignored.
        if (AClass.equals(getClass()) && status == 200) {
            //用户权限更新
            initUserGroupListView();
        } else if (AClass.equals(getClass()) && status == 300) {
            //键盘设置更新
            initKeyBoardListItemView();
        }
    }
}
