/*
 * Static UI helpers for QMUI dialogs and a view animation. Tip dialogs dismiss themselves through
 * a Handler on the calling thread after a fixed or given number of milliseconds. Message dialogs
 * go into the shared Common.qmuiDialog. normalDialog, pushPopDialog and singleDialog each return
 * early while that dialog is showing, so only one of them is visible at a time. pushPopDialog
 * shows a dialog described by data stored via SHARED, and exitApp clears stored data and ends the
 * process.
 */
package com.talvodor.inputmethod.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.talvodor.inputmethod.MainActivity;
import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.db.InitDAO;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.entity.PopDialog;
import com.talvodor.inputmethod.listener.MListener;
import com.talvodor.inputmethod.listener.SInterface;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class TIpUtil {
    /**
     * Class object passed to GoLog as the log tag.
     */
    private static Class TAG = TIpUtil.class;
    /**
     * Style used by singleDialog.
     */
    public static int mCurrentDialogStyle = R.style.QMUI_Dialog;

    /**
     * Set by each pushPopDialog call. The button listeners read this field when clicked, so they
     * use whatever the latest call stored.
     */
    private static PopDialog pop;


    /**
     * Ignores a null context. Exceptions thrown while building or showing are caught and printed,
     * and the dialog closes after 1500 ms.
     */
    public static void tipSuccess(String  mstring, Context context){
        if(context != null){
            try {
                final QMUITipDialog tipDialog = new QMUITipDialog.Builder(context)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                        .setTipWord(mstring)
                        .create();
                tipDialog.show();

                // new Handler() uses the current thread's Looper, so this must run on a thread
                // that has one, such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        tipDialog.dismiss();
                    }
                }, 1500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same as tipSuccess with a fail icon, and it also logs the message; exceptions are not caught
     * here.
     */
    public static void tipFail(String  mstring, Context context){
        if(context == null){
            return;
        }

        final QMUITipDialog tipDialog = new QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(mstring)
                .create();
        tipDialog.show();

        GoLog.s(TAG, mstring);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                tipDialog.dismiss();
            }
        }, 1500);
    }

    /**
     * Closes after a fixed 2000 ms, whether or not any work has finished.
     */
    public static void tipLoading(String  mstring, Context context){
        if(context == null){
            return;
        }

        final QMUITipDialog tipDialog = new QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(mstring)
                .create();

        tipDialog.show();

        new Handler().postDelayed(new Runnable() {
            public void run() {
                tipDialog.dismiss();
            }
        }, 2000);
    }

    /**
     * time is the display duration in milliseconds.
     */
    public static void tipSuccessMin(int time, String  mstring, Context context){
        if(context == null){
            return;
        }

        final QMUITipDialog tipDialog = new QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(mstring)
                .create();

        tipDialog.show();

        new Handler().postDelayed(new Runnable() {
            public void run() {
                tipDialog.dismiss();
            }
        }, time);
    }

    /**
     * time is the display duration in milliseconds.
     */
    public static void tipLoadingMin(int time, String  mstring, Context context){
        final QMUITipDialog tipDialog = new QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(mstring)
                .create();

        tipDialog.show();

        new Handler().postDelayed(new Runnable() {
            public void run() {
                tipDialog.dismiss();
            }
        }, time);
    }

    /**
     * Like tipFail, but with a caller-given duration in milliseconds.
     */
    public static void tipFailMin(int time, String  mstring, Context context){
        if(context == null){
            return;
        }

        final QMUITipDialog tipDialog = new QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(mstring)
                .create();

        tipDialog.show();

        GoLog.s(TAG, mstring);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                tipDialog.dismiss();
            }
        }, time);
    }

    /**
     * The callback gets "1" for OK and "" for cancel. It also gets "" immediately, with nothing
     * shown, when another shared dialog is showing. A null context returns without calling back.
     * Back cannot close the dialog; outside touches close it only if mCanceledOnTouchOutside is
     * true.
     */
    public static void normalDialog(final String title, final String  mstring, boolean mCanceledOnTouchOutside, final String cancelText, final String okText, final Context context, final SInterface cback){
        // This check comes before the null-context check, so cback must be non-null whenever a
        // dialog is already showing.
        if(Common.qmuiDialog != null && Common.qmuiDialog.isShowing()){
            cback.ok("");
            return;
        }
        if(context == null){
            return;
        }
        // Stored in the shared field so the other dialog methods see it as showing.
        Common.qmuiDialog = new QMUIDialog.MessageDialogBuilder(context)
                .setTitle(title)
                .setMessage(mstring)
                .setCanceledOnTouchOutside(mCanceledOnTouchOutside)
                .setCancelable(false)
                .addAction(0, TextUtil.formatTextColorSize(cancelText, R.color.qmui_config_color_gray_4, 12), QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // Dismissing before the callback makes isShowing false, so a new dialog
                        // opened from the callback is not skipped.
                        dialog.dismiss();
                        cback.ok("");
                    }
                })
                .addAction(okText, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        cback.ok("1");
                    }
                }).create(R.style.QMUI_Dialog);

        Common.qmuiDialog.show();
    }


    //推送dialog
    public static void pushPopDialog(final Context context){
        // Shows nothing unless the stored config has a non-empty detail; otherwise it waits
        // pop.getDelay() ms before showing. Either button clears the stored config. The right
        // button then broadcasts code 51, 52 or 53 to MainActivity for okType 1, 2 or 3; any other
        // okType just closes.
        if(context == null){
            return;
        }

        // This check happens before the delay; the delayed task checks again.
        if(Common.qmuiDialog != null && Common.qmuiDialog.isShowing()){
            return;
        }

        pop = SHARED.GET_POP_DIALOG_BYPUSH();

        if(pop != null && !TextUtils.isEmpty(pop.getDetail())){
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    // 延时期间已有弹窗显示（如重复调用），不再重复弹出
                    if(Common.qmuiDialog != null && Common.qmuiDialog.isShowing()){
                        return;
                    }
                    Common.qmuiDialog = new QMUIDialog.MessageDialogBuilder(context)
                            .setTitle(pop.getTitle())
                            .setMessage(pop.getDetail())
                            .setCanceledOnTouchOutside(false)
                            .setCancelable(false)
                            .addAction(0, TextUtil.formatTextColorSize(pop.getBtnLeft(), R.color.qmui_config_color_gray_4, 14), QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    // Clearing the stored config means the next pushPopDialog
                                    // reads null and shows nothing.
                                    SHARED.PUT_POP_DIALOG_BYPUSH(null);
                                    dialog.dismiss();
                                }
                            })
                            .addAction(pop.getBtnRight(), new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    SHARED.PUT_POP_DIALOG_BYPUSH(null);
                                    dialog.dismiss();
                                    // okType is read from the static pop at click time.
                                    if(pop.getOkType() == 1){
                                        MListener.getInstance().sendBroadcast(MainActivity.class, 51, pop.getUrl());
                                    }else if(pop.getOkType() == 2){
                                        MListener.getInstance().sendBroadcast(MainActivity.class, 52, pop.getUrl());
                                    }else if(pop.getOkType() == 3){
                                        MListener.getInstance().sendBroadcast(MainActivity.class, 53, pop.getFragmentName());
                                    }
                                }
                            }).create(R.style.QMUI_Dialog);

                    Common.qmuiDialog.show();
                }
            }, pop.getDelay());
        }
    }



    /**
     * Has a single button that only dismisses. Back-key cancel is not disabled here, unlike
     * normalDialog.
     */
    public static void singleDialog(final String title, final String  mstring, final String cancelText, final Context context){
        if(Common.qmuiDialog != null && Common.qmuiDialog.isShowing()){
            return;
        }

        Common.qmuiDialog = new QMUIDialog.MessageDialogBuilder(context)
                .setCanceledOnTouchOutside(false)
                .setTitle(title)
                .setMessage(mstring)
                .addAction(0, cancelText, QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .create(mCurrentDialogStyle);

        Common.qmuiDialog.show();
    }


    //退出App
    public static void exitApp(final Context context) {
        // The mobile number is read before SharedUtil.clear() so it reflects the stored user as it
        // was. It stays empty when no user is stored.
        String mobile = "";
        if(SHARED.GET_MODEL_USER() != null){
            mobile = SHARED.GET_MODEL_USER().getMobile();
        }
        SharedUtil.clear();
        InitDAO.clearCacheIsNUll(mobile);

        // Ends the process, so no code after this runs.
        System.exit(0);
    }

    //打开闪烁动画
    public static void startFlick(final View view, int dou_time){
        // Fades from opaque to transparent over dou_time ms, then back again, repeating until the
        // animation is cleared. With 500, one full blink takes 1 second.
        if (view == null) {
            return;
        }
        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(dou_time);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

}
