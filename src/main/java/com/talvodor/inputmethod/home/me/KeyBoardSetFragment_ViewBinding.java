/*
 * Binds KeyBoardSetFragment's three buttons from the inflated layout by id and type, and unbind
 * nulls them; a second unbind throws because target is cleared on the first.
 */
package com.talvodor.inputmethod.home.me;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvodor.inputmethod.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class KeyBoardSetFragment_ViewBinding implements Unbinder {
  private KeyBoardSetFragment target;

  public KeyBoardSetFragment_ViewBinding(KeyBoardSetFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view is not of the given class: btn_fast_go
    // must be a QMUIRoundButton and the step buttons must be Buttons.
    target.btn_fast_go = Utils.findRequiredViewAsType(source, R.id.btn_fast_go, "field 'btn_fast_go'", QMUIRoundButton.class);
    target.btn_ime_step1 = Utils.findRequiredViewAsType(source, R.id.btn_ime_step1, "field 'btn_ime_step1'", Button.class);
    target.btn_ime_step2 = Utils.findRequiredViewAsType(source, R.id.btn_ime_step2, "field 'btn_ime_step2'", Button.class);
  }

  @Override
  public void unbind() {
    KeyBoardSetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_fast_go = null;
    target.btn_ime_step1 = null;
    target.btn_ime_step2 = null;
  }
}
