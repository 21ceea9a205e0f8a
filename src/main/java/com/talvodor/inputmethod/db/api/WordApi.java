/*
 * Sends text to the word conversion endpoint with a strength value chosen from the stored setting.
 */
package com.talvodor.inputmethod.db.api;

import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.db.api.gson.AsyncHttpHelp;
import com.talvodor.inputmethod.util.Common;
import com.talvodor.inputmethod.util.SystemUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * @Desc: word 转词
 */

public class WordApi {

    // 转词
    public static void anti(String txt,AsyncHttpResponseHandler handler) {
        String options= "/word/anti";
        String url = SHARED.GET_APIURL() +options;
        RequestParams params = ApiCommon.tranParams(SystemUtil.getTlog(
                Common.default_mobile,"ime", "转词"));
        params.put("txt", txt);	// txt 	String 文本
        // Maps the stored strength label to -1, -2 or -3 by exact match, and any other label keeps
        // the default -1. GET_ANTI_STRENGTH() must not return null, since equals is called on it.
        int force =-1;
        if(SHARED.GET_ANTI_STRENGTH().equals("智能")) {
            force = -1;
        }else if(SHARED.GET_ANTI_STRENGTH().equals("纯净")) {
            force = -2;
        }else if(SHARED.GET_ANTI_STRENGTH().equals("加强")) {
            force = -3;
        }
        params.put("force", force);//转词强度
        AsyncHttpHelp.get(url,params,handler);
    }
}
