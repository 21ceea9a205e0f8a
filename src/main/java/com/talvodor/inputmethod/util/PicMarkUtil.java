/*
 * Burns a text watermark into an image file in place, using settings from SHARED.GET_WATERMARK().
 * The file is decoded, the text is drawn onto a mutable copy, and FileUtil.saveBitmapFile writes
 * the result over the same path. The file is left untouched unless the watermark is enabled
 * (isOpen 1) with non-empty text.
 */
package com.talvodor.inputmethod.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.talvodor.inputmethod.MainApplication;
import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.entity.Mark;

import java.io.File;

public class PicMarkUtil {
    /**
     * Class object passed to GoLog as the log tag.
     */
    private static Class TAG = PicMarkUtil.class;

    public static void addMarkToPictrue(File file){
        Mark mark = SHARED.GET_WATERMARK();
        if(mark != null && mark.getIsOpen() == 1 && !TextUtils.isEmpty(mark.getMtext())){
            // Size codes map to pixels: 0→18, 1→12, 2→26, 3→34. Any other value is used unchanged
            // as the pixel size.
            int textSize = mark.getTextSize();
            if(textSize == 0){
                textSize = 18;
            }else if(textSize == 1){
                textSize = 12;
            }else if(textSize == 2){
                textSize = 26;
            }else if(textSize == 3){
                textSize = 34;
            }

            String path = file.getPath();
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            // 20 and 25 are the horizontal and vertical margins from the edges, used only by the
            // corner positions.
            bitmap = addTextWatermark(bitmap, mark.getMtext(), textSize, mark.getTextColor(), 20.f, 25.f, mark.getPostion());
            FileUtil.saveBitmapFile(bitmap, path);
        }
    }


    //加水印
    private static Bitmap addTextWatermark(Bitmap src, String content, int pxSize, int color, float x, float y, int postion) {
        // Returns null for a null or zero-sized bitmap or null text, and otherwise a new bitmap.
        // Color codes 0–4 pick app color resources; any other code leaves the Paint at its default
        // color. Positions 0–4 are center, top-left, top-right, bottom-left and bottom-right; any
        // other position returns the copy without text.
        GoLog.r(TAG, "color:" + color + ", size:" + pxSize);

        if(isEmptyBitmap(src) || content == null){
            return null;
        }

        // Canvas needs a mutable bitmap, and drawing on the copy leaves src unchanged.
        Bitmap ret = src.copy(src.getConfig(), true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);//创建一个画笔
        Canvas canvas = new Canvas(ret);//初始化画布

        if(color == 0){
            paint.setColor(MainApplication.getContext().getColor(R.color.app_color_theme_1));    //文字颜色
        }else if(color == 1){
            paint.setColor(MainApplication.getContext().getColor(R.color.app_color_blue_2a));    //文字颜色
        }else if(color == 2){
            paint.setColor(MainApplication.getContext().getColor(R.color.weibo_bg));    //文字颜色
        }else if(color == 3){
            paint.setColor(MainApplication.getContext().getColor(R.color.result_view));    //文字颜色
        }else if(color == 4){
            paint.setColor(MainApplication.getContext().getColor(R.color.qmui_config_color_white));    //文字颜色
        }

        paint.setTextSize(pxSize);//文字字号
        Rect bounds = new Rect();

        // The bounds are relative to the baseline, so bounds.top is negative; the right and bottom
        // placements below rely on this.
        paint.getTextBounds(content, 0, content.length(), bounds);

        if(postion == 0){   //水印放中间
            int textWidth = (int) paint.measureText(content); //获取文字的长度
            // The text is centered horizontally, with the baseline at mid-height. For a width of
            // 1000 and a text width of 200, x is 400.
            canvas.drawText(content, (src.getWidth() / 2 - textWidth / 2), src.getHeight() / 2, paint);

        }else if(postion == 1){ //水印放左上
            canvas.drawText(content, x, y, paint);

        }else if(postion == 2){ //水印放右上
            // Puts the glyphs' right edge x pixels from the right edge. For width 1000, left 1 and
            // bounds width 200: 1000-20-200-1=779, so the glyphs end at 980.
            canvas.drawText(content, src.getWidth() - x - bounds.width() - bounds.left, y, paint);

        }else if(postion == 3){ //水印放左下
            // Subtracting height and top leaves height minus bounds.bottom minus y, so the glyph
            // bottom sits y pixels above the bottom edge. For height 800, top -20 and bottom 5 the
            // baseline is 770, and the glyphs end at 775.
            canvas.drawText(content, x, src.getHeight() - bounds.height() - bounds.top - y, paint);

        }else if(postion == 4){ //水印放右下
            canvas.drawText(content, src.getWidth() - x - bounds.width() - bounds.left,
                    src.getHeight() - bounds.height() - bounds.top - y, paint);

        }
        return ret;
    }

    //bitmap不为空判断
    public static boolean isEmptyBitmap(Bitmap src) {
        // A bitmap counts as empty when it is null or either dimension is zero.
        return src == null || src.getWidth() == 0 || src.getHeight() == 0;
    }
}
