package com.talvodor.inputmethod.db;

import com.talvodor.inputmethod.accessibility.util.LabelPlan;
import com.talvodor.inputmethod.db.api.ApiCommon;
import com.talvodor.inputmethod.db.api.TaskApi;
import com.talvodor.inputmethod.db.api.gson.GsonUtils;
import com.talvodor.inputmethod.db.api.gson.Result;
import com.talvodor.inputmethod.entity.Account;
import com.talvodor.inputmethod.util.Common;
import com.talvodor.inputmethod.util.GoLog;
import com.talvodor.inputmethod.util.SystemUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class AnalyzerDAO {
	/**
	 * volatile keeps the double-checked lookup from seeing a half-built instance.
	 */
	private static volatile AnalyzerDAO instance ;
	private final Class TAG = getClass();

	public static AnalyzerDAO getInstance(){
		if (instance == null) {// 第一个检测
			synchronized (AnalyzerDAO.class) {
				if (instance == null) {// 第二个检测
					instance = new AnalyzerDAO();
				}
			}
		}
		return instance;
	}


	/**
	 * Fetches at most once per timeMin minutes, e.g. 5 gives 300000 ms. The time is stored before
	 * the request, so a failed fetch also waits the full interval.
	 */
	public void updateCheckAnalyzer(int timeMin){
		if((System.currentTimeMillis()- Common.LAST_TIME_BY_GET_ANALYZER) > (timeMin*60*1000)){
			Common.LAST_TIME_BY_GET_ANALYZER = System.currentTimeMillis();
			ckAnalyzerWeiXin();
		}
	};



	/**
	 * 判断微信版本
	 */
	private void ckAnalyzerWeiXin() {
		// The installed version of com.tencent.mm picks which plan the server returns.
		Common.CACHE_CUR_WX_VERSION_CODE = SystemUtil.getLocalVersionCode(Common.pkNameWx);
		Common.CACHE_CUR_WX_VERSION_NAME = SystemUtil.getLocalVersionName(Common.pkNameWx);

		TaskApi.queryAnalyzerWeiXin_new(Common.CACHE_CUR_WX_VERSION_CODE, Common.CACHE_CUR_WX_VERSION_NAME, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				Result result = ApiCommon.getFromJson(response);
				if (result!=null) {
					if (result.getCode() == 200) {
						LabelPlan  labelPlan =GsonUtils.fromJson(result.getData(), LabelPlan.class);
						// The plan is stored first and then read back; a plan that failed to parse
						// counts as a failure and clears the plan.
						SHARED.PUT_WX_LABELPLAN(labelPlan);
						if (SHARED.GET_WX_LABELPLAN() != null) {
							Common.CACHE_WX_VERSION_ERR_MESSAGE = "";
							GoLog.b(TAG, "成功获取到微信" + Common.CACHE_CUR_WX_VERSION_NAME + "版本方案");
						} else {
							SHARED.PUT_LIST_NEW_MESSAGE(result.getMessage());
							updateSyncByAnalyzer(result.getMessage());
							GoLog.r(TAG, "微信" + Common.CACHE_CUR_WX_VERSION_NAME + "版本方案获取失败");
						}
					} else if(result.getCode() == 600){
						SHARED.PUT_LIST_NEW_MESSAGE(result.getMessage());
						Common.CACHE_WX_VERSION_ERR_MESSAGE = result.getMessage();
						updateSyncByAnalyzer(result.getMessage());
						GoLog.r(TAG, "微信方案不匹配:" + result.getMessage() + ", 当前微信版本是:" + Common.CACHE_CUR_WX_VERSION_NAME +", "+Common.CACHE_CUR_WX_VERSION_CODE);
					}else{
						SHARED.PUT_LIST_NEW_MESSAGE(result.getMessage());
						updateSyncByAnalyzer(result.getMessage());
						GoLog.r(TAG, "a 微信" + Common.CACHE_CUR_WX_VERSION_NAME + "版本方案没有找到！");
					}
				} else {
					if (result!=null && result.getMessage()!=null){
						updateSyncByAnalyzer(result.getMessage());
						SHARED.PUT_LIST_NEW_MESSAGE(result.getMessage());
						GoLog.r(TAG, "b 微信" + Common.CACHE_CUR_WX_VERSION_NAME + "版本方案没有找到！");
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
				// A network error leaves the current plan and the stored messages as they were.
				GoLog.r(TAG, "--- 获取到微信" + Common.CACHE_CUR_WX_VERSION_NAME + "版本方案时发生网络连接错误！");
			}
		});
	}

	/**当解析失败或没有方案时处理*/
	private void updateSyncByAnalyzer(String message){
	 	SHARED.PUT_WX_LABELPLAN(null);
		Account account = SHARED.GET_SUB_ACCOUNT();
		if (account!=null && account.getId()>0) {
			LinkDAO.updateSyncById(account.getId(), 0);
		}
	}
}
