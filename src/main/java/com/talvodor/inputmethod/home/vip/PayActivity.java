/*
 * onCreate reads the order from the Intent and shows its title and price. The payment request is
 * sent only when the pay button is tapped. One handler deals with every answer: an unreadable
 * answer or a network failure shows the same tip, and any code other than 100 or 200 shows the
 * server's message.
 */
package com.talvodor.inputmethod.home.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.db.InitDAO;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.db.api.ApiCommon;
import com.talvodor.inputmethod.db.api.UserApi;
import com.talvodor.inputmethod.db.api.gson.GsonUtils;
import com.talvodor.inputmethod.db.api.gson.Result;
import com.talvodor.inputmethod.listener.MListener;
import com.talvodor.inputmethod.util.GoLog;
import com.talvodor.inputmethod.util.TIpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import cz.msebera.android.httpclient.Header;

/**
 * 支付页面: the order that VipFragment or VipReNewFragment hands over (extras payMoney, payCount,
 * payTitle, payMonth, isPayUpdate) and its payment through UserApi.bugVIP. The server answers 100
 * while the order is unpaid, which is only shown; 200 once it is paid, and then the VIP screen gets
 * its code 1 and this page closes.
 */
public class PayActivity extends Activity {
    /**
     * The tag passed to GoLog. It is this activity's Class, not a string.
     */
    private Class TAG = getClass();
    TextView tv_pay_state;
    QMUIRoundButton btn_qk_pay;

    /**
     * An amount in whole yuan, shown as 支付:N元.
     */
    private int payMoney;
    private int payCount;
    private int payMonth;
    /**
     * The value 2 marks a renewal, and the success broadcast then goes to VipReNewFragment instead
     * of VipFragment.
     */
    private int isPayUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        Intent intent = getIntent();
        // getIntExtra gives 0 for a missing extra, so an Intent without payMoney shows 支付:0元 and
        // sends 0.
        payMoney = intent.getIntExtra("payMoney", 0);
        payCount = intent.getIntExtra("payCount", 0);
        payMonth = intent.getIntExtra("payMonth", 0);
        isPayUpdate = intent.getIntExtra("isPayUpdate", 0);

        QMUITopBarLayout mTopBar = findViewById(R.id.topbar);
        mTopBar.setTitle("支付");
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_pay_title)).setText(intent.getStringExtra("payTitle"));
        ((TextView) findViewById(R.id.tv_pay_money)).setText("支付:" + payMoney + "元");
        tv_pay_state = findViewById(R.id.tv_pay_state);
        btn_qk_pay = findViewById(R.id.btn_qk_pay);
        btn_qk_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    /**
     * Each tap sends its own request. The user's mobile is read from SHARED at that moment, so
     * SHARED must hold a logged-in user.
     */
    private void pay() {
        // bugVIP sends its second argument as payCount and its third as payMoney.
        UserApi.bugVIP(SHARED.GET_MODEL_USER().getMobile(), payCount, payMoney, payMonth, isPayUpdate, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Result res = ApiCommon.getFromJson(responseBody);
                // A null Result is treated the same as a network failure.
                if (res == null) {
                    TIpUtil.tipFail("网络连接异常!", PayActivity.this);
                    return;
                }
                GoLog.s(TAG, "支付返回:" + res.getCode() + "," + res.getData());
                if (res.getCode() == 200) {
                    InitDAO.checkVersionUpdate(getClass());
                    // A renewal goes back through VipReNewFragment, which passes code 1 on to VipFragment.
                    MListener.getInstance().sendBroadcast(isPayUpdate == 2 ? VipReNewFragment.class : VipFragment.class, 1, "");
                    finish();
                } else if (res.getCode() == 100) {
                    // Expects result to be an object with a numeric orderId; for example,
                    // {"orderId":123} shows 订单号:123 followed by the message. If orderId is
                    // missing, this line throws inside the handler.
                    long orderId = GsonUtils.fromJson(res.getData(), JsonObject.class).get("orderId").getAsLong();
                    tv_pay_state.setText("订单号:" + orderId + " " + res.getMessage());
                } else {
                    // Any other code shows the server's message as a failure tip and leaves the
                    // page open.
                    TIpUtil.tipFail(res.getMessage(), PayActivity.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Runs for non-2xx answers and for transport errors. The page stays open so the
                // user can tap again.
                TIpUtil.tipFail("网络连接异常!", PayActivity.this);
            }
        });
    }
}
