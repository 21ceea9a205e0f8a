package com.talvodor.inputmethod.fragment.sync.dispatch;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talvodor.bklib.adapter.recyclerview.DividerItemDecoration;
import com.talvodor.bklib.db.api.ParsingAPI;
import com.talvodor.bklib.db.async.ApiCommon;
import com.talvodor.bklib.db.async.GsonUtils;
import com.talvodor.bklib.db.async.Result;
import com.talvodor.bklib.utils.BLog;
import com.talvodor.bklib.utils.ViewUtils;
import com.talvodor.bklib.utils.WidgetUtils;
import com.talvodor.bklib.widget.statelayout.StatefulLayout;
import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.dao.LinkDAO;
import com.talvodor.inputmethod.fragment.noflod.BaseNoFlodFragment;
import com.talvodor.libaccess.entity.Dispatch;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * 同步记录
 */

@Page(anim = CoreAnim.none, name = "同步记录")
public class DispatchFragment extends BaseNoFlodFragment {
    private final Class TAG = getClass();

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_stateful)
    StatefulLayout mLlStateful;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    private DispatchAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.panel_layout_dispatch;
    }

    @Override
    protected void initViews() {
        loadData();
    }

    /**
     * Runs on every initViews and replaces the adapter, so rows from an earlier view are not kept.
     */
    private void loadData() {
        WidgetUtils.initRecyclerView(mRecyclerView);
        mAdapter = new DispatchAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1, 0));
        ViewUtils.setViewsFont(mRefreshLayout);
        mRefreshLayout.setOnRefreshListener((refreshLayout) -> {
            // The query starts 100 ms after the pull gesture, posted on the refresh layout's own
            // view.
            refreshLayout.getLayout().postDelayed(() -> {
                queryCacheDispatchList();
            }, 100);
        });
        RefreshHeader refreshHeader = getRefreshHeader();
        if (refreshHeader != null) {
            int color = getResources().getColor(R.color.app_color_orange);
            refreshHeader.setPrimaryColors(color);
            mRefreshLayout.setRefreshHeader(refreshHeader);
            // The automatic first load happens only when the header was created; otherwise data
            // arrives only when the user pulls.
            mRefreshLayout.autoRefresh();
        }
        LinkDAO.autoClearTempRes();
    }

    /**
     * The header class is looked up by name, so if it is absent or fails to build, this returns
     * null instead of failing.
     */
    private RefreshHeader getRefreshHeader() {
        RefreshHeader refreshHeader = null;
        try {
            Class<?> clazz = Class.forName("com.scwang.smartrefresh.header.WaterDropHeader");
            Constructor<?> constructor = clazz.getConstructor(Context.class);
            refreshHeader = (RefreshHeader) constructor.newInstance(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return refreshHeader;
    }

    private void queryCacheDispatchList() {
        mLlStateful.showContent();
        long subAccountId = LinkDAO.getSubAccountId();
        // No request is sent unless a positive sub-account id is stored; without one the refresh
        // ends at once.
        if (subAccountId > 0) {
            ParsingAPI.queryCacheDispatchList(subAccountId, mHandler);
        } else {
            mRefreshLayout.finishRefresh();
        }
    }

    /**
     * 查询记录
     */
    AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            Result result = ApiCommon.getFromJson(responseBody);
            // Any code other than 200 is only logged, and the rows already shown stay.
            if (result.getCode() == 200) {
                List<Dispatch> dispatches = GsonUtils.json2List(result.getData(), Dispatch.class);
                // An empty result shows the empty state but does not clear rows left from an
                // earlier load.
                if (dispatches.size() > 0) {
                    mAdapter.refresh(dispatches);
                } else {
                    // The view fields can be null here, because unbind clears them while a reply
                    // may still be on its way.
                    if (mLlStateful != null) {
                        mLlStateful.showEmpty("没有数据");
                    }
                }
            } else {
                BLog.r(TAG, "失败! 没有找到数据。");
            }

            // The list is a single page, so load-more is shut off after every reply and both
            // spinners are closed.
            if (mRefreshLayout != null) {
                mRefreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                mRefreshLayout.setEnableLoadMore(false);//启用或禁用加载更多（true：有数据，false：没有数据）
                mRefreshLayout.finishRefresh();//关闭刷新的旋转样式
                mRefreshLayout.finishLoadMore();//关闭加载更多的旋转样式
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // A failed connection is logged and the refresh ends as failed.
            BLog.r(TAG, "无法连接到服务器!");
            if (mRefreshLayout != null) {
                mRefreshLayout.finishRefresh(false);
            }
        }
    };
}
