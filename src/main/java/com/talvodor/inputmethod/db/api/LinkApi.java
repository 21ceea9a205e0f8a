/*
 * Builds GET requests for the account endpoints: accessibility check, online helper, QR code, main
 * and sub accounts, Weibo binding, sync flags, anti setting and aliases. Each URL is
 * SHARED.GET_APIURL() plus a path, and replies go to the caller's handler. Most methods read the
 * signed-in user's mobile from SHARED.GET_MODEL_USER() without a null check, so a stored user is
 * needed first.
 */
package com.talvodor.inputmethod.db.api;

import com.talvodor.inputmethod.MainApplication;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.db.api.gson.AsyncHttpHelp;
import com.talvodor.inputmethod.entity.Account;
import com.talvodor.inputmethod.entity.User;
import com.talvodor.inputmethod.ime.util.InputMethodUtil;
import com.talvodor.inputmethod.util.Common;
import com.talvodor.inputmethod.util.GoLog;
import com.talvodor.inputmethod.util.SystemUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class LinkApi {

	public final static Class TAG = LinkApi.class;

	public static void ckAccessibility(String formClass, AsyncHttpResponseHandler responseHandler) {

		String url = SHARED.GET_APIURL() + "/account/ckAccessibility";

		// The parameters start from the getter values of a log object built by SystemUtil.getTlog,
		// then the sub-account fields are added.
		RequestParams params = ApiCommon.tranParams(SystemUtil.getTlog(Common.default_mobile, "检测辅助权限", ""));//Tlog

		Account account = SHARED.GET_SUB_ACCOUNT();
		// With no stored sub account, an empty Account supplies its default field values.
		if (account == null)
			account = new Account();
		params.put("id", account.getId());
		params.put("nikename", account.getNikename());
		params.put("accountname", account.getAccountname());
		params.put("remarkname", account.getRemarkname());
		params.put("devicedid", account.getDevicedid());
		params.put("avatar", account.getAvatar());
		params.put("prodid", account.getProdid());
		params.put("bindaccountid", account.getBindaccountid());
		params.put("isswitch", account.getIsswitch());
		params.put("atype", account.getAtype());
		// isvaild, ismainaccou and lastruntime are fixed values, the same ones subAccountBind
		// sends.
		params.put("isvaild", 1);
		params.put("sync", account.getSync());

		params.put("ismainaccou", 0);
		params.put("lastruntime", 2);
		params.put("userid", account.getUserid());

		// formClass must not be null, since equals is called on it.
		params.put("formClass", formClass);
		int imeStatus = 0;
		// imeStatus is worked out only for "Artificial": 2 if the input method is enabled and
		// default, -2 if enabled but not default, -1 if not enabled; any other formClass sends 0.
		if (formClass.equals("Artificial")) {
			if (InputMethodUtil.imeIsEnabled(MainApplication.getContext())) {
				if (InputMethodUtil.imeIsDefault(MainApplication.getContext())) {
					imeStatus = 2;//启用并切换到输入法
				} else {
					imeStatus = -2;//启用未切换到输入法
				}
			} else {
				imeStatus = -1;//未启用
			}
		}

		params.put("imeStatus", imeStatus);

		AsyncHttpHelp.get(url, params, responseHandler);
	}

	public static void checkOnlineAider(AsyncHttpResponseHandler responseHandler) {
		String url = SHARED.GET_APIURL() + "/account/checkOnlineAider";
		User user = SHARED.GET_MODEL_USER();
		RequestParams params = new RequestParams();
		params.put("mobile", user.getMobile());
		params.put("devicedId", SHARED.GET_DEVICEID());

		AsyncHttpHelp.get(url, params, responseHandler);
	}

	public static void urgeQrCode(AsyncHttpResponseHandler responseHandler) {
		String url = SHARED.GET_APIURL() + "/account/urgeQrCode";
		RequestParams params = new RequestParams();
		User user = SHARED.GET_MODEL_USER();
		params.put("mobile", user.getMobile());
		// The VIP flag is taken from Common.isVip at call time.
		params.put("vip", Common.isVip);
		AsyncHttpHelp.get(url, params, responseHandler);
	}

	public static void setWeiXinMainAccount(String account, AsyncHttpResponseHandler responseHandler) {
		String url = SHARED.GET_APIURL() + "/account/setWeiXinMainAccount";
		User u = SHARED.GET_MODEL_USER();
		RequestParams params = new RequestParams();
		params.put("mWxhao", account);
		params.put("mobile", SHARED.GET_MODEL_USER().getMobile());
		AsyncHttpHelp.get(url, params, responseHandler);
	}

	/**
	 * The first argument is the validity flag and the second the account id; they are sent as
	 * isvaild and id.
	 */
	public static void updateMainAccountById(int valid, int accountId, AsyncHttpResponseHandler responseHandler) { //更新主账号是否有效
		String url = SHARED.GET_APIURL() + "/account/updateMainAccountById";
		RequestParams params = new RequestParams();
		params.put("id", accountId);
		params.put("isvaild", valid);
		AsyncHttpHelp.get(url, params, responseHandler);
	}

	public static void weiboUserInfo(int accountId, String accessToken, String uid, long expires_time, AsyncHttpResponseHandler responseHandler) {//更新或添加微博子账号
		String url = SHARED.GET_APIURL() + "/wb/weiboUserInfo";

		String urlById = SHARED.GET_APIURL() + "/wb/updateChildAccount";
		RequestParams params = new RequestParams();
		params.put("id", accountId);//accountId
		params.put("mobile", SHARED.GET_MODEL_USER().getMobile());
		// devicedid is sent empty; the device id only appears in the log line.
		params.put("devicedid", "");//deviceId
		// Needs a stored main account; its id becomes the binding id.
		params.put("bindaccountid", SHARED.GET_MAIN_ACCOUNT().getId());
		params.put("token", accessToken);//token
		params.put("uid", uid);
		params.put("expirestime", expires_time);//Expires

		GoLog.b(TAG, "api weibo id =" + accountId + " devicedid=" + SHARED.GET_DEVICEID());

		// An id below 1 adds a new Weibo account and any other id updates that one, e.g. 0 goes to
		// weiboUserInfo and 5 to updateChildAccount.
		AsyncHttpHelp.get(accountId < 1 ? url : urlById, params, responseHandler);
	}

	public static void delBindWeiboAccount(int accountId, AsyncHttpResponseHandler responseHandler) {
		String url = SHARED.GET_APIURL() + "/wb/delBindWeiboAccount";
		RequestParams params = new RequestParams();
		params.put("id", accountId);
		AsyncHttpHelp.get(url, params, responseHandler);
	}

	/**
	 * Sets the sync type for the user by mobile, while updateSyncById targets one account by id.
	 */
	public static void updateSyncByMoblie(int type, AsyncHttpResponseHandler responseHandler) {//更新同步类型
		String url = SHARED.GET_APIURL() + "/account/updateSyncByMoblie";
		RequestParams params = new RequestParams();
		params.put("mobile", SHARED.GET_MODEL_USER().getMobile());
		params.put("sync", type);
		AsyncHttpHelp.get(url, params, responseHandler);
	}

	public static void updateSyncById(int accountId, int flag, AsyncHttpResponseHandler responseHandler) {
		String url = SHARED.GET_APIURL() + "/account/updateSyncById";
		RequestParams params = new RequestParams();
		params.put("id", accountId);
		params.put("sync", flag);
		AsyncHttpHelp.get(url, params, responseHandler);
	}

	public static void updateAnti(int webAccountId, int IS_ANTI, AsyncHttpResponseHandler responseHandler) {
		String url = SHARED.GET_APIURL() + "/account/updateAnti";
		RequestParams params = new RequestParams();
		params.put("id", webAccountId);
		// The flag is sent as isAnti together with the user's mobile.
		params.put("isAnti", IS_ANTI);
		params.put("mobile", SHARED.GET_MODEL_USER().getMobile());

		AsyncHttpHelp.get(url, params, responseHandler);
	}

	public static void editSubAccountAlias(String alias, int accountId, AsyncHttpResponseHandler responseHandler) {//设置别名
		String url = SHARED.GET_APIURL() + "/account/editSubAccountAlias";
		RequestParams params = new RequestParams();
		params.put("alias", alias);
		params.put("id", accountId);
		AsyncHttpHelp.get(url, params, responseHandler);
	}


	//添加或编辑子账号
	public static void subAccountBind(Account account, AsyncHttpResponseHandler responseHandler) {
		// Sends the same account fields as ckAccessibility, plus the user's mobile, but no log
		// fields, formClass or imeStatus; account must be non-null.
		String url = SHARED.GET_APIURL() + "/account/subAccountBind";

		RequestParams params = new RequestParams();
		params.put("id", account.getId());
		params.put("mobile", SHARED.GET_MODEL_USER().getMobile());
		params.put("nikename", account.getNikename());
		params.put("accountname", account.getAccountname());
		params.put("remarkname", account.getRemarkname());
		params.put("devicedid", account.getDevicedid());
		params.put("avatar", account.getAvatar());
		params.put("prodid", account.getProdid());
		params.put("bindaccountid", account.getBindaccountid());
		params.put("isswitch", account.getIsswitch());
		params.put("atype", account.getAtype());
		params.put("isvaild", 1);
		params.put("sync", account.getSync());

		params.put("ismainaccou", 0);
		params.put("lastruntime", 2);
		params.put("userid", account.getUserid());


		AsyncHttpHelp.get(url, params, responseHandler);
	}

}
