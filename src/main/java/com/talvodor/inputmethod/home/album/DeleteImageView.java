/*
 * Builds a frame in code: a cropped image fills it, and a small square × label is pinned to the
 * top end corner. Callers load the picture through getImg and attach the delete action with
 * setDeleteListener. The label is added second, so it draws over the image.
 */
package com.talvodor.inputmethod.home.album;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A picture tile with a delete mark in its top right corner.
 */
public class DeleteImageView extends FrameLayout {
    private final ImageView img;
    private final TextView delete;

    public DeleteImageView(Context context) {
        super(context);
        img = new ImageView(context);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The padding is in raw pixels and does not scale with screen density.
        img.setPadding(8, 8, 8, 8);
        addView(img, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        delete = new TextView(context);
        delete.setText("×");
        delete.setTextColor(Color.WHITE);
        delete.setBackgroundColor(0xCCE53935);
        delete.setGravity(Gravity.CENTER);
        // 24 dp converted to pixels. For example, at density 3.0 the label is 72 px square.
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        addView(delete, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
    }

    public ImageView getImg() {
        return img;
    }

    public void setDeleteListener(OnClickListener listener) {
        delete.setOnClickListener(listener);
    }
}
