package com.talvodor.inputmethod.util;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import com.talvodor.inputmethod.MainApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /** Deletes the pictures downloaded into Common.CACHE_STORAGE_DIR. */
    public static void delTmpPicFile() {
        File[] files = new File(Common.CACHE_STORAGE_DIR).listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.getName().endsWith(".jpg")) {
                file.delete();
            }
        }
    }

    /** A copy of the asset in the app's cache, under the given file name. */
    public static File getFileFromAssets(String assetName, String newFileName) throws IOException {
        File file = new File(MainApplication.getContext().getCacheDir(), newFileName);
        try (InputStream in = MainApplication.getContext().getAssets().open(assetName);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        }
        return file;
    }

    /**
     * Adds the file to the phone's gallery (MediaStore), as a picture or a video, dated createTime.
     * The media scanner reads it in: since Android 10 a file's path can't be written into MediaStore.
     */
    public static void insertIntoMediaStore(boolean isVideo, File file, long createTime) {
        file.setLastModified(createTime);
        MediaScannerConnection.scanFile(MainApplication.getContext(), new String[]{file.getAbsolutePath()},
                new String[]{isVideo ? "video/mp4" : "image/jpeg"}, null);
    }

    /** Writes the bitmap to the path as a JPEG; nothing for a null bitmap. */
    public static void saveBitmapFile(Bitmap bitmap, String path) {
        if (bitmap == null) return;
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            GoLog.r(FileUtil.class, "保存图片失败:" + e.getMessage());
        }
    }

    /** Has the media scanner read the file or folder, so the gallery shows it. */
    public static void updateGallery(File file) {
        MediaScannerConnection.scanFile(MainApplication.getContext(), new String[]{file.getAbsolutePath()}, null, null);
    }
}
