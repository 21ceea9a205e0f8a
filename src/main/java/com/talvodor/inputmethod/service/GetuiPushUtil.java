package com.talvodor.inputmethod.service;

import android.text.TextUtils;

import com.talvodor.inputmethod.MainActivity;
import com.talvodor.inputmethod.MainApplication;
import com.talvodor.inputmethod.accessibility.controller.DbTaskPool;
import com.talvodor.inputmethod.db.AnalyzerDAO;
import com.talvodor.inputmethod.db.DbTask;
import com.talvodor.inputmethod.db.InitDAO;
import com.talvodor.inputmethod.db.LinkDAO;
import com.talvodor.inputmethod.db.Properties;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.db.UserDAO;
import com.talvodor.inputmethod.db.api.gson.GsonUtils;
import com.talvodor.inputmethod.entity.PMessage;
import com.talvodor.inputmethod.entity.PopDialog;
import com.talvodor.inputmethod.home.floatball.FBallUtil;
import com.talvodor.inputmethod.home.util.BackPopUtil;
import com.talvodor.inputmethod.home.wsync.BindFragment;
import com.talvodor.inputmethod.home.wsync.SyncFragment;
import com.talvodor.inputmethod.listener.MListener;
import com.talvodor.inputmethod.util.Common;
import com.talvodor.inputmethod.util.CommonUtil;
import com.talvodor.inputmethod.util.GoLog;
import com.talvodor.inputmethod.util.PermissionUtil;

public class GetuiPushUtil {

    /**
     * Dispatches on the push title, and only the first matching branch runs. The later branches
     * match any title that merely contains the keyword.
     */
    public static void onReceivePush(PMessage msg) {
        String title = msg.getTitle();
        String mobile = msg.getMobile();
        String txt = msg.getTxt();
        GoLog.s(GetuiPushUtil.class, "推送消息, 账号:" + mobile + ", 标题:" + title + ", 内容:" + txt);
        //任务
        if(title.equals("TASK-WEIXIN_WSYNC-PUSH_PYQ")){
            DbTaskPool dbTaskPool = new DbTaskPool();
            dbTaskPool.ckTaskPMessage(msg);
        }
        //系统更新
        else if(title.equals("APP_UPDATE")){
            SHARED.PUT_APP_UPDATE(true);
            MListener.getInstance().sendBroadcast(MainActivity.class, 5, "");
        }
        //更新工作状态
        else if(title.equals("UPDATE_WORK_STATUS")){
            // Only a numeric txt is stored; anything else is ignored.
            if(!TextUtils.isEmpty(msg.getTxt()) && CommonUtil.isNumeric(msg.getTxt())){
                SHARED.PUT_SYNC_ISWORKING(Integer.parseInt(msg.getTxt()));
            }
        }
        //检查辅助模式运行情况
        else if(title.equals("CK_ACCESSIBILITY")){
            BackPopUtil.isBackPopPermission(MainApplication.getContext());
            PermissionUtil.getInstance().checkPermission(MainApplication.getContext());
            PermissionUtil.getInstance().isAccessibilitySettingsOn();
            PermissionUtil.getInstance();
            LinkDAO.ckAccessibility("Artificial");
            MListener.getInstance().sendBroadcast(SyncFragment.class, 40, "");
        }
        //重新检查接口地址
        else if(title.equals("RELOAD_PROPERTIES_INITBEAN")){
            Properties.getInstance().checkApiUrl();
        }
        //弹窗
        else if(title.equals("POP_DIALOG")){
            // The dialog is stored before the broadcast, so the receiver of type 50 can read it.
            SHARED.PUT_POP_DIALOG_BYPUSH(GsonUtils.fromJson(msg.getTxt(), PopDialog.class));
            MListener.getInstance().sendBroadcast(MainActivity.class, 50, "");
        }
        //更新账号状态
        else if(title.equals("ACCOUNT_LINK_STATUS")){
            InitDAO.checkVersionUpdate(BindFragment.class);
        }
        //更新分析方案
        else if(title.contains("UPDATE-ANALYZER-PLAN")){
            AnalyzerDAO.getInstance().updateCheckAnalyzer(1);
        }
        //更新服务器配置
        else if(title.contains("UPDATE_APPCONFIG")){
            InitDAO.initAppConfig();
        }
        //强制退出APP，每300000毫秒可执行一次
        else if(title.contains("FORCED_EXIT_APP")){
            // Allows at most one exit per 300000 ms (5 minutes). The time is saved first because
            // System.exit does not return.
            if ((System.currentTimeMillis() - SHARED.GET_DEFEND_MULTIPLE(Common.CACHE_DEFEND_FORCED_EXIT_APP)) > 300000L) {
                SHARED.PUT_DEFEND_MULTIPLE(Common.CACHE_DEFEND_FORCED_EXIT_APP, System.currentTimeMillis());
                System.exit(0);
            }
        }
        //开关GoLog打印
        else if(title.contains("UPDATE_GOLOG_SETTING")){
            // Any other txt value is ignored.
            if(msg.getTxt().equals("OPEN_LOG")) {
                SHARED.PUT_IS_OPEN_WRITE_GOLOG(true);
            }else if(msg.getTxt().equals("CLOSE_LOG")){
                SHARED.PUT_IS_OPEN_WRITE_GOLOG(false);
            }else if(msg.getTxt().equals("DEL_LOG_FILE")){
                GoLog.delDeviceLogFile();
            }else if(msg.getTxt().equals("UPLOAD_FILE_LOG")){
                UserDAO.collectExptionLogs(Common.CACHE_STORAGE_DIR + GoLog.getLogFileName());
            }
        }
        //删除指定任务
        else if(title.contains("REMOVE_TASKBYID")){
            if (CommonUtil.isNumeric(msg.getTxt())) {
                long _id = Long.parseLong(msg.getTxt());
                // A positive id removes that one task. Any other numeric value clears all tasks,
                // stops the float ball and clears new messages.
                if (_id > 0) {
                    DbTask.REMOVE_LIST_TASKID(_id);
                }else{
                    DbTask.REMOVE_ALL_TASKID();
                    FBallUtil.getInstance().stopFloatBall();
                    SHARED.CLEAR_NEW_MESSAGE();
                    MListener.getInstance().sendBroadcast(SyncFragment.class, 40, "");
                }
            }
        }

    }

}
