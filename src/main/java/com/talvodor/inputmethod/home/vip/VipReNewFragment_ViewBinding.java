/*
 * Attaches the renewal screen's views to VipReNewFragment's package-private fields by resource id,
 * and detaches them again. The constructor resolves each id in source, checks the view's class and
 * writes it into the fragment. unbind may run once: it forgets the fragment and nulls each of
 * those same fields, so the fragment no longer holds the old view tree.
 */
package com.talvodor.inputmethod.home.vip;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvodor.inputmethod.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class VipReNewFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private VipReNewFragment target;

  /**
   * Throws on the first id that is missing or of the wrong class, leaving earlier fields set.
   * Every id here must exist in panel_layout_viprenew, the layout that VipReNewFragment inflates
   * and binds.
   */
  public VipReNewFragment_ViewBinding(VipReNewFragment target, View source) {
    this.target = target;

    // The field name differs from its id: mTopBar is bound from topbar.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.tv_viprenew_count = Utils.findRequiredViewAsType(source, R.id.tv_viprenew_count, "field 'tv_viprenew_count'", TextView.class);
    target.tv_vipexptime = Utils.findRequiredViewAsType(source, R.id.tv_vipexptime, "field 'tv_vipexptime'", TextView.class);
    target.tv_pay_money = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tv_pay_money'", TextView.class);
    target.lyt_mevip1 = Utils.findRequiredViewAsType(source, R.id.lyt_mevip1, "field 'lyt_mevip1'", LinearLayout.class);
    target.lyt_mevip2 = Utils.findRequiredViewAsType(source, R.id.lyt_mevip2, "field 'lyt_mevip2'", LinearLayout.class);
    target.lyt_mevip3 = Utils.findRequiredViewAsType(source, R.id.lyt_mevip3, "field 'lyt_mevip3'", LinearLayout.class);
    target.tv_price1 = Utils.findRequiredViewAsType(source, R.id.tv_price1, "field 'tv_price1'", TextView.class);
    target.tv_price2 = Utils.findRequiredViewAsType(source, R.id.tv_price2, "field 'tv_price2'", TextView.class);
    target.tv_price3 = Utils.findRequiredViewAsType(source, R.id.tv_price3, "field 'tv_price3'", TextView.class);
    target.tv_oprice1 = Utils.findRequiredViewAsType(source, R.id.tv_oprice1, "field 'tv_oprice1'", TextView.class);
    target.tv_oprice2 = Utils.findRequiredViewAsType(source, R.id.tv_oprice2, "field 'tv_oprice2'", TextView.class);
    target.tv_oprice3 = Utils.findRequiredViewAsType(source, R.id.tv_oprice3, "field 'tv_oprice3'", TextView.class);
    target.btn_qk_pay = Utils.findRequiredViewAsType(source, R.id.btn_qk_pay, "field 'btn_qk_pay'", QMUIRoundButton.class);
  }

  @Override
  public void unbind() {
    VipReNewFragment target = this.target;
    // A second call finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views, so fragment code running after unbind will see null.
    target.mTopBar = null;
    target.tv_viprenew_count = null;
    target.tv_vipexptime = null;
    target.tv_pay_money = null;
    target.lyt_mevip1 = null;
    target.lyt_mevip2 = null;
    target.lyt_mevip3 = null;
    target.tv_price1 = null;
    target.tv_price2 = null;
    target.tv_price3 = null;
    target.tv_oprice1 = null;
    target.tv_oprice2 = null;
    target.tv_oprice3 = null;
    target.btn_qk_pay = null;
  }
}
