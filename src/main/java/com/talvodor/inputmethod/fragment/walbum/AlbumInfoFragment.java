/*
 * Shows one album tab, in one of two modes chosen by the idx argument. When idx is "100" it shows
 * a 4-column image grid with one thumbnail per album entry. For any other value it shows a paged,
 * pull-to-refresh list of entries for that album id. Both modes send their requests through
 * AlbumAPI.queryAlbumInfoListByPage with the shared mHandler, which parses the reply, orders it by
 * descending utime and fills whichever adapter the current mode set up. onCreate injects idx and
 * registers with MListener, so a what == 1 callback addressed to this class reloads, and
 * onCreateView binds the views and then loads.
 */
package com.talvodor.inputmethod.fragment.walbum;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvodor.bklib.adapter.recyclerview.DividerItemDecoration;
import com.talvodor.bklib.db.api.AlbumAPI;
import com.talvodor.bklib.db.async.ApiCommon;
import com.talvodor.bklib.db.async.GsonUtils;
import com.talvodor.bklib.db.async.Result;
import com.talvodor.bklib.entity.AlbumInfo;
import com.talvodor.bklib.listener.IListener;
import com.talvodor.bklib.listener.MListener;
import com.talvodor.bklib.utils.BLog;
import com.talvodor.bklib.utils.DateUtil;
import com.talvodor.bklib.utils.SHARED;
import com.talvodor.bklib.utils.ViewUtils;
import com.talvodor.bklib.utils.WidgetUtils;
import com.talvodor.bklib.utils.XToastUtils;
import com.talvodor.bklib.widget.statelayout.CustomStateOptions;
import com.talvodor.bklib.widget.statelayout.StatefulLayout;
import com.talvodor.inputmethod.MainActivity;
import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.adapter.ImageSelectGridAdapter;
import com.talvodor.inputmethod.base.BaseFragment;
import com.talvodor.inputmethod.dao.InitDAO;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xutil.system.PermissionUtils;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlbumInfoFragment extends Fragment implements IListener {
    private static final String KEY_TITLE = "title";
    private static final String KEY_INDEX = "idx";

    /**
     * Passed to BLog as the log tag.
     */
    private final Class TAG = getClass();
    /**
     * Static, so every instance shares it, and each newInstance call replaces it with the host
     * page passed last; the list adapter and the upload button use it.
     */
    private static BaseFragment mFragment = null;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    String title;

    /**
     * Holds the index as a string: "100" selects the atlas grid, and any other value is parsed
     * with Integer.parseInt as the album id for paged queries.
     */
    String idx;

    private Unbinder mUnbinder;
    private AlbumInfoAdapter mAdapter;
    private ImageSelectGridAdapter adapter;

    @BindView(R.id.ll_stateful)
    StatefulLayout mLlStateful;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * The grid adapter keeps this list, so the handler appends thumbnails to it and then only
     * calls notifyDataSetChanged.
     */
    List<LocalMedia> mSelectList = new ArrayList<>();

    /**
     * Offset of the next page, counted in items, not pages: reset to 0 on refresh and set to the
     * adapter's count after each reply, e.g. 20 after two full pages of 10.
     */
    private int pIdx = 0;
    private int pSize = 10;

    /**
     * The int index is stored as a string, e.g. 3 becomes "3"; passing 100 gives the atlas mode.
     */
    public static AlbumInfoFragment newInstance(int index, String name, BaseFragment fragment) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, name);
        args.putString(KEY_INDEX, String.valueOf(index));
        AlbumInfoFragment fragment2 = new AlbumInfoFragment();
        fragment2.setArguments(args);
        mFragment = fragment;
        return fragment2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, because loadData calls idx.equals and idx stays null
        // without injection.
        XRouter.getInstance().inject(this);
        MListener.getInstance().regListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.lyt_album, container, false);
        // Binding comes before initView because both show methods return early while mRecyclerView
        // is null.
        mUnbinder = ButterKnife.bind(this, root);
        initView();
        return root;
    }

    private void initView() {
        loadData();
    }

    private void loadData() {
        if (idx.equals("100")) {
            showAtlas();
        } else {
            showAlbum();
        }
    }

    private void showAtlas() {
        if (mRecyclerView == null) return;
        SHARED.GET_USER_MOBILE();

        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        adapter = new ImageSelectGridAdapter(false,false,getActivity(), null);
        mRecyclerView.setAdapter(adapter);
        adapter.setSelectList(mSelectList);
        adapter.setSelectMax(120);

        adapter.setOnItemClickListener((position, v) -> {
            PictureSelector.create(AlbumInfoFragment.this)
                    .themeStyle(R.style.XUIPictureStyle)
                    .openExternalPreview(position, mSelectList);
        });

        // Cleared before each request, so a reload through callback does not add every thumbnail a
        // second time.
        mSelectList.clear();
        // The atlas makes one request, for up to 100 entries from offset 0 with 0 as the album
        // argument; it has no load-more paging of its own.
        AlbumAPI.queryAlbumInfoListByPage(0, 0, 100, mHandler);
    }

    private void showAlbum() {
        if (mRecyclerView == null) return;
        mLlStateful.showContent();
        SHARED.GET_USER_MOBILE();
        WidgetUtils.initRecyclerView(mRecyclerView);
        // The adapter gets the shared static host page, not this fragment.
        mAdapter = new AlbumInfoAdapter(mFragment);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1, 0));
        ViewUtils.setViewsFont(mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // After a 100 ms delay, the adapter is emptied and pIdx is reset before asking for the
            // first page, so the reply's loadMore appends to an empty list.
            refreshLayout.getLayout().postDelayed(() -> {
                mAdapter.clear();
                pIdx = 0;
                AlbumAPI.queryAlbumInfoListByPage(Integer.parseInt(idx), pIdx, pSize, mHandler);
            }, 100);
        });

        // Asks for pSize entries starting at pIdx, the number of items already loaded.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> refreshLayout.getLayout().postDelayed(() -> {
            AlbumAPI.queryAlbumInfoListByPage(Integer.parseInt(idx), pIdx, pSize, mHandler);
        }, 100));

        RefreshHeader refreshHeader = getRefreshHeader();
        // Only autoRefresh starts the first list request, so if the header class cannot be loaded,
        // no data is fetched until another refresh.
        if (refreshHeader != null) {
            refreshHeader.setPrimaryColors(getResources().getColor(R.color.app_color_orange));
            mRefreshLayout.setRefreshHeader(refreshHeader);
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * 获取刷新的头部
     *
     * @return 刷新的头部
     */
    private RefreshHeader getRefreshHeader() {
        // The header is built by class name, so a missing header class or constructor makes this
        // return null instead of throwing.
        try {
            Class<?> headerClass = Class.forName("com.scwang.smartrefresh.header.WaterDropHeader");
            Constructor<?> constructor = headerClass.getConstructor(Context.class);
            return (RefreshHeader) constructor.newInstance(getContext());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Click handler for the empty-state button. It does nothing when not logged in, and without
     * storage permission it shows a toast and sends what 70 to MainActivity. Otherwise it opens
     * AddAlbumFragment through the host page.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!InitDAO.isLogin()) return;
            if (!PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
                XToastUtils.toast("请开启存储权限!");
                MListener.getInstance().sendBroadcast(MainActivity.class, 70, "");
                return;
            }
            mFragment.openNewPage(AddAlbumFragment.class);
        }
    };

    /**
     * One handler serves both modes; idx is read again when the reply arrives to pick the mode.
     */
    AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Stays null when the code is not 200; loadMore then gets null and the short-page
            // check is skipped.
            List<AlbumInfo> list = null;
            Result result = ApiCommon.getFromJson(responseBody);
            if (result.getCode() == 200) {
                list = GsonUtils.json2List(result.getData(), AlbumInfo.class);
                BLog.s(TAG, idx + ", album alist size:" + list.size());
                // The comparator uses the sign of the long difference rather than casting it to
                // int. It sorts ascending, and the reverse then gives descending order: utimes 5,
                // 9, 7 become 5, 7, 9 and then 9, 7, 5.
                Collections.sort(list, (o1, o2) -> {
                    long l = o1.getUtime() - o2.getUtime();
                    if (l > 0) return 1;
                    else if (l < 0) return -1;
                    else return 0;
                });
                Collections.reverse(list);

                // s1 carries the formatted date only on the first entry of each run with the same
                // date; for dates A, A, B the s1 values are A, "" and B.
                String lastDate = "";
                for (int i = 0; i < list.size(); i++) {
                    AlbumInfo item = list.get(i);
                    String date = DateUtil.transForDate2b(item.getUtime());
                    if (date.equals(lastDate)) item.setS1("");
                    else item.setS1(date);
                    list.set(i, item);
                    lastDate = date;
                }
            } else {
                BLog.r(TAG, "失败! 没有找到数据。");
            }
            if (!idx.equals("100")) {
                // Unbound after onDestroyView: the next view loads its list again (showAlbum).
                if (mLlStateful == null) return;
                mAdapter.loadMore(list);
                // A page shorter than pSize, e.g. 4 of 10, means the last page was reached.
                if (list != null && list.size() < pSize) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
                pIdx = mAdapter.getCount();
                BLog.r(TAG,"COUNT:"+mAdapter.getCount());
                // With no items, the empty state shows an upload button and load-more is turned
                // off.
                if (mAdapter.getCount() == 0) {
                    mLlStateful.showCustom(new CustomStateOptions()
                            .message("您的相册空空如也..")
                            .buttonText("上传素材")
                            .buttonClickListener(clickListener)
                    );
                    mRefreshLayout.setEnableLoadMore(false);
                } else {
                    // A short page keeps the no-more-data state set above.
                    if (list == null || list.size() >= pSize) mRefreshLayout.resetNoMoreData();
                    mLlStateful.showContent();
                    mRefreshLayout.setEnableLoadMore(true);
                }
            } else {//处理相册图集
                if (list != null && list.size() > 0) {
                    for (AlbumInfo albumInfo : list) {
                        if(albumInfo.getRes()!=null) {
                            // Only the first of the comma-separated URLs is used, e.g.
                            // "a.jpg,b.jpg" gives a.jpg.
                            String[] strings = albumInfo.getRes().getImgUrl().split(",");
                            if (strings.length > 0) {//只显示一张图片
                                LocalMedia localMedia = new LocalMedia();
                                localMedia.setPath(strings[0]);
                                mSelectList.add(localMedia);
                            }
                        }
                    }
                    adapter.setSelectList(mSelectList);
                    adapter.notifyDataSetChanged();
                }
                if (mSelectList.size() == 0) {
                    mLlStateful.showCustom(new CustomStateOptions()
                            .message("您的相册空空如也..")
                            .buttonText("上传素材")
                            .buttonClickListener(clickListener)
                    );
                    if (mRefreshLayout != null) mRefreshLayout.setEnableLoadMore(false);
                } else {
                    if (mRefreshLayout != null) mRefreshLayout.resetNoMoreData();
                    if (mLlStateful != null) mLlStateful.showContent();
                    if (mRefreshLayout != null) mRefreshLayout.setEnableLoadMore(true);
                }
            }
            // Both indicators are finished, since either a refresh or a load-more may have sent
            // the request.
            if (mRefreshLayout != null) {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            BLog.r(TAG, "无法连接到服务器!");
            if (mRefreshLayout != null) {
                // false marks the refresh and load-more as failed in the layout.
                mRefreshLayout.finishRefresh(false);
                mRefreshLayout.finishLoadMore(false);
            }
        }
    };

    @Override
    public void onDestroyView() {
        if (mUnbinder != null) {
            // Unbinding sets the view fields to null, which the handler's null checks rely on for
            // replies that arrive later.
            mUnbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        MListener.getInstance().unRegisterListener(this);
    }

    @Override
    public void callback(Class clazz, int what, String param) {
        // Broadcasts are matched by simple class name, so only those addressed to this class act;
        // what 1 reloads in the current mode.
        if (!getClass().getSimpleName().equals(clazz.getSimpleName())) {
            return;
        }
        if (what == 1) {
            loadData();
        }
    }
}
