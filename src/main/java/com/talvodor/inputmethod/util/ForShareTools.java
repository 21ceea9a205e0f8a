/*
 * Lets the user share an album entry's images and caption to another app. showForward shows a grid
 * sheet of share targets. The picked item's tag is checked against installed apps, then passed to
 * downImgFile, which downloads the image URLs built from the entry behind a loading dialog.
 * toShareUi then copies the caption to the clipboard. With exactly one file it sends it straight
 * to an explicit share activity; with several it asks before opening the target app's launcher.
 * The int tag chosen in the sheet is carried unchanged through every step and decides the target
 * at the end.
 */
package com.talvodor.inputmethod.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.talvodor.inputmethod.MainApplication;
import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.accessibility.controller.DownSnsImageInterface;
import com.talvodor.inputmethod.entity.AlbumInfo;
import com.talvodor.inputmethod.listener.SInterface;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ForShareTools {
    /**
     * Class object passed to GoLog as the log tag.
     */
    private static Class TAG = ForShareTools.class;

    /**
     * Item codes: addItem stores each as the item view's tag, onClick reads it back, and toShareUi
     * branches on the same value to pick the share target.
     */
    private static final int TAG_SHARE_WECHAT_FRIEND = 0;   //分享好友
    private static final int TAG_SHARE_WECHAT_MOMENT = 1;   //分享朋友圈
    private static final int TAG_SHARE_WEIBO = 2;   //分享微博
    private static final int TAG_SHARE_CHAT = 3;   //转发聊天好友
    private static final int TAG_SHARE_LOCAL = 4;   //保存到本地
    private static final int TAG_SHARE_COPYDOWN = 5;   //复制图文


    /**
     * Builds and shows the sheet right away; nothing is downloaded until an item is picked, and
     * cancelling does nothing.
     */
    public static void showForward(Context mContext, final AlbumInfo aInfo){
        QMUIBottomSheet build =
                new QMUIBottomSheet.BottomGridSheetBuilder(mContext)
                        .addItem(R.mipmap.icon_more_operation_share_friend, "分享到微信", TAG_SHARE_WECHAT_FRIEND, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                        .addItem(R.mipmap.icon_more_operation_share_moment, "分享到朋友圈", TAG_SHARE_WECHAT_MOMENT, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                        .addItem(R.mipmap.icon_more_operation_copy, "复制图文", TAG_SHARE_COPYDOWN, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                        .addItem(R.mipmap.icon_more_operation_share_weibo, "分享到微博", TAG_SHARE_WEIBO, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                        .setAddCancelBtn(true)
                        .setSkinManager(QMUISkinManager.defaultInstance(mContext))
                        .setOnSheetItemClickListener(new QMUIBottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener() {
                            @Override
                            public void onClick(QMUIBottomSheet dialog, View itemView) {
                                // Dismissing first keeps the sheet from staying under the loading
                                // dialog that downImgFile opens.
                                dialog.dismiss();
                                // The tag is the Integer given as the third addItem argument,
                                // unboxed here.
                                int tag = (int) itemView.getTag();

                                // TAG_SHARE_COPYDOWN matches neither branch, so it passes with no
                                // install check here; its check comes only in toShareUi's
                                // multi-image dialog.
                                if(tag == TAG_SHARE_WECHAT_MOMENT || tag == TAG_SHARE_WECHAT_FRIEND){
                                    if(!CommonUtil.isInstallApp(Common.pkNameWx, MainApplication.getContext())){
                                        GoLog.makeToast("没有微信!");
                                        return;
                                    }
                                }else if(tag == TAG_SHARE_WEIBO){
                                    if(!CommonUtil.isInstallApp("com.sina.weibo",MainApplication.getContext())){
                                        GoLog.makeToast("没有微博!");
                                        return;
                                    }
                                }

                                // The tag is forwarded so the code that runs after the download
                                // still knows which target was chosen.
                                downImgFile(mContext, aInfo, tag);
                            }
                        })
                        .build();
        build.show();
    }

    //复制文字和图片
    private static void toShareUi(Context mContext, final AlbumInfo aInfo, List<File> files, int tag) {
        GoLog.s(TAG, "文件数量:" + files.size());
        if(files.size() > 0){
            // Defaults to an empty string so a missing getItxt() still yields a non-null caption
            // for the share intent.
            String content = "";
            if(aInfo.getItxt() != null){
                content = aInfo.getItxt().getCtxt();
            }
            if(!TextUtils.isEmpty(content)){
                WordUtil.copyText(content);
            }

            if(files.size() == 1){
                GoLog.makeToast("文案已复制,图片已下载");

                // The friend item uses ShareImgUI, while moment and copy both use
                // ShareToTimeLineUI. Weibo only opens the app's launcher, with no file attached.
                if(tag == TAG_SHARE_WECHAT_FRIEND){
                    shareImagesToWeiXin(mContext, files.get(0), content, "com.tencent.mm.ui.tools.ShareImgUI");
                }else if(tag == TAG_SHARE_WECHAT_MOMENT){
                    shareImagesToWeiXin(mContext, files.get(0), content, "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                }else if(tag == TAG_SHARE_WEIBO){
                    openAppUI("com.sina.weibo");
                }else if(tag == TAG_SHARE_COPYDOWN){
                    shareImagesToWeiXin(mContext, files.get(0), content, "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                }

            }else{
                // normalDialog reports "1" only for the OK button. Cancel, or another dialog
                // already showing, reports "", so no app is opened.
                TIpUtil.normalDialog("", "文案已自动复制\n图片已经下载到相册", false, "取消", "开始选图", mContext, new SInterface() {
                    @Override
                    public void ok(String isOk) {
                        // Installation is checked again here, before each openAppUI call, because
                        // openAppUI builds its intent with getLaunchIntentForPackage, which
                        // returns null for a package that isn't installed.
                        if(isOk.equals("1")){
                            if(tag == TAG_SHARE_WECHAT_FRIEND || tag == TAG_SHARE_WECHAT_MOMENT){
                                if(!CommonUtil.isInstallApp(Common.pkNameWx, MainApplication.getContext())){
                                    GoLog.makeToast("没有安装微信App!");
                                    return;
                                }
                                openAppUI(Common.pkNameWx);
                            }else if(tag == TAG_SHARE_WEIBO){
                                if(!CommonUtil.isInstallApp("com.sina.weibo",MainApplication.getContext())){
                                    GoLog.makeToast("没有安装微博App!");
                                    return;
                                }
                                openAppUI("com.sina.weibo");
                            }else if(tag == TAG_SHARE_COPYDOWN){
                                if(!CommonUtil.isInstallApp(Common.pkNameWx, MainApplication.getContext())){
                                    GoLog.makeToast("没有安装微信App!");
                                    return;
                                }
                                openAppUI(Common.pkNameWx);
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * The loading dialog is shown before any checks. It is dismissed on the null-entry early
     * return and in both download callbacks.
     */
    public static void downImgFile(Context mContext, final AlbumInfo aInfo, int tag){
        final QMUITipDialog dlgLoading = new QMUITipDialog.Builder(mContext)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("请稍候..")
                .create();
        dlgLoading.show();

        //图片
        if (aInfo == null || aInfo.getRes() == null) {
            dlgLoading.dismiss();
            return;
        }
        // If imgSmall contains "http" it is read as comma-separated full URLs. Otherwise it is
        // appended after each ".jpg" in getImgUrl() before splitting; for example "a.jpg,b.jpg"
        // with "?s" becomes ["a.jpg?s", "b.jpg?s"].
        String imgSmall = aInfo.getRes().getImgSmall();
        String[] result;
        if (imgSmall.contains("http")) {
            result = imgSmall.split(",");
        } else {
            result = aInfo.getRes().getImgUrl().replaceAll(".jpg", ".jpg" + imgSmall).split(",");
        }

        if (result.length > 0) {
            List<String> list = new ArrayList<>();
            for (String item : result) {
                list.add(item);
            }

            // The download result arrives through the callback. On failure the dialog closes and
            // nothing further is shown.
            DownFileUtils downFileUtils = new DownFileUtils(list);
            downFileUtils.doing(2, new DownSnsImageInterface() {
                @Override
                public void onSuccess(List<File> files) {
                    dlgLoading.dismiss();

                    // The files list comes straight from the downloader; toShareUi decides the
                    // path by its size.
                    toShareUi(mContext, aInfo, files, tag);
                }

                @Override
                public void onFaild() {
                    dlgLoading.dismiss();
                }
            });
        }
    }





    //分享到微信具体操作
    public static int shareImagesToWeiXin(Context context ,File file, String content, String intentCls) {
        // Returns 1 once startActivity returns without throwing, and 0 when any exception is
        // caught along the way. For example, ActivityNotFoundException is thrown when the explicit
        // component doesn't exist.
        int result = 0;
        try {
            //WX_MOMENTS com.tencent.mm.ui.tools.ShareToTimeLineUI WX_FRIEND com.tencent.mm.ui.tools.ShareImgUI
            //类终端微信分享路径
            Intent shareIntent  = new Intent();
            // An explicit component makes the intent go only to that activity in the
            // Common.pkNameWx package, with no chooser.
            ComponentName comp = new ComponentName(Common.pkNameWx, intentCls);
            shareIntent.setComponent(comp);
            shareIntent.setAction(Intent.ACTION_SEND);


            Uri uri = null;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null));
            }else{
                uri = Uri.fromFile(file);
            }

            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            //分享图片的文字内容
            shareIntent.putExtra("Kdescription", content);

            // NEW_TASK is required because the context may not be an Activity. setFlags replaces
            // earlier flags, so the grant flag must be added after it.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Lets the receiving activity read the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(shareIntent);

            result = 1;
            GoLog.s(TAG, "启动分享");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //启动应用界面
    public static void openAppUI(String packageName) {
        // Starts the package's launcher activity from the application context. Only
        // ActivityNotFoundException is caught and logged.
        try {
            PackageManager packageManager = MainApplication.getContext().getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            MainApplication.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            GoLog.r(TAG, "启动APP失败");
            e.printStackTrace();
        }
    }

}
