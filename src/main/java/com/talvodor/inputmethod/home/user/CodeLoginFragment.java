/*
 * Handles sign-in by phone number and a one-time code: the user enters an 11-digit mobile number,
 * asks for a code, then types the 4-digit code and logs in. attemptCheck validates the number,
 * starts a 60-second countdown on the send button and calls sendLoginCode, which stores the mobile
 * number joined with the code the server returns in the static mcode. checkCodeMobile later joins
 * the typed number and code the same way and only calls codeLogin when the two strings match. A
 * successful login replaces the saved account data, closes the fragment and broadcasts to the main
 * activity and application.
 */
package com.talvodor.inputmethod.home.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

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
import com.talvodor.inputmethod.listener.MListener;
import com.talvodor.inputmethod.util.CommonUtil;
import com.talvodor.inputmethod.util.TIpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import cz.msebera.android.httpclient.Header;

public class CodeLoginFragment extends BaseFragment {
    QMUITopBarLayout mTopBar;
    EditText mEditTextMobile;
    EditText mEditTextCode;
    QMUIRoundButton mBtnSend;
    QMUIRoundButton mBtnLogin;
    TextView mTvPasswdLogin;

    Class TAG = getClass();
    // Mobile number followed by the code returned by the server, compared against the user's input
    private static String mcode = "";
    /**
     * Kept as a field so onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer timer;

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.panel_layout_codelogin, null);
        // Binding has to come first because initTopBar, checkEditText and the click listeners
        // below all read the bound view fields.
        ButterKnife.bind(this, root);
        initTopBar();
        checkEditText();
        mBtnSend.setOnClickListener(v -> attemptCheck());
        mBtnLogin.setOnClickListener(v -> checkCodeMobile());
        mTvPasswdLogin.setOnClickListener(v -> popBackStack());
        return root;
    }

    /**
     * Changes only the send button's background as the number is typed; whether the button is
     * enabled is set by attemptCheck and the timer.
     */
    private void checkEditText() {
        mEditTextMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String mobile = mEditTextMobile.getText().toString();
                // The white background appears only at exactly 11 characters; the digits-only
                // check waits until the button is pressed.
                if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
                    mBtnSend.setBackgroundColor(getContext().getResources().getColor(R.color.qmui_config_color_white));
                } else {
                    mBtnSend.setBackgroundColor(getContext().getResources().getColor(R.color.qmui_config_color_15_white));
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void checkCodeMobile() {
        String mobile = mEditTextMobile.getText().toString();
        // Same phone rule as attemptCheck: non-empty, numeric and exactly 11 characters.
        if (TextUtils.isEmpty(mobile) || !CommonUtil.isNumeric(mobile) || mobile.length() != 11) {
            TIpUtil.tipFail("手机号不正确!", getContext());
            return;
        }
        String code = mEditTextCode.getText().toString();
        if (TextUtils.isEmpty(code) || !CommonUtil.isNumeric(code) || !(code.length() == 4)) {
            TIpUtil.tipFail("请输入验证码", getContext());
            return;
        }
        // For example, "13800000000" typed with code "1234" gives "138000000001234", which must
        // equal mcode exactly.
        String enteredCode = mobile+code;
        // Removes any double quotes from the stored value, so a code the server sent as a quoted
        // string still matches the bare digits typed by the user.
        mcode = mcode.replaceAll("\"", "");
        if (mcode.equals(enteredCode)) {
            codeLogin(mobile);
        } else {
            TIpUtil.tipFail("验证码错误", getContext());
        }
    }

    /**
     * Only called after checkCodeMobile has matched the code locally; the request sends just the
     * mobile number.
     */
    public void codeLogin(String mobile) {
        UserApi.codeLogin(mobile, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Result result = ApiCommon.getFromJson(responseBody);
                if (result.getCode() == 200) {
                    // The account list and main account are cleared before the new user is saved,
                    // so no earlier login's data stays alongside the new user.
                    SHARED.PUT_LIST_ALL_ACCOUNT(null);
                    SHARED.PUT_MAIN_ACCOUNT(null);
                    SHARED.PUT_MODEL_USER(GsonUtils.fromJson(result.getData(), User.class));
                    popBackStack();
                    InitDAO.checkVersionUpdate(getClass());
                    MListener.getInstance().sendBroadcast(MainActivity.class, 6, "");
                    MListener.getInstance().sendBroadcast(MainApplication.class, 100, "初始化推送");

                }else if (result.getCode() == 100) {
                    // Code 100 is not a login, but its message is shown as a success tip and the
                    // fragment stays open.
                    TIpUtil.tipSuccess(result.getMessage(), getContext());
                } else {
                    TIpUtil.tipFail(result.getMessage(), getContext());
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                TIpUtil.tipFail("连接故障!稍候再试", getContext());
            }
        });
    }

    private void attemptCheck() {
        String mobile = mEditTextMobile.getText().toString();
        if (TextUtils.isEmpty(mobile) || !CommonUtil.isNumeric(mobile) || mobile.length() != 11) {
            TIpUtil.tipFail("手机号不正确!", getContext());
            return;
        }
        // The button is disabled before the request goes out, so repeated taps cannot send several
        // codes during the countdown.
        mBtnSend.setEnabled(false);
        mBtnSend.setBackgroundColor(getContext().getResources().getColor(R.color.qmui_config_color_15_white));
        // Counts down 60 seconds with a tick every second; the countdown starts whether or not the
        // request below succeeds.
        timer = new CountDownTimer(60000, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds, truncated: 59400 ms left becomes 59, shown as "59秒后".
                int secondsRemaining = (int) (millisUntilFinished / 1000);
                // getContext() is null once the fragment is detached, so the label is only updated
                // while it is still attached.
                if (getContext() != null && getContext().getResources() != null) {
                    mBtnSend.setText(secondsRemaining + "秒后");
                }
                // If a tick reports zero seconds, the button is restored at once instead of
                // waiting for the final callback.
                if (secondsRemaining <= 0) {
                    onFinish();
                }
            }
            @Override
            public void onFinish() {
                if (getContext() != null && getContext().getResources() != null) {
                    mBtnSend.setBackgroundColor(getContext().getResources().getColor(R.color.qmui_config_color_white));
                }
                mBtnSend.setText("获取验证码");
                mBtnSend.setEnabled(true);
                cancel();
            }
        };
        timer.start();
        sendLoginCode(mobile);
    }

    public void sendLoginCode(String mobile) {
        // Emptying the stored value first means no earlier code can match while this request is
        // still in flight.
        mcode = "";
        UserApi.sendLoginCode_new(mobile, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);
                Result result = GsonUtils.fromJson(str, Result.class);
                result.setData(GsonUtils.getResult(str));
                // Stored before the status check, so mcode is also set when the server reports a
                // failure.
                mcode = mobile + "" + result.getData();
                if (result.getCode() == 200) {
                    // On success the button stays disabled for the rest of the countdown, and a
                    // 5000 ms loading tip is shown.
                    TIpUtil.tipLoadingMin(5000, "验证码发送中.", getContext());
                    mBtnSend.setEnabled(false);
                } else {
                    TIpUtil.tipFailMin(10000, result.getMessage(), getContext());
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed connection triggers checkApiUrl on Properties before the error tip is
                // shown.
                Properties.getInstance().checkApiUrl();
                TIpUtil.tipFail("连接故障!稍候再试", getContext());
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
        // Stops the countdown so its ticks do not touch the button after the fragment is
        // destroyed.
        if (timer != null) timer.cancel();
    }

    private void initTopBar() {
        mTopBar.setTitle("手机号登录");
        // The close icon uses the standard back-item id and pops this fragment, the same as the
        // password-login link.
        mTopBar.addLeftImageButton(R.drawable.ic_baseline_close_24_white, R.id.qmui_topbar_item_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
    }

    @Override
    public QMUIFragment.TransitionConfig onFetchTransitionConfig() {
        return SCALE_TRANSITION_CONFIG;
    }

}
