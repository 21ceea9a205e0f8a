/*
 * Shows a full-screen dialog that displays one image at a time from a list of URLs, with a row of
 * dots marking the current position. curIndex is the shared state: swipes on the image move it by
 * one through selectImage, which keeps it inside the list and loads that URL through Glide, while
 * a tap without a swipe closes the dialog. The view fields are looked up in onCreate, so
 * selectImage and the listeners work only after the dialog has been created.
 */
package com.talvodor.inputmethod.home.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talvodor.inputmethod.MainApplication;
import com.talvodor.inputmethod.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.qmuiteam.qmui.widget.QMUIEmptyView;

public class PictureViewerDialog extends Dialog {
    Context mContext;
    Class TAG = this.getClass();
    private String[] arrUrl;
    private TextView tv_image_number;
    private int initIndex;
    private ImageView image_view1;
    private int curIndex;
    private QMUIEmptyView view_load_pic;
    /**
     * The string is split on each comma, so "a,b,c" gives three URLs; an empty piece such as in
     * "a,,b" becomes an empty URL that loadGlideImageView skips.
     */
    public PictureViewerDialog(Context context, int themeResId, String imgUrls, int index) {
        super(context, themeResId);
        this.mContext = context;
        arrUrl = imgUrls.split(",");
        initIndex= index;
    }
    public PictureViewerDialog(Context context, int themeResId, String[] imgUrls, int index) {
        super(context, themeResId);
        this.mContext = context;
        arrUrl =imgUrls;
        initIndex= index;
    }
    /**
     * With no URLs and initIndex left at 0, onCreate finds index 0 out of range and the clamp sets
     * curIndex to -1, so nothing is shown.
     */
    public PictureViewerDialog(Activity activity) {
        super(activity);
        this.mContext = activity;
        arrUrl = new String[0];
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.item_pictureviewerdialog);
        view_load_pic=findViewById(R.id.view_load_pic);
        tv_image_number = findViewById(R.id.tv_image_number);
        image_view1 = findViewById(R.id.image_view1);
        //全屏显示
        Window window = this.getWindow();
        // The window is sized to the display's full width and height, and the black background
        // fills whatever the fitted image leaves uncovered.
        Display display=((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams wl=window.getAttributes();
        wl.height= display.getHeight();
        wl.width=display.getWidth();
        window.setAttributes(wl);
        window.setBackgroundDrawableResource(R.color.qmui_config_color_pure_black);
        this.setCancelable(true);
        //底部添加图片显示位置
        curIndex=initIndex;
        // Direction 0 loads the image at initIndex without moving. If initIndex is out of range, it is
        // only clamped and nothing loads. For example, initIndex 5 with 3 URLs becomes 2 and leaves
        // the view empty.
        selectImage(0);
        //事件处理
        setCloseClickListener();
        setGestureListener();
    }
    /**
     * Moves curIndex by direction (1 next, -1 previous, anything else stays put) and loads only if
     * the new index is inside the list. Out of range it is pulled back to the nearest end without
     * loading, so with 3 URLs a swipe past index 2 gives 3, resets to 2 and leaves the current
     * image in place.
     */
    private void selectImage(int direction)
    {
        //向左+1，向右-1
        switch (direction)
        {
            case 1:
                curIndex = curIndex+1;
                break;
            case -1:
                curIndex = curIndex-1;
                break;
            default:
                break;
        }
        //取第几个位置的url
        if(curIndex>-1 && curIndex<arrUrl.length) {
            // The loop only finds the entry equal to curIndex, so a single URL is loaded per call.
            for (int i=0;i<arrUrl.length;i++){
                if (curIndex==i){
                    loadGlideImageView(arrUrl[i]);
                }
            }
        }else {
            //修正当前位置
            if(curIndex<0){
                curIndex=0;
            }else if(curIndex>arrUrl.length-1){
                curIndex=arrUrl.length-1;
            }
        }
    }
    /**
     * Builds one dot per URL and colors only the dot at curIndex; with 4 URLs and curIndex 1 the
     * text is four dots with the second one highlighted. curIndex is in range here because the
     * loader is only called after selectImage's range check.
     */
    private void showNumberPosition(){
        StringBuilder symbol= new StringBuilder();
        for (int i=0;i<arrUrl.length;i++){
            symbol.append("•");
        }
        SpannableString span = new SpannableString(symbol);//创建 SpannableString对象
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MainApplication.getContext(), R.color.weibo_bg)), curIndex, curIndex+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置的文字颜色
        tv_image_number.setText(span);
    }
    private void loadGlideImageView(String imageUrl) {
        // An empty URL skips everything, including the dot update, so the indicator keeps showing
        // the previous position.
        if (!TextUtils.isEmpty(imageUrl)) {
            showNumberPosition();
            view_load_pic.show(true);
            Glide.with(getContext())
                    .load(imageUrl)
                    .fitCenter()
                    .listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            // Returning false lets Glide go on with its own failure handling; the
                            // loading view is not hidden on this path and stays shown.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // The loading view is hidden once the image is ready, and returning
                            // false still lets Glide put the image into image_view1.
                            view_load_pic.hide();
                            return false;
                        }
                    })
                    .into(image_view1);
        }
    }
    private void setCloseClickListener() {
        image_view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reached only through performClick from the touch listener, since that listener
                // consumes every touch event on this view.
                dismiss();//关闭当前窗口
            }
        });
    }
    private float mPosX;
    private float mPosY;
    private float mCurPosX;
    private float mCurPosY;


    @SuppressLint("ClickableViewAccessibility")
    private void setGestureListener() {
        //手势滑动事件 向左+1；向右-1
        image_view1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // DOWN records the start point, MOVE updates the latest point and UP compares only
                // the horizontal distance; the Y values are stored but never decide anything.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();
                        // 新手势开始时清除上一次的移动位置
                        mCurPosX = mPosX;
                        mCurPosY = mPosY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurPosX = event.getX();
                        mCurPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // More than 25 pixels to the right goes to the previous image, more than
                        // 25 to the left to the next; for example, down at x=100 and the last move
                        // at x=60 gives -40 and calls selectImage(1).
                        if (mCurPosX - mPosX > 0
                                && (Math.abs(mCurPosX - mPosX) > 25)) {
                            //向右滑动
                            selectImage(-1);
                        } else if (mCurPosX - mPosX < 0
                                && (Math.abs(mCurPosX - mPosX) > 25)) {
                            //向左滑动
                            selectImage(1);
                        } else {
                            // 没有滑动的轻触即点击，关闭窗口
                            v.performClick();
                        }
                        break;
                }
                // Returning true keeps all events in this listener, which is why the tap case
                // calls performClick itself.
                return true;
            }
        });
    }

}
