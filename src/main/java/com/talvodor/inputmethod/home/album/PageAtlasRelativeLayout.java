/*
 * Shows up to 61 of the user's album entries as a grid of square thumbnails in random order.
 * initData looks up the float layout and empty view, shows the loading state and sends one request
 * for type 0 from offset 0. mHandler shuffles the returned list and hands it to showFloatLayout,
 * which rebuilds the grid. Each thumbnail opens its entry's detail screen through mFragment, and
 * an empty result shows an upload tip instead.
 */
package com.talvodor.inputmethod.home.album;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.base.BaseFragment;
import com.talvodor.inputmethod.db.InitDAO;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.db.api.AlbumAPI;
import com.talvodor.inputmethod.db.api.ApiCommon;
import com.talvodor.inputmethod.db.api.gson.GsonUtils;
import com.talvodor.inputmethod.db.api.gson.Result;
import com.talvodor.inputmethod.entity.AlbumInfo;
import com.talvodor.inputmethod.util.GoLog;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;

import cz.msebera.android.httpclient.Header;

import java.util.Collections;
import java.util.List;

/**
 * 圖集
 */
public class PageAtlasRelativeLayout extends RelativeLayout {
    Class TAG = getClass();
    QMUIFloatLayout mFLLAlbumMetail;
    QMUIEmptyView mEmptyViewMetail;
    BaseFragment mFragment;
    String mobile = "";

    public PageAtlasRelativeLayout(Context context) {
        super(context);
    }

    public PageAtlasRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageAtlasRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            List<AlbumInfo> alist = null;
            Result result = ApiCommon.getFromJson(responseBody);
            if (result.getCode() == 200) {
                alist = GsonUtils.json2List(result.getData(), AlbumInfo.class);
                GoLog.s(TAG, "alist size:" + alist.size());
                //隨機顯示
                Collections.shuffle(alist);
                showFloatLayout(alist);
            } else {
                GoLog.r(TAG, "失败! 没有找到数据。");
            }
            mEmptyViewMetail.hide();

            // The tip depends on the returned list size, not on thumbnails added, so a list whose
            // entries all lack images leaves the grid blank without the tip.
            if (alist != null && alist.size() == 0) {
                showUploadTip();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            GoLog.r(TAG, "无法连接到服务器!");
            mEmptyViewMetail.hide();
        }
    };


    /**
     * mFragment is stored even when not logged in; only then does the method stop before the views
     * are looked up.
     */
    public void initData(AlbumFragment fragment) {
        this.mFragment = fragment;
        if (!InitDAO.isLogin()) {
            return;
        }
        mobile = SHARED.GET_MODEL_USER().getMobile();

        mFLLAlbumMetail = findViewById(R.id.mFLLAlbumMetail);
        mEmptyViewMetail = findViewById(R.id.mEmptyViewMetail);
        mEmptyViewMetail.show(true);
        // Arguments are type 0, offset 0 and 61 rows: a single request with no paging.
        AlbumAPI.queryAlbumInfoListByPage(mobile, 0, 0, 61, mHandler);
    }

    private void showFloatLayout(List<AlbumInfo> alist) {
        // Clears earlier thumbnails so a later response replaces the grid rather than adding to
        // it.
        mFLLAlbumMetail.removeAllViews();
        // Four per row: on a 1080 px wide screen each side is 1080 / 4 - 22 = 248 px.
        int defSize = QMUIDisplayHelper.getScreenWidth(getContext()) / 4 - 22;
        if (alist != null && alist.size() > 0) {
            for (int i = 0; i < alist.size(); i++) {
                final AlbumInfo aInfo = alist.get(i);
                // Entries without a resource or small image are skipped and add no thumbnail.
                if(aInfo.getRes()==null || aInfo.getRes().getImgSmall()==null) continue;


                String imgSmall = aInfo.getRes().getImgSmall();
                String[] urls = null;
                // Same URL rule as the album list: a list of full URLs, or a suffix inserted after
                // each .jpg in imgUrl.
                if (imgSmall.contains("http")) {
                    urls = imgSmall.split(",");
                } else {
                    urls = aInfo.getRes().getImgUrl().replaceAll(".jpg", ".jpg" + imgSmall).split(",");
                }

                if(urls==null || urls.length<1) continue;

                String img = urls[0];
                ImageView imageView = new ImageView(getContext());
                imageView.setBackground(getContext().getResources().getDrawable(R.drawable.biankuang_image1));
                // Loads with no error placeholder, so a failed image leaves only the bordered
                // background.
                Glide.with(getContext()).load(img).into(imageView);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(defSize,defSize);
                mFLLAlbumMetail.addView(imageView,lp);

                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AblumDetailFragment ablumDetailFragment = new AblumDetailFragment();
                        Bundle param = new Bundle();
                        param.putSerializable("aInfo", aInfo);
                        ablumDetailFragment.setArguments(param);
                        mFragment.startFragment(ablumDetailFragment);
                    }
                });
            }


        }
    }

    private void showUploadTip() {
        mEmptyViewMetail.show(false,"您的图集空空如也...",null,"上传图集", new OnClickListener() {
            @Override
            public void onClick(View v) {
                AddAlbumFragment addAlbumFragment = new AddAlbumFragment();
                mFragment.startFragment(addAlbumFragment);
            }
        });
    }

}
