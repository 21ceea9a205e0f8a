/*
 * Stand-in for the push SDK's service (see MessageReceiver). There is no push server here: the
 * service keeps the account it is bound to, and pushes arrive as local broadcasts.
 */
package com.alibaba.sdk.android.push;

public class CloudPushService {
    private String account;

    public void bindAccount(String account, CommonCallback callback) {
        this.account = account;
        // This succeeds at once and never calls onFailed, while the SDK binds through its server
        // and may fail.
        callback.onSuccess(account);
    }

    public String getAccount() {
        return account;
    }
}
