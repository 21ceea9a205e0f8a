/*
 * Runs an account-deletion screen. The confirm button starts disabled and gray, counts down for 30
 * seconds, then turns red and becomes clickable. A click does something only when logged in, and
 * then opens two confirmation dialogs in turn. Only flag "1" from both sends the deletion request
 * for the stored user's mobile. Server code 500 shows its message and restores the button, while
 * any other code clears the stored user and account data and ends the process.
 */
package com.talvodor.inputmethod.home.user;

import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.base.BaseFragment;
import com.talvodor.inputmethod.db.InitDAO;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.db.api.ApiCommon;
import com.talvodor.inputmethod.db.api.UserApi;
import com.talvodor.inputmethod.db.api.gson.Result;
import com.talvodor.inputmethod.listener.SInterface;
import com.talvodor.inputmethod.util.GoLog;
import com.talvodor.inputmethod.util.TIpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import cz.msebera.android.httpclient.Header;

/**
 * 注销账户界面
 */
public class LogoutFragment extends BaseFragment {
    private Class TAG=getClass();
    QMUITopBarLayout mTopBar;
    QMUIRoundButton mBtnOkLogoutAccount;

    @Override
    protected View onCreateView() {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.panel_layout_logout, null);
        ButterKnife.bind(this, layout);
        initTopBar();
        mBtnOkLogoutAccount.setEnabled(false);
        mBtnOkLogoutAccount.setBackgroundColor(getContext().getResources().getColor(R.color.qmui_config_color_gray_5));
        // 倒计时30秒后才允许点击注销
        new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 29600 ms remaining shows as 29.
                int secondsRemaining = (int) (millisUntilFinished / 1000);
                // Skips the label update while the fragment has no context.
                if (getContext() != null && getContext().getResources() != null) {
                    mBtnOkLogoutAccount.setText(secondsRemaining + "秒后");
                }
                // If a tick's truncated value reaches 0, the button is enabled at once instead of
                // waiting for the timer's own finish.
                if (secondsRemaining <= 0) {
                    onFinish();
                }
            }

            @Override
            public void onFinish() {
                if (getContext() != null && getContext().getResources() != null) {
                    mBtnOkLogoutAccount.setBackgroundColor(getContext().getResources().getColor(R.color.qmui_config_color_red));
                }
                mBtnOkLogoutAccount.setText("确认注销");
                mBtnOkLogoutAccount.setEnabled(true);
                // Stops the timer so that a manual call from onTick gets no further ticks.
                cancel();
            }
        }.start();
        mBtnOkLogoutAccount.setOnClickListener(v -> {
            // Does nothing unless InitDAO reports a logged-in user.
            if (!InitDAO.isLogin()) return;
            TIpUtil.normalDialog("警告", "请谨慎操作,确定注销后将无法使用！！！", false, "取消", "确定", getContext(), new SInterface() {
                @Override
                public void ok(String flag) {
                    // Any flag other than "1" closes the dialog chain without sending anything.
                    if(!flag.equals("1")) return;
                    TIpUtil.normalDialog("", "您即将进行账号注销,确定要提交注销吗?", false, "取消", "确定注销", getContext(), new SInterface() {
                        @Override
                        public void ok(String flag) {
                            if(flag.equals("1")) logoutUserAccount(SHARED.GET_MODEL_USER().getMobile());
                        }
                    });
                }
            });
        });
        return layout;
    }

    /**
     * Hides the button first so the request cannot be resent while it is on its way.
     */
    public void logoutUserAccount(String mobile) {
        mBtnOkLogoutAccount.setVisibility(View.GONE);
        UserApi.logoutUserAccount(mobile, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Only code 500 counts as a rejection. Every other code is treated as a completed
                // deletion.
                Result resultModel = ApiCommon.getFromJson(bytes);
                if(resultModel.getCode()==500){
                    TIpUtil.tipFail(resultModel.getMessage(),getContext());
                    mBtnOkLogoutAccount.setVisibility(View.VISIBLE);
                }else {
                    SHARED.PUT_MODEL_USER(null);
                    SHARED.PUT_LIST_ALL_ACCOUNT(null);
                    SHARED.PUT_MAIN_ACCOUNT(null);
                    SHARED.PUT_SUB_ACCOUNT(null);
                    // The process ends right after the local account data is cleared, so no UI
                    // update follows this branch.
                    System.exit(0);
                }
            }
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Logs and shows a tip, then makes the button visible again so the request can be
                // retried.
                GoLog.r(TAG,"网络错误!modifyPassword");
                TIpUtil.tipFail("连接故障!稍候再试", getContext());
                mBtnOkLogoutAccount.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initTopBar() {
        mTopBar.setTitle("注销账户");
        mTopBar.addLeftImageButton(R.drawable.ic_baseline_close_24_white, R.id.qmui_topbar_item_left_back).setOnClickListener(v -> popBackStack());
    }
}
