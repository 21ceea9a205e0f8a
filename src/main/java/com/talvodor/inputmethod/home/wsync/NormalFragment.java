/*
 * Builds a permission settings screen with three switch rows: external storage, the PermissionUtil
 * check, and the BackPopUtil check. Each time the list is built, every check is run again, its
 * result is written into SHARED, and the row's switch drawable is set to on or off to match.
 * Tapping a switch never changes that state directly. It opens the app permission page, a request,
 * or a guide fragment instead. The list is built in onCreateView and rebuilt in onStart, and the
 * MListener registration lasts until onDestroyView.
 */
package com.talvodor.inputmethod.home.wsync;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.base.BaseFragment;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.home.util.BackPopUtil;
import com.talvodor.inputmethod.listener.IListener;
import com.talvodor.inputmethod.listener.MListener;
import com.talvodor.inputmethod.util.CommonUtil;
import com.talvodor.inputmethod.util.GoLog;
import com.talvodor.inputmethod.util.PermissionUtil;
import com.talvodor.inputmethod.util.TextUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

/**
 * mTopBar and mGroupListView are package-private so that NormalFragment_ViewBinding can assign
 * them when ButterKnife.bind runs.
 */
public class NormalFragment extends BaseFragment implements IListener {

    QMUITopBarLayout mTopBar;
    QMUIGroupListView mGroupListView;

    @Override
    protected View onCreateView() {
        // Registers with MListener so callback receives messages sent through it, until
        // onDestroyView unregisters it.
        MListener.getInstance().regListener(this);
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.panel_layout_normal_permission, null);
        // Binding has to come before initTopBar and initGroupListView, because both use mTopBar
        // and mGroupListView, which are null until the binding assigns them.
        ButterKnife.bind(this, root);
        initTopBar();
        initGroupListView();
        return root;
    }

    private void initGroupListView() {
        if (mGroupListView != null) {
            // initGroupListView runs from both onCreateView and onStart, so on the second call the
            // old section is still attached. Without clearing it, each onStart would add another
            // copy of the three rows.
            mGroupListView.removeAllViews();
        }
        QMUICommonListItemView groupListItemStorage = mGroupListView.createItemView(TextUtil.formatTextColorSize("存储权限", R.color.qmui_config_color_gray_3, 16));
        groupListItemStorage.setDetailText(TextUtil.formatTextColorSize("加载朋友圈图片", R.color.qmui_config_color_gray_7, 12));
        groupListItemStorage.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);
        // The storage result is saved to SHARED as well as shown, so the stored flag follows the
        // real grant state each time the list is rebuilt.
        if (CommonUtil.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            SHARED.PUT_IS_WRITE_EXTERNAL_STORAGE(true);
            groupListItemStorage.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_toggle_on_24));
        } else {
            SHARED.PUT_IS_WRITE_EXTERNAL_STORAGE(false);
            groupListItemStorage.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_toggle_off_24));
        }
        // The switch only shows state through its drawable, not through its checked value, so any
        // tap fires this listener. The user grants storage on the app permission page, and onStart
        // rebuilds the row when the fragment starts again.
        groupListItemStorage.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                GoLog.makeToast("请开启存储权限");
                PermissionUtil.getInstance().toAppPermissionPage(getContext());
            }
        });
        boolean is_floatball_permission = PermissionUtil.getInstance().checkPermission(getContext());
        QMUICommonListItemView groupListItemFloatBall = mGroupListView.createItemView(TextUtil.formatTextColorSize("悬浮窗", R.color.qmui_config_color_gray_3, 16));
        groupListItemFloatBall.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);
        groupListItemFloatBall.setDetailText(TextUtil.formatTextColorSize("实时同步提示", R.color.qmui_config_color_gray_7, 12));
        if (is_floatball_permission) {
            SHARED.PUT_ISFLOATBALL(1);
            groupListItemFloatBall.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_toggle_on_24));
        } else {
            // When the check fails, the sync working flag is also reset to 0, not only the
            // float-ball flag.
            SHARED.PUT_ISFLOATBALL(0);
            SHARED.PUT_SYNC_ISWORKING(0);
            groupListItemFloatBall.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_toggle_off_24));
        }
        groupListItemFloatBall.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The open count decides the route. A count of 19 opens SetXuanFuChuangFragment,
                // which explains the permission before asking. A count of 20 or more calls
                // applyPermission straight away.
                if (SHARED.GET_APP_OPEN_COUNT() < 20) {
                    //20次之前可以自己选择是否开启
                    SetXuanFuChuangFragment setXuanFuChuangFragment = new SetXuanFuChuangFragment();
                    startFragment(setXuanFuChuangFragment);
                } else {
                    PermissionUtil.getInstance().applyPermission(getContext());
                }
            }
        });
        QMUICommonListItemView groupListItemBackPop = mGroupListView.createItemView(TextUtil.formatTextColorSize("后台弹出界面", R.color.qmui_config_color_gray_3, 16));
        groupListItemBackPop.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);
        groupListItemBackPop.setDetailText(TextUtil.formatTextColorSize("仅VIVO和小米需要设置", R.color.qmui_config_color_gray_7, 12));
        // The check result is stored first and then read back through GET_OPEN_BACKPOP_WINDOW. Any
        // value above 0 shows the switch as on, so the drawable always matches what SHARED holds.
        SHARED.PUT_OPEN_BACKPOP_WINDOW(BackPopUtil.isBackPopPermission(getContext()));
        if (SHARED.GET_OPEN_BACKPOP_WINDOW() > 0) {
            groupListItemBackPop.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_toggle_on_24));
        } else {
            groupListItemBackPop.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_toggle_off_24));
        }
        groupListItemBackPop.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                BackPopFragment backPopFragment = new BackPopFragment();
                startFragment(backPopFragment);
            }
        });
        // The rows appear in the order they are added: storage, float ball, back-pop. Middle
        // separators are inset 16dp on the left, and addTo attaches the section to mGroupListView.
        QMUIGroupListView.newSection(getContext())
                .setMiddleSeparatorInset(QMUIDisplayHelper.dp2px(getContext(), 16), 0)
                .addItemView(groupListItemStorage, null)
                .addItemView(groupListItemFloatBall, null)
                .addItemView(groupListItemBackPop, null)
                .addTo(mGroupListView);
    }

    /**
     * Rebuilding here re-runs all three checks, so a grant made in system settings or in a child
     * fragment shows up when this fragment starts again.
     */
    @Override
    public void onStart() {
        super.onStart();
        initGroupListView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This undoes the regListener call in onCreateView, so MListener keeps no reference to the
        // fragment once its view is gone.
        MListener.getInstance().unRegisterListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    private void initTopBar() {
        //设置标题
        mTopBar.setTitle("基本权限");
        //设置左边返回按钮
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
    }

    @Override
    public void callback(Class cls, int sign, String msg) {
        if (cls.equals(getClass())) {

        }
    }
}
