/*
 * Finishes an automated moments-sync task and counts results from the stored task history.
 * exeEndAndClearTask sets the status and description, lets updateTaskAPI force a failure when the
 * screen is locked or the run was stopped by hand, saves the task locally, reports it to the
 * server, then runs endTask. endTask hides the float ball, logs the outcome, records a success,
 * and after two seconds stops the ball and drops the task id from the pending list. The two query
 * methods read the saved list and return -1 when nothing is stored.
 */
package com.talvodor.inputmethod.db;

import android.os.Handler;

import com.talvodor.inputmethod.db.api.ApiCommon;
import com.talvodor.inputmethod.db.api.TaskApi;
import com.talvodor.inputmethod.entity.Task;
import com.talvodor.inputmethod.home.floatball.FBallUtil;
import com.talvodor.inputmethod.util.Common;
import com.talvodor.inputmethod.util.GoLog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class TaskDAO {

	/**
	 * Lazily created singleton; the volatile field plus the second null check inside the lock keep
	 * two threads from each building an instance.
	 */
	private static volatile TaskDAO instance = null;

	public static TaskDAO getInstance() {
		if (instance == null)
			synchronized (TaskDAO.class) {
				if (instance == null)
					instance = new TaskDAO();
			}
		return instance;
	}

	public void exeEndAndClearTask(final Task task, String sdesc, int istatus) {
		task.setIstatus(istatus);
		task.setSdesc(sdesc);
		// updateTaskAPI may overwrite status and description (lock screen or manual stop) before
		// endTask reads them; status 0 means failure and 1 success.
		updateTaskAPI(task, sdesc, istatus);
		if (Common.ISBALL == -1) {//手动停止，标记为失败
			task.setIstatus(0);
			task.setSdesc("任务手动停止");
		}
		endTask(task);
	}

	private void endTask(final Task task) {

		// The ball view is hidden on both paths, before the manual-stop check.
		FBallUtil.getInstance().hideBallView(0);

		if (Common.ISBALL == -1) {

			GoLog.sMessage(this.getClass(), "同步朋友圈任务ID" + task.getId() + "被手动停止。");

		} else {
			//0-失败,1-成功
			if (task.getIstatus() == 0) {
				GoLog.sMessage(this.getClass(), "同步1条朋友圈失败!");
			} else {
				// Only tasks ending with status 1 reach the success record, keyed by message id.
				DbTask.addSyncSuccess(task.getMsgId());
				GoLog.sMessage(this.getClass(), "成功同步1条朋友圈");
			}

			//同步结束
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Runs 2000 ms later on the Looper of the thread that built the Handler, so
					// endTask must run on a thread that has one.
					FBallUtil.getInstance().stopFloatBall();
					DbTask.REMOVE_LIST_TASKID(task.getMsgId());
					// The toast shows only when the list exists and is now empty, so only after
					// the last pending task ends.
					if (DbTask.GET_LIST_TASKID()!=null&&DbTask.GET_LIST_TASKID().size()<1) {
						GoLog.makeToast("朋友圈同步结束!");
					}
				}
			}, 2000);

		}
	}

	public void updateTaskAPI(final Task task, String sdesc, int istatus) {

		// The lock-screen check comes first, so when both hold the lock-screen description wins.
		if (Common.OFFSCREEN == 0) {//锁屏
			sdesc = "手机处于锁屏状态";
			istatus = 0;

		} else if (Common.ISBALL == -1) {//手动停止，标记为失败
			sdesc = "任务手动停止";
			istatus = 0;
		}

		task.setIstatus(istatus);
		task.setSdesc(sdesc);

		// Saved locally before the request, so the query methods see this task even if the network
		// call fails.
		SHARED.PUT_LAST_SYNC_TASK(task);

		TaskApi.updateStatusTask(task, new com.loopj.android.http.AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				ApiCommon.getFromJson(responseBody);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				GoLog.r(TaskDAO.class, "网络错误!");
			}
		});
	}

	//统计上次同步失败权限
	public int queryLastSyncFailCount() {

		int failCount = 0;
		List<Task> taskList = SHARED.GET_LAST_SYNC_TASK();
		if (taskList == null || taskList.size() < 1) {
			// -1 means no stored history, which callers can tell apart from a count of 0.
			failCount = -1;
		} else {
			// Walks from the end and stops at the first task at least 24 h old (86,400 s, as
			// exe_time is in seconds), so the count is correct only if the list is in
			// execution-time order.
			for (int i = taskList.size() - 1; i >= 0; i--) {
				Task task = taskList.get(i);
				if (System.currentTimeMillis() / 1000 - task.getExe_time() >= 24 * 60 * 60) {
					break;
				}
				if (task.getIstatus() == 0) {
					// Only failures whose description contains the permission text are counted.
					if (task.getSdesc().contains("权限")) {
						failCount++;
					}
				}
			}
		}

		return failCount;
	}

	//统计上次同步成功数量
	public int queryLastSyncSuccessCount() {
		int successCount = 0;
		List<Task> taskList = SHARED.GET_LAST_SYNC_TASK();
		if (taskList == null || taskList.size() < 1) {
			successCount = -1;
		} else {
			// Unlike the failure count, there is no 24-hour cutoff: every stored task with status
			// 1 is counted.
			for (int i = taskList.size() - 1; i >= 0; i--) {
				Task task = taskList.get(i);
				if (task.getIstatus() == 1) {
					successCount++;
				}
			}
		}
		return successCount;
	}
}
