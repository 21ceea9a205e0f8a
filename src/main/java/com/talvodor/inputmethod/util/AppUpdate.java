/*
 * Checks a server for a newer app version, asks the user through a dialog, downloads the package
 * with a progress bar and hands it to the system installer. The two-argument constructor waits two
 * seconds, may clear temporary picture files, then runs checkVersion. A successful response is
 * parsed into VUpdate and compared with the installed version, and may open the dialog. Accepting
 * leads to downProgressDialog, which reuses or downloads the file and then calls installNormal.
 * mContext is shared by all these callbacks and is overwritten by every checkVersion call, so they
 * use the most recent context.
 */
package com.talvodor.inputmethod.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.talvodor.inputmethod.MainActivity;
import com.talvodor.inputmethod.accessibility.util.DownloadUtil;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.db.api.UserApi;
import com.talvodor.inputmethod.db.api.gson.GsonUtils;
import com.talvodor.inputmethod.entity.VUpdate;
import com.talvodor.inputmethod.listener.MListener;
import com.talvodor.inputmethod.listener.SInterface;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.qmuiteam.qmui.util.QMUIPackageHelper;

import cz.msebera.android.httpclient.Header;

import java.io.File;

public class AppUpdate {
    /**
     * Replaced on each download; the download callbacks read this field, so they update whichever
     * dialog was created last.
     */
    private ProgressDialog progressDialog;
    private Context mContext;
    private Class TAG = AppUpdate.this.getClass();


    /**
     * Leaves mContext null, so checkVersion must run before any other use.
     */
    public AppUpdate(){}

    public AppUpdate(Context context,boolean isManual){
        mContext=context;
        // new Handler() binds to the calling thread's Looper, so this constructor must be called
        // on a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SHARED.GET_IS_WRITE_EXTERNAL_STORAGE()) {
                    FileUtil.delTmpPicFile();
                }
                checkVersion(context,isManual);
            }
        }, 2000);
    }
    /**
     * 检查APP是否需要更新
     */
    public void checkVersion(Context context, boolean isManual){
        mContext=context;
        UserApi.getImeNewVersion(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                String oldVersion= QMUIPackageHelper.getAppVersion(mContext);
                try {
                    final VUpdate vUpdate= GsonUtils.fromJson(result, VUpdate.class);
                    // If either version is empty, the comparison is skipped and control falls
                    // through to the prompt logic below.
                    if(!TextUtils.isEmpty(oldVersion)
                            &&!TextUtils.isEmpty(vUpdate.getNew_version())){
                        // 逐段按数字比较版本号，如 1.0.10 低于 3.0.1
                        String[] oldVersionParts=oldVersion.split("\\.");
                        String[] vUpdateParts=vUpdate.getNew_version().split("\\.");
                        int compare=0;
                        // Compares numeric segments from left to right and stops at the first
                        // difference; a missing segment counts as 0, so 1.2 equals 1.2.0. Example:
                        // installed 2.1 and server 2.1.3 tie on 2 and 1, then 0 against 3 gives
                        // -1, so the prompt path is taken. A non-numeric segment throws
                        // NumberFormatException, which the outer catch swallows, so no dialog
                        // appears.
                        for(int i=0;compare==0&&i<Math.max(oldVersionParts.length,vUpdateParts.length);i++){
                            int oldVersionInt=i<oldVersionParts.length?Integer.parseInt(oldVersionParts[i]):0;
                            int vUpdateInt=i<vUpdateParts.length?Integer.parseInt(vUpdateParts[i]):0;
                            compare=Integer.compare(oldVersionInt,vUpdateInt);
                        }
                        GoLog.s(TAG,"curCode:"+oldVersion.replaceAll("\\.","")+", newCode:"+vUpdate.getNew_version().replaceAll("\\.",""));
                        // Zero or positive means the installed version is the same or newer, so
                        // nothing is shown.
                        if(compare>=0){
                            return;
                        }
                    }
                    GoLog.s(TAG,"当前APP版本:"+oldVersion+", vUpdate:"+vUpdate.getNew_version()+ ", 是否默认更新:"+vUpdate.getUpdate());
                    // Automatic checks prompt only when the update field is exactly "Yes"; manual
                    // checks skip this filter.
                    if(!isManual && !vUpdate.getUpdate().equals("Yes")){
                        return;
                    }
                    String str="退出";
                    // Forced updates, where constraint is "true", label the negative button 退出;
                    // all others use 取消.
                    if(!vUpdate.getConstraint().equals("true"))str="取消";
                    // This matters mainly when the numeric comparison was skipped, since a
                    // segment-equal pair such as 1.0 and 1 has already returned above.
                    if(!vUpdate.getNew_version().equals(oldVersion)){
                        TIpUtil.normalDialog("更新到"+ vUpdate.getNew_version(), vUpdate.getUpdate_log(),false,str, "升级", mContext, new SInterface() {
                            @Override
                            public void ok(String isOk) {
                                // Only "1" takes the upgrade path; any other value is handled as
                                // the negative button.
                                if (isOk.equals("1")) {
                                    if(SHARED.GET_IS_WRITE_EXTERNAL_STORAGE()){
                                        downProgressDialog(vUpdate.getApk_file_url(), vUpdate.getNew_md5());
                                        // The update flag is cleared as soon as the download
                                        // starts, not when it succeeds.
                                        SHARED.PUT_APP_UPDATE(false);
                                    }else{
                                        MListener.getInstance().sendBroadcast(MainActivity.class, 70, "");
                                    }
                                }else{
                                    // Declining a forced update ends the whole process.
                                    if(vUpdate.getConstraint().equals("true"))System.exit(0);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Parse errors and null fields from the response end up here, so the user sees
                    // no dialog.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Only logged; a manual check that fails gives the user no feedback.
                GoLog.r(TAG,"网络连接失败");
            }
        });
    }




    private void downProgressDialog(final String apkUrl, String newMd5){
        // The name is bkime plus the year, the unpadded month and the URL's suffix.
        // CommonUtil.getFileLength rebuilds the same name with a fixed .apk suffix.
        String filename="bkime"+CommonUtil.getYearMon()+CommonUtil.getFileSuffix(apkUrl);
        /** 判断是否存在 */
        String path=Common.CACHE_STORAGE_DIR+"/"+filename;
        File fileExit=new File(path);
        if(fileExit.exists()){
            GoLog.s(TAG,"APK更新文件大小:"+fileExit.length());
            // The cached file is reused only when newMd5, as text, equals its byte length in
            // decimal; for example, a 5242880-byte file matches "5242880". Otherwise the file is
            // downloaded again.
            if(newMd5.equals(String.valueOf(fileExit.length()))){
                installNormal(mContext,fileExit.getPath());
                return;
            }
        }
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载");
        progressDialog.setMessage("请稍后...");
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.show();
        // Made non-cancelable, so the dialog stays until a download callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        DownloadUtil.get().download(apkUrl, Common.CACHE_STORAGE_DIR, filename, true, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                GoLog.b(AppUpdate.this.TAG,"下载完成");
                installNormal(mContext,file.getPath());
                GoLog.makeToast("请安装升级APP");
            }

            @Override
            public void onDownloading(int progress) {
                progressDialog.setProgress(progress);
            }
            @Override
            public void onDownloadFailed(Exception e) {
                // 下载失败时关闭不可取消的进度框
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
    /**
     * 安装新版本
     */
    private void installNormal(Context mContext, String filePath){
        if (Build.VERSION.SDK_INT >= 26) {
            // On API 26 and later, if the app may not install packages, the settings screen is
            // opened. The install intent below is still started immediately afterwards, without
            // waiting.
            boolean b = mContext.getPackageManager().canRequestPackageInstalls();
            if (!b) {
                //请求安装未知应用来源的权限
                Uri packageURI = Uri.parse("package:" + mContext.getPackageName());//这里是设置包名
                mContext.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,packageURI));
            }
        }
        Intent intentInstall = new Intent(Intent.ACTION_VIEW);
        // From API 24 a file URI passed in an intent raises FileUriExposedException, so a
        // FileProvider content URI with a read grant is used. The authority must match a provider
        // declared in the manifest.
        if (Build.VERSION.SDK_INT >= 24){
            File file = new File(filePath);
            intentInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri fileUri = FileProvider.getUriForFile(mContext, "com.talvodor.inputmethod.fileprovider", file);
            intentInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intentInstall.setDataAndType(fileUri, "application/vnd.android.package-archive");
        }else{
            intentInstall.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        }
        mContext.startActivity(intentInstall);
    }

}
