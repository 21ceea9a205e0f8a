/*
 * Connects an AblumDetailFragment to its inflated layout. The constructor finds each required view
 * in source by id and casts it into the matching fragment field, and unbind releases those fields.
 * The constructor must run before the fragment uses any of these fields, and unbind may run only
 * once.
 */
package com.talvodor.inputmethod.home.album;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvodor.inputmethod.R;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class AblumDetailFragment_ViewBinding implements Unbinder {
  private AblumDetailFragment target;

  public AblumDetailFragment_ViewBinding(AblumDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws instead of returning null when the id is missing or the view
    // has another type; the string names the field in that error.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mFLLAlbumDetail = Utils.findRequiredViewAsType(source, R.id.mFLLAlbumDetail, "field 'mFLLAlbumDetail'", QMUIFloatLayout.class);
    target.mTvalbumDetailNk = Utils.findRequiredViewAsType(source, R.id.mTvalbumDetailNk, "field 'mTvalbumDetailNk'", TextView.class);
    target.mTvalbumDetailTime = Utils.findRequiredViewAsType(source, R.id.mTvalbumDetailTime, "field 'mTvalbumDetailTime'", TextView.class);
    target.mTvalbumDetailTxt = Utils.findRequiredViewAsType(source, R.id.mTvalbumDetailTxt, "field 'mTvalbumDetailTxt'", TextView.class);
    target.mTvAlbumDetailDown = Utils.findRequiredViewAsType(source, R.id.mTvAlbumDetailDown, "field 'mTvAlbumDetailDown'", TextView.class);
    target.mTvAlbumDetailEdit = Utils.findRequiredViewAsType(source, R.id.mTvAlbumDetailEdit, "field 'mTvAlbumDetailEdit'", TextView.class);
    target.mBtnAlbumDetailShare = Utils.findRequiredViewAsType(source, R.id.mBtnAlbumDetailShare, "field 'mBtnAlbumDetailShare'", QMUIRoundButton.class);
  }

  @Override
  public void unbind() {
    AblumDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared before the fields, any later unbind call reaches the exception
    // above.
    this.target = null;

    target.mTopBar = null;
    target.mFLLAlbumDetail = null;
    target.mTvalbumDetailNk = null;
    target.mTvalbumDetailTime = null;
    target.mTvalbumDetailTxt = null;
    target.mTvAlbumDetailDown = null;
    target.mTvAlbumDetailEdit = null;
    target.mBtnAlbumDetailShare = null;
  }
}
