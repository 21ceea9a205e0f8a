package com.talvodor.inputmethod.fragment.walbum;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvodor.bklib.db.api.AlbumAPI;
import com.talvodor.bklib.entity.AlbumInfo;
import com.talvodor.bklib.entity.Info;
import com.talvodor.bklib.entity.Res;
import com.talvodor.bklib.listener.MListener;
import com.talvodor.bklib.listener.XCallDialog;
import com.talvodor.bklib.utils.CommonUtil;
import com.talvodor.bklib.utils.ForShareTools;
import com.talvodor.bklib.utils.SHARED;
import com.talvodor.bklib.utils.XDialogUtils;
import com.talvodor.bklib.utils.XToastUtils;
import com.talvodor.bklib.widget.button.roundbutton.RoundButton;
import com.talvodor.inputmethod.MainActivity;
import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.base.BaseFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xutil.system.PermissionUtils;

/**
 * Rows of album entries, with open, edit, delete and share actions that go through the owning
 * fragment.
 */
public class AlbumInfoAdapter extends SmartRecyclerAdapter<AlbumInfo> {

    private final Class TAG = getClass();

    BaseFragment mFragment;
    private String mobile;

    public AlbumInfoAdapter(BaseFragment mFragment) {
        super(R.layout.item_album_all);
        this.mFragment = mFragment;
        this.mobile = SHARED.GET_USER_MOBILE();
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, AlbumInfo model, int position) {
        Context context = holder.itemView.getContext();
        Info info = model.getItxt();
        Res res = model.getRes();

        LinearLayout mLLyAlbumItem1 = holder.itemView.findViewById(R.id.mLLyAlbumItem1);

        TextView mTvAlbumItemYear = holder.itemView.findViewById(R.id.mTvAlbumItemYear);
        TextView mTvAlbumItemMonth = holder.itemView.findViewById(R.id.mTvAlbumItemMonth);
        TextView mTvAlbumItemDay = holder.itemView.findViewById(R.id.mTvAlbumItemDay);
        TextView mTvAlbumItemTxt = holder.itemView.findViewById(R.id.mTvAlbumItemTxt);
        ImageView mIvAlbumItem1 = holder.itemView.findViewById(R.id.mIvAlbumItem1);

        TextView mTvAlbumDel = holder.itemView.findViewById(R.id.mTvAlbumDel);
        TextView mTvAlbumEdit = holder.itemView.findViewById(R.id.mTvAlbumEdit);
        RoundButton mBtnAlbumShare = holder.itemView.findViewById(R.id.mBtnAlbumShare);

        // S1 must split on "-" into at least three parts, or this throws. For example "a-b-c"
        // shows year "a", month "b月" and day "c".
        if (!TextUtils.isEmpty(model.getS1())) {
            String[] time = model.getS1().split("-");
            mTvAlbumItemYear.setText(time[0]);
            mTvAlbumItemMonth.setText(time[1] + "月");
            mTvAlbumItemDay.setText(time[2]);
        } else {
            mTvAlbumItemYear.setText("");
            mTvAlbumItemMonth.setText("");
            mTvAlbumItemDay.setText("");
        }

        // A row without text is cleared, so a recycled row does not keep the text it had before.
        if (null != info && !TextUtils.isEmpty(info.getCtxt())) {
            mTvAlbumItemTxt.setText(CommonUtil.curText(info.getCtxt(), 50));
        } else {
            mTvAlbumItemTxt.setText("");
        }

        if (null != res && null != res.getImgSmall()) {
            String imgUrl = res.getImgSmall();
            String[] imgList;
            // A value containing "http" is taken as comma-separated full URLs. Otherwise it is a
            // suffix put after each ".jpg" in imgUrl: "x.jpg,y.jpg" with suffix "S" becomes
            // "x.jpgS,y.jpgS".
            if (imgUrl.contains("http")) {
                imgList = imgUrl.split(",");
            } else {
                // 缩略图参数拼接在原图地址之后
                imgUrl = res.getImgUrl().replaceAll(".jpg", ".jpg" + imgUrl);
                imgList = imgUrl.split(",");
            }
            // Glide.with(context) is called only on the main thread; off it, no image is loaded.
            // Only the first URL is shown.
            if (Util.isOnMainThread()) {
                Glide.with(context).load(imgList[0]).error(R.mipmap.waiting).into(mIvAlbumItem1);
            }
        } else {
            // A recycled row must not keep the previous entry's image.
            Glide.with(context).clear(mIvAlbumItem1);
        }

        mTvAlbumItemTxt.setOnClickListener((view) -> {
            mFragment.openNewPage(AblumDetailFragment.class, "aInfo", model);
        });

        // A tap on the image does the same as a tap on the text and opens the detail page.
        mIvAlbumItem1.setOnClickListener((view) -> {
            mTvAlbumItemTxt.callOnClick();
        });

        mTvAlbumEdit.setOnClickListener((view) -> {
            mFragment.openNewPage(AddAlbumFragment.class, "aInfo", model);
        });

        mTvAlbumDel.setOnClickListener((view) -> {
            XDialogUtils.showYesDialog("确定要删除吗", "确定", "取消", context, new XCallDialog() {
                @Override
                public void confirm(boolean isYes) {
                    if (isYes) {
                        // typeid is always 1 here. The entry itself is passed, since the row's
                        // index can change before the server answers.
                        delAlbumInfoData(model.getTid(), model.getId(), model.getInfoId(), model.getCommentId(), 1, model);
                    }
                }
            });
        });

        mBtnAlbumShare.setOnClickListener((view) -> {
            if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                XToastUtils.toast("请开启存储权限!");
                MListener.getInstance().sendBroadcast(MainActivity.class, 70, "");
            } else {
                ForShareTools.showForward(holder.itemView.getContext(), model);
            }
        });
    }

    /**
     * 删除一个相册
     */
    final void delAlbumInfoData(String tid, long id, long infoid, long commentid, int typeid, AlbumInfo model) {
        AlbumAPI.delAlbumInfoData(tid, id, infoid, commentid, typeid, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] response) {
                // 服务端删除成功后，本地列表同步移除
                getListData().remove(model);
                // A full refresh rebinds every row.
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] errorResponse, Throwable e) {
                XToastUtils.toast("网络连接异常!");
            }
        });
    }
}
