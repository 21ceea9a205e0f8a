/*
 * Shows a mobile-and-password login screen, checks the input locally, and sends the credentials to
 * the login API while a loading dialog is shown. When the result code is 200, it stores the
 * returned user, starts a version check and broadcasts flag 100 to MainApplication, but it leaves
 * the dialog open. The dialog is dismissed, and the screen closed, only when callback receives
 * flag 200 addressed to this class name. The fragment registers with the MListener hub when its
 * view is created and unregisters in onDestroy. A toggle label switches between the orange
 * password-login styling and the blue sync-member styling.
 */
package com.talvodor.inputmethod.home.user;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.sdk.android.push.CommonCallback;
import com.talvodor.inputmethod.MainActivity;
import com.talvodor.inputmethod.MainApplication;
import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.base.BaseFragment;
import com.talvodor.inputmethod.db.InitDAO;
import com.talvodor.inputmethod.db.Properties;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.db.api.ApiCommon;
import com.talvodor.inputmethod.db.api.UserApi;
import com.talvodor.inputmethod.db.api.gson.GsonUtils;
import com.talvodor.inputmethod.db.api.gson.Result;
import com.talvodor.inputmethod.entity.User;
import com.talvodor.inputmethod.listener.IListener;
import com.talvodor.inputmethod.listener.MListener;
import com.talvodor.inputmethod.util.CommonUtil;
import com.talvodor.inputmethod.util.GoLog;
import com.talvodor.inputmethod.util.TIpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import cz.msebera.android.httpclient.Header;

/**
 * 登录界面
 */
public class LoginFragment extends BaseFragment implements IListener {
    /**
     * The runtime class, passed to GoLog as the tag in bindAccount.
     */
    private Class TAG = getClass();
    /**
     * Created once in onCreateView and reused by every login attempt. checkUserLogin shows it, and
     * it is dismissed by the non-200 paths, by onFailure or by callback.
     */
    private QMUITipDialog tipDialog;
    /**
     * These view fields stay null until ButterKnife.bind runs in onCreateView.
     * LoginFragment_ViewBinding fills them and nulls them again on unbind.
     */
    QMUITopBarLayout mTopBar;
    EditText mobileText;
    EditText pwdText;
    QMUIRoundButton loginButton;
    TextView mTvCodeLogin;
    TextView mTvSyncVipLogin;
    TextView mTvSyncVipTip;
    /**
     * False selects the orange password-login styling. Each click on mTvSyncVipLogin flips it, and
     * updateViewColor reads it.
     */
    private boolean isSyncVip = false;

    @Override
    protected View onCreateView() {
        // Pairs with unRegisterListener in onDestroy. Broadcasts reach callback only while this
        // registration holds.
        MListener.getInstance().regListener(this);
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.panel_layout_login, null);
        // Must run before any view field is touched, because initTopBar and every line below
        // dereference the bound views.
        ButterKnife.bind(this, layout);
        initTopBar();
        tipDialog = new QMUITipDialog.Builder(getContext()).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord("正在登录.").create();
        // Prefills the mobile field from the stored user when one exists with a non-empty mobile.
        // Otherwise the field keeps its hint.
        User user = SHARED.GET_MODEL_USER();
        if (user != null && !TextUtils.isEmpty(user.getMobile())) {
            mobileText.setText(user.getMobile());
        }
        mTvCodeLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvCodeLogin.getPaint().setAntiAlias(true);
        // The toggle starts hidden, but its underline and click listener are still set up below.
        mTvSyncVipLogin.setVisibility(View.GONE);
        mTvSyncVipLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvSyncVipLogin.getPaint().setAntiAlias(true);
        // Flips the flag, then restyles the whole inflated layout. Two clicks return to the orange
        // password-login look.
        mTvSyncVipLogin.setOnClickListener(v -> {
            if (isSyncVip) {
                isSyncVip = false;
            } else {
                isSyncVip = true;
            }
            updateViewColor(layout);
        });
        loginButton.setChangeAlphaWhenPress(true);
        // Shows small text (12) while the field is empty so the hint fits, and large text (22)
        // once anything is typed. The size is recomputed after every edit, including the prefill
        // above.
        mobileText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(mobileText.getText().toString())) {
                    mobileText.setTextSize(12);
                } else {
                    mobileText.setTextSize(22);
                }
            }
        });
        // Same empty-versus-filled sizing as the mobile field, applied to the password field.
        pwdText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(pwdText.getText().toString())) {
                    pwdText.setTextSize(12);
                } else {
                    pwdText.setTextSize(22);
                }
            }
        });
        // The checks run in order, and the first failure shows a tip and returns. For example,
        // "1381234567" (10 digits) fails the length check, "138abc45678" passes the length but
        // fails isNumeric, and the password "ab" is rejected as shorter than 3. Only input that
        // passes all checks reaches checkUserLogin.
        loginButton.setOnClickListener(v -> {
            String mobile = mobileText.getText().toString();
            String password = pwdText.getText().toString();
            if (TextUtils.isEmpty(mobile)) {
                TIpUtil.tipFail("请输入手机账号!", getContext());
                return;
            }
            if (mobile.length() != 11) {
                TIpUtil.tipFail("请输入正确的手机账号!", getContext());
                return;
            }
            if (!CommonUtil.isNumeric(mobile)) {
                TIpUtil.tipFail("请输入正确的手机账号!", getContext());
                return;
            }
            if (TextUtils.isEmpty(password)) {
                TIpUtil.tipFail("请输入密码!", getContext());
                return;
            }
            if (password.length() < 3) {
                TIpUtil.tipFail("密码太短!", getContext());
                return;
            }
            checkUserLogin(mobile, password);
        });
        mTvCodeLogin.setOnClickListener(v -> {
            CodeLoginFragment codeLoginFragment = new CodeLoginFragment();
            startFragment(codeLoginFragment);
        });
        return layout;
    }

    /**
     * Applies one of two full stylings to the root view, top bar, hint, code-login link, tip and
     * toggle. The toggle's own text names the other mode, so it reads as a switch.
     */
    private void updateViewColor(View view) {
        if (isSyncVip) {
            view.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_blue_2a));
            mTopBar.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_blue_2a));
            mTopBar.setTitle("微同步会员");
            mobileText.setHint("微同步会员手机账号");
            mTvCodeLogin.setVisibility(View.GONE);
            mTvSyncVipTip.setVisibility(View.VISIBLE);
            mTvSyncVipLogin.setTextColor(getContext().getResources().getColor(R.color.qmui_config_color_white));
            mTvSyncVipLogin.setText("密码登录");
        } else {
            view.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_orange));
            mTopBar.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_orange));
            mTopBar.setTitle("密码登录");
            mobileText.setHint("手机号");
            mTvCodeLogin.setVisibility(View.VISIBLE);
            mTvSyncVipTip.setVisibility(View.GONE);
            mTvSyncVipLogin.setTextColor(getContext().getResources().getColor(R.color.qmui_config_color_gray_2));
            mTvSyncVipLogin.setText("微同步会员");
        }
    }

    /**
     * Shows the loading dialog, then posts the mobile, the password and an empty third argument. A
     * null parsed result is reported like a network error with a 3000 ms tip. Codes 100 and others
     * both dismiss the dialog and show the server message. For code 200 the dialog stays up and
     * waits for callback.
     */
    private void checkUserLogin(String mobile, String password) {
        tipDialog.show();
        UserApi.userLogin(mobile, password, "", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Result result = ApiCommon.getFromJson(responseBody);
                if (result == null) {
                    tipDialog.dismiss();
                    TIpUtil.tipFailMin(3000, "登录失败,网络连接异常!", getContext());
                    return;
                }
                if (result.getCode() == 200) {
                    // Stores the user parsed from the result's data field, replacing any stored
                    // user.
                    SHARED.PUT_MODEL_USER(GsonUtils.fromJson(result.getData(), User.class));
                    // Unqualified getClass() here resolves to the anonymous response handler's
                    // class, not LoginFragment.
                    InitDAO.checkVersionUpdate(getClass());
                    MListener.getInstance().sendBroadcast(MainApplication.class, 100, "初始化推送");
                } else if (result.getCode() == 100) {
                    tipDialog.dismiss();
                    TIpUtil.tipFailMin(3000, result.getMessage(), getContext());
                } else {
                    tipDialog.dismiss();
                    TIpUtil.tipFailMin(3000, result.getMessage(), getContext());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                tipDialog.dismiss();
                // Called on every transport failure before the tip is shown, whatever the status
                // code.
                Properties.getInstance().checkApiUrl();
                TIpUtil.tipFail("连接故障!稍候再试", getContext());
            }
        });
    }

    /**
     * 账号绑定
     */
    public void bindAccount(String mobile) {
        // Returns without doing anything when the push service is not initialised or the mobile is
        // empty. The outcome is only logged: GoLog.b on success, GoLog.r with the code and message
        // on failure.
        if (MainApplication.mPushService == null || TextUtils.isEmpty(mobile)) return;
        MainApplication.mPushService.bindAccount(mobile, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                GoLog.b(TAG, "bind account " + mobile + " success\n");
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                GoLog.r(TAG, "bind account " + mobile + " failed." +
                        "errorCode: " + errorCode + ", errorMsg:" + errorMsg);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, so later broadcasts no longer reach callback.
        MListener.getInstance().unRegisterListener(this);
    }

    private void initTopBar() {
        mTopBar.setTitle("登录");
        // The left close button pops this fragment off the back stack.
        mTopBar.addLeftImageButton(R.drawable.ic_baseline_close_24_white, R.id.qmui_topbar_item_left_back).setOnClickListener(v -> popBackStack());
    }

    @Override
    public QMUIFragment.TransitionConfig onFetchTransitionConfig() {
        // Uses the scale transition when this fragment is pushed or popped.
        return SCALE_TRANSITION_CONFIG;
    }

    /**
     * Ignores broadcasts whose target class has a different simple name; only the name is
     * compared, not the package. For flag 200 it dismisses the loading dialog before leaving the
     * screen, then tells MainActivity with flag 6. Any other flag is ignored.
     */
    @Override
    public void callback(Class clazz, int flag, String data) {
        if (!clazz.getSimpleName().equals(this.getClass().getSimpleName())) return;
        if (flag == 200) {
            tipDialog.dismiss();
            popBackStack();
            MListener.getInstance().sendBroadcast(MainActivity.class, 6, "");
        }
    }
}
