/*
 * Shows one AlbumInfo passed in the fragment arguments under "aInfo": a grid of thumbnails, the
 * entry's text and mobile, and download, share and featured buttons. onCreateView binds the views,
 * sets up the top bar and then calls showDatas, which rebuilds the whole screen from aInfo and
 * attaches the click handlers. The featured button sends the current i1 to AlbumAPI. On success it
 * flips i1 locally between 2 and 0 and calls showDatas again, so each redraw starts by clearing
 * the grid.
 */
package com.talvodor.inputmethod.home.album;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.base.BaseFragment;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.db.api.AlbumAPI;
import com.talvodor.inputmethod.entity.AlbumInfo;
import com.talvodor.inputmethod.home.util.PictureViewerDialog;
import com.talvodor.inputmethod.util.ForShareTools;
import com.talvodor.inputmethod.util.TIpUtil;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import cz.msebera.android.httpclient.Header;

public class AblumDetailFragment extends BaseFragment {

    Class TAG=this.getClass();

    @Override
    protected View onCreateView() {
        View convertView= LayoutInflater.from(getActivity()).inflate(R.layout.panel_layout_albumdetail,null);
        // ButterKnife.bind must run before initTopBar and showDatas, because both use the bound
        // fields.
        ButterKnife.bind(this,convertView);
        initTopBar();

        // Without an AlbumInfo the fragment pops itself but still returns the view; aInfo stays
        // null and showDatas never runs.
        if (getArguments()==null||getArguments().getSerializable("aInfo")==null){
            popBackStack();
        }else {
             aInfo= (AlbumInfo) getArguments().getSerializable("aInfo");
            showDatas();
        }

        return convertView;
    }
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.mFLLAlbumDetail)
    QMUIFloatLayout mFLLAlbumDetail;
    @BindView(R.id.mTvalbumDetailNk)
    TextView mTvalbumDetailNk;
    @BindView(R.id.mTvalbumDetailTime)
    TextView mTvalbumDetailTime;
    @BindView(R.id.mTvalbumDetailTxt)
    TextView mTvalbumDetailTxt;
    @BindView(R.id.mTvAlbumDetailDown)
    TextView mTvAlbumDetailDown;
    @BindView(R.id.mTvAlbumDetailEdit)
    TextView mTvAlbumDetailEdit;
    @BindView(R.id.mBtnAlbumDetailShare)
    QMUIRoundButton mBtnAlbumDetailShare;
    private void initTopBar(){
        mTopBar.setTitle("图文详情");

        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               popBackStack();
            }
        });
    }
    /**
     * Set only from the arguments in onCreateView; the featured callback later flips its i1.
     */
    AlbumInfo aInfo;
    private void showDatas() {
        // Clearing first stops a redraw after the featured toggle from adding a second set of
        // thumbnails.
        mFLLAlbumDetail.removeAllViews();
        int screenWidth = QMUIDisplayHelper.getScreenWidth(getContext());
        // Three tiles per row with a 60px margin: a 1080px screen gives 1080/3-60 = 300px squares.
        int imageWidth=screenWidth/3-60;
        if (aInfo.getRes()!=null){
            final String imgSmall = aInfo.getRes().getImgSmall();
            String[] arr;
            // imgSmall is either a list of thumbnail urls or a suffix appended to each full-size url
            if (imgSmall.contains("http")){
                arr = imgSmall.split(",");
            }else {
               // Appends imgSmall after each ".jpg" in the comma-separated full-size list, so
               // "a.jpg,b.jpg" with suffix "_s" becomes "a.jpg_s,b.jpg_s" before splitting.
               String newUrl= aInfo.getRes().getImgUrl().replaceAll(".jpg",".jpg"+imgSmall);
                arr = newUrl.split(",");
            }
            for (int i = 0; i < arr.length; i++) {
                final String imgUrl = arr[i];
                ImageView roundView = new ImageView(getContext());
                roundView.setBackground(getContext().getResources().getDrawable(R.drawable.biankuang_image1));
                Glide.with(getContext()).load(imgUrl).into(roundView);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(imageWidth,imageWidth);
                mFLLAlbumDetail.addView(roundView,lp);
                // The loop index is copied into a final local so that each listener keeps its own
                // position.
                final int idx=i;
                roundView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The viewer gets the whole full-size url string and the tapped index, not
                        // the thumbnail url.
                        String bigImgUrl = aInfo.getRes().getImgUrl();
                        PictureViewerDialog pictureViewerDialog = new PictureViewerDialog(getContext(), R.style.PictrueViewLoading, bigImgUrl,idx);
                        pictureViewerDialog.show();
                    }
                });
            }
        }
        if (aInfo.getItxt()!=null){
            mTvalbumDetailTxt.setText(aInfo.getItxt().getCtxt());
        }
        mTvAlbumDetailDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Download and share both depend on the stored write-storage flag; without it only
                // a failure tip is shown.
                if (SHARED.GET_IS_WRITE_EXTERNAL_STORAGE()){
                    ForShareTools.downImgFile(getContext(),aInfo, 5);
                }else {
                    TIpUtil.tipFail("请开启存储权限!",getContext());
                }
            }
        });
        // i1 of 2 selects the first label; any other value selects the second, and the featured
        // callback keeps this rule.
        if (aInfo.getI1()==2){
            mTvAlbumDetailEdit.setText("取精");
        }else {
            mTvAlbumDetailEdit.setText("精华");
        }
        mTvAlbumDetailEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current value, not the new one; the success callback works out the
                // flipped value itself.
                updateAlbumInfoFeatured(aInfo.getMobile(),aInfo.getId(),aInfo.getI1());
            }
        });
        mBtnAlbumDetailShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SHARED.GET_IS_WRITE_EXTERNAL_STORAGE()){
                    ForShareTools.showForward(getContext(),aInfo);
                }else {
                    TIpUtil.tipFail("请开启存储权限!",getContext());
                }
            }
        });
        mTvalbumDetailNk.setText(aInfo.getMobile());
    }
    private void updateAlbumInfoFeatured(String mobile, long id, int featured) {
        AlbumAPI.updateAlbumInfoFeatured(mobile, id, featured, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                TIpUtil.tipSuccess("完成",getContext());
                // 2 becomes 0 and any other value becomes 2; showDatas then redraws the label and
                // attaches all listeners again.
                aInfo.setI1(aInfo.getI1()==2?0:2);
                showDatas();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On failure aInfo is left unchanged, so the label still shows the old state.
                TIpUtil.tipFail("网络连接异常!",getContext());
            }
        });
    }
}
