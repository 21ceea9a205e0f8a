package com.talvodor.inputmethod.accessibility.controller;

import android.text.TextUtils;

import com.talvodor.inputmethod.db.DbTask;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.entity.PMessage;
import com.talvodor.inputmethod.entity.User;
import com.talvodor.inputmethod.home.wsync.SyncFragment;
import com.talvodor.inputmethod.listener.MListener;
import com.talvodor.inputmethod.util.Common;
import com.talvodor.inputmethod.util.CommonUtil;
import com.talvodor.inputmethod.util.GoLog;

/**
 * 任务池: a task push carries {"mobile": the user's mobile, "txt": the task's msgId}. A task for this
 * user that has not synced yet is queued in DbTask and the task runner is started.
 */
public class DbTaskPool {
    private final Class TAG = getClass();

    public void ckTaskPMessage(PMessage msg) {
        User user = SHARED.GET_MODEL_USER();
        if (user == null || !TextUtils.equals(user.getMobile(), msg.getMobile())) {
            GoLog.r(TAG, "任务不属于当前账号:" + msg.getMobile());
            return;
        }
        if (TextUtils.isEmpty(msg.getTxt()) || !CommonUtil.isNumeric(msg.getTxt())) {
            GoLog.r(TAG, "任务编号不正确:" + msg.getTxt());
            return;
        }
        long msgId = Long.parseLong(msg.getTxt());
        if (DbTask.isSyncSuccess(msgId)) {
            GoLog.r(TAG, "任务已同步过:" + msgId);
            return;
        }
        DbTask.ADD_TASKID(msgId);
        MListener.getInstance().sendBroadcast(SyncFragment.class, 40, "");
        Common.tRunnable.postDelayed(1000);
    }
}
