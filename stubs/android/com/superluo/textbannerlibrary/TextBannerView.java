/*
 * Stand-in for the text banner library (not served by a registry here), with just the members the
 * app calls: a flipper that shows one line of text at a time, optionally with an icon, and tells
 * a listener which line was tapped.
 */
package com.superluo.textbannerlibrary;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

public class TextBannerView extends ViewFlipper {
    private ITextBannerItemClickListener listener;

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Custom attributes in attrs (interval, text colour, size, animation) are ignored here,
        // and the interval is fixed at 3000 ms; the library reads them from the layout.
        setFlipInterval(3000);
    }

    public void setDatas(List<String> datas) {
        setDatasWithDrawableIcon(datas, null, 0, Gravity.LEFT);
    }

    /** One line per item; the icon is sizeDp square, on the side that gravity names. */
    public void setDatasWithDrawableIcon(List<String> datas, Drawable icon, int sizeDp, int gravity) {
        removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            final String data = datas.get(i);
            final int position = i;
            TextView textView = new TextView(getContext());
            textView.setText(data);
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            if (icon != null) {
                int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp,
                        getResources().getDisplayMetrics());
                Drawable drawable = icon.getConstantState().newDrawable().mutate();
                drawable.setBounds(0, 0, size, size);
                textView.setCompoundDrawablePadding(size / 4);
                if (gravity == Gravity.RIGHT) {
                    textView.setCompoundDrawables(null, null, drawable, null);
                } else {
                    textView.setCompoundDrawables(drawable, null, null, null);
                }
            }
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(data, position);
                }
            });
            addView(textView);
        }
    }

    public void setItemOnClickListener(ITextBannerItemClickListener listener) {
        this.listener = listener;
    }

    public void startViewAnimator() {
        if (getChildCount() > 1) startFlipping();
    }

    public void stopViewAnimator() {
        stopFlipping();
    }
}
