package com.talvodor.inputmethod.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talvodor.inputmethod.MainApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class HDPictureUtil {

    /**
     * A JPEG copy of the picture in the app's cache, its longer side at most maxSide pixels, at the
     * given quality. The picture itself when it can't be read.
     */
    public static File hdCompressor(File src, int quality, int maxSide) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getPath(), options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (side / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(src.getPath(), options);
        if (bitmap == null) {
            return src;
        }
        float scale = Math.min(1f, (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        File out = new File(MainApplication.getContext().getCacheDir(), "hd_" + src.getName() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        }
        return out;
    }
}
