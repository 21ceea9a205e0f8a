/*
 * Shows the logged-in user's album entries as a vertically scrolling list, grouped by date, that
 * loads from the server page by page. initData finds the child views and wires pull-to-refresh and
 * pull-to-load-more on the QMUIPullLayout. It then installs the Adapter and starts the first
 * request. Every request goes through onWebData with the shared mobile, type, pIdx and pSize
 * fields; the single mHandler orders each returned page newest first, marks the first entry of
 * each day with its date and appends the page to the Adapter. Deleting an entry, or an ops-1
 * callback for this class from MListener, empties the list and reloads it from the start.
 */
package com.talvodor.inputmethod.home.album;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvodor.inputmethod.MainActivity;
import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.base.BaseFragment;
import com.talvodor.inputmethod.db.InitDAO;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.db.api.AlbumAPI;
import com.talvodor.inputmethod.db.api.ApiCommon;
import com.talvodor.inputmethod.db.api.gson.GsonUtils;
import com.talvodor.inputmethod.db.api.gson.Result;
import com.talvodor.inputmethod.entity.AlbumInfo;
import com.talvodor.inputmethod.entity.Info;
import com.talvodor.inputmethod.entity.Res;
import com.talvodor.inputmethod.listener.IListener;
import com.talvodor.inputmethod.listener.MListener;
import com.talvodor.inputmethod.listener.SInterface;
import com.talvodor.inputmethod.util.CommonUtil;
import com.talvodor.inputmethod.util.DateUtil;
import com.talvodor.inputmethod.util.ForShareTools;
import com.talvodor.inputmethod.util.GoLog;
import com.talvodor.inputmethod.util.TIpUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.qmuiteam.qmui.recyclerView.QMUISwipeViewHolder;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PageAlbumRelativeLayout extends RelativeLayout implements IListener {
    Class TAG = getClass();
    //标记次数
    int flag = 0;
    /**
     * Album type passed unchanged to queryAlbumInfoListByPage; set by initData.
     */
    int type = 0;
    /**
     * Offset of the next request: 0 for a refresh, otherwise the number of rows already shown (see
     * onLoadMore), not a page number.
     */
    int pIdx = 0;
    /**
     * Rows asked for per request; also the count below which onLoadMore treats the list as
     * complete.
     */
    int pSize = 20;
    QMUIEmptyView mEmptyViewAlbumAll;
    QMUIPullLayout mPullLayoutAlbum;
    RecyclerView mRecyclerViewAlbum;
    /**
     * Account key sent with every query and delete; read from the stored user in initData.
     */
    String mobile = "";
    Adapter mAdapter;
    private long lastRefreshTime = 0;
    /**
     * Fragment that pushes the upload, detail and edit screens; set in initData and needed before
     * any row or tip is clicked.
     */
    BaseFragment mFragment;

    public PageAlbumRelativeLayout(Context context) {
        super(context);
    }

    public PageAlbumRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageAlbumRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Shared by every list request, so refreshes and load-mores land in the same appender; a
     * refresh empties mAdapter before asking, so what arrives then becomes the first page.
     */
    AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            List<AlbumInfo> alist = null;
            Result result = ApiCommon.getFromJson(responseBody);
            // Only code 200 parses a list; any other code leaves alist null, which keeps the
            // upload tip hidden below.
            if (result.getCode() == 200) {
                alist = GsonUtils.json2List(result.getData(), AlbumInfo.class);
                GoLog.s(TAG, "alist size:" + alist.size());
                // Orders by utime ascending by the sign of the difference rather than casting the
                // long to int; the reverse that follows puts the newest entry first.
                Collections.sort(alist, new Comparator<AlbumInfo>() {
                    @Override
                    public int compare(AlbumInfo a1, AlbumInfo a2) {
                        long diff = a1.getUtime() - a2.getUtime();
                        if (diff > 0) {
                            return 1;
                        } else if (diff < 0) {
                            return -1;
                        }
                        return 0; //相等为0
                    }
                });
                Collections.reverse(alist);
                //日期处理. A page that goes on from the list shown starts from its last entry's day.
                String prevCtime = mAdapter.mData.isEmpty() ? "" : DateUtil.transForDate2(mAdapter.mData.get(mAdapter.mData.size() - 1).getUtime());
                // Only the first entry of each day keeps a date in s1, which onBindViewHolder
                // turns into the gray year, month and day header; entries on days D, D, E get s1
                // values D, empty, E.
                for (int i = 0; i < alist.size(); i++) {
                    AlbumInfo aInfo = alist.get(i);
                    String ctime = DateUtil.transForDate2(aInfo.getUtime());
                    if (ctime.equals(prevCtime)) {
                        aInfo.setS1("");
                    } else {
                        aInfo.setS1(ctime);
                    }
                    alist.set(i, aInfo);
                    prevCtime = ctime;
                }
                mAdapter.append(alist);
            } else {
                GoLog.r(TAG, "失败! 没有找到数据。");
            }

            // The loading state is dropped whether or not the code was 200.
            mEmptyViewAlbumAll.hide();

            // The tip appears only after a successful parse that leaves the list empty, such as a
            // first page of zero entries.
            if (alist != null && mAdapter.mData.size() == 0) {
                showUploadTip();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // A failed request keeps the rows already shown and only drops the loading state.
            GoLog.r(TAG, "无法连接到服务器!");
            mEmptyViewAlbumAll.hide();
        }
    };

    /**
     * Sends one list request at the current pIdx. init true shows the empty view's loading state
     * for the first load; every other call hides it.
     */
    private void onWebData(boolean init) {
        flag++;
        if (init) {
            mEmptyViewAlbumAll.show(true);
        } else {
            mEmptyViewAlbumAll.hide();
        }

        AlbumAPI.queryAlbumInfoListByPage(mobile, type, pIdx, pSize, mHandler);
    }

    /**
     * Does nothing when not logged in. On repeat calls it updates mobile, type and mFragment, then
     * returns before rebuilding once the adapter holds rows. The layout must contain the three
     * views looked up below.
     */
    public void initData(AlbumFragment fragment, int type) {
        //没有登录退出
        if (!InitDAO.isLogin()) {
            return;
        }

        mobile = SHARED.GET_MODEL_USER().getMobile();
        this.type = type;
        // Once per page, however often its tab is chosen; AlbumFragment unregisters it.
        if (mAdapter == null) MListener.getInstance().regListener(this);

        this.mFragment = fragment;
        // An existing adapter with rows is kept; an existing but empty one falls through, and the
        // views, pull listener and a fresh Adapter are all set up again.
        if (mAdapter != null && mAdapter.mData.size() > 0) {
            return;
        }

        mEmptyViewAlbumAll = findViewById(R.id.mEmptyViewAlbumAll);
        mPullLayoutAlbum = findViewById(R.id.mPullLayoutAlbum);
        mRecyclerViewAlbum = findViewById(R.id.mRecyclerViewAlbum);
        mPullLayoutAlbum.setActionListener(new QMUIPullLayout.ActionListener() {
            @Override
            public void onActionTriggered(final QMUIPullLayout.PullAction pullAction) {
                // The pull action is handled 500 ms later. finishActionRun follows as soon as the
                // request is sent, not when its response arrives.
                mPullLayoutAlbum.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_TOP) {
                            onRefreshData(false);
                        } else if (pullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_BOTTOM) {
                            onLoadMore();
                        }
                        mPullLayoutAlbum.finishActionRun(pullAction);
                    }
                }, 500);
            }
        });

        // Rows take full width and wrap their height by default.
        mRecyclerViewAlbum.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });

        mAdapter = new Adapter(getContext());
        mRecyclerViewAlbum.setAdapter(mAdapter);


        // First load: empties the list and requests offset 0 with the loading state shown.
        onRefreshData(true);
    }

    /**
     * Restarts paging: pIdx returns to 0 and the adapter is emptied and redrawn before the
     * request, so the response becomes the only page shown.
     */
    private void onRefreshData(boolean init) {
        if (System.currentTimeMillis() - lastRefreshTime > 1000L) {
            lastRefreshTime = System.currentTimeMillis();
        }

        GoLog.s(TAG, "onRefreshData:" + init);

        pIdx = 0;
        if (mAdapter != null) {
            mAdapter.mData.clear();
            mAdapter.notifyDataSetChanged();
        }
        onWebData(init);
    }

    /**
     * With 20 rows shown, pIdx becomes 20 and the next request asks for the rows after them; with
     * fewer than pSize rows no request is made.
     */
    private void onLoadMore() {
        if (mAdapter.mData.size() < pSize) {
            return;
        }

        pIdx = mAdapter.mData.size();
        onWebData(false);
    }

    /**
     * Deletes one entry on the server and reloads from offset 0 on success; on failure the list
     * stays as it is and a tip is shown.
     */
    private void delAlbumInfoData(String tid,long id,long infoId,long commentId,int isAuto){
        AlbumAPI.delAlbumInfoData(mobile,tid, id, infoId, commentId, isAuto, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                onRefreshData(false);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                TIpUtil.tipFail("网络连接异常!",getContext());
            }
        });
    }

    @Override
    public void callback(Class cls, int ops, String result) {
        if (cls.equals(this.getClass())) {
            if (ops == 1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onRefreshData(false);
                    }
                }, 1000);
            }
        }
    }

    /**
     * Replaces the empty view with a message and an upload button. The button opens
     * AddAlbumFragment with no arguments, unlike the edit action, which passes the entry.
     */
    private void showUploadTip() {
        mEmptyViewAlbumAll.show(false,"您的相册空空如也...",null,"上传素材", new OnClickListener() {
            @Override
            public void onClick(View v) {
                AddAlbumFragment addAlbumFragment = new AddAlbumFragment();
                mFragment.startFragment(addAlbumFragment);
            }
        });
    }


    /**
     * Holds the rows shown; the outer class reads mData directly for paging offsets and for the
     * day of the last row.
     */
    class Adapter extends RecyclerView.Adapter<QMUISwipeViewHolder> {

        private List<AlbumInfo> mData = new ArrayList<>();

        public Adapter(Context context) {
        }

        public void setData(List<AlbumInfo> data) {
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
            notifyDataSetChanged();
        }

        public void remove(int position) {
            mData.remove(position);
            notifyItemRemoved(position);
        }

        public void add(int position, AlbumInfo content) {
            mData.add(position, content);
            notifyItemInserted(position);
        }

        public void prepend(List<AlbumInfo> data) {
            mData.addAll(0, data);
            notifyDataSetChanged();
        }

        public void append(List<AlbumInfo> data) {
            mData.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public QMUISwipeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_all, parent, false);
            return new QMUISwipeViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(QMUISwipeViewHolder holder, int position) {
            final AlbumInfo aInfo = mData.get(position);
            Info info = aInfo.getItxt();
            Res res = aInfo.getRes();
            LinearLayout header = holder.itemView.findViewById(R.id.mLLyAlbumItem1);
            TextView mTvAlbumItemYear = holder.itemView.findViewById(R.id.mTvAlbumItemYear);
            TextView mTvAlbumItemMonth = holder.itemView.findViewById(R.id.mTvAlbumItemMonth);
            TextView mTvAlbumItemDay = holder.itemView.findViewById(R.id.mTvAlbumItemDay);
            final TextView mTvAlbumItemTxt = holder.itemView.findViewById(R.id.mTvAlbumItemTxt);
            ImageView mIvAlbumItem1 = holder.itemView.findViewById(R.id.mIvAlbumItem1);
            TextView mTvAlbumDel = holder.itemView.findViewById(R.id.mTvAlbumDel);
            TextView mTvAlbumEdit = holder.itemView.findViewById(R.id.mTvAlbumEdit);
            QMUIRoundButton mBtnAlbumShare = holder.itemView.findViewById(R.id.mBtnAlbumShare);
            // s1 must split into at least three dash-separated parts (year, month, day), as set in
            // mHandler. An empty s1 clears the header and turns it white, so a recycled row loses
            // a previous date.
            if (!TextUtils.isEmpty(aInfo.getS1())) {
                String[] array = aInfo.getS1().split("-");
                mTvAlbumItemYear.setText(array[0]);
                mTvAlbumItemMonth.setText(array[1] + "月");
                mTvAlbumItemDay.setText(array[2]);
                header.setBackground(getContext().getResources().getDrawable(R.color.qmui_config_color_gray_8));
            } else {
                mTvAlbumItemYear.setText("");
                mTvAlbumItemMonth.setText("");
                mTvAlbumItemDay.setText("");
                header.setBackground(getContext().getResources().getDrawable(R.color.qmui_config_color_white));
            }

            if (info != null && !TextUtils.isEmpty(info.getCtxt())) {
                // Caption cut down by CommonUtil.curText with a limit of 50.
                mTvAlbumItemTxt.setText(CommonUtil.curText(info.getCtxt(), 50));
            } else {
                mTvAlbumItemTxt.setText("");
            }

            // An imgSmall containing http is taken as a comma-separated URL list; otherwise it is
            // a suffix inserted after each .jpg in imgUrl before splitting. Only the first URL is
            // shown.
            if (res != null && res.getImgSmall() != null) {
                String imgSmall = res.getImgSmall();
                String[] urls = null;
                if (imgSmall.contains("http")) {
                    urls = imgSmall.split(",");
                } else {
                    urls = res.getImgUrl().replaceAll(".jpg", ".jpg" + imgSmall).split(",");
                }

                // Glide loads only on the main thread, falling back to the waiting image on error.
                if (Util.isOnMainThread()) {
                    Glide.with(getContext()).load(urls[0]).error(R.mipmap.waiting).into(mIvAlbumItem1);
                }
            } else {
                // A recycled holder must not keep the previous row's image.
                Glide.with(getContext()).clear(mIvAlbumItem1);
            }

            // Opens the detail screen with the whole entry serialized under aInfo.
            mTvAlbumItemTxt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AblumDetailFragment ablumDetailFragment = new AblumDetailFragment();
                    Bundle param = new Bundle();
                    param.putSerializable("aInfo", aInfo);
                    ablumDetailFragment.setArguments(param);
                    mFragment.startFragment(ablumDetailFragment);
                }
            });

            mIvAlbumItem1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the image behaves exactly like tapping the caption.
                    mTvAlbumItemTxt.callOnClick();
                }
            });

            // Edit reuses AddAlbumFragment with the entry under aInfo, reading mData at the bound
            // position when clicked.
            mTvAlbumEdit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlbumInfo info = mData.get(position);
                    AddAlbumFragment editAlbumFragment = new AddAlbumFragment();
                    Bundle param = new Bundle();
                    param.putSerializable("aInfo", info);
                    editAlbumFragment.setArguments(param);
                    mFragment.startFragment(editAlbumFragment);
                }
            });

            mTvAlbumDel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes only when the dialog reports 1; isAuto is always sent as 1 from
                    // here.
                    TIpUtil.normalDialog("", "确定要删除吗?", true, "取消", "确定", getContext(), new SInterface() {
                        @Override
                        public void ok(String txt) {
                            if(txt.equals("1")){
                                delAlbumInfoData(aInfo.getTid(),aInfo.getId(),aInfo.getInfoId(),aInfo.getCommentId(),1);
                            }
                        }
                    });
                }
            });

            mBtnAlbumShare.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without the stored external-storage flag, broadcasts ops 70 to MainActivity
                    // instead of sharing.
                    if(SHARED.GET_IS_WRITE_EXTERNAL_STORAGE()){
                        ForShareTools.showForward(getContext(), aInfo);
                    }else{
                       MListener.getInstance().sendBroadcast(MainActivity.class,70,"");
                    }
                }
            });
        }
    }
}
