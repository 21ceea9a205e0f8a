/*
 * Shows album entries as cards with a square thumbnail, a picture count, a formatted date and a
 * caption, and lets each card's share button download the entry's first picture and pass it to a
 * share screen in the app named by Common.pkNameWx. Entries arrive through setDataList, which
 * refills the adapter's own list and redraws every card. onBindViewHolder reads from that list and
 * wires the share button to downImgFile. Both methods build picture URLs the same way, so a change
 * to that rule must be made in both. A tap on a whole card goes from the holder back to the
 * adapter and then to the listener set through setOnItemClickListener.
 */
package com.talvodor.inputmethod.ime.skblly.vp;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvodor.inputmethod.MainApplication;
import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.accessibility.controller.DownSnsImageInterface;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.entity.AlbumInfo;
import com.talvodor.inputmethod.ime.popmask.PopupMaskVIew;
import com.talvodor.inputmethod.util.Common;
import com.talvodor.inputmethod.util.CommonUtil;
import com.talvodor.inputmethod.util.DateUtil;
import com.talvodor.inputmethod.util.DownFileUtils;
import com.talvodor.inputmethod.util.ForShareTools;
import com.talvodor.inputmethod.util.GoLog;
import com.talvodor.inputmethod.util.WordUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CloudAlbumRecyclerViewAdapter extends RecyclerView.Adapter<CloudAlbumRecyclerViewAdapter.ViewHolder> {
    private String TAG = getClass().getSimpleName();

    /**
     * Stops with a toast when the app named by Common.pkNameWx is not installed, then covers the
     * card with a loading mask. The mask is dismissed when the entry has no small-image string and
     * in both download callbacks, so a new exit path needs its own dismiss.
     */
    private void downImgFile(final AlbumInfo aInfo, LinearLayout albumItem) {
        if (!CommonUtil.isInstallApp(Common.pkNameWx, MainApplication.getContext())) {
            GoLog.makeToast("没有微信App!");
            return;
        }
        PopupMaskVIew.show("素材加载中...", true, false, MainApplication.getContext(), albumItem);
        // An entry can only be shared when it has a small-image string; without one the mask is
        // taken down at once.
        if (aInfo != null && aInfo.getRes() != null && aInfo.getRes().getImgSmall() != null) {
            String img_urls = "";
            img_urls = aInfo.getRes().getImgSmall();
            String[] img = new String[0];
            // A value containing "http" is read as a comma-separated list of full URLs. Any other
            // value is a suffix: replaceAll appends it after each match of the regex ".jpg" (the
            // dot matches any character) in imgUrl, and the result is split on commas. For
            // example, imgUrl "a.jpg,b.jpg" with suffix "?s" gives "a.jpg?s" and "b.jpg?s".
            if (img_urls.contains("http")) {
                img = img_urls.split(",");
            } else {
                img = aInfo.getRes().getImgUrl().replaceAll(".jpg", ".jpg" + img_urls).split(",");
            }
            if (img.length > 0) {
                // Only the first URL is downloaded, even when the entry lists several pictures.
                List<String> strlst = new ArrayList<>();
                if (img.length > 0) {
                    strlst.add(img[0]);
                }
                DownFileUtils downFileUtils = new DownFileUtils(strlst);
                // Both callbacks dismiss the mask. On success, a non-empty caption is copied with
                // WordUtil.copyText and is also passed with the file to the share call.
                downFileUtils.doing(2, new DownSnsImageInterface() {
                    @Override
                    public void onSuccess(List<File> fileList) {
                        PopupMaskVIew.dismiss();
                        String mtext = "";
                        if (aInfo.getItxt() != null) {
                            mtext = aInfo.getItxt().getCtxt();
                        }
                        if (!TextUtils.isEmpty(mtext)) {
                            WordUtil.copyText(mtext);
                        }
                        // Uses the first downloaded file. A failed download comes here too, with no
                        // file, and then nothing is shared.
                        if (!fileList.isEmpty()) {
                            // The last argument is the class name of the screen to open in the app
                            // named by Common.pkNameWx.
                            ForShareTools.shareImagesToWeiXin(MainApplication.getContext(), fileList.get(0), mtext, "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                        }

                    }

                    @Override
                    public void onFaild() {
                        PopupMaskVIew.dismiss();
                    }
                });
            }
        } else {
            PopupMaskVIew.dismiss();
        }
    }

    /**
     * 数据源
     */
    private List<AlbumInfo> mItems = new ArrayList<>();
    /**
     * 监听器
     */
    private AdapterView.OnItemClickListener mOnItemClickListener;

    private int thisPosition;

    public int getthisPosition() {
        return thisPosition;
    }

    public void setThisPosition(int thisPosition) {
        this.thisPosition = thisPosition;
    }

    @Override
    public CloudAlbumRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot set to false gives the card the parent's
        // layout params without adding it; RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ime_pageward_cloudalbum_item, parent, false);
        return new ViewHolder(itemView, this, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AlbumInfo aInfo = mItems.get(position);
        double screanWidth = QMUIDisplayHelper.getScreenWidth(MainApplication.getContext());
        // The thumbnail is a square whose side is the screen width divided by 3.6. On a screen
        // 1080 pixels wide, each side is 300 pixels.
        int itemWidth = (int) (screanWidth / 3.6);
        final LinearLayout mLLyAlbumItem = holder.itemView.findViewById(R.id.mLLyAlbumItem);
        QMUIRadiusImageView imageView = holder.itemView.findViewById(R.id.mAlbumIvItem);
        QMUIRoundButton mBtnShare = holder.itemView.findViewById(R.id.mAlbumBtnShare);
        TextView mTvPicNumber = holder.itemView.findViewById(R.id.mAlbumTvPicNumber);
        TextView mTvDate = holder.itemView.findViewById(R.id.mAlbumTvDateTime);
        TextView mTvTxt = holder.itemView.findViewById(R.id.mAlbumTvSnsTxt);
        ViewGroup.LayoutParams itemlp = imageView.getLayoutParams();
        itemlp.width = itemWidth;
        itemlp.height = itemWidth;
        imageView.setLayoutParams(itemlp);
        if (aInfo.getRes() != null && !TextUtils.isEmpty(aInfo.getRes().getImgSmall())) {
            String img_urls = aInfo.getRes().getImgSmall();
            String[] img = new String[0];
            if (img_urls.contains("http")) {
                img = img_urls.split(",");
            } else {
                img = aInfo.getRes().getImgUrl().replaceAll(".jpg", ".jpg" + img_urls).split(",");

            }
            if (img.length > 0) {

                // Glide is only started when binding runs on the main thread. Otherwise the image
                // view keeps what it showed before.
                if (Util.isOnMainThread()) {
                    Glide.with(MainApplication.getContext()).load(img[0]).error(R.mipmap.waiting).into(imageView);
                }
                // The count is the number of URLs in the list, so three URLs show "3张图".
                mTvPicNumber.setText(img.length + "张图");
            }
        } else {
            // A recycled holder must not keep the thumbnail and count of the entry it showed before.
            Glide.with(MainApplication.getContext()).clear(imageView);
            mTvPicNumber.setText("");
        }
        // A new listener is set on each bind so that it captures the entry shown now. The download
        // only runs when the stored storage-permission flag is set; otherwise a mask explains that
        // permission is missing.
        mBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SHARED.GET_IS_WRITE_EXTERNAL_STORAGE()) {
                    downImgFile(aInfo, mLLyAlbumItem);
                } else {
                    PopupMaskVIew.show("没有相册存储权限!\n请开启APP存储权限", false, true, MainApplication.getContext(), mLLyAlbumItem);
                }

            }
        });
        mTvDate.setText(DateUtil.convertTimeToFormat(aInfo.getCtime()));
        // A missing caption is cleared so that a recycled card does not keep its old text.
        if (aInfo.getItxt() != null) {
            mTvTxt.setText(aInfo.getItxt().getCtxt());
        } else {
            mTvTxt.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen until this is called again. dataList must not be null, because addAll does not
     * accept null.
     */
    public void setDataList(List<AlbumInfo> dataList) {
        this.mItems.clear();
        this.mItems.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * 设置item的监听事件的接口
     *
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Each card view is made clickable, and clicks go through onItemHolderClick.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mTextView;

        private CloudAlbumRecyclerViewAdapter mAdapter;

        public ViewHolder(View itemView, CloudAlbumRecyclerViewAdapter adapter, int viewType) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.mAdapter = adapter;
            mTextView = itemView.findViewById(R.id.textView);

        }

        public void setText(String text) {
            mTextView.setText(text);
        }

        @Override
        public void onClick(View v) {
            mAdapter.onItemHolderClick(ViewHolder.this);
        }
    }

    // 只是为了触发回调接口的方法
    private void onItemHolderClick(RecyclerView.ViewHolder itemHolder) {
        // The AdapterView argument is null, so listeners must not use it. The position is
        // RecyclerView.NO_POSITION (-1) while an update is pending. The id is RecyclerView.NO_ID
        // (-1) because this adapter does not override getItemId.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(null, itemHolder.itemView, itemHolder.getAdapterPosition(), itemHolder.getItemId());
        }
    }

    /**
     * Throws for an index out of range, including -1, so a position taken from the click listener
     * should be checked first.
     */
    public AlbumInfo getItem(int adapterPosition) {
        return mItems.get(adapterPosition);
    }
}
