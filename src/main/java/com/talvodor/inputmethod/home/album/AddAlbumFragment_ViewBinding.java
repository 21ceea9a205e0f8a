/*
 * Binds the four view fields of AddAlbumFragment to views found by id under the given root view,
 * and clears them again. The constructor fills every field at once; ButterKnife's
 * findRequiredViewAsType throws if an id is absent or its view is of the wrong type, so the layout
 * must hold all four views.
 */
package com.talvodor.inputmethod.home.album;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvodor.inputmethod.R;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class AddAlbumFragment_ViewBinding implements Unbinder {
  private AddAlbumFragment target;

  public AddAlbumFragment_ViewBinding(AddAlbumFragment target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mFLLAddAlbum = Utils.findRequiredViewAsType(source, R.id.mFLLAddAlbum, "field 'mFLLAddAlbum'", QMUIFloatLayout.class);
    target.mGroupListViewAddAlbum = Utils.findRequiredViewAsType(source, R.id.mGroupListViewAddAlbum, "field 'mGroupListViewAddAlbum'", QMUIGroupListView.class);
    target.mEtAddAlbumSnsTxt = Utils.findRequiredViewAsType(source, R.id.mEtAddAlbumSnsTxt, "field 'mEtAddAlbumSnsTxt'", EditText.class);
  }

  @Override
  public void unbind() {
    AddAlbumFragment target = this.target;
    // A binding can be undone only once: target is nulled right after this check, so a second
    // unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mFLLAddAlbum = null;
    target.mGroupListViewAddAlbum = null;
    target.mEtAddAlbumSnsTxt = null;
  }
}
