/*
 * Builds the sync control page, which shows whether the prerequisites for syncing are met and lets
 * the user start or pause the sync worker. onCreateView registers with MListener, builds four row
 * groups and the message banner, then hides them behind a login prompt when logged out. onStart
 * re-reads the main and sub accounts and rebuilds the first three groups and the banner each time
 * the page returns. The rows read and write shared settings through SHARED, above all the
 * sync-working flag, which the permission and bind rows reset to 0 whenever something is missing.
 * Broadcast callbacks of type 200, 600 and 40 trigger a login refresh, a forced bind-off, or a
 * rebuild of the status group.
 */
package com.talvodor.inputmethod.home.wsync;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvodor.inputmethod.MainActivity;
import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.base.BaseFragment;
import com.talvodor.inputmethod.db.AnalyzerDAO;
import com.talvodor.inputmethod.db.DbTask;
import com.talvodor.inputmethod.db.InitDAO;
import com.talvodor.inputmethod.db.LinkDAO;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.db.TaskDAO;
import com.talvodor.inputmethod.entity.Account;
import com.talvodor.inputmethod.home.user.LoginFragment;
import com.talvodor.inputmethod.home.util.BackPopUtil;
import com.talvodor.inputmethod.home.util.WebViewFixFragment;
import com.talvodor.inputmethod.ime.util.InputMethodUtil;
import com.talvodor.inputmethod.listener.IListener;
import com.talvodor.inputmethod.listener.MListener;
import com.talvodor.inputmethod.listener.SInterface;
import com.talvodor.inputmethod.util.Common;
import com.talvodor.inputmethod.util.GoLog;
import com.talvodor.inputmethod.util.PermissionUtil;
import com.talvodor.inputmethod.util.SystemUtil;
import com.talvodor.inputmethod.util.TIpUtil;
import com.talvodor.inputmethod.util.TextUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.superluo.textbannerlibrary.ITextBannerItemClickListener;
import com.superluo.textbannerlibrary.TextBannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面控制
 */
public class SyncFragment extends BaseFragment implements IListener {
    /**
     * Only its simple name is used: it is passed to LinkDAO.ckAccessibility when accessibility
     * access is missing.
     */
    Class TAG = this.getClass();
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.emptyView)
    QMUIEmptyView mEmptyView;
    @BindView(R.id.groupListView)
    QMUIGroupListView mGroupListView;
    @BindView(R.id.groupListView2)
    QMUIGroupListView mGroupListView2;
    @BindView(R.id.groupListView3)
    QMUIGroupListView mGroupListView3;
    @BindView(R.id.groupListView4)
    QMUIGroupListView mGroupListView4;
    @BindView(R.id.tv_banner)
    TextBannerView mTvBanner;
    @BindView(R.id.tv_noAuthority)
    TextView tv_noAuthority;
    @BindView(R.id.sync_lly1)
    LinearLayout sync_lly1;
    @BindView(R.id.sync_slv1)
    ScrollView sync_slv1;
    /**
     * Rows are kept in fields so the switch listeners can forward taps to them and
     * isCkWechatVersion can reach itemBind. Each rebuild replaces them with new instances.
     */
    private QMUICommonListItemView itemNormalPermission;
    private QMUICommonListItemView itemAccessibility;
    private QMUICommonListItemView itemBind;
    private QMUICommonListItemView itemStatus;
    private QMUICommonListItemView itemClearTask;

    /**
     * aMain is assigned only in onStart, so the bind and status listeners see null until onStart
     * has run. aSub is also refreshed by initGroupListView3.
     */
    Account aMain;
    Account aSub;


    @Override
    protected View onCreateView() {
        // This registration is paired with unRegisterListener in onDestroy, so callback can arrive
        // for the whole life of the fragment, including while its view is off screen.
        MListener.getInstance().regListener(this);
        // Inflated with no parent. ButterKnife then fills the @BindView fields from this root, so
        // every init method below depends on this bind having run first.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.panel_layout_sync, null);
        ButterKnife.bind(this, root);
        // The lists are built before the login check. When logged out, initIsLoginStatus hides
        // them behind the empty view.
        initTopBar();//初始化标题栏
        initGroupListView();//初始化列表
        initGroupListView2();//初始化列表
        initGroupListView3();//初始化列表
        initGroupListView4();//初始化列表
        initTextBannerView();//初始化信息栏
        initIsLoginStatus();//登录检查，并处理显示
        // Set after initGroupListView3, which decides from the recent sync failure count whether
        // this notice is visible. A tap opens the permission setup page.
        this.tv_noAuthority.setText("权限多次被手机系统关闭，点击设置");
        this.tv_noAuthority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthoritySetFragment frg = new AuthoritySetFragment();
                startFragment(frg);
            }
        });


        return root;
    }

    /**
     * 登录检查，并处理显示
     */
    private void initIsLoginStatus() {
        // Only visibility and background colour change here; no rows are rebuilt. Logged in uses
        // the grey list background; logged out uses white and offers a login button that opens
        // LoginFragment.
        if (InitDAO.isLogin() == true) {
            this.sync_slv1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.qmui_config_color_background));
            this.sync_lly1.setVisibility(View.VISIBLE);
            this.mEmptyView.hide();
        } else {//未登录
            this.sync_slv1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.qmui_config_color_white));
            this.sync_lly1.setVisibility(View.GONE);
            this.mEmptyView.show(false, "欢迎使用同步", null, "请登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginFragment frg = new LoginFragment();
                    startFragment(frg);
                }
            });
            return;
        }

    }

    /**
     * 初始化列表
     */
    private void initGroupListView() {
        // A missing storage flag is forwarded as broadcast type 70 to MainActivity, which handles
        // the request. The list is still built, so the user sees the red state.
        if (SHARED.GET_IS_WRITE_EXTERNAL_STORAGE() == false) {
            //无操作权限，请求存储权限
            MListener.getInstance().sendBroadcast(MainActivity.class, 70, ""); //到主Activity去处理
        }

        // Clearing first lets this method run again from onStart and callback without stacking
        // duplicate sections.
        if (this.mGroupListView != null) {
            this.mGroupListView.removeAllViews();
        }

        // ------------- 初始化的点击监听器 -------------
        View.OnClickListener normalPermissionListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转下一页面
                NormalFragment normalFragment = new NormalFragment();
                startFragment(normalFragment);
            }
        };
        View.OnClickListener AccessibilityListenerSettings = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app open count picks the path. Under 20 opens, for example 5, the in-app
                // explanation page is shown; from 20 on, the system accessibility settings open
                // directly.
                if (SHARED.GET_APP_OPEN_COUNT() < 20) {
                    //打开次数较少时，先进入辅助权限说明页
                    SetFuZhuFragment frg = new SetFuZhuFragment();
                    startFragment(frg);
                } else {
                    //否则直接跳转系统辅助功能设置
                    Intent accessibleIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    getContext().startActivity(accessibleIntent);
                }
            }
        };

        // ------------- 基本权限 -------------

        boolean hasPermission = PermissionUtil.getInstance().checkPermission(getContext());
        // Row 1 turns green only when three conditions all hold: the stored storage flag,
        // PermissionUtil's runtime check, and a stored back-pop-window value above 0.
        SpannableString s1 = TextUtil.formatTextColorSize("1. 基本权限", R.color.app_color_red1, 16);
        if (SHARED.GET_IS_WRITE_EXTERNAL_STORAGE() && hasPermission == true && SHARED.GET_OPEN_BACKPOP_WINDOW() > 0) {
            s1 = TextUtil.formatTextColorSize("1. 基本权限", R.color.app_color_green1, 16);
        } else if (SHARED.GET_OPEN_BACKPOP_WINDOW() < 1) {//多次校验
            SHARED.PUT_OPEN_BACKPOP_WINDOW(BackPopUtil.isBackPopPermission(getContext()));//再校验一遍
            if (SHARED.GET_IS_WRITE_EXTERNAL_STORAGE() && hasPermission == true && SHARED.GET_OPEN_BACKPOP_WINDOW() > 0) {
                s1 = TextUtil.formatTextColorSize("1. 基本权限", R.color.app_color_green1, 16);
            }
        }
        itemNormalPermission = this.mGroupListView.createItemView(s1);
        itemNormalPermission.setId(1);
        itemNormalPermission.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);
        //点击事件:暂时只有开关
        {
            // The same three-way test decides the detail text and switch icon. Failing it writes 0
            // to the sync-working flag, so simply opening the page with a missing permission
            // pauses syncing.
            if (SHARED.GET_IS_WRITE_EXTERNAL_STORAGE() && hasPermission == true && SHARED.GET_OPEN_BACKPOP_WINDOW() > 0) {
                itemNormalPermission.setDetailText("");
                itemNormalPermission.setDetailText(TextUtil.formatTextColorSize("已开启", R.color.qmui_config_color_gray_7, 12));
                itemNormalPermission.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_toggle_on_24));
            } else {
                SHARED.PUT_SYNC_ISWORKING(0);//如果没有授权，同时，把服务暂停
                itemNormalPermission.setDetailText(TextUtil.formatTextColorSize("请开启", R.color.qmui_config_color_gray_7, 12));
                itemNormalPermission.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_toggle_off_24_red));
            }
            // The switch changes no state itself. callOnClick runs the row listener given to
            // section.addItemView below, which opens NormalFragment.
            itemNormalPermission.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    //判断权限
                    itemNormalPermission.callOnClick();
                }
            });
        }

        // ------------- 辅助权限 -------------

        SpannableString s2 = TextUtil.formatTextColorSize("2. 辅助权限", R.color.app_color_red1, 16);

        if (PermissionUtil.getInstance().isAccessibilitySettingsOn()) {
            // 已开启
            s2 = TextUtil.formatTextColorSize("2. 辅助权限", R.color.app_color_green1, 16);
        }

        itemAccessibility = this.mGroupListView.createItemView(s2);
        itemAccessibility.setId(2);
        itemAccessibility.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);
        {
            if (PermissionUtil.getInstance().isAccessibilitySettingsOn()) {
                // 已开启
                itemAccessibility.setDetailText(TextUtil.formatTextColorSize("已开启", R.color.qmui_config_color_gray_7, 12));
                itemAccessibility.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_toggle_on_24));
            } else {
                SHARED.PUT_SYNC_ISWORKING(0);//如果没有授权，同时，把服务暂停
                // A missing accessibility permission pauses syncing and is reported through
                // LinkDAO.ckAccessibility with this class's simple name.
                LinkDAO.ckAccessibility(this.TAG.getSimpleName());//权限未授权
                itemAccessibility.setDetailText(TextUtil.formatTextColorSize("请开启", R.color.qmui_config_color_gray_7, 12));
                itemAccessibility.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_toggle_off_24_red));
            }
            // Forwards to AccessibilityListenerSettings, which is registered below as this row's
            // click listener.
            itemAccessibility.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    //判断权限
                    itemAccessibility.callOnClick();
                }
            });
        }

        // Both permission rows share one section, with a 16dp left inset on the separator between
        // them.
        int dp16 = QMUIDisplayHelper.dp2px(getContext(), 16);
        QMUIGroupListView.Section section = QMUIGroupListView.newSection(getContext());
        section.setMiddleSeparatorInset(dp16, 0);
        section.addItemView(itemNormalPermission, normalPermissionListener);
        section.addItemView(itemAccessibility, AccessibilityListenerSettings);
        section.addTo(this.mGroupListView);
    }

    /**
     * 初始化列表2，关联绑定
     */
    private void initGroupListView2() {
        if (this.mGroupListView2 != null) {
            this.mGroupListView2.removeAllViews();
        }

        // ------------- 初始化的点击监听器 -------------
        View.OnClickListener bindListener = new View.OnClickListener() {
            // The checks run in this order and the first that fails stops the tap: expired VIP,
            // missing storage flag, missing accessibility with no sub account, then a missing or
            // invalid main account. BindFragment opens only when all of them pass.
            @Override
            public void onClick(View v) {
                //VIP检查
                String vipLevelTitle = LinkDAO.getVipLevelTitle(1);//关联会员检查
                // The VIP level title is searched for the substring "过期"; any title containing it
                // blocks binding and shows a long tip.
                if (vipLevelTitle.contains("过期")) {
                    //提示购买
                    TIpUtil.tipFailMin(9000, "您的微同步VIP会员已过期!\n请先到微同步APP会员中心开通哦~", getContext());
                    return;
                }

                if (SHARED.GET_IS_WRITE_EXTERNAL_STORAGE() == false) {
                    //无操作权限，请求存储权限
                    GoLog.makeToast("请开启存储权限");
                    MListener.getInstance().sendBroadcast(MainActivity.class, 70, ""); //到主Activity去处理
                    return;
                }
                //无操作权限，请求辅助权限
                if (PermissionUtil.getInstance().isAccessibilitySettingsOn() == false) {
                    // Missing accessibility blocks only when aSub is null. With a sub account
                    // loaded, the tap continues to the main-account check.
                    if (SyncFragment.this.aSub == null) {
                        //辅助权限检查
                        TIpUtil.tipFailMin(2000, "辅助权限未开启!", getContext());
                        return;
                    }
                }

                // This is also true when onStart has not yet set aMain. The dialog is shown and
                // the flag is set to 0 at once, before the user answers.
                if (aMain == null || aMain.getIsvaild() == 0) {
                    TIpUtil.normalDialog("", "主号没正常开启\n请到微同步APP中,关联页开启主号", false, "取消", "查看", getContext(), new SInterface() {
                        @Override
                        public void ok(String data) {
                            // The dialog reports its choice as a string. Only "1" goes on to the
                            // web page; any other value closes silently.
                            if (data.equals("1") == false) {
                                return;
                            }
                            //跳转网页
                            Common.WEBVIEWURL = SHARED.GET_APIURL() + "/page/use/ime_bind_mainaccount.jsp?pband=" + SystemUtil.getDeviceBrand() + "&pversion=" + SystemUtil.getSystemModel() + "&androidversion=" + SystemUtil.getSystemVersion() + "&mobile=" + SHARED.GET_MODEL_USER().getMobile();
                            WebViewFixFragment frg = new WebViewFixFragment();
                            startFragment(frg);
                        }
                    });
                    SHARED.PUT_SYNC_ISWORKING(0);//将被暂停
                    return;
                }
                //跳转下一页面
                BindFragment frg = new BindFragment();
                startFragment(frg);

            }
        };

        // ------------- 关联绑定 -------------
        SpannableString s3 = TextUtil.formatTextColorSize("3. 关联绑定", R.color.app_color_red1, 16);
        SpannableString sNo = TextUtil.formatTextColorSize("请点击完成关联", R.color.qmui_config_color_gray_7, 12);
        //---------
        boolean bindOn = false;
        // The row state comes from the stored sub account. Valid, switched on and syncing gives a
        // green title with the account name, or the nickname when the name is empty. Switched on
        // but not syncing shows "sync closed" in red, and not switched on shows "unbound". A null
        // or invalid account keeps the default red prompt.
        Account aS = SHARED.GET_SUB_ACCOUNT();
        if (aS != null && aS.getIsvaild() == 1) {

            if (aS.getIsswitch() == 1) {
                if (aS.getSync() == 1) {
                    String title = aS.getNikename();
                    sNo = TextUtil.formatTextColorSize(TextUtils.isEmpty(aS.getAccountname()) == false ? aS.getAccountname() : title, R.color.qmui_config_color_gray_6, 13);
                    s3 = TextUtil.formatTextColorSize("3. 关联绑定", R.color.app_color_green1, 16);
                    bindOn = true;
                } else {
                    sNo = TextUtil.formatTextColorSize("同步关闭中", R.color.app_color_red1, 12);
                    bindOn = false;
                }
            } else {
                sNo = TextUtil.formatTextColorSize("已解绑", R.color.app_color_red1, 12);
                bindOn = false;
            }
        }
        //---------
        itemBind = this.mGroupListView2.createItemView(s3);
        itemBind.setDetailText(sNo);
        itemBind.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);
        {
            // Any state other than fully bound and syncing writes 0 to the sync-working flag, as
            // the permission rows do.
            if (bindOn) {
                itemBind.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_toggle_on_24));

            } else {
                SHARED.PUT_SYNC_ISWORKING(0);//如果没有授权，同时，把服务暂停
                itemBind.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_toggle_off_24_red));
            }
            itemBind.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Forwards to bindListener, the row listener registered in sectionA.
                    itemBind.callOnClick();
                    return;
                }
            });
        }

        QMUIGroupListView.Section sectionA = QMUIGroupListView.newSection(getContext());
        sectionA.setDescription("");
        sectionA.addItemView(itemBind, bindListener);
        sectionA.addTo(this.mGroupListView2);
    }

    /**
     * 初始化列表3 已开启
     */
    private void initGroupListView3() {
        // The notice defaults to hidden and appears once TaskDAO's last-sync failure count reaches
        // 2. For example, a count of 1 keeps it hidden, while 2 or 3 shows it.
        tv_noAuthority.setVisibility(View.GONE);//默认隐藏
        {
            int lastSyncFailCount = TaskDAO.getInstance().queryLastSyncFailCount();
            if (lastSyncFailCount >= 2) {
                tv_noAuthority.setVisibility(View.VISIBLE);
            }
        }
        if (this.mGroupListView3 != null) {
            this.mGroupListView3.removeAllViews();
        }
        //
        aSub = SHARED.GET_SUB_ACCOUNT();
        // With no valid sub account, the status group stays empty after the clear above, and
        // itemStatus and itemClearTask keep whatever they held before.
        if (aSub == null || aSub.getIsvaild() == 0) {
            return;
        }
        //
        //VIP检查
        String vipLevelTitle = LinkDAO.getVipLevelTitle(1);//关联会员检查

        // vipLevelTitle is read once per rebuild and captured by the switch listener, so the
        // listener sees a VIP change only after the group is rebuilt.
        itemStatus = this.mGroupListView3.createItemView("工作状态");
        itemStatus.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);
        // The row shows running only when the flag is 1 and the VIP title lacks the expiry marker.
        // An expired VIP with the flag still at 1 shows paused, and the flag is left as it is.
        if (SHARED.GET_SYNC_ISWORKING() == 1 && vipLevelTitle.contains("过期") == false) {
            //开启了,判断是否有间隔时间
            String lastDetailText = "已开启";
            if (SHARED.GET_SYNC_GAP_TIMING() > 0) {
                lastDetailText = "已开启,有间隔时间";
            }
            itemStatus.setDetailText(lastDetailText);
            // Each rebuild while running posts the sync runnable again, so onStart, type-40
            // callbacks and clearing the queue all re-trigger it.
            Common.tRunnable.postDelayed(2000);//触发开始
            itemStatus.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_power_settings_new_24));
        } else {
            itemStatus.setDetailText("暂停中");
            itemStatus.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_power_settings_new_24_gary));
        }
        // The listener ignores isChecked and decides from the stored flag. If the flag is 1 it
        // stops syncing; otherwise it runs a chain of checks before starting. Each failure returns
        // early, and most failures also reset the flag to 0 and show the grey icon.
        itemStatus.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (InitDAO.isLogin() == false) {//未登录
                    LoginFragment frg = new LoginFragment();
                    startFragment(frg);
                    return;
                }
                // The paused text is set up front, so every early return leaves the row reading
                // paused. Only the start path at the end replaces it.
                itemStatus.setDetailText("暂停中");
                if (vipLevelTitle.contains("过期")) {
                    buttonView.setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_power_settings_new_24_gary));
                    //提示购买
                    TIpUtil.tipFailMin(9000, "您的微同步VIP会员已过期!\n请先到微同步APP会员中心开通哦~", getContext());
                    return;
                }
                // With the storage flag missing, the request goes to MainActivity as type 70, and
                // the flag and icon are left unchanged.
                if (SHARED.GET_IS_WRITE_EXTERNAL_STORAGE() == false) {
                    MListener.getInstance().sendBroadcast(MainActivity.class, 70, ""); //到主Activity去处理
                    TIpUtil.tipFailMin(3000, "没有存储权限\n请到应用管理中开启", getContext());
                    return;
                }

                // This check is stricter than the bind row's: the main account must also have
                // randcode 200 here. A main account that passes the bind row can still block
                // starting.
                if (aMain == null || aMain.getIsvaild() == 0 || aMain.getRandcode() != 200) {
                    TIpUtil.tipFailMin(4000, "请先到微同步APP中,点击关联页,完成发圈主号关联!", getContext());
                    SHARED.PUT_SYNC_ISWORKING(0);
                    buttonView.setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_power_settings_new_24_gary));
                    return;
                }
                // The stop branch is reached only after the login, VIP, storage and main-account
                // checks pass. It clears the flag and cancels the pending runnable through
                // closeDelayed.
                if (SHARED.GET_SYNC_ISWORKING() == 1) {
                    //开启的需要关闭
                    TIpUtil.tipFail("同步已停止", getContext());
                    SHARED.PUT_SYNC_ISWORKING(0);
                    Common.tRunnable.closeDelayed();
                    buttonView.setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_power_settings_new_24_gary));
                    return;
                }
                //判断权限(辅助)
                if (PermissionUtil.getInstance().isAccessibilitySettingsOn() == false) {
                    TIpUtil.tipFail("辅助权限未开启", getContext());
                    SHARED.PUT_SYNC_ISWORKING(0);
                    buttonView.setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_power_settings_new_24_gary));
                    return;
                }
                //绑定是否开启了
                if (aSub.getIsswitch() != 1) {
                    TIpUtil.tipFail("跟圈微信关联没打开!", getContext());
                    SHARED.PUT_SYNC_ISWORKING(0);
                    buttonView.setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_power_settings_new_24_gary));
                    return;
                }
                // Starting needs the sub account switched on and sync set. These are the same two
                // fields that colour the bind row.
                if (aSub.getSync() == 0) {
                    TIpUtil.tipFail("同步状态处于关闭中!", getContext());
                    SHARED.PUT_SYNC_ISWORKING(0);
                    buttonView.setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_power_settings_new_24_gary));
                    return;
                }
                //特定用户或同步成功次数较少时，检查输入法状态
                {
                    // The input method status is checked for sub accounts with user id 21 or 22,
                    // or when TaskDAO reports 20 or fewer recent successful syncs. For example, 15
                    // successes triggers the check and 21 skips it. A failed check returns without
                    // touching the flag or icon.
                    boolean needCkIme = false;
                    if (aSub != null && aSub.getIsvaild() == 1) {
                        if (aSub.getUserid() == 21 || aSub.getUserid() == 22) {
                            needCkIme = true;
                        }
                        if (needCkIme == false && TaskDAO.getInstance().queryLastSyncSuccessCount() <= 20) {
                            needCkIme = true;
                        }
                        if (needCkIme && InputMethodUtil.ckImeStatus(getContext()) == false) {//未通过
                            return;
                        }
                    }
                }

                // The start path sets the flag, records the start time in
                // Common.LAST_OK_TASKRUNNABLE and posts the runnable. The detail mentions a gap
                // when GET_SYNC_GAP_TIMING is above 0.
                SHARED.PUT_SYNC_ISWORKING(1);//开启
                String lastDetailText = "已开启";
                if (SHARED.GET_SYNC_GAP_TIMING() > 0) {
                    lastDetailText = "已开启,有间隔";
                }
                Common.LAST_OK_TASKRUNNABLE = System.currentTimeMillis();//记录开启时间
                itemStatus.setDetailText(lastDetailText);
                Common.tRunnable.postDelayed(2000);//触发开始
                buttonView.setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_power_settings_new_24));
            }
        });

        int itemHeight = QMUIResHelper.getAttrDimen(getContext(), R.attr.qmui_list_item_height);
        itemClearTask = this.mGroupListView3.createItemView(null, "等待同步", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON, itemHeight);
        // The detail shows the DbTask count with its unit suffix, for example "12条". The count is
        // read only when the group is built.
        itemClearTask.setDetailText("" + DbTask.getTaskCount() + "条");

        View.OnClickListener clearListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With zero tasks the tap does nothing. Otherwise the count is read again for the
                // dialog; after confirmation all task ids are removed and the group is rebuilt, so
                // the row shows 0.
                if (DbTask.getTaskCount() > 0) {
                    TIpUtil.normalDialog("", "是否清除剩下的" + DbTask.getTaskCount() + "条同步", false, "取消", "确定", getContext(), new SInterface() {
                        @Override
                        public void ok(String data) {
                            if (data.equals("1") == false) {
                                return;
                            }
                            DbTask.REMOVE_ALL_TASKID();
                            TIpUtil.tipSuccess("已清空", getContext());
                            initGroupListView3();
                        }
                    });
                }
            }
        };


        SpannableString s0 = TextUtil.formatTextColorSize("需要使用手机时请暂停,用完手机后再开启继续同步", R.color.qmui_config_color_gray_7, 12);
        QMUIGroupListView.Section sectionA = QMUIGroupListView.newSection(getContext());
        sectionA.setTitle(s0);
        int dp16 = QMUIDisplayHelper.dp2px(getContext(), 16);
        sectionA.setMiddleSeparatorInset(dp16, 0);
        // The status row gets no click listener; only its switch reacts.
        sectionA.addItemView(itemStatus, null);
        sectionA.addItemView(itemClearTask, clearListener);
        sectionA.addTo(this.mGroupListView3);


    }

    /**
     * 初始化列表4
     */
    private void initGroupListView4() {
        // ------------- 设置 -------------
        QMUICommonListItemView itemWithChevron = this.mGroupListView4.createItemView("操作教程");
        // This group is built only from onCreateView and, unlike the other three, is not cleared
        // first, because onStart never rebuilds it.
        itemWithChevron.setDetailText(TextUtil.formatTextColorSize("学习操作方法,快速上手完成同步", R.color.qmui_config_color_gray_7, 12));
        itemWithChevron.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        // ------------- 回调->文档 -------------
        View.OnClickListener setListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpDocFragment frg = new HelpDocFragment();
                startFragment(frg);

            }
        };

        SpannableString s0 = TextUtil.formatTextColorSize(".", R.color.qmui_config_color_gray_9, 12);
        QMUIGroupListView.Section sectionA = QMUIGroupListView.newSection(getContext());
        sectionA.setTitle(s0);
        int dp16 = QMUIDisplayHelper.dp2px(getContext(), 16);
        sectionA.setMiddleSeparatorInset(dp16, 0);
        sectionA.addItemView(itemWithChevron, setListener);
        sectionA.addTo(this.mGroupListView4);
    }

    /**
     * 初始化信息栏
     */
    private void initTextBannerView() {
        // Up to six of the newest messages are taken by walking the stored list backwards and
        // stopping once more than five are collected. With 10 stored messages, indexes 9 down to 4
        // are kept, newest first. A null list leaves the banner without data or click handlers.
        List LIST_NEW_MESSAGE = SHARED.GET_LIST_NEW_MESSAGE();
        if (LIST_NEW_MESSAGE != null) {
            //倒序取最新的消息
            List list = new ArrayList<>();
            for (int i = LIST_NEW_MESSAGE.size() - 1; i >= 0; i--) {
                list.add(LIST_NEW_MESSAGE.get(i));
                if (list.size() > 5) {
                    break;
                }
            }

            mTvBanner.setDatas(list);
            Drawable drawableLeft = ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_volume_up_24);
            mTvBanner.setDatasWithDrawableIcon(list, drawableLeft, 20, 3);
            // A tap on a banner item and a tap on the banner view itself both open the sync log
            // page.
            mTvBanner.setItemOnClickListener(new ITextBannerItemClickListener() {
                @Override
                public void onItemClick(String data, int position) {
                    //跳转到列表！
                    SyncLogFragment frg = new SyncLogFragment();
                    startFragment(frg);
                }
            });
            mTvBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转到列表！
                    SyncLogFragment frg = new SyncLogFragment();
                    startFragment(frg);
                }
            });


        }
    }

    /**
     * 初始化提示栏
     */
    private void initTopBar() {
        mTopBar.setTitle("同步助手");

    }

    @Override
    public void onStart() {
        super.onStart();
        // When logged out, only the visibility toggle runs. Accounts and rows are not refreshed,
        // so the rows built in onCreateView stay hidden behind the empty view.
        if (InitDAO.isLogin() == false) {//未登录不执行
            initIsLoginStatus();//登录检查，并处理显示
            return;
        }

        //更新最后执行时间
        Common.LAST_OK_TASKRUNNABLE = System.currentTimeMillis();
        //
        aSub = SHARED.GET_SUB_ACCOUNT();
        // The accounts are read before the rebuilds because the bind and status listeners consult
        // aMain and aSub.
        aMain = SHARED.GET_MAIN_ACCOUNT();

        AnalyzerDAO.getInstance().updateCheckAnalyzer(30);

        // Rebuilding re-runs the permission checks. Returning from the system settings therefore
        // refreshes the row colours and can reset the sync flag.
        initGroupListView();//初始化列表
        initGroupListView2();//初始化列表
        initGroupListView3();//初始化列表
        initTextBannerView();//初始化信息栏
    }

    @Override
    public void callback(Class aClass, int type, String result) {
        // Only broadcasts addressed to this class are handled. Type 200 reruns the login check and
        // then onStart so the rows are rebuilt after login. Type 600 forces the bind switch off,
        // type 40 rebuilds only the status group, and other types are ignored.
        if (aClass.equals(this.getClass()) && type == 200) {
            initIsLoginStatus();//登录检查，并处理显示
            SyncFragment.this.onStart();//手动触发一次onStart()
            return;
        }
        if (aClass.equals(this.getClass()) && type == 600) {
            isCkWechatVersion();
            return;
        }
        if (aClass.equals(this.getClass()) && type == 40) {
            initGroupListView3();//初始化列表
            return;
        }
    }


    private void isCkWechatVersion() {
        //还原按钮
        initGroupListView2();//初始化列表
        initGroupListView3();//初始化列表
        //提示
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // setChecked(false) fires the checked-change listener only if the switch was
                // checked. That listener forwards to bindListener, which may open a dialog or
                // page.
                itemBind.getSwitch().setChecked(false);//延迟后取消开启
                itemBind.setDetailText("同步已关闭,请检查微信版本");
            }
        }, 500);
        GoLog.makeToast("同步已关闭");
    }


    @Override//----页面显示----
    public void onResume() {
        super.onResume();
        // The banner animation runs only between onResume and onStop, so it is halted whenever the
        // page is not in the foreground.
        mTvBanner.startViewAnimator();
    }

    @Override//----页面没显示了----
    public void onStop() {
        super.onStop();
        mTvBanner.stopViewAnimator();
    }

    @Override//----彻底销毁----
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreateView, so MListener stops delivering callbacks
        // once the fragment is destroyed.
        MListener.getInstance().unRegisterListener(this);
    }

    @Override//----设置不可见----
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


}
