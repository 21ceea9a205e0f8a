package com.talvodor.inputmethod.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.talvodor.inputmethod.accessibility.controller.AccessibilityCenter;
import com.talvodor.inputmethod.accessibility.util.AnalyzerNode;
import com.talvodor.inputmethod.accessibility.util.DownloadUtil;
import com.talvodor.inputmethod.accessibility.util.LabelBean;
import com.talvodor.inputmethod.accessibility.util.LabelPlan;
import com.talvodor.inputmethod.accessibility.util.PowerUtil;
import com.talvodor.inputmethod.accessibility.util.RecycleUtil;
import com.talvodor.inputmethod.accessibility.wechat.SelectImageUtil;
import com.talvodor.inputmethod.accessibility.wechat.WeiXinAnalyzer;
import com.talvodor.inputmethod.db.AnalyzerDAO;
import com.talvodor.inputmethod.db.DbTask;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.db.TaskDAO;
import com.talvodor.inputmethod.db.api.ApiCommon;
import com.talvodor.inputmethod.db.api.TaskApi;
import com.talvodor.inputmethod.db.api.gson.GsonUtils;
import com.talvodor.inputmethod.db.api.gson.Result;
import com.talvodor.inputmethod.entity.Task;
import com.talvodor.inputmethod.home.floatball.FBallUtil;
import com.talvodor.inputmethod.home.floatball.FloatBallManager;
import com.talvodor.inputmethod.listener.MListener;
import com.talvodor.inputmethod.util.Common;
import com.talvodor.inputmethod.util.FileUtil;
import com.talvodor.inputmethod.util.GoLog;
import com.talvodor.inputmethod.util.PicMarkUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cz.msebera.android.httpclient.Header;

/**
 * 同步任务执行: while sync is working it takes the queued tasks one at a time, fetches each from
 * the server, downloads its pictures and posts it to WeChat moments through the label plan, then
 * reports the end with TaskDAO. blist goes to the moments page, blist2 picks the pictures, blist3
 * pastes and posts, blist4 posts text only, blist5 comments.
 */
public class TaskRunnable implements Runnable {
    private final Class TAG = getClass();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isRunning = false;
    private long lastEndTime = 0;

    public void postDelayed(long delayMillis) {
        handler.removeCallbacks(this);
        handler.postDelayed(this, delayMillis);
    }

    public void closeDelayed() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (SHARED.GET_SYNC_ISWORKING() != 1 || isRunning) {
            return;
        }
        if (SHARED.GET_REMOVE_HOUR_BEFORE_TASK_LIST() > 0) {
            DbTask.REMOVE_TIMEOUT_TASKID(SHARED.GET_REMOVE_HOUR_BEFORE_TASK_LIST());
        }
        if (DbTask.getTaskCount() < 1) {
            return;
        }
        // 每条同步间隔时间
        long gap = SHARED.GET_SYNC_GAP_TIMING() * 60 * 1000L - (System.currentTimeMillis() - lastEndTime);
        if (gap > 0) {
            postDelayed(gap);
            return;
        }
        if (SHARED.GET_WX_LABELPLAN() == null) {
            GoLog.r(TAG, "没有微信方案,稍后再同步");
            AnalyzerDAO.getInstance().updateCheckAnalyzer(1);
            postDelayed(60 * 1000L);
            return;
        }
        isRunning = true;
        TaskApi.queryTaskListByMobile(20, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Result result = ApiCommon.getFromJson(responseBody);
                if (result == null || result.getCode() != 200) {
                    isRunning = false;
                    return;
                }
                List<Long> listTaskId = DbTask.GET_LIST_TASKID();
                for (Task task : GsonUtils.json2List(result.getData(), Task.class)) {
                    if (listTaskId.contains(task.getMsgId())) {
                        startTask(task);
                        return;
                    }
                }
                GoLog.r(TAG, "服务器上没有待同步的任务,清空任务");
                DbTask.REMOVE_ALL_TASKID();
                isRunning = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                GoLog.r(TAG, "获取任务时网络错误!");
                isRunning = false;
                postDelayed(60 * 1000L);
            }
        });
    }

    private void startTask(final Task task) {
        GoLog.s(TAG, "开始同步朋友圈任务ID" + task.getId());
        PowerUtil.getInstance().unLockScreen();
        FBallUtil.getInstance().startFloatBall();
        FBallUtil.getInstance().showBallView("正在同步朋友圈,请勿操作手机");
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<File> files = new ArrayList<>();
                String sdesc;
                try {
                    sdesc = syncTask(task, files);
                } catch (Exception e) {
                    e.printStackTrace();
                    sdesc = "同步出错:" + e;
                }
                endTask(task, sdesc, files);
            }
        }).start();
    }

    /**
     * @return null when the moment is posted, else the reason it is not
     */
    private String syncTask(Task task, List<File> files) {
        // SyncFragment counts the failures whose reason tells of a 权限
        if (AccessibilityCenter.getInstance().getCallBack() == null) {
            return "辅助权限已关闭";
        }
        AccessibilityCenter.getInstance().startWeixin();
        List<String> urls = task.getiList() == null ? new ArrayList<String>() : task.getiList();
        for (int i = 0; i < urls.size(); i++) {
            File file = download(urls.get(i));
            if (file == null) {
                return "图片下载失败";
            }
            files.add(file);
            progress(20 * (i + 1) / urls.size());
        }

        LabelPlan plan = SHARED.GET_WX_LABELPLAN();
        WeiXinAnalyzer weiXinAnalyzer = new WeiXinAnalyzer();
        List<LabelBean> steps = new ArrayList<>(plan.getBlist());
        if (files.size() > 0) {
            steps.addAll(plan.getBlist2());
            steps.addAll(plan.getBlist3());
        } else {
            steps.addAll(plan.getBlist4());
        }
        String sdesc = runSteps(weiXinAnalyzer.regSnsText(steps, files.size(), task.getCtext()));
        if (sdesc == null && SHARED.GET_SYNC_COMMENT() && !TextUtils.isEmpty(task.getComment()) && plan.getBlist5() != null) {
            sdesc = runSteps(weiXinAnalyzer.regSnsText(plan.getBlist5(), 0, task.getComment()));
        }
        return sdesc;
    }

    /**
     * Saves one picture or video into the gallery, with the watermark on pictures; null on failure.
     */
    private File download(String url) {
        final File[] saved = new File[1];
        final CountDownLatch latch = new CountDownLatch(1);
        DownloadUtil.get().download(url, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                saved[0] = file;
                latch.countDown();
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed(Exception e) {
                GoLog.r(TAG, "下载失败:" + e.getMessage());
                latch.countDown();
            }
        });
        try {
            latch.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (saved[0] != null) {
            if (!saved[0].getName().endsWith(".mp4")) {
                PicMarkUtil.addMarkToPictrue(saved[0]);
            }
            FileUtil.updateGallery(saved[0]);
        }
        return saved[0];
    }

    /**
     * Each step waits for its screen marks, acts and sleeps its time. ltype: 1 click resource_id,
     * 2 click tagText, 3 long-press resource_id, 4 paste pasteText into resource_id, 5 swipe
     * resource_id (swpie 1 up, 2 down), 6 tick count pictures, 7 only wait, 8 press back until the
     * marks show.
     */
    private String runSteps(List<LabelBean> steps) {
        AnalyzerNode analyzerNode = new AnalyzerNode();
        for (int i = 0; i < steps.size(); i++) {
            LabelBean label = steps.get(i);
            if (SHARED.GET_SYNC_ISWORKING() != 1) {
                Common.ISBALL = -1;
                return "任务手动停止";
            }
            if (!waitUI(analyzerNode, label)) {
                return "未找到界面:" + label.getLdesc();
            }
            boolean ok = true;
            if (label.getLtype() == 1) {
                ok = analyzerNode.clickResourceId(label.getResource_id(), TAG);
            } else if (label.getLtype() == 2) {
                ok = analyzerNode.performAction(label.getTagText(), AccessibilityNodeInfo.ACTION_CLICK, null, TAG);
            } else if (label.getLtype() == 3) {
                ok = analyzerNode.performAction(label.getResource_id(), AccessibilityNodeInfo.ACTION_LONG_CLICK, null, TAG);
            } else if (label.getLtype() == 4) {
                Bundle arguments = new Bundle();
                arguments.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, label.getPasteText());
                ok = analyzerNode.performAction(label.getResource_id(), AccessibilityNodeInfo.ACTION_SET_TEXT, arguments, TAG);
            } else if (label.getLtype() == 5) {
                int action = label.getSwpie() == 1 ? AccessibilityNodeInfo.ACTION_SCROLL_FORWARD : AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD;
                ok = analyzerNode.performAction(label.getResource_id(), action, null, TAG);
            } else if (label.getLtype() == 6) {
                ok = selectImages(label.getCount());
            }
            if (!ok) {
                return "操作失败:" + label.getLdesc();
            }
            SystemClock.sleep(label.getSleep());
            progress(20 + 80 * (i + 1) / steps.size());
        }
        return null;
    }

    private boolean waitUI(AnalyzerNode analyzerNode, LabelBean label) {
        for (int i = 0; i < 5; i++) {
            if (analyzerNode.inUI(label.getArrIsOnUI(), null, TAG)
                    && (label.getArrExist() == null || analyzerNode.inUI(label.getArrExist(), null, TAG))) {
                return true;
            }
            if (label.getLtype() == 8) {
                AccessibilityCenter.getInstance().getCallBack().goBackPerformGlobalAction();
            }
            SystemClock.sleep(1000);
        }
        return false;
    }

    /**
     * Ticks the newest count pictures in the album's grid, the oldest of them first: WeChat posts
     * them in the order they are ticked, and they were saved in the task's order.
     */
    private boolean selectImages(int count) {
        AccessibilityNodeInfo rootNode = AccessibilityCenter.getInstance().getRootNode(TAG);
        AccessibilityNodeInfo grid = RecycleUtil.getInstance().recycleFindUiClassName(rootNode,
                SHARED.GET_WX_LABELPLAN().getSign().getFindPictrueUiClassName());
        if (grid == null) {
            return false;
        }
        int checked = 0;
        for (int i = grid.getChildCount() - 1; i >= 0; i--) {
            SelectImageUtil.WxImgBean imgBean = SelectImageUtil.getInstance().getImageView(grid.getChild(i));
            if (imgBean.getIdx() >= 1 && imgBean.getIdx() <= count && imgBean.getCheckBox() != null) {
                if (imgBean.getCheckBox().isChecked() || imgBean.getCheckBox().performAction(AccessibilityNodeInfo.ACTION_CLICK)) {
                    checked++;
                }
            }
        }
        return checked == count;
    }

    private void progress(final int pos) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                MListener.getInstance().sendBroadcast(FloatBallManager.class, pos, "");
            }
        });
    }

    private void endTask(final Task task, final String sdesc, final List<File> files) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 自动清理手机相册
                if (SHARED.GET_DEL_ALBUM()) {
                    for (File file : files) {
                        file.delete();
                        FileUtil.updateGallery(file);
                    }
                }
                GoLog.s(TAG, "同步朋友圈任务ID" + task.getId() + "结束:" + (sdesc == null ? "成功" : sdesc));
                TaskDAO.getInstance().exeEndAndClearTask(task, sdesc == null ? "同步成功" : sdesc, sdesc == null ? 1 : 0);
                lastEndTime = System.currentTimeMillis();
                isRunning = false;
                postDelayed(3000);
            }
        });
    }
}
