/*
 * Builds request parameters for the album endpoints and sends them through AsyncHttpHelp, each URL
 * prefixed by SHARED.GET_APIURL(), with replies going to the caller's handler. Most calls are GETs
 * that carry the device id and app name. saveUploadAlbum turns each image path into a file for a
 * multipart POST. It switches to the edit endpoint when postID is above 0.
 */
package com.talvodor.inputmethod.db.api;

import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.db.api.gson.AsyncHttpHelp;
import com.talvodor.inputmethod.util.Common;
import com.talvodor.inputmethod.util.FileUtil;
import com.talvodor.inputmethod.util.GoLog;
import com.talvodor.inputmethod.util.HDPictureUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.List;

public class AlbumAPI {
	static Class TAG = AlbumAPI.class;

	public static void queryMaterialList(String account, int type, AsyncHttpResponseHandler responseHandler) {

		String url = SHARED.GET_APIURL() + "/album/queryMaterialList";

		RequestParams params = new RequestParams();
		params.put("deviceId", SHARED.GET_DEVICEID());
		params.put("appName", Common.CACHE_APP_NAME);

		params.put("mobile", account);//主账号

		params.put("idx", type);

		AsyncHttpHelp.get(url, params, responseHandler);

	}

	public static void queryAlbumInfoListByPage(String account, int type, int pageIndex, int pageSize, AsyncHttpResponseHandler responseHandler) {

		String url = SHARED.GET_APIURL() + "/album/queryAlbumInfoListByPages";

		RequestParams params = new RequestParams();
		params.put("deviceId", SHARED.GET_DEVICEID());
		params.put("appName", Common.CACHE_APP_NAME);

		params.put("mobile", account);//主账号
		// The type value is sent under the key i1, as in updateAlbumInfoFeatured and
		// saveUploadAlbum.
		params.put("i1", type);
		params.put("pIdx", pageIndex);//page
		params.put("pSize", pageSize);//Size

		AsyncHttpHelp.get(url, params, responseHandler);

	}

	public static void updateAlbumInfoFeatured(String account, long id, int type, AsyncHttpResponseHandler responseHandler) {

		String url = SHARED.GET_APIURL() + "/album/updateAlbumInfoFeatured";

		RequestParams params = new RequestParams();
		params.put("deviceId", SHARED.GET_DEVICEID());
		params.put("appName", Common.CACHE_APP_NAME);

		params.put("mobile", account);//主账号
		params.put("id", id);
		params.put("i1", type);
		AsyncHttpHelp.get(url, params, responseHandler);

	}

	/**
	 * Unlike the other calls, no deviceId or appName is sent, and toMySelf goes out as isAuto.
	 */
	public static void delAlbumInfoData(String accountname, String tid, long id, long infoId, long commentId, int toMySelf, AsyncHttpResponseHandler responseHandler) {

		String url = SHARED.GET_APIURL() + "/album/delAlbumInfoData";

		RequestParams params = new RequestParams();
		params.put("mobile", accountname);//主账号
		params.put("tid", tid);
		params.put("id", id);
		params.put("infoId", infoId);
		params.put("commentId", commentId);
		params.put("isAuto", toMySelf);

		AsyncHttpHelp.get(url, params, responseHandler);
	}

	public static void saveUploadAlbum(String mobile, String ctxt, List<String> imagePath, int toMySelf, long postID, long albumId, long infoId, long commentId, String tid, int type, AsyncHttpResponseHandler responseHandler) {
		String comment = "";
		String url = SHARED.GET_APIURL() + "/album/addAlbum";

		RequestParams params = new RequestParams();
		params.put("deviceId", SHARED.GET_DEVICEID());

		params.put("mobile", mobile);
		params.put("ctxt", ctxt);
		// Here toMySelf is sent as isLook, and itype is always 2.
		params.put("isLook", toMySelf);
		params.put("itype", 2);
		params.put("comment", comment);

		// A fixed app name literal is sent instead of Common.CACHE_APP_NAME.
		params.put("appName", "同步输入法");
		params.put("i1", type);
		params.put("id", postID);

		// Any exception while building the files fails the request, which is then not sent.
		try {
			// Any exception while building the files, for example from compression or from a URL
			// whose last segment has no ".jpg", fails the request without sending it.
			File[] files = new File[imagePath.size()];
			for (int i = 0; i < imagePath.size(); i++) {
				File fileJ = null;
				// A path counts as remote only if it contains both "http" and ".com"; a
				// placeholder asset is copied under the URL's file name wrapped in "@@@", e.g.
				// ".../abc.jpg" gives "@@@abc@@@".
				if (imagePath.get(i).contains("http") && imagePath.get(i).contains(".com")) {//网络图片，用占位文件携带文件名
					String fileName = "@@@" + imagePath.get(i).substring(imagePath.get(i).lastIndexOf("/") + 1, imagePath.get(i).lastIndexOf(".jpg")) + "@@@";
					fileJ = FileUtil.getFileFromAssets("ime_upload_demo1.png", fileName);
				} else {
					//压缩图片
					fileJ = HDPictureUtil.hdCompressor(new File(imagePath.get(i)), 80, 1500);
				}
				files[i] = fileJ;
				GoLog.s(TAG, ("F" + i) + ", length:" + fileJ.length() + ", path:" + fileJ.getPath());
			}
			params.put("imgUrls", files);//Files

		} catch (Exception e) {
			e.printStackTrace();
			// The failure goes straight to the caller's handler with status 0 and no headers or
			// body; the return stops the POST.
			responseHandler.sendFailureMessage(0, null, null, e);
			return;
		}

		// A positive postID means edit: the album, info and comment ids and tid are added, and the
		// URL is changed; id already carries postID.
		if (postID > 0) {
			//编辑朋友圈
			params.put("albumId", albumId);
			params.put("infoId", infoId);
			params.put("commentId", commentId);
			params.put("tid", tid);
			url = SHARED.GET_APIURL() + "/album/editAlbum";
		}

		AsyncHttpHelp.post(url, params, responseHandler);

	}
}
