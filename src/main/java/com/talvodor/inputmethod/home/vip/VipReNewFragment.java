/*
 * Shows a membership renewal screen that prices a renewal of payNumber units for a chosen term and
 * hands payment to PayActivity. onCreateView inflates and binds the layout, registers with
 * MListener, and loads the saved user and the unit count from LinkDAO. It then preselects the
 * six-month option through clickVipType. clickVipType records the term in payMon and monType and
 * calls payType, which rebuilds the three price rows, the projected expiry date and the pay button
 * handler from the first stored VipPrice. When MListener reports type 1 for this class, the screen
 * closes itself and notifies VipFragment.
 */
package com.talvodor.inputmethod.home.vip;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.base.BaseFragment;
import com.talvodor.inputmethod.db.InitDAO;
import com.talvodor.inputmethod.db.LinkDAO;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.entity.User;
import com.talvodor.inputmethod.entity.VipPrice;
import com.talvodor.inputmethod.listener.IListener;
import com.talvodor.inputmethod.listener.MListener;
import com.talvodor.inputmethod.util.CommonUtil;
import com.talvodor.inputmethod.util.TIpUtil;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.List;

/**
 * 会员页面
 */

public class VipReNewFragment extends
    BaseFragment  implements IListener {

  private final String TAG = getClass().getSimpleName();
  /**
   * Package-private so the binding class in this package can assign them. They are null until
   * ButterKnife.bind runs in onCreateView.
   */
  QMUITopBarLayout mTopBar;
  TextView tv_viprenew_count;
  TextView tv_vipexptime;
  TextView tv_pay_money;
  LinearLayout lyt_mevip1;
  LinearLayout lyt_mevip2;
  LinearLayout lyt_mevip3;
  TextView tv_price1;
  TextView tv_price2;
  TextView tv_price3;

  TextView tv_oprice1;
  TextView tv_oprice2;
  TextView tv_oprice3;
  QMUIRoundButton btn_qk_pay;

  private User user;

  /**
   * Per-unit price of the selected term, overwritten by payType. The pay handler multiplies it by
   * payNumber and refuses values of 10 or less.
   */
  private int payPrice = 200;
  /**
   * Read once in onCreateView. Every displayed price, saving and paid amount scales linearly with
   * it, so a count of 0 shows zeros throughout.
   */
  private  int payNumber = 0;
  private  int payMon = 12;
  /**
   * monType 1, 2 and 3 pick the 12-, 6- and 3-month per-unit price and add 366, 184 and 92 days to
   * the expiry date. payMon carries the matching month count to PayActivity.
   */
  private  int monType = 1;

  private int isPayUpdate = 2;

  @Override
  protected View onCreateView() {
    View root = LayoutInflater.from(getActivity()).inflate(R.layout.panel_layout_viprenew, null);
    // Binding must happen before initTopBar and clickVipType, because both dereference the view
    // fields.
    ButterKnife.bind(this, root);
    // Paired with unRegisterListener in onDestroy.
    MListener.getInstance().regListener(this);
    user = SHARED.GET_MODEL_USER();
    InitDAO.initAppConfig();
    initTopBar();
    // Must be read before clickVipType(2), because payType multiplies every price by payNumber.
    payNumber = LinkDAO.getVipTatol();
    tv_viprenew_count.setText(payNumber+"个同步");
    // Type 2 maps to monType 2, the six-month row. The call also draws the first prices and
    // installs the pay handler.
    clickVipType(2);
    return root;
  }



  /**
   * Requires at least one stored VipPrice and a non-zero getNumber(); otherwise get(0) or the
   * integer division throws. Each term total is divided by getNumber() first, which truncates. For
   * example, a 12-month total of 1000 with getNumber() 3 gives 333, and with payNumber 2 the row
   * shows 666.
   */
  private void payType() {
    List<VipPrice> list = SHARED.GET_VIPPRICE();
    VipPrice price = list.get(0);
    int mon12Price = price.getMon12Price()/price.getNumber();
    int mon6Price = price.getMon6Price()/price.getNumber();
    int mon3Price = price.getMon3Price()/price.getNumber();
    tv_price1.setText(String.valueOf(mon12Price*payNumber));
    tv_price2.setText(String.valueOf(mon6Price*payNumber));
    tv_price3.setText(String.valueOf(mon3Price*payNumber));

    // Savings use the same divide-then-multiply order, so truncation can make the shown saving
    // smaller than the discount scaled directly.
    tv_oprice1.setText("节省"+((price.getDis12Price()/price.getNumber())*payNumber));
    tv_oprice2.setText("节省"+((price.getDis6Price()/price.getNumber())*payNumber));
    tv_oprice3.setText("节省"+((price.getDis3Price()/price.getNumber())*payNumber));
    // If monType is outside 1 to 3, days stays 92 and payPrice keeps its previous value.
    int days = 92;
    if (this.monType ==1){
      payPrice = mon12Price;
      days = 366;
    }else if(this.monType ==2) {
      payPrice = mon6Price;
      days = 184;
    }else if(this.monType ==3) {
      payPrice = mon3Price;
      days = 92;
    }

    // The renewal extends from whichever of the two LinkDAO values for product 1 is later.
    long thisExpireMills = LinkDAO.getProductExpMills(1);
    long sysExpireMills = LinkDAO.getProductSysMills(1);
    long expireMills = thisExpireMills;
    if(expireMills <sysExpireMills) {
      expireMills = sysExpireMills;
    }
    // The 1000L literal makes the product long. days*24*60*60 stays in int (366 gives 31,622,400),
    // and the final result of 31,622,400,000 ms would overflow int.
    expireMills +=(days*24*60*60*1000L);
    tv_vipexptime.setText("续费到: "+CommonUtil.getYearMD(expireMills));

    // A row whose per-unit price truncates to 0 is hidden, even if it is the selected one.
    if(mon12Price >0){
      lyt_mevip1.setVisibility(View.VISIBLE);
    }else {
      lyt_mevip1.setVisibility(View.GONE);
    }

    if(mon6Price >0){
      lyt_mevip2.setVisibility(View.VISIBLE);
    }else {
      lyt_mevip2.setVisibility(View.GONE);
    }

    if(mon3Price >0){
      lyt_mevip3.setVisibility(View.VISIBLE);
    }else {
      lyt_mevip3.setVisibility(View.GONE);
    }


    // Listeners are reattached on every payType call. The argument order is reversed: lyt_mevip1
    // passes 3 (12 months) and lyt_mevip3 passes 1 (3 months).
    lyt_mevip1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        clickVipType(3);
      }
    });

    lyt_mevip2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        clickVipType(2);
      }
    });

    lyt_mevip3.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        clickVipType(1);
      }
    });

    // When payPrice is not positive, the pay button keeps whatever handler it had before, or none
    // on the first call.
    if(payPrice >0)
      setButtomView();

  }

  /**
   * The type numbering runs opposite to monType: 3 selects 12 months and 1 selects 3 months. Rows
   * 2 and 3 are shown first, then payType may hide any row priced at 0. The chosen row gets the
   * red border and the others the plain one. Any other value only shows rows 2 and 3.
   */
  private void clickVipType(int type){
    lyt_mevip2.setVisibility(View.VISIBLE);
    lyt_mevip3.setVisibility(View.VISIBLE);

    switch (type){
      case 3:
        payMon = 12;
        monType = 1;
        payType();
        lyt_mevip1.setBackground(getResources().getDrawable(R.drawable.biankuang_mevip_red));
        lyt_mevip2.setBackground(getResources().getDrawable(R.drawable.biankuang_mevip));
        lyt_mevip3.setBackground(getResources().getDrawable(R.drawable.biankuang_mevip));
        break;
      case 2:
        payMon = 6;
        monType = 2;
        payType();
        lyt_mevip1.setBackground(getResources().getDrawable(R.drawable.biankuang_mevip));
        lyt_mevip2.setBackground(getResources().getDrawable(R.drawable.biankuang_mevip_red));
        lyt_mevip3.setBackground(getResources().getDrawable(R.drawable.biankuang_mevip));
        break;
      case 1:
        monType = 3;
        payMon = 3;
        payType();
        lyt_mevip1.setBackground(getResources().getDrawable(R.drawable.biankuang_mevip));
        lyt_mevip2.setBackground(getResources().getDrawable(R.drawable.biankuang_mevip));
        lyt_mevip3.setBackground(getResources().getDrawable(R.drawable.biankuang_mevip_red));
        break;
    }
  }



  private void setButtomView(){
    tv_pay_money.setText("");
    btn_qk_pay.setText("立即续费");
    isPayUpdate = 2;
    btn_qk_pay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        {
          // A per-unit price of 10 or less, or a non-positive month count, ends with a failure tip
          // and no navigation.
          if(payPrice <=10 ||  payMon <=0){
            TIpUtil.tipFail("不能完成支付!",getContext());
            return;
          }
          // user was loaded in onCreateView and must be non-null here for getMobile.
          String payTitle = "("+user.getMobile()+")1年VIP 续费"+payNumber+"个";
          Intent intent = new Intent(getContext(), PayActivity.class);
          // payMoney is the total, per-unit price times units; with the numbers above, 333*2 gives
          // 666.
          intent.putExtra("payMoney", payPrice*payNumber);
          intent.putExtra("payCount", payNumber);
          intent.putExtra("payTitle", payTitle);
          intent.putExtra("payMonth", payMon);
          intent.putExtra("isPayUpdate", isPayUpdate);
          startActivity(intent);
        }
      }
    });

  }

  private void initTopBar() {
    mTopBar.setBackgroundColor(getResources().getColor(R.color.app_color_theme_14));
    // The back button pops this fragment off the stack.
    mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        popBackStack();
      }
    });
    mTopBar.setTitle("会员续费");
  }

  @Override
  public QMUIFragment.TransitionConfig onFetchTransitionConfig() {
    return SCALE_TRANSITION_CONFIG;
  }


  @Override
  public void onResume() {
    super.onResume();

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Ends the registration made in onCreateView, so MListener stops calling back into a destroyed
    // fragment.
    MListener.getInstance().unRegisterListener(this);
  }

  /**
   * Ignores broadcasts for other classes and any type except 1. For type 1 it waits 1000 ms on a
   * Handler tied to the calling thread's Looper, so that thread must have one. It then pops this
   * fragment and sends type 1 to VipFragment.
   */
  @Override
  public void callback(Class clazz, int type, String message) {

    if (getClass().equals(clazz)) {
      switch (type){
        case 1:
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              popBackStack();
              MListener.getInstance().sendBroadcast(VipFragment.class,1,"");
            }
          },1000);
          break;
      }
    }
  }



}
