/*
 * Lets a signed-in user set a new password. The current user's mobile number is shown from the
 * saved user model. The confirm button is enabled only while the first field holds non-blank text.
 * Pressing it checks the length and that both entries match, then opens a confirmation dialog.
 * Only the "1" dialog result sends the request, and the button stays hidden while the request is
 * in flight.
 */
package com.talvodor.inputmethod.home.user;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.base.BaseFragment;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.db.api.ApiCommon;
import com.talvodor.inputmethod.db.api.UserApi;
import com.talvodor.inputmethod.db.api.gson.Result;
import com.talvodor.inputmethod.entity.User;
import com.talvodor.inputmethod.listener.SInterface;
import com.talvodor.inputmethod.util.Common;
import com.talvodor.inputmethod.util.GoLog;
import com.talvodor.inputmethod.util.TIpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import cz.msebera.android.httpclient.Header;

public class EditUserFragment extends BaseFragment {
    QMUITopBarLayout mTopBar;
    TextView mTvEditMobile;
    EditText mEditPasswd;
    EditText mEditRePasswd;
    Button mBtnOkUpdatePasswd;

    private final Class TAG = getClass();

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.panel_layout_edituser, null);
        ButterKnife.bind(this, root);
        initTopBar();
        btn_ClickListener();
        return root;
    }

    private void btn_ClickListener() {
        // Assumes a user model has already been saved, since getMobile is called on the result
        // without a null check.
        User user = SHARED.GET_MODEL_USER();
        mTvEditMobile.setText(user.getMobile());
        mBtnOkUpdatePasswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String passwd = mEditPasswd.getText().toString().trim();
                String repasswd = mEditRePasswd.getText().toString().trim();
                // isPasswordValid needs more than four characters after trimming: "abcd" is
                // rejected and "abcde" passes.
                if (TextUtils.isEmpty(passwd) || !isPasswordValid(passwd)) {
                    TIpUtil.tipFail("密码至少4位以上！", getContext());
                } else {
                    if (TextUtils.isEmpty(repasswd)) {
                        TIpUtil.tipFail("请再次输入密码！", getContext());
                        return;
                    }
                    // The two trimmed values must match exactly, including case.
                    if (!repasswd.equals(passwd)) {
                        TIpUtil.tipFail("2次密码输入不一样,请重新输入!", getContext());
                        return;
                    }
                    showMessageNegativeDialog();
                }
            }
        });
        mEditPasswd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String passwd = mEditPasswd.getText().toString().trim();
                // Trimmed text, so a field holding only spaces leaves the button disabled.
                if (passwd.length() > 0) {
                    mBtnOkUpdatePasswd.setEnabled(true);
                } else {
                    mBtnOkUpdatePasswd.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void showMessageNegativeDialog() {
        TIpUtil.normalDialog("", "确定要重置密码吗?", true, "取消", "确定"
                , getContext(), new SInterface() {
                    @Override
                    public void ok(String str) {
                        // The "0" and "2" results do nothing and leave the form as it is.
                        switch (str) {
                            case "2":
                            case "0":
                                break;
                            case "1":
                                // The password is read from the field again at this point, not
                                // passed on from the click handler.
                                String passwd = mEditPasswd.getText().toString().trim();
                                modifyPassword(passwd);
                                break;
                        }
                    }
                });
    }

    public void modifyPassword(String passwd) {
        // Hiding the button blocks a second submission until the response arrives; every failure
        // path below shows it again.
        mBtnOkUpdatePasswd.setVisibility(View.GONE);
        UserApi.modifyPassword(passwd, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Result result = ApiCommon.getFromJson(responseBody);
                // Only code 500 counts as an error; any other code is treated as success.
                if (result.getCode() == 500) {
                    TIpUtil.tipFail(result.getMessage(), getContext());
                    mBtnOkUpdatePasswd.setVisibility(View.VISIBLE);
                } else {
                    // Records in the cached app info that the password has now been set, then
                    // leaves the screen.
                    Common.CACHE_APPINFO.setIsInitPasswd(1);
                    GoLog.makeToast(result.getMessage());
                    popBackStack();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                GoLog.r(TAG, "网络错误!modifyPassword");
                TIpUtil.tipFail("连接故障!稍候再试", getContext());
                mBtnOkUpdatePasswd.setVisibility(View.VISIBLE);
            }
        });
    }

    private boolean isPasswordValid(String password) {
        return password.length() > 4;
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle("重置密码");

    }

    @Override
    public QMUIFragment.TransitionConfig onFetchTransitionConfig() {
        return SCALE_TRANSITION_CONFIG;
    }

}
