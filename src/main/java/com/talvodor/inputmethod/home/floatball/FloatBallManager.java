/*
 * Owns two overlay windows added through WindowManager: a movable floating ball, and a centred
 * message box with a progress bar. It is a lazily created singleton that keeps the context from
 * the first getInstance call. It registers itself with MListener when the ball is added, so that
 * callback can forward progress values. Progress goes through a static Handler that holds only a
 * weak reference to the bar. Ball position lives in mFBParams, which updateBallView shifts and
 * foldFloatball snaps to a screen edge.
 */
package com.talvodor.inputmethod.home.floatball;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.talvodor.inputmethod.MainApplication;
import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.listener.IListener;
import com.talvodor.inputmethod.listener.MListener;
import com.talvodor.inputmethod.util.Common;
import com.talvodor.inputmethod.util.GoLog;
import com.qmuiteam.qmui.widget.QMUIProgressBar;

import java.lang.ref.WeakReference;

public class FloatBallManager implements IListener {
    private static volatile FloatBallManager instance;
    private static final Class TAG = FloatBallManager.class;
    /**
     * Set only in the constructor, so later getInstance arguments are ignored. The first caller's
     * context, either the service or the application context, is held for the life of the process.
     */
    private static Context mCtx;
    private PineConeFloatBallView mFloatBallView;
    /**
     * 管理WindowManager
     */
    private WindowManager mWindowManager;
    // 悬浮球 所需的布局参数
    private WindowManager.LayoutParams mFBParams = null;

    // 手机屏幕的宽高
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    // view层级
    private View mFBWindow = null;

    //--------------------------------
    private WindowManager.LayoutParams mD2dInfoLayoutParams = null;

    private View mD2dInfoLayout = null;
    private TextView tvMessage;
    private QMUIProgressBar mRectProgressBar = null;//立体进度条控件对象

    /**
     * 构造方法
     */
    private FloatBallManager(Context context) {
        mCtx = context;
        mWindowManager = (WindowManager) mCtx.getSystemService(Context.WINDOW_SERVICE);
    }

    public static FloatBallManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FloatBallManager.class) {
                if (instance == null) {
                    instance = new FloatBallManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 添加悬浮球
     */
    public void addBallView() {
        // Runs again only after removeBallView clears mFloatBallView. regListener is called again
        // each time the ball is re-added.
        if (mFloatBallView == null) {
            MListener.getInstance().regListener(this);
            // 获取屏幕的宽高
            DisplayMetrics metric = new DisplayMetrics();
            mWindowManager.getDefaultDisplay().getMetrics(metric);
            mScreenWidth = metric.widthPixels;     // 屏幕宽度（像素）
            mScreenHeight = metric.heightPixels;  // 屏幕高度（像素）
            // 创建初始化布局对象
            LayoutInflater mInflater = LayoutInflater.from(mCtx);
            mFBWindow = mInflater.inflate(R.layout.float_ball, null);
            // 初始化WindowManager.LayoutParams
            mFloatBallView = mFBWindow.findViewById(R.id.float_ball);
            mFBParams = new WindowManager.LayoutParams();
            // The view has not been laid out yet, so getWidth returns 0. On a 1080×2340 screen the
            // ball therefore starts at x=1080 and y=1560.
            mFBParams.x = mScreenWidth - mFloatBallView.getWidth();
            mFBParams.y = (int) (mScreenHeight / 1.5);
            mFBParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mFBParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mFBParams.gravity = Gravity.LEFT | Gravity.TOP;// 调整悬浮窗口至左上角
            // 以屏幕左上角为原点，设置x、y初始值
            mFBParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;// 设置悬浮窗口为系统级别
            // 设置背景透明  PixelFormat.TRANSLUCENT 为透明
            mFBParams.format = PixelFormat.TRANSLUCENT;
            mFBParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;//悬浮窗口控件不接受任何焦点相关事件，该flag开启，则虚键不让获得焦点
            // Replaces the type set above. From API 26, apps may only use TYPE_APPLICATION_OVERLAY
            // for such windows, which needs the draw-over-other-apps permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mFBParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                mFBParams.type = LayoutParams.TYPE_PRIORITY_PHONE;
            }
            GoLog.s(TAG, "SDK_INT: " + Build.VERSION.SDK_INT);
            // 将布局加载进来
            mWindowManager.addView(mFBWindow, mFBParams);
            // 打开微信
            Intent intent = MainApplication.getContext().getPackageManager()
                    .getLaunchIntentForPackage(Common.pkNameWx);
            // getLaunchIntentForPackage returns null when the package is missing or has no
            // launcher activity. In that case nothing is launched.
            if (intent != null) {
                MainApplication.getContext().startActivity(intent);
            }
            // 加载d2d悬浮窗
            initD2dInfoView();
        }
    }

    public void removeBallView() {
        if (mFloatBallView != null) {
            // Removes only the ball window. The message box and the listener registration stay.
            mWindowManager.removeView(mFBWindow);
            mFloatBallView = null;
        }
    }

    public void updateBallView(int x, int y) {
        // x and y are offsets, not positions. For example, x=1000 with an offset of -30 becomes
        // 970. addBallView must have run first, or mFBParams is still null.
        mFBParams.x += x;
        mFBParams.y += y;
        if (mWindowManager != null) {
            mWindowManager.updateViewLayout(mFBWindow, mFBParams);    // 刷新 (update类似refresh)
        }
    }

    /**
     * @Description: 显示消息入口初始化
     */
    private void initD2dInfoView() {
        //---------------------------
        // 创建布局对象
        mD2dInfoLayout = LayoutInflater.from(mCtx).inflate(R.layout.float_d2d_info_layout, null);
        // 初始化 mParam 此布局参数的对象，做为创建悬浮框的依据
        mD2dInfoLayoutParams = new LayoutParams();
        // mScreenWidth is filled only by addBallView and is 0 before that runs. On a
        // 1080-pixel-wide screen the box is 880 px wide and a fixed 270 px high.
        mD2dInfoLayoutParams.width = mScreenWidth - 200;  // 宽度为屏幕宽减去200
        mD2dInfoLayoutParams.height = 270;  // 悬浮框的高
        mD2dInfoLayoutParams.gravity = Gravity.CENTER;  // 调整悬浮窗口至居中
        mD2dInfoLayoutParams.format = PixelFormat.TRANSLUCENT;  // 背景透明  PixelFormat.TRANSLUCENT 为透明
        mD2dInfoLayoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;//悬浮窗口控件不接受任何焦点相关事件，该flag开启，则虚键不让获得焦点
        // 设置系统提示框类型,2002是TYPE_PHONE（8.0过时的老方法） 2038是TYPE_APPLICATION_OVERLAY
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mD2dInfoLayoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mD2dInfoLayoutParams.type = LayoutParams.TYPE_PHONE;
        }
        // --------------进度设置
        tvMessage = mD2dInfoLayout.findViewById(R.id.tv_floatball_tip);
        mRectProgressBar = mD2dInfoLayout.findViewById(R.id.rectProgressBar);
        // Shows the raw value with a percent sign, so 45 becomes "45%" whatever maxValue is.
        mRectProgressBar.setQMUIProgressBarTextGenerator(new QMUIProgressBar.QMUIProgressBarTextGenerator() {
            @Override
            public String generateText(QMUIProgressBar progressBar, int value, int maxValue) {
                return value + "%";
            }
        });
    }

    public void showD2DInFo(final String msg) {
        // Each call inflates a fresh layout and replaces mD2dInfoLayout, tvMessage and
        // mRectProgressBar. The delayed runnable reads these fields when it runs, so it adds
        // whichever layout is newest.
        initD2dInfoView();
        Handler handler = new Handler();
        // The window is added after 500 ms, once: a second call within that time only sets the
        // text. A hide that runs before then removes nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mWindowManager != null && mD2dInfoLayout != null && mD2dInfoLayoutParams != null) {
                    if (mD2dInfoLayout.getParent() == null) mWindowManager.addView(mD2dInfoLayout, mD2dInfoLayoutParams);
                    tvMessage.setText(msg);
                }
            }
        }, 500);
    }

    public void hideD2DInFo() {
        // isShown is false for a layout that is not attached, so calling this before the delayed
        // add, or twice, does nothing.
        if (mWindowManager != null && mD2dInfoLayout != null && mD2dInfoLayout.isShown()) {
            mWindowManager.removeView(mD2dInfoLayout);
        }
    }

    /**
     * 悬浮球收缩
     */
    public void foldFloatball() {
        if (mFloatBallView != null) {  // 如果悬浮球对象不为空，说明悬浮窗口存在，此时再获取悬浮球按钮的实际宽、高
            int mViewWidth = mFloatBallView.getWidth();    // 悬浮球按钮的宽
            // Takes half of the left edge's range as the split point. With a 1080 screen and a 120
            // ball it is 480, so x=300 snaps to 0 and x=700 snaps to 960.
            int mMoveLen = (mScreenWidth - mViewWidth) / 2;  // 以屏幕中线为收缩界限x值。

            if (mFBParams.x < mMoveLen) {
                mFBParams.x = 0;
            } else {
                mFBParams.x = mScreenWidth - mViewWidth;
            }
            // Zero offsets just reapply the snapped mFBParams to the window.
            updateBallView(0, 0);
        }
    }

    @Override
    public void callback(Class cls, int pos, String str) {
        // Acts only on callbacks addressed to this class. pos travels as arg1 and becomes the
        // progress value.
        if (this.getClass().equals(cls)) {
            try {
                // Re-captured on every call so the handler follows the most recently inflated bar.
                // If the message box was never initialised, the reference holds null and the
                // message is dropped.
                myHandler.setProgressBar(mRectProgressBar);
                Message message = new Message();
                message.arg1 = pos;
                myHandler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static, so it keeps no reference to the manager. The weak reference lets a discarded
     * progress bar be collected.
     */
    private static class ProgressHandler extends Handler {
        private WeakReference<QMUIProgressBar> weakRectProgressBar;

        ProgressHandler() {

        }

        void setProgressBar(QMUIProgressBar progressBar) {
            this.weakRectProgressBar = new WeakReference<QMUIProgressBar>(progressBar);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            // When the bar has been collected, or was null, the update is ignored.
            if (weakRectProgressBar.get() != null){
                weakRectProgressBar.get().setProgress(msg.arg1);
            }

        }
    }

    /**
     * Created during the constructor, so it binds to the Looper of the thread that first calls
     * getInstance, and progress is applied on that thread.
     */
    private ProgressHandler myHandler = new ProgressHandler();

}
