/*
 * Shows a screen with one button that sends the user to the system's app-permission page, along
 * with a toast naming the settings path to follow. onCreateView registers the fragment with
 * MListener, inflates and binds the layout, and wires the top-bar back button and the main button.
 * onDestroyView removes the registration, so registration and removal pair up once per created
 * view. As an IListener, it receives callback calls that compare the reported class with its own.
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
import com.talvodor.inputmethod.listener.IListener;
import com.talvodor.inputmethod.listener.MListener;
import com.talvodor.inputmethod.util.GoLog;
import com.talvodor.inputmethod.util.PermissionUtil;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * 后台弹出界面
 */
public class BackPopFragment extends BaseFragment implements IListener {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.btn1_OpenBackPop)
    QMUIRoundButton btn1_OpenBackPop;


    @Override
    protected View onCreateView() {
        // Registration happens before the view is inflated and is repeated on every onCreateView;
        // onDestroyView unregisters it.
        MListener.getInstance().regListener(this);
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.panel_layout_backpop, null);
        ButterKnife.bind(this, root);

        initTopBar();


        btn1_OpenBackPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment is popped before leaving for the permission page, so coming back to
                // the app shows the previous screen rather than this one.
                popBackStack();
                // The toast shows the menu path the user should follow on the permission page
                // opened here.
                PermissionUtil.getInstance().toAppPermissionPage(getContext());
                GoLog.makeToast("设置-> 应用-> 权限管理");
            }
        });

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here balances the regListener call in onCreateView, so a later
        // onCreateView registers the fragment afresh.
        MListener.getInstance().unRegisterListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The title is set before the back button is added; the back button only pops this fragment.
     */
    private void initTopBar() {
        mTopBar.setTitle("后台弹出界面");
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popBackStack();
            }
        });
    }


    @Override
    public void callback(Class clzz, int arg1, String arg2) {
        clzz.equals(getClass());
    }
}
