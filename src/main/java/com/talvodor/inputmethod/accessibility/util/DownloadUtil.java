package com.talvodor.inputmethod.accessibility.util;

import com.talvodor.inputmethod.util.Common;
import com.talvodor.inputmethod.util.CommonUtil;
import com.talvodor.inputmethod.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载工具类(OkHttp)
 */
public class DownloadUtil {
    private final OkHttpClient okHttpClient;

    private static DownloadUtil downloadUtil;
    private static String TAG = "DownloadUtil";

    /**
     * Lazily created with no lock, so two threads making the first call at the same time can each
     * build a client; one shared instance is guaranteed only when the first use is on one thread.
     */
    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    private DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    /**
     * @param url      下载连接
     * @param listener 下载监听
     */
    public void download(final String url, final OnDownloadListener listener) {
        // Videos get a unique name. Everything else is named as a JPEG by a random UUID, so
        // two image downloads never map to one file.
        String fileName;
        if (url.contains("snsvideodownload")){
            fileName = CommonUtil.getOnlyId()+".mp4";
        }else{
            fileName="A" + UUID.randomUUID() + ".jpg";
        }
        download(url, Common.CACHE_STORAGE_DIR, fileName, false, listener);
    }

    /**
     * @param dir      储存目录
     * @param fileName 文件名
     * @param replace  true: a file already there is downloaded again
     */
    public void download(final String url, final String dir, final String fileName, final boolean replace, final OnDownloadListener listener) {
        // "identity" asks the server not to compress the body, so a sent Content-Length matches
        // the bytes read and the percentage below can reach 100.
        Request request = new Request.Builder().addHeader("Accept-Encoding", "identity").url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            // OkHttp runs these callbacks on its own worker thread, so the listener is never
            // called on the main thread from here.
            @Override
            public void onFailure(Call call, IOException e) {
                //下载失败
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;

               File file = new File(dir, fileName);

                // A file already present under the chosen name is reported as success without
                // reading the body, unless it is to be replaced.
                if (file.exists() && !replace){
                    response.close();
                    listener.onDownloadSuccess(file);
                    return;
                }

                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;

                //储存下载文件的目录
                File saveDir = new File(dir);
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                    FileUtil.updateGallery(saveDir);
                }
                File file2 = new File(saveDir, fileName);
                int progress=0;
                try {
                    is = response.body().byteStream();
                    // An error status (404, 500...) is a failed download, its body no media file.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(file2);
                    long sum = 0;

                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Example: sum 1024 of total 4096 gives 0.25, so progress is 25. With no
                        // length from the server, total is -1 and no progress is reported.
                        float b1 = sum * 1.0f;
                        float b2 = total;
                        float b=b1/b2;
                        progress = (int) (b*100);

                        if (total > 0) listener.onDownloading(progress);
                    }
                    fos.flush();
                    //下载完成
                    listener.onDownloadSuccess(file2);
                } catch (Exception e) {
                    // A read that fails partway is a failure: the file on disk is partial.
                    listener.onDownloadFailed(e);

                    e.printStackTrace();
                } finally {
                    // Both streams are closed on every path out of the try. The early return above
                    // opened neither.
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(File file);

        /**
         * 下载进度
         *
         * @param progress
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed(Exception e);
    }
}
