/*
 * Downloads a list of URLs one at a time, starting as soon as it is constructed and working from
 * the last entry to the first. Each success or failure removes the last entry from the caller's
 * list and starts the next download, so that list is emptied in place. doing starts a countdown
 * that ends early once the list is empty. Two seconds after the countdown ends, it hands the
 * downloaded files to the callback.
 */
package com.talvodor.inputmethod.util;

import android.os.CountDownTimer;
import android.os.Handler;

import com.talvodor.inputmethod.accessibility.controller.DownSnsImageInterface;
import com.talvodor.inputmethod.accessibility.util.DownloadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownFileUtils {

    Class TAG=DownFileUtils.this.getClass();
    private List<File> dlist=new ArrayList<>();
    private List<String> plist;
    private Set<String> dFaildList=new HashSet<>();


    public DownFileUtils(List<String> plist){
        this.plist=plist;
        beginDownload();
    }


    private void beginDownload(){
        if(plist.size()>0){
            // The last entry is downloaded, then removed by the callback, so [a, b, c] is fetched
            // in the order c, b, a.
            int i=plist.size()-1;
            String url=plist.get(i);
            GoLog.s(TAG,"开始第"+(i+1)+"张下载:"+url);
            downloadUrl(url);
        }
    }

    public void doing(int minutes, DownSnsImageInterface callback){
        // minutes is converted to milliseconds here, so 2 gives 120000. Each one-second tick
        // checks whether the list is empty.
        new CountDownTimer(minutes*1000*60, 1000) {
            @Override
            public void onTick(long l) {
                if(plist.size()<=0){
                    // Calling onFinish here cancels the timer, so the callback runs only once. If
                    // time runs out first, the callback receives only the files finished so far.
                    onFinish();
                }
            }

            @Override
            public void onFinish() {
                cancel();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(dlist);
                    }
                }, 2000);
            }
        }.start();
    }

    public void downloadUrl(String url){
        DownloadUtil.get().download(url, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File savePath) {
                GoLog.s(TAG,"下载第"+plist.size()+"个成功:"+savePath.getPath());
                dlist.add(savePath);
                plist.remove(plist.size()-1);
                beginDownload();
                // The next download has already started before this file is added to the media
                // store.
                FileUtil.insertIntoMediaStore(false,savePath,System.currentTimeMillis());
            }
            @Override
            public void onDownloading(int progress) {

            }
            @Override
            public void onDownloadFailed(Exception e) {
                GoLog.r(TAG,"下载第"+plist.size()+"个失败:"+url);
                dFaildList.add(url);
                plist.remove(plist.size()-1);
                beginDownload();
            }
        });
    }

}
