/*
 * Holds process-wide state shared by the app as plain static fields: cached values, last-run
 * timestamps, status flags, one shared dialog and builder, the storage directory and fixed key
 * strings. Nothing is synchronized, and every value returns to its initializer when the process
 * restarts.
 */
package com.talvodor.inputmethod.util;

import android.os.Environment;

import com.talvodor.inputmethod.entity.AppInfo;
import com.talvodor.inputmethod.service.TaskRunnable;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class Common {
    public static String CHANNEL="";
    public static AppInfo CACHE_APPINFO=new AppInfo();//APP应用基本信息，防止判断时空指针
    public static int isVip = 0;
    public static String WEBVIEWURL = "http://www.inputapp.example/";
    public static String pkNameWx="com.tencent.mm";
    public static int CACHE_CANDIDATEVIEW_HEIGHT=0;
    public static String CACHE_APP_NAME ="IME";
    public static long TIMERTASK_LASTTIME=-1;
    public static long LAST_MULT_SHOW_BACKFAIL=0;
    public static long LAST_OK_TASKRUNNABLE=0;
    public static long LAST_MULT_TOJAVA_LOGS=0;
    /****************************** ACCESSIBILITY **************************************************/
    public static final TaskRunnable tRunnable=new TaskRunnable();
    public static boolean NETWORK_CONNECTION_STATUS=true;
    public static String default_mobile ="13800000000";

    public static boolean CACHE_IS_OUTPUT_GOLOG=false;
    public static boolean isAccessibility=false;
    public static int CACHE_CUR_WX_VERSION_CODE=-1;
    public static String CACHE_CUR_WX_VERSION_NAME="";
    public static String CommentToText ="";
    public static int OFFSCREEN = 1;
    public static int appVersion = 0;
    public static long LAST_TIME_BY_GET_ANALYZER = 0;
    public static long LAST_TIME_CHECK_ACCESSIBILITE_SERVER=0;
    public static String CACHE_WX_VERSION_ERR_MESSAGE = "";
    public static long LAST_APP_POPWINDOWFAIL_TIME = 0;
    /*********************************************************************************************/
    public static long CACHE_CHECKUSER_TIME=0;
    /**
     * A single dialog slot shared across the app; storing a new dialog replaces the old reference.
     */
    public static QMUIDialog qmuiDialog;
    public static QMUIDialog.CustomDialogBuilder dBuilder;
    /**
     * Evaluated once at class load and ends with a slash. AppUpdate and CommonUtil append another
     * slash and a file name, and java.io.File collapses the doubled separator.
     */
    public static String CACHE_STORAGE_DIR= Environment.getExternalStorageDirectory()+"/bkime/";

    /**
     * Each key's value equals its own name, so the keys cannot collide with one another.
     */
    public static final String CACHE_DEFEND_BIND_ALIYUN_PUSH ="CACHE_DEFEND_BIND_ALIYUN_PUSH";
    public static final String CACHE_DEFEND_ANTI_KEY_CLICK ="CACHE_DEFEND_ANTI_KEY_CLICK";
    public static final String CACHE_DEFEND_ADDLOG_IME_INPUT ="CACHE_DEFEND_ADDLOG_IME_INPUT";
    public static final String CACHE_DEFEND_FORCED_EXIT_APP ="CACHE_DEFEND_FORCED_EXIT_APP";
    public static int ISBALL = 0;//0没有，1有

}
