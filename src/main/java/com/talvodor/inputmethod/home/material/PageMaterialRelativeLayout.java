/*
 * Shows a pull-to-refresh list of material items for one category, fetched from the server, where
 * each row lets the user view, copy or share that item. init must run after the layout's children
 * exist: it finds them, creates the adapter and starts the first query. The shared mHandler parses
 * each response and appends to the adapter's list, which every refresh clears beforehand. Each
 * row's share buttons pass the item's image URL to shareImgFile. That method checks the storage
 * permission flag, downloads the image behind a loading dialog, then hands the first file to
 * ForShareTools or asks first.
 */
package com.talvodor.inputmethod.home.material;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvodor.inputmethod.MainActivity;
import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.accessibility.controller.DownSnsImageInterface;
import com.talvodor.inputmethod.db.InitDAO;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.db.api.AlbumAPI;
import com.talvodor.inputmethod.db.api.ApiCommon;
import com.talvodor.inputmethod.db.api.gson.GsonUtils;
import com.talvodor.inputmethod.db.api.gson.Result;
import com.talvodor.inputmethod.entity.Material;
import com.talvodor.inputmethod.home.util.PictureViewerDialog;
import com.talvodor.inputmethod.listener.MListener;
import com.talvodor.inputmethod.listener.SInterface;
import com.talvodor.inputmethod.util.DownFileUtils;
import com.talvodor.inputmethod.util.ForShareTools;
import com.talvodor.inputmethod.util.GoLog;
import com.talvodor.inputmethod.util.TIpUtil;
import com.talvodor.inputmethod.util.WordUtil;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.qmuiteam.qmui.recyclerView.QMUISwipeViewHolder;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PageMaterialRelativeLayout extends RelativeLayout {

    /**
     * Holds the runtime class and is passed as the log tag to every GoLog call here.
     */
    Class TAG = getClass();

    /**
     * Stays empty when no user is logged in, so the query is then sent with an empty mobile.
     */
    String mobile = "";
    /**
     * Set from the category Material given to init and shown unchanged on every row, not per item.
     */
    String nikeName = "";
    String itemIcon = "";

    RecyclerView mRecyclerViewMaterial;
    QMUIPullLayout mPullLayoutMaterial;
    QMUIEmptyView mEmptyViewMaterial;

    public PageMaterialRelativeLayout(Context context) {
        super(context);
    }

    public PageMaterialRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageMaterialRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Created by init; a non-empty mData marks the page as already loaded.
     */
    Adapter mAdapter;
    public void init(Material mm){
        // The guard only skips when items were loaded. If an earlier load returned zero items, a
        // second init finds the views again, installs new listeners and a new adapter, and queries
        // again.
        if (mAdapter!=null && mAdapter.mData.size()>0) return;

        if (InitDAO.isLogin()){
            mobile = SHARED.GET_MODEL_USER().getMobile();
        }
        nikeName = mm.getItxt();
        itemIcon = mm.getUrl();

        mEmptyViewMaterial = findViewById(R.id.mEmptyViewMaterial);
        mPullLayoutMaterial = findViewById(R.id.mPullLayoutMaterial);
        mRecyclerViewMaterial = findViewById(R.id.mRecyclerViewMaterial);
        // Rows that arrive without their own layout params fall back to the list's full width and
        // wrap their height.
        mRecyclerViewMaterial.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        mPullLayoutMaterial.setActionListener(new QMUIPullLayout.ActionListener() {
            @Override
            public void onActionTriggered(final QMUIPullLayout.PullAction action) {
                // Waits 500 ms before acting. finishActionRun runs after the edge check whatever
                // the edge was, so the pull indicator is always released.
                mPullLayoutMaterial.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Both edges behave the same: they clear the list, show the loading view
                        // and fetch the whole list again. There is no paging.
                        if (action.getPullEdge() == QMUIPullLayout.PULL_EDGE_TOP) {
                            mAdapter.setData(null);
                            mEmptyViewMaterial.show(true);
                            AlbumAPI.queryMaterialList(mobile, mm.getIdx(), mHandler);
                        } else if (action.getPullEdge() == QMUIPullLayout.PULL_EDGE_BOTTOM) {
                            mAdapter.setData(null);
                            mEmptyViewMaterial.show(true);
                            AlbumAPI.queryMaterialList(mobile, mm.getIdx(), mHandler);
                        }
                        mPullLayoutMaterial.finishActionRun(action);
                    }
                }, 500);
            }
        });

        mAdapter = new Adapter(getContext());
        mRecyclerViewMaterial.setAdapter(mAdapter);
        mEmptyViewMaterial.show(true);
        // The loading view shown here is hidden by mHandler on both success and failure.
        AlbumAPI.queryMaterialList(mobile, mm.getIdx(), mHandler);
    }

    /**
     * Shared by the first load and every refresh. It appends rather than replaces, so it relies on
     * the list being cleared before each query to avoid duplicate rows.
     */
    AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler(){
        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            Result result = ApiCommon.getFromJson(bytes);
            // Only code 200 adds items. Any other code just logs and leaves the list as it was,
            // and the loading view is hidden in both cases.
            if (result.getCode() == 200) {
                List<Material> mlist = GsonUtils.json2List(result.getData(),Material.class);
                GoLog.s(TAG,  "mlist size:"+mlist.size());
                mAdapter.mData.addAll(mlist);
                mAdapter.notifyDataSetChanged();
            } else  {
                GoLog.r(TAG, "失败! 没有找到数据。");
            }
            mEmptyViewMaterial.hide();
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            mEmptyViewMaterial.hide();
            GoLog.r(TAG, "无法连接到服务器!");
        }
    };

    class Adapter extends RecyclerView.Adapter<QMUISwipeViewHolder> {

        private List<Material> mData = new ArrayList<>();

        public Adapter(Context context) {
        }

        /**
         * Passing null empties the list, which is how refreshes clear it.
         */
        public void setData(List<Material> data) {
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
            notifyDataSetChanged();
        }

        /**
         * remove and add send item-level notifications, so RecyclerView can animate a single row.
         * prepend and append redraw the whole list.
         */
        public void remove(int index) {
            mData.remove(index);
            notifyItemRemoved(index);
        }

        public void add(int index,Material itm){
            mData.add(index,itm);
            notifyItemInserted(index);
        }

        public void prepend(List<Material> data) {
            mData.addAll(0, data);
            notifyDataSetChanged();
        }

        public void append(List<Material> data) {
            mData.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public QMUISwipeViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            // Passing the parent with false takes layout params from the parent without attaching
            // the view, since RecyclerView attaches it itself.
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_material, parent, false);
            return new QMUISwipeViewHolder(item);
        }

        @Override
        public void onBindViewHolder(QMUISwipeViewHolder holder, int position) {
            // Listeners are recreated on each bind and capture this position's material, so a
            // recycled row acts on its current item.
            final Material material = mData.get(position);

            TextView tvItem = holder.itemView.findViewById(R.id.mTvItem);
            TextView tvNikeName = holder.itemView.findViewById(R.id.mTvMaterialNikeName);
            TextView tvTxt = holder.itemView.findViewById(R.id.mTvMaterialTxt);
            ImageView ivImg1= holder.itemView.findViewById(R.id.mIvMaterialImg1);
            ImageView ivShareFriend= holder.itemView.findViewById(R.id.mIvMaterialShareFriend);
            ImageView ivShareMoment= holder.itemView.findViewById(R.id.mIvMaterialShareMoment);
            ImageView ivShareSave= holder.itemView.findViewById(R.id.mIvMaterialShareSave);

            // Both texts come from the category values set in init, so every row shows the same
            // two strings.
            tvItem.setText(itemIcon);
            tvNikeName.setText(nikeName);
            tvTxt.setText(material.getItxt());


            // An empty URL hides the image view, and a failed load shows the waiting placeholder
            // instead.
            if (!TextUtils.isEmpty(material.getUrl())){
                ivImg1.setVisibility(VISIBLE);
                Glide.with(getContext()).load(material.getUrl())
                        .error(R.mipmap.waiting)
                        .into(ivImg1);
            }else{
                ivImg1.setVisibility(GONE);
            }

            ivImg1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new PictureViewerDialog(getContext(),R.style.PictrueViewLoading,material.getUrl(),0).show();
                }
            });
            tvTxt.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returns false, so the long press is not consumed and other long-press
                    // handling still runs.
                    WordUtil.copyText(material.getItxt());
                    GoLog.makeToast("文案已复制");
                    return false;
                }
            });
            ivShareFriend.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is only added when it is non-empty and contains "http". Otherwise
                    // the list stays empty and shareImgFile shows a toast and returns.
                    List<String> flist = new ArrayList<>();
                    if (!TextUtils.isEmpty(material.getUrl())&&material.getUrl().contains("http"))  flist.add(material.getUrl());
                    // The three buttons differ only in the last argument: two pass a share
                    // activity class name, and the save button passes an empty string, which leads
                    // to a confirmation dialog.
                    shareImgFile(flist,material.getItxt(),"com.tencent.mm.ui.tools.ShareImgUI");
                }
            });
            ivShareMoment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                List<String> flist = new ArrayList<>();
                if (!TextUtils.isEmpty(material.getUrl())&&material.getUrl().contains("http"))  flist.add(material.getUrl());
                shareImgFile(flist,material.getItxt(),"com.tencent.mm.ui.tools.ShareToTimeLineUI");
                }
            });
            ivShareSave.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> flist = new ArrayList<>();
                    if (!TextUtils.isEmpty(material.getUrl())&&material.getUrl().contains("http"))  flist.add(material.getUrl());
                    shareImgFile(flist,material.getItxt(),"");
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }

       public void  shareImgFile(final List<String>imgUrl,  final String content, final String shareUi){
           // An empty list stops here with a toast, before any permission check or download.
           if (imgUrl.size()<1) {
               GoLog.makeToast("未能获取到素材");
               return;
           }

           // Without the stored permission flag, no download starts. A dialog result of "1" sends
           // broadcast code 70 to MainActivity.
           if(!SHARED.GET_IS_WRITE_EXTERNAL_STORAGE()){
               TIpUtil.normalDialog("","请开启存储权限,以便用来选择相册图片",true,"取消","开启",getContext(),new SInterface(){
                   @Override
                   public void ok(String str) {
                       if (str.equals("1")){
                           MListener.getInstance().sendBroadcast(MainActivity.class,70, "");
                       }
                   }
               });
               return;
           }

           // Created before the download starts and dismissed in both download callbacks, so it
           // never outlives the request.
           final QMUITipDialog dlgLoading = new QMUITipDialog.Builder(getContext())
                   .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                   .setTipWord("请稍候..")
                   .create();
           dlgLoading.show();

           new DownFileUtils(imgUrl).doing(2, new DownSnsImageInterface() {
               @Override
               public void onSuccess(final List<File> flist) {
                   dlgLoading.dismiss();
                   GoLog.s(TAG, "flist size:" + flist.size()+", shareUi:"+shareUi);
                   // Only the first downloaded file is shared, even if the list holds more. An
                   // empty result does nothing beyond dismissing the dialog.
                   if (flist.size()>0){
                       if (!TextUtils.isEmpty(shareUi)){
                           ForShareTools.shareImagesToWeiXin(getContext(),flist.get(0),content,shareUi);
                       }else{
                           // With an empty shareUi, the share waits for the dialog. A result of
                           // "1" shares the first file using the same target class as the moment
                           // button.
                           TIpUtil.normalDialog("","文案已自动复制\n图片已经下载到相册",false,"取消","开始选图",getContext(),new SInterface(){
                            @Override
                            public void ok(String str) {
                                if (str.equals("1")){
                                    ForShareTools.shareImagesToWeiXin(getContext(),flist.get(0),content,"com.tencent.mm.ui.tools.ShareToTimeLineUI");
                               }
                           }
                        });
                      }
                   }
               }

               @Override
               public void onFaild() {
                   // A failed download only dismisses the dialog; the user gets no message.
                   dlgLoading.dismiss();
               }
           });

       }
}
