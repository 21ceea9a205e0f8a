/*
 * Builds the upload-or-edit screen for an album entry: a text box, up to nine images, and two
 * settings rows for visibility and featured status. When an AlbumInfo comes in the arguments, its
 * text, ids and image urls are filled in; without one, all ids stay 0. The image tiles, the
 * settings section and the save button are rebuilt from mSelected, isLook and i1 whenever these
 * change, and showImageDiv always ends by refreshing the save button. Picked images arrive from
 * Matisse in onActivityResult. Saving posts everything through AlbumAPI.saveUploadAlbum, then pops
 * the screen and broadcasts to PageAlbumRelativeLayout.
 */
package com.talvodor.inputmethod.home.album;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvodor.inputmethod.MainActivity;
import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.base.BaseFragment;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.db.api.AlbumAPI;
import com.talvodor.inputmethod.entity.AlbumInfo;
import com.talvodor.inputmethod.listener.MListener;
import com.talvodor.inputmethod.util.GoLog;
import com.talvodor.inputmethod.util.TIpUtil;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddAlbumFragment extends BaseFragment {
    Class TAG=this.getClass();
    /**
     * onActivityResult checks for this request code so that it only handles the Matisse picker
     * result.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    @Override
    protected View onCreateView() {
        View convertView= LayoutInflater.from(getActivity()).inflate(R.layout.panel_layout_addalbum,null);
        ButterKnife.bind(this,convertView);
        // The stored user's mobile is sent with every save.
        mobile= SHARED.GET_MODEL_USER().getMobile();
        // The loading tip is built once and reused for every save.
        if (dlgLoading==null)dlgLoading= new QMUITipDialog.Builder(getContext()).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord("请稍候..").create();
        if (getArguments()!=null&&getArguments().getSerializable("aInfo")!=null){
            // aInfo must be read before initTopBar, because the title depends on whether it is
            // null.
            aInfo= (AlbumInfo) getArguments().getSerializable("aInfo");
        }
        initTopBar();
        // On a new fragment mSelected is empty here, so this draws only the add tile; the edit
        // branch below draws again after adding urls.
        showImageDiv();
        initGroupListView();
        if (aInfo!=null){
            if (aInfo.getItxt()!=null){
                infoId=aInfo.getItxt().getId();
                mEtAddAlbumSnsTxt.setText(aInfo.getItxt().getCtxt());
            }
            if (aInfo.getIcomment()!=null){
                commentId=aInfo.getIcomment().getId();
            }
            if (aInfo.getRes()!=null){
                final String imgSmall = aInfo.getRes().getImgSmall();
                String[] arr;
                // imgSmall is either a list of thumbnail urls or a suffix appended to each full-size url
                if (imgSmall.contains("http")){
                    arr = imgSmall.split(",");
                }else {
                    String newUrl= aInfo.getRes().getImgUrl().replaceAll(".jpg",".jpg"+imgSmall);
                    arr = newUrl.split(",");
                }
                // Urls taken from aInfo go into mSelected ahead of any paths picked later;
                // showImageDiv loads the two kinds differently.
                mSelected.addAll(Arrays.asList(arr));
                showImageDiv();
                GoLog.s(TAG,"arr:"+arr.toString());
            }
            id=aInfo.getId();
            albumId=aInfo.getAblumId();
            tid=aInfo.getTid();
            i1=aInfo.getI1();
            isLook=aInfo.getIsPrivate();
        }
        mEtAddAlbumSnsTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit checks again whether the save button should be shown.
                updateTopBarRightViews();
            }
        });
        return convertView;
    }
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.mFLLAddAlbum)
    QMUIFloatLayout mFLLAddAlbum;
    @BindView(R.id.mEtAddAlbumSnsTxt)
    EditText mEtAddAlbumSnsTxt;
    @BindView(R.id.mGroupListViewAddAlbum)
    QMUIGroupListView mGroupListViewAddAlbum;
    QMUITipDialog dlgLoading;
    private void initTopBar() {
        if (aInfo==null){
            mTopBar.setTitle("上传图文");
        }else {
            mTopBar.setTitle("编辑图文");
        }
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
    }
    private void updateTopBarRightViews() {
        // Right views are removed first, so repeated calls leave at most one save button.
        mTopBar.removeAllRightViews();
         // The button appears when there is text or an image, but saveUploadAlbum then requires
         // both.
         if (mEtAddAlbumSnsTxt.getText().toString().length()>0||mSelected.size()>0){
            mTopBar.addRightTextButton("保存",R.id.topbar_right_about_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SHARED.GET_IS_WRITE_EXTERNAL_STORAGE()){
                        saveUploadAlbum();
                    }else {
                        TIpUtil.tipFail("请开启存储权限!",getContext());
                    }
                }
            });
        }
    }
    private void saveUploadAlbum() {
        String s = mEtAddAlbumSnsTxt.getText().toString();
        // Empty text is rejected before images are checked, so each attempt shows only one tip.
        if (TextUtils.isEmpty(s)){
            TIpUtil.tipFail("文本不能为空!",getContext());
            return;
        }else if (mSelected.size()<=0){
            TIpUtil.tipFail("请上传图片!",getContext());
            return;
        }
        dlgLoading.show();
        // For a new entry, id, albumId, infoId and commentId are all 0 and tid is empty; an edit
        // sends the values copied from aInfo.
        AlbumAPI.saveUploadAlbum(mobile, s, mSelected, isLook,id, albumId, infoId, commentId, tid, i1, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                dlgLoading.dismiss();
                popBackStack();
                // The broadcast with code 1 to PageAlbumRelativeLayout is sent only after a
                // successful save, once the screen has been popped.
                MListener.getInstance().sendBroadcast(PageAlbumRelativeLayout.class,1,"");
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On failure the screen stays open with its inputs, and the save button is still
                // there for another try.
                dlgLoading.dismiss();
                TIpUtil.tipFail("网络连接异常!",getContext());
            }
        });
    }
    QMUICommonListItemView itemIsLook;
    QMUICommonListItemView itemIsGoods;
    private void initGroupListView() {
        // On every call after the first, the old section is cleared so the rebuilt one replaces it
        // instead of being added below it.
        if (itemIsLook!=null)mGroupListViewAddAlbum.removeAllViews();
        itemIsLook=mGroupListViewAddAlbum.createItemView("谁可以看");
        itemIsLook.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        // isLook 0 shows the public text; any other value shows the private one.
        if (isLook==0)itemIsLook.setDetailText("公开(所有好友可见)");
        else itemIsLook.setDetailText("私密(公自己可见)");
        View.OnClickListener isLookListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIsLookDialog();
            }
        };
        itemIsGoods=mGroupListViewAddAlbum.createItemView("精选");
        itemIsGoods.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        if (i1==2)itemIsGoods.setDetailText("是");
        else itemIsGoods.setDetailText("否");
        View.OnClickListener isGoodsListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGoods();
            }
        };
        // 16dp converted to pixels and passed as the inset of the separator between the two rows.
        int size = QMUIDisplayHelper.dp2px(getContext(), 16);
        QMUIGroupListView.newSection(getContext())
                .setMiddleSeparatorInset(size, 0)
                .addItemView(itemIsLook, isLookListener)
                .addItemView(itemIsGoods, isGoodsListener)
                .addTo(mGroupListViewAddAlbum);
    }
    private void showGoods() {
        String[] items = new String[]{"是", "否"};
        // The checked row follows i1: 2 checks index 0, and any other value checks index 1.
        int itemidx=1;
        if (i1==2)itemidx=0;
        new QMUIDialog.CheckableDialogBuilder(getActivity())
                .setCheckedIndex(itemidx)
                .addItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Row 0 stores 2 and row 1 stores 0, the same two values
                        // AblumDetailFragment toggles between; the rows are then rebuilt to show
                        // the choice.
                        if (which == 0) {
                            i1=2;
                        }else {
                            i1=0;
                        }
                        dialog.dismiss();
                        TIpUtil.tipSuccess("已设置",getContext());
                        initGroupListView();
                    }
                })
                .create(TIpUtil.mCurrentDialogStyle).show();
    }

    private void showIsLookDialog() {
        String[] items = new String[]{"公开(所有好友可见)", "私密(公自己可见)"};
        // Opens with the stored choice checked: isLook 0 public, any other value private.
        int idx = isLook==0?0:1 ;
        new QMUIDialog.CheckableDialogBuilder(getActivity())
                .setCheckedIndex(idx)
                .addItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The row index is stored as is, so isLook becomes 0 for the first row and
                        // 1 for the second.
                        isLook = which;
                        dialog.dismiss();
                        TIpUtil.tipSuccess("已设置",getContext());
                        initGroupListView();

                    }
                })
                .create(TIpUtil.mCurrentDialogStyle).show();
    }
    private void showImageDiv() {
        mFLLAddAlbum.removeAllViews();
        int screenWidth = QMUIDisplayHelper.getScreenWidth(getContext());
        // Three tiles per row: a 1080px screen gives 360px squares.
        int imageWidth=screenWidth/3;
        for (int i = 0; i < mSelected.size(); i++) {
            final String imgUrl = mSelected.get(i);
            DeleteImageView delete_image = new DeleteImageView(getContext());
            // Entries containing both "http" and ".com" load through Glide; anything else, such as
            // a picker path, is parsed as a Uri.
            if (imgUrl.contains("http")&&imgUrl.contains(".com")){
                Glide.with(getContext()).load(imgUrl).into(delete_image.getImg());
            }else {
                Uri uri = Uri.parse(imgUrl);
                delete_image.getImg().setImageURI(uri);
            }
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(imageWidth, imageWidth);
            mFLLAddAlbum.addView(delete_image,lp);
            // The captured index stays correct only because each deletion rebuilds the grid and
            // renumbers every tile.
            final int finalI = i;
            delete_image.setDeleteListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelected.remove(finalI);
                    showImageDiv();
                }
            });
        }
        // With nine images no add tile is drawn, so the grid never holds more than nine tiles.
        if (mSelected.size() < 9){
            ImageView img_add = new ImageView(getContext());
            img_add.setImageDrawable(getResources().getDrawable(R.mipmap.add));
            img_add.setPadding(20, 20, 20, 20);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(imageWidth, imageWidth);
            mFLLAddAlbum.addView(img_add,lp);
            img_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SHARED.GET_IS_WRITE_EXTERNAL_STORAGE()){
                        imageSelected();
                    }else {
                        // Without the storage flag no picker opens; code 70 is broadcast to
                        // MainActivity instead.
                        MListener.getInstance().sendBroadcast(MainActivity.class,70,"");
                    }
                }
            });
        }
        // Keeps the save button in step with the image count after any add or delete.
        updateTopBarRightViews();
    }
    private void imageSelected() {
        // The picker allows only the remaining slots: with 4 images chosen, maxCount is 9-4 = 5.
        int maxCount=9-mSelected.size();
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .maxSelectable(maxCount)
                .addFilter(new GifSizeFilter(320, 320, 5242880))
                .gridExpectedSize(280)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.7f)
                .imageEngine(new GlideEngine())
                .theme(R.style.Matisse_orange)
                .forResult(REQUEST_CODE_CHOOSE);
    }
    /**
     * Holds remote urls and local paths in display order; each index matches a tile position in
     * showImageDiv.
     */
    List<String> mSelected = new ArrayList<>();
    /**
     * The featured dialog only ever writes 2 or 0 here.
     */
    int i1=0;
    /**
     * These ids are sent on save and stay 0 unless onCreateView copies them from aInfo.
     */
    long id=0,albumId=0,infoId=0,commentId=0;
    String tid="";
    String mobile="";
    int isLook=0;
    AlbumInfo aInfo;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for REQUEST_CODE_CHOOSE is used; a cancelled pick leaves
        // mSelected unchanged.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            // New paths are added after the existing ones, and then the grid and save button are
            // redrawn.
            mSelected.addAll(Matisse.obtainPathResult(data));
            showImageDiv();
        }
    }
}
