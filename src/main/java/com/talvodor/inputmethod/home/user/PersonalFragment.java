/*
 * Shows the stored user's mobile as text and as a 200×200 QR image. It offers a button to
 * LogoutFragment and, only when InitDAO.isLoginIME is true, a password-reset link to
 * EditUserFragment. The top bar's back button pops this screen.
 */
package com.talvodor.inputmethod.home.user;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.base.BaseFragment;
import com.talvodor.inputmethod.db.InitDAO;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.util.ZXingUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * 个人信息页面
 */
public class PersonalFragment extends BaseFragment {
    private Class TAG = getClass();
    QMUITopBarLayout mTopBar;
    QMUIRadiusImageView mIvPersional;
    QMUIRoundButton mBtnLogoutAccount;
    TextView mTvResetPasswd;
    TextView mTvPersonalMobile;

    @Override
    protected View onCreateView() {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.panel_layout_personal, null);
        ButterKnife.bind(this, layout);
        initTopBar();
        mTvPersonalMobile.setText(SHARED.GET_MODEL_USER().getMobile());
        // The QR bitmap is built 200 ms after the view is returned, on a Handler tied to the
        // current thread's looper. The image slot is empty until then.
        new Handler().postDelayed(() -> {
            Bitmap qrViewBitmap = ZXingUtils.createQRGradientImage(SHARED.GET_MODEL_USER().getMobile(), 200, 200);
            mIvPersional.setImageBitmap(qrViewBitmap);
        }, 200);
        mBtnLogoutAccount.setOnClickListener(v -> startFragment(new LogoutFragment()));
        // When the check is false, no listener is attached and taps on the reset text do nothing.
        if (InitDAO.isLoginIME()) mTvResetPasswd.setOnClickListener(v -> startFragment(new EditUserFragment()));
        return layout;
    }

    private void initTopBar() {
        mTopBar.setTitle("用户信息");
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> popBackStack());
    }
}
