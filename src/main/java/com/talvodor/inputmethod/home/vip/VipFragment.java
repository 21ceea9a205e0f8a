/*
 * Builds the VIP purchase screen: a member-status header, a horizontal list of price tiers, three
 * duration boxes, an optional coupon and a pay button that starts PayActivity with the chosen
 * amount. onCreateView runs the setup in a fixed order because later steps read state that earlier
 * ones set: initHeader sets mevip and isPayUpdate, which the tier list's default selection and
 * initDisView then read. Every tier tap or duration tap goes through clickVipType, which sets
 * payMon and monType and calls payType to refresh the prices and payPrice. payType in turn calls
 * setButtomView to recompute netPrice and rebind the pay button. The fragment also listens on
 * MListener and closes itself one second after a matching type-1 callback.
 */
package com.talvodor.inputmethod.home.vip;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.base.BaseFragment;
import com.talvodor.inputmethod.db.InitDAO;
import com.talvodor.inputmethod.db.LinkDAO;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.entity.Account;
import com.talvodor.inputmethod.entity.Coupon;
import com.talvodor.inputmethod.entity.Product;
import com.talvodor.inputmethod.entity.User;
import com.talvodor.inputmethod.entity.VipPrice;
import com.talvodor.inputmethod.home.me.ContactFragment;
import com.talvodor.inputmethod.listener.IListener;
import com.talvodor.inputmethod.listener.MListener;
import com.talvodor.inputmethod.util.CommonUtil;
import com.talvodor.inputmethod.util.GoLog;
import com.talvodor.inputmethod.util.SpanUtil;
import com.talvodor.inputmethod.util.TIpUtil;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.List;

public class VipFragment extends BaseFragment implements IListener {
    private final String TAG = this.getClass().getSimpleName();
    @BindView(R.id.btn_qk_pay)
    QMUIRoundButton btn_qk_pay;
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.lyt_mevip1)
    LinearLayout lyt_mevip1;
    @BindView(R.id.lyt_mevip2)
    LinearLayout lyt_mevip2;
    @BindView(R.id.lyt_mevip3)
    LinearLayout lyt_mevip3;
    @BindView(R.id.btn_notice_mssage)
    TextView btn_notice_mssage;
    @BindView(R.id.tv_oprice1)
    TextView tv_oprice1;
    @BindView(R.id.tv_oprice2)
    TextView tv_oprice2;
    @BindView(R.id.tv_oprice3)
    TextView tv_oprice3;
    @BindView(R.id.tv_price1)
    TextView tv_price1;
    @BindView(R.id.tv_price2)
    TextView tv_price2;
    @BindView(R.id.tv_price3)
    TextView tv_price3;
    @BindView(R.id.pagerWrap)
    ViewGroup mPagerWrap;
    @BindView(R.id.btnPayVip)
    QMUIRoundButton btnPayVip;
    @BindView(R.id.item_account_avatar)
    QMUIRadiusImageView item_account_avatar;
    @BindView(R.id.tv_contact)
    TextView tv_contact;
    @BindView(R.id.user_base_info)
    TextView textView_info;
    @BindView(R.id.tv_priceMore)
    TextView tv_priceMore;
    @BindView(R.id.textview_vipinfo)
    TextView textview_vipinfo;
    @BindView(R.id.tv_linkNumber)
    TextView tv_linkNumber;
    @BindView(R.id.tv_giveWb)
    TextView tv_giveWb;
    @BindView(R.id.tv_pay_money)
    TextView tv_pay_money;
    @BindView(R.id.tv_pay_opendiv)
    TextView tv_pay_opendiv;
    @BindView(R.id.tv_disExptime)
    TextView tv_disExptime;
    @BindView(R.id.tv_disPrice)
    TextView tv_disPrice;
    @BindView(R.id.btn_disUse)
    QMUIRoundButton btn_disUse;
    @BindView(R.id.lly_discount)
    LinearLayout lly_discount;
    @BindView(R.id.lly_discount1)
    LinearLayout lly_discount1;
    @BindView(R.id.lly_discount1b)
    LinearLayout lly_discount1b;

    QDRecyclerViewAdapter mRecyclerViewAdapter;
    RecyclerView mRecyclerView1;
    LinearLayoutManager mPagerLayoutManager;
    SnapHelper mSnapHelper;

    private User user;
    /**
     * Price of the chosen tier and duration. payType sets it during setup and on every later
     * selection.
     */
    private int payPrice = 200;
    /**
     * Number of linked entries in the chosen tier, taken from VipPrice.getNumber. It is sent to
     * PayActivity as payCount and appears in the payment title.
     */
    private int payNumber = 0;
    /**
     * Months sent to PayActivity. clickVipType keeps it paired with monType: 12 with 1, 6 with 2,
     * 3 with 3.
     */
    private int payMon = 12;
    /**
     * Index into SHARED.GET_VIPPRICE() for the selected tier. It matches the adapter's highlighted
     * row, and both start at 0.
     */
    private int payPostion = 0;
    private int monType = 1;//1,3，6，12,1:12,2:6个月，3:3个月
    private String mevip = "普通用户";
    /**
     * Set to 1 by initHeader (and again by setButtomView) for an active member whose first product
     * is not level 2. It switches clickVipType to showing only the chosen duration box, and it is
     * forwarded to PayActivity.
     */
    private int isPayUpdate = 0;//是否可续费
    /**
     * Read from LinkDAO. For a renewable member, a value above 186 makes the default duration 12
     * months instead of 6.
     */
    private int vipOverDay = 0;//剩余天数
    /**
     * True only while the user has activated the coupon; setButtomView applies the discount only
     * then. While it is false the coupon's fields are never read there.
     */
    private boolean isShowDisView = false;
    /**
     * Starts as an empty Coupon, and initDisView replaces an absent or invalid coupon with a new
     * empty one, so later reads never meet null.
     */
    private Coupon coupon = new Coupon();
    /**
     * Amount actually charged after any coupon. Each setButtomView call recomputes it, and it is
     * read when the pay button is tapped.
     */
    int netPrice = 0;

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.panel_layout_vip, null);
        ButterKnife.bind(this, root);
        tv_priceMore.setText(SHARED.GET_APPCONFIG().getVipUpdateMore());
        btn_notice_mssage.setText(SHARED.GET_APPCONFIG().getPayOpenVip());
        user = SHARED.GET_MODEL_USER();
        InitDAO.initAppConfig();
        initTopBar();
        // This registration is undone by unRegisterListener in onDestroy.
        MListener.getInstance().regListener(this);
        // Read before initRecyclerView1, because its default selection compares this value with
        // 186.
        vipOverDay = LinkDAO.getVipOverDay();
        // Must run before initRecyclerView1 and initDisView, because both read the isPayUpdate and
        // mevip values it sets.
        initHeader();
        initDeviceNumber();
        initRecyclerView1();
        initDisView();
        return root;
    }

    private void initRecyclerView1() {

        // The tier list is built in code and added into mPagerWrap rather than inflated from the
        // layout.
        mRecyclerView1 = new RecyclerView(getContext());
        mPagerLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mPagerLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView1.setLayoutManager(mPagerLayoutManager);
        mRecyclerViewAdapter = new QDRecyclerViewAdapter();
        // Fills the adapter from the shared price list before it is attached.
        mRecyclerViewAdapter.setItemCount(10);
        mRecyclerViewAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tier tap selects that tier and picks the duration by the same rule as setup: 6
                // months, or 12 for a renewable member with more than 186 days left. The monType
                // set here is overwritten inside clickVipType.
                payPostion = position;
                monType = 3;
                int vipType = 2;
                if (isPayUpdate == 1 && vipOverDay > 186) {
                    vipType = 3;
                }
                // The adapter restyles only when told, so the selection is set first and then a
                // full redraw is requested.
                mRecyclerViewAdapter.setThisPosition(position);
                mRecyclerViewAdapter.notifyDataSetChanged();
                clickVipType(vipType);
            }
        });
        mRecyclerView1.setAdapter(mRecyclerViewAdapter);
        mPagerWrap.addView(mRecyclerView1);
        // LinearSnapHelper makes a fling settle on one item.
        mSnapHelper = new LinearSnapHelper();
        mSnapHelper.attachToRecyclerView(mRecyclerView1);
        //默认点击
        int vipType = 2;
        // Initial selection is the first tier with the same duration rule as a tap. For example,
        // isPayUpdate 1 and vipOverDay 200 give vipType 3, which is 12 months; vipOverDay 100
        // gives vipType 2, which is 6 months.
        if (isPayUpdate == 1 && vipOverDay > 186) {
            vipType = 3;
        }
        payPostion = 0;
        monType = 1;
        clickVipType(vipType);
    }

    //更新支付头部信息
    private void payType() {
        // The tier is read again from the shared list by index rather than from the adapter, so
        // both must keep the same order.
        VipPrice pm = (VipPrice) SHARED.GET_VIPPRICE().get(payPostion);
        tv_giveWb.setText("赠送" + pm.getNumber() + "个微博关联");
        int p12 = pm.getMon12Price();
        int p6 = pm.getMon6Price();
        int p3 = pm.getMon3Price();
        tv_price1.setText(String.valueOf(p12));
        tv_price2.setText(String.valueOf(p6));
        tv_price3.setText(String.valueOf(p3));
        tv_oprice1.setText("节省" + pm.getDis12Price());
        tv_oprice2.setText("节省" + pm.getDis6Price());
        tv_oprice3.setText("节省" + pm.getDis3Price());
        payNumber = pm.getNumber();

        // monType chooses which of the three prices is charged: 1 takes the 12-month price, 2 the
        // 6-month price and 3 the 3-month price.
        if (monType == 1) {
            payPrice = p12;
        } else if (monType == 2) {
            payPrice = p6;
        } else if (monType == 3) {
            payPrice = p3;
        }

        // Boxes are hidden by price only for non-renewable users: a box whose price is 0 or less
        // is hidden. For renewable users, clickVipType sets visibility after this method returns.
        if (isPayUpdate == 0) {
            if (p12 > 0) {
                lyt_mevip1.setVisibility(View.VISIBLE);
            } else {
                lyt_mevip1.setVisibility(View.GONE);
            }
            if (p6 > 0) {
                lyt_mevip2.setVisibility(View.VISIBLE);
            } else {
                lyt_mevip2.setVisibility(View.GONE);
            }
            if (p3 > 0) {
                lyt_mevip3.setVisibility(View.VISIBLE);
            } else {
                lyt_mevip3.setVisibility(View.GONE);
            }
        }

        // Box 1 holds the 12-month price and so maps to vipType 3, and box 3 (3 months) maps to
        // vipType 1. All three listeners are replaced on every call.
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
        // With a zero price, the pay button keeps its previous text, amount and listener.
        if (payPrice > 0) {
            setButtomView();
        }
    }

    /**
     * vipType 1, 2 and 3 stand for 3, 6 and 12 months. Renewable members see only the chosen box,
     * highlighted; other users see every priced box, with the chosen one highlighted.
     */
    private void clickVipType(int vipType) {
        // Every box is hidden first and only the chosen one is shown after payType. payType skips
        // its own visibility block here because isPayUpdate is 1.
        if (isPayUpdate == 1) {
            tv_priceMore.setVisibility(View.GONE);
            lyt_mevip3.setVisibility(View.GONE);
            lyt_mevip2.setVisibility(View.GONE);
            lyt_mevip1.setVisibility(View.GONE);
            if (vipType == 1) {
                payMon = 3;
                monType = 3;
                payType();
                lyt_mevip3.setVisibility(View.VISIBLE);
                lyt_mevip3.setBackground(getResources().getDrawable(R.drawable.biankuang_mevip_red));
            } else if (vipType == 2) {
                payMon = 6;
                monType = 2;
                payType();
                lyt_mevip2.setVisibility(View.VISIBLE);
                lyt_mevip2.setBackground(getResources().getDrawable(R.drawable.biankuang_mevip_red));
            } else if (vipType == 3) {
                payMon = 12;
                monType = 1;
                payType();
                lyt_mevip1.setVisibility(View.VISIBLE);
                lyt_mevip1.setBackground(getResources().getDrawable(R.drawable.biankuang_mevip_red));
            }

        } else {
            // Boxes 2 and 3 are made visible before payType so that payType can hide whichever is
            // priced 0. Box 1's visibility comes from payType alone.
            lyt_mevip2.setVisibility(View.VISIBLE);
            lyt_mevip3.setVisibility(View.VISIBLE);
            switch (vipType) {
                case 1:
                    monType = 3;
                    payMon = 3;
                    payType();
                    lyt_mevip1.setBackground(getResources().getDrawable(R.drawable.biankuang_mevip));
                    lyt_mevip2.setBackground(getResources().getDrawable(R.drawable.biankuang_mevip));
                    lyt_mevip3.setBackground(getResources().getDrawable(R.drawable.biankuang_mevip_red));
                    break;
                case 2:
                    payMon = 6;
                    monType = 2;
                    payType();
                    lyt_mevip1.setBackground(getResources().getDrawable(R.drawable.biankuang_mevip));
                    lyt_mevip2.setBackground(getResources().getDrawable(R.drawable.biankuang_mevip_red));
                    lyt_mevip3.setBackground(getResources().getDrawable(R.drawable.biankuang_mevip));
                    break;
                case 3:
                    payMon = 12;
                    monType = 1;
                    payType();
                    lyt_mevip1.setBackground(getResources().getDrawable(R.drawable.biankuang_mevip_red));
                    lyt_mevip2.setBackground(getResources().getDrawable(R.drawable.biankuang_mevip));
                    lyt_mevip3.setBackground(getResources().getDrawable(R.drawable.biankuang_mevip));
                    break;
            }
        }

    }

    private void initHeader() {
        user = SHARED.GET_MODEL_USER();
        Account act = SHARED.GET_MAIN_ACCOUNT();
        // Falls back to the bundled default avatar when there is no account or its avatar URL is
        // empty.
        if (act != null && !TextUtils.isEmpty(act.getAvatar())) {
            Glide.with(getContext()).load(act.getAvatar()).into(item_account_avatar);
        } else {
            item_account_avatar.setImageDrawable(getResources().getDrawable(R.mipmap.default_avatar));
        }
        List<Product> productList = user.getProductList();
        boolean btnVisibility = false;
        // Only the first product decides the status. A null or empty list leaves the default label
        // and adds no renew button.
        if (productList != null && productList.size() > 0) {
            // The product counts as active while its expiry time is later than the system time
            // stored in the same product.
            if (productList.get(0).getExp_time() > productList.get(0).getSystime()) {
                mevip = "VIP会员";
                if (productList.get(0).getViplevel() == 2) {//试用会员继续升级
                    mevip = "试用会员";
                } else {
                    btn_notice_mssage.setVisibility(View.GONE);
                    isPayUpdate = 1;
                    btnVisibility = true;
                }
            } else {
                btn_notice_mssage.setVisibility(View.VISIBLE);
                mevip = "会员已过期";
                btnVisibility = true;
            }
        }
        btnPayVip.setText(mevip);
        if (btnVisibility) {
            // The renew button is added only for active non-level-2 members and for expired
            // members, and it opens VipReNewFragment.
            mTopBar.addRightTextButton("续费", R.id.topbar_right_about_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipReNewFragment fragment = new VipReNewFragment();
                    startFragment(fragment);
                }
            });
        }

        tv_contact.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_contact.getPaint().setAntiAlias(true);
        tv_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactFragment fragment = new ContactFragment();
                VipFragment.this.startFragment(fragment);
            }
        });
        // Tapping the extra-price text forwards to the contact link, which opens ContactFragment.
        tv_priceMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_contact.callOnClick();
            }
        });

    }

    private void initDeviceNumber() {
        int useVipCount = LinkDAO.useVipCount();
        String twodate = LinkDAO.getProductExpTime(1);
        // The expiry line is left unchanged when LinkDAO returns empty text.
        if (!TextUtils.isEmpty(twodate)) {
            textview_vipinfo.setText("有效期至:" + twodate);
        }
        textView_info.setText(user.getMobile());
        tv_linkNumber.setText("同步数:" + useVipCount + "个");
    }


    /**
     * Recomputes netPrice from payPrice and rebinds the pay button. Members whose label is the
     * active-VIP one get the upgrade text and no amount line.
     */
    private void setButtomView() {
        netPrice = payPrice;
        if (mevip.equals("VIP会员")) {
            btn_qk_pay.setText("增加升级");
            isPayUpdate = 1;
        } else {
            String netStr = "支付:" + netPrice + "元";
            // The discount applies only while the coupon is activated. disType 1 scales by
            // quota/10, so a price of 200 with quota 8.5 gives 200 × 0.85 = 170. disType 2
            // subtracts a fixed sum only when the price exceeds it: 200 − 30 = 170, while a quota
            // of 250 leaves 200.
            if (isShowDisView && coupon.getDisType() == 1 && coupon.getDisQuota() > 0) {
                netPrice = (int) (payPrice * (coupon.getDisQuota() / 10));//打折
                netStr = "优惠支付:" + netPrice + "元";
            } else if (isShowDisView && coupon.getDisType() == 2 && coupon.getDisQuota() > 0 && netPrice > coupon.getDisQuota()) {
                netPrice = (int) (payPrice - coupon.getDisQuota());
                netStr = "优惠支付:" + netPrice + "元";
            }
            tv_pay_money.setText(SpanUtil.spanAfter(netStr, R.color.qmui_config_color_red, 10, 1));
        }

        btn_qk_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are read at tap time, so the latest selection and coupon state are
                // sent. A payPrice of 10 or less, or a payMon of 0, shows a tip instead of
                // starting PayActivity.
                if (payPrice > 10 && payMon > 0) {
                    String payTitle = "(" + user.getMobile() + ")" + payMon + "个月VIP,同步到" + payNumber + "个";
                    Intent intent = new Intent(getContext(), PayActivity.class);
                    intent.putExtra("payMoney", netPrice);
                    intent.putExtra("payCount", payNumber);
                    intent.putExtra("payTitle", payTitle);
                    intent.putExtra("payMonth", payMon);
                    intent.putExtra("isPayUpdate", isPayUpdate);
                    startActivity(intent);
                } else {
                    TIpUtil.tipFail("请选择时长!", getContext());
                }
            }
        });
    }

    private void initDisView() {
        // The coupon panel is hidden for active full members. Other users get the shared coupon
        // only when its valid flag is 1 and its quota is above 0.
        if (mevip.equals("VIP会员")) {
            lly_discount.setVisibility(View.GONE);
        } else {
            coupon = SHARED.GET_COUPON_PRICE();
            if (coupon != null && coupon.getIsValid() == 1 && coupon.getDisQuota() > 0) {
                lly_discount.setVisibility(View.VISIBLE);
                // Every setup starts with the coupon inactive, whatever state it had before.
                isShowDisView = false;
                tv_disExptime.setText("有效期:" + CommonUtil.getYearMD(coupon.getExptime()));
                // An already-expired coupon keeps the panel visible but collapses its details and
                // greys out the button.
                if (coupon.getSystime() > coupon.getExptime()) {
                    lly_discount1.setVisibility(View.GONE);
                    btn_disUse.setText("已过期");
                    btn_disUse.setBackgroundColor(getResources().getColor(R.color.qmui_config_color_gray_5));
                }
                // Tapping this text toggles the details row between visible and gone.
                tv_pay_opendiv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (lly_discount1.getVisibility() == View.GONE) {
                            lly_discount1.setVisibility(View.VISIBLE);
                        } else {
                            lly_discount1.setVisibility(View.GONE);
                        }
                    }
                });
                btn_disUse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Expiry is checked again on each tap using the coupon's stored times. A
                        // tap toggles activation, activating also collapses the details after 1000
                        // ms, and either way the price is recomputed.
                        if (coupon.getSystime() < coupon.getExptime()) {
                            if (isShowDisView) {
                                isShowDisView = false;
                                btn_disUse.setText("立即使用");
                                lly_discount1b.setBackground(getResources().getDrawable(R.drawable.biankuang_div3));
                            } else {
                                isShowDisView = true;
                                btn_disUse.setText("已激活");
                                lly_discount1b.setBackground(getResources().getDrawable(R.drawable.biankuang_div2));
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        lly_discount1.setVisibility(View.GONE);
                                    }
                                }, 1000);
                                GoLog.makeToast("优惠券已激活");
                            }
                            setButtomView();
                        } else {
                            btn_disUse.setText("已过期");
                            btn_disUse.setBackgroundColor(getResources().getColor(R.color.qmui_config_color_gray_5));
                            TIpUtil.tipFail("优惠券已过期!", getContext());
                        }
                    }
                });
                // The quota is truncated to an int for display. disType 2 is labelled as a money
                // amount; any other type is labelled as a discount rate.
                String dits = (int) coupon.getDisQuota() + "折";
                if (coupon.getDisType() == 2) {//按钱
                    dits = (int) coupon.getDisQuota() + "元";
                }
                tv_disPrice.setText(SpanUtil.spanAfter(dits, R.color.app_color_theme_16, 20, 1));
            } else {
                // Replaced with an empty coupon so that setButtomView and the listeners never see
                // a null coupon.
                coupon = new Coupon();
                lly_discount.setVisibility(View.GONE);
            }
        }
    }

    private void initTopBar() {
        mTopBar.setBackgroundColor(getResources().getColor(R.color.app_color_theme_14));
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle("会员中心");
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
        MListener.getInstance().unRegisterListener(this);
    }


    @Override
    public void callback(Class cls, int type, String msg) {
        // Acts only on messages addressed to this class with type 1, and closes the screen after
        // 1000 ms.
        if (this.getClass().equals(cls)) {
            if (type == 1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popBackStack();
                    }
                }, 1000);
            }
        }
    }

}
