/*
 * Lets the user link a secondary chat-app account for post syncing and manage its sync settings.
 * Tapping the check button verifies the accessibility permission, asks for consent, starts the
 * float ball and a loading tip, then triggers a status read through the accessibility layer. The
 * outcome returns asynchronously through callback() as flag 500 or 501, after a back action and a
 * one-second delay. The returned nickname and account id are then bound through LinkDAO, and the
 * layout is rebuilt two seconds later. The fields aSub and aMain and the shared tip dialog tDialog
 * are reused across these callbacks. The settings rows write straight to SHARED and LinkDAO.
 */
package com.talvodor.inputmethod.home.wsync;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.accessibility.controller.AccessibilityCenter;
import com.talvodor.inputmethod.accessibility.wechat.CheckWeiXinAccessibility;
import com.talvodor.inputmethod.base.BaseFragment;
import com.talvodor.inputmethod.db.AnalyzerDAO;
import com.talvodor.inputmethod.db.InitDAO;
import com.talvodor.inputmethod.db.LinkDAO;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.entity.Account;
import com.talvodor.inputmethod.home.floatball.FBallUtil;
import com.talvodor.inputmethod.ime.util.InputMethodUtil;
import com.talvodor.inputmethod.listener.CommonInterface;
import com.talvodor.inputmethod.listener.IListener;
import com.talvodor.inputmethod.listener.MListener;
import com.talvodor.inputmethod.listener.SInterface;
import com.talvodor.inputmethod.util.Common;
import com.talvodor.inputmethod.util.CommonUtil;
import com.talvodor.inputmethod.util.GoLog;
import com.talvodor.inputmethod.util.PermissionUtil;
import com.talvodor.inputmethod.util.TIpUtil;
import com.talvodor.inputmethod.util.TextUtil;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class BindFragment extends BaseFragment  implements IListener {
    /**
     * Passed as the log tag to GoLog, so log lines carry this fragment's class.
     */
    private Class TAG = this.getClass();
    /**
     * Kept as fields so dialog and switch callbacks created later can update these rows' detail
     * text or switch drawables in place.
     */
    private QMUICommonListItemView itemSyncSns, itemOutTimeClear,itemAlias,itemGapMin;
    @BindView(R.id.groupListView1) QMUIGroupListView mGroupListView1;
    @BindView(R.id.groupListView2) QMUIGroupListView mGroupListView2;
    @BindView(R.id.txt_unbind) TextView txt_unbind;
    @BindView(R.id.checkWeChatButton) QMUIRoundButton checkWeChatButton;
    @BindView(R.id.bind_lly_1) LinearLayout bind_lly_1;
    @BindView(R.id.topbar) QMUITopBarLayout mTopBar;
    private QMUITipDialog tDialog;
    /**
     * Reloaded from SHARED in initLayoutView. aMain is read when a new binding succeeds, to choose
     * the tip text.
     */
    Account aMain;
    /**
     * Changed in place by the switch handlers, the alias dialog and the unbind flow, so it can run
     * ahead of the stored copy until it is reloaded from SHARED.
     */
    Account aSub;

    @Override
    protected View onCreateView() {
        // Registers for callback() events. The matching unregister is in onDestroy, so events keep
        // arriving for as long as this fragment exists.
        MListener.getInstance().regListener(this);
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.panel_layout_bind, null);
        ButterKnife.bind(this,root);
        initTopBar();

        // A non-empty cached version error message routes the tap to the version warning, so the
        // status check never starts while that message is set.
        checkWeChatButton.setChangeAlphaWhenPress(true);
        checkWeChatButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {


            if(!TextUtils.isEmpty(Common.CACHE_WX_VERSION_ERR_MESSAGE)){
              // 显示版本错误警告
              isCkWechatVersion();

            }else{
              //没有错误继续检测微信状态
              ckWeChatBind();

            }



          }
        });
        // Only attaches the unbind click handler. Whether the unbind text is visible is decided
        // later in initLayoutView.
        unBindWeChat();
        // Called with 1 each time the view is created. isCkWechatVersion calls the same method
        // with 0.
        AnalyzerDAO.getInstance().updateCheckAnalyzer(1);
        return root;
    }

    /**
     * Rebuilds both groups from scratch from the stored accounts. It runs from onStart, from
     * callback() with flag 1, and two seconds after a bind or unbind succeeds. The first group
     * appears only when the sub account is valid (isvaild 1). The settings group and the unbind
     * text appear only when isswitch is also 1, so an unlinked account shows only its info
     * section.
     */
    private void initLayoutView(){

        // Clearing first keeps repeated calls from stacking duplicate sections.
        if(mGroupListView1!=null) mGroupListView1.removeAllViews();
        if(mGroupListView2!=null) mGroupListView2.removeAllViews();
        aMain = SHARED.GET_MAIN_ACCOUNT();
        aSub = SHARED.GET_SUB_ACCOUNT();
        // Hidden by default and shown again only in the fully switched-on case below.
        txt_unbind.setVisibility(View.GONE);

        if( aSub!=null && aSub.getIsvaild()==1){
            initGroupListView1();
            if( aSub.getIsswitch()==1 ){
                initGroupListView2();
                txt_unbind.setVisibility(View.VISIBLE);
            }
        }

    }




    /**
     * Each call replaces tDialog with a new loading dialog. Every later dismiss() in the success,
     * failure and flag-30 paths acts on the most recent one.
     */
    private void showTipDialog(String messages) {
        tDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(messages)
                .create();
        tDialog.show();
    }


    /**
     * Has three outcomes. With the accessibility permission off, a confirm dialog opens
     * SetFuZhuFragment. With the permission on but no accessibility callback registered, a
     * single-button failure dialog is shown. Otherwise a consent dialog leads to the actual check.
     */
    private void ckWeChatBind(){


        //提示对话框

        if( !PermissionUtil.getInstance().isAccessibilitySettingsOn() ){

            TIpUtil.normalDialog("","辅助权限未开启,确定现在去打开吗?",false,"取消","确定",getContext(), new SInterface() {
                @Override
                public void ok(String result) {
                  // The dialog reports "1" for its confirm button; any other result ends the
                  // handler with nothing done.
                  if(!result.equals("1")) return;
                  SetFuZhuFragment setFuZhuFragment = new SetFuZhuFragment();
                  startFragment(setFuZhuFragment);
                }
            });

        }else{

          // goBackPerformGlobalAction is later called on this same callback object in callback(),
          // so the check is only offered when it exists.
          if(AccessibilityCenter.getInstance().getCallBack() != null){
            TIpUtil.normalDialog("","即将开始为您检测微信状态,以便获取朋友圈是否能够完成绑定。\n\n大约在1分钟之内完成,请勿干扰屏幕,否则会失败!\n\n同步输入法遵守个人隐私保护,绝对不会操作同步朋友圈之后外功能,请放心使用!",false,"取消","开始",getContext(), new SInterface() {
              @Override
              public void ok(String result) {
                // Order matters: the float ball and loading tip come first, so the tip is showing
                // when the status read starts and the result handlers can dismiss it.
                if(!result.equals("1")) return;
                // 打开悬浮球,关闭顶部。
                FBallUtil.getInstance().startFloatBall();
                //进入微信
                showTipDialog("请稍候.");

                checkWeChatStatus();
              }
            });

          }else{
            TIpUtil.singleDialog("操作失败","同步服务失效,请重启手机再试!", "好的", getContext());
          }

        }

    }

    /**
     * 开始检测微信状态
     */
    private void checkWeChatStatus(){

        // Sets the sync-working flag to 1 before the status read starts. The result is not
        // returned here; it comes back later through callback() with flag 500 or 501.
        SHARED.PUT_SYNC_ISWORKING(1);
        CheckWeiXinAccessibility.getInstance().getWeixinStatus();

    }

    /**
     * 微信状态问题处理
     */
    private void ckWechatFailed(String message){

      // A null context means the fragment is no longer attached, so it leaves the back stack
      // instead of showing a tip.
      if(getContext() == null){ popBackStack(); return; }
        // 服务的原因的给出提醒与建议
        TIpUtil.tipFailMin(4000, message, getContext());
        GoLog.sMessage(TAG,"检测微信状态失败,检测时请勿触摸屏幕干扰");

    }

    /**
     * 获取微信信息后匹配这相关的数据
     */
    private void ckWechatSuccess(String message ){

      // The message holds two comma-separated fields: the nickname first, then the account id.
      if(getContext() == null){ popBackStack(); return; }

      // The limit of -1 keeps trailing empty fields, so "Tom," splits into ["Tom", ""]. The empty
      // second field then fails the check below instead of the array being cut to one element.
      String[] listdata = message.split(",", -1);

      //停止关闭悬浮球
      FBallUtil.getInstance().stopFloatBall();
      // Either field empty counts as failure. The loading tip is closed and nothing is bound.
      if (TextUtils.isEmpty(listdata[0]) || TextUtils.isEmpty(listdata[1])) {

        tDialog.dismiss();
        TIpUtil.tipFail("失败!", getContext());

      }else {

        // A stored sub account with a positive id is updated in place. Otherwise a new binding is
        // created, with a null account, id 0 and prodid 0.
        if (aSub!=null && aSub.getId() > 0) {

          aSub.setNikename(listdata[0]);//微信昵称
          aSub.setRemarkname(listdata[1]);//微信号;
          aSub.setUserid(1);//用户编号;
          // isswitch 1 and sync 1 are the values initLayoutView and initGroupListView2 check, so
          // after the refresh the settings group and the sync switch show as on.
          aSub.setIsswitch(1);//是否开启;
          aSub.setSync(1);

          String remarkname = listdata[1];
          GoLog.b(BindFragment.class, "更新获取的微信状态成功！["+remarkname+"]");

          LinkDAO.subAccountBind(aSub, aSub.getNikename(), aSub.getRemarkname(), aSub.getProdid(),
                  aSub.getIsswitch(), aSub.getId(), aSub.getAvatar(), aSub.getSync(), new CommonInterface() {

                    @Override public void Success(String code) {

                      tDialog.dismiss();
                      TIpUtil.tipSuccessMin(4000, "获取到微信状态.\n开启同步后将会自动转发。", getContext());
                      GoLog.sMessage(TAG,"微信状态检查成功,'"+aSub.getNikename() + "'已关联");
                      //延迟一下刷新界面
                      new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                          InitDAO.checkVersionUpdate(BindFragment.class);
                          initLayoutView();
                        }
                      }, 2000);
                    }

                    @Override public void Failure(String msg) {

                      tDialog.dismiss();

                      TIpUtil.tipFailMin(5000, msg, getContext());

                    }
                  });


        }else {

          //绑定和分析同步用户
          LinkDAO.subAccountBind(null, listdata[0], listdata[1],0, 1, 0,"",1, new CommonInterface() {

            @Override public void Success(String str) {

                tDialog.dismiss();
              String otherTip ="";
                // A workphoneid of 0 selects the longer tip and log text for non-members. Any
                // other value selects the main-account tip.
                if(aMain.getWorkphoneid()==0){

                  TIpUtil.tipSuccessMin(6000, "获取到微信状态"+"\n非会员只能通过微同步APP发同步测试\n仅会员可自动跟圈主号微信朋友圈", getContext());
                  otherTip="请注意,仅支持VIP会员自动同步,非会员只能通过微同步APP发同步测试";

                }else{

                  TIpUtil.tipSuccessMin(4000, "获取到微信状态"+"\n用主号微信正常发圈,小号将自动跟圈", getContext());
                  otherTip = "请使用主号微信正常发圈朋友圈即可同步到这个手机上";

                }
                GoLog.sMessage(TAG, otherTip);

                GoLog.sMessage(TAG, "成功关联绑定跟圈微信小号");

                //动态初始化版本
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                      InitDAO.checkVersionUpdate(BindFragment.class);
                      initLayoutView();
                    }
                }, 2000);
            }

            @Override public void Failure(String msg) {

              GoLog.r(TAG,"Failure:"+msg);

              TIpUtil.tipFailMin(4000, msg, getContext());

              tDialog.dismiss();
            }
          });
        }

      }

    }



    /**
     * 显示已绑定小号的信息和上级主号
     */
    private void initGroupListView1(){

      // Reloads aSub itself, so this section always shows the stored account even if the field was
      // changed in memory.
      if(getContext() == null){ popBackStack(); return; }
      if(mGroupListView1!=null) mGroupListView1.removeAllViews();

      aSub = SHARED.GET_SUB_ACCOUNT();

        // The row is 1.5 times the theme's list-item height, to fit the nickname and account id
        // lines stacked vertically.
        final QMUICommonListItemView itemSubAccount = mGroupListView1.createItemView(
                ContextCompat.getDrawable(getContext(), R.mipmap.imevi),
                "昵称: " + aSub.getNikename(),
                "微信号: " + aSub.getRemarkname(),
                QMUICommonListItemView.VERTICAL,
                QMUICommonListItemView.ACCESSORY_TYPE_NONE,
                (int)(QMUIResHelper.getAttrDimen(getContext(), R.attr.qmui_list_item_height)*1.5)
        );

        // By default the second row shows the main account's nickname under the title for the main
        // account. When the sub account is no longer switched on, it is replaced by a red
        // "unlinked" title and a hint to run the check again.
        String mainText = SHARED.GET_MAIN_ACCOUNT().getNikename();

        CharSequence  mainTitle = "上级主号";
        if(aSub!=null && aSub.getIsswitch()!=1 ){
          mainTitle = TextUtil.formatTextColorSize("已解除关联",R.color.app_color_red1,16);
          mainText = "如需再次关联,请点击检测微信状态";
        }
        QMUICommonListItemView item2 = mGroupListView1.createItemView(mainTitle);
        item2.setOrientation(QMUICommonListItemView.HORIZONTAL);
        item2.setDetailText( TextUtil.formatTextColorSize(mainText,R.color.qmui_config_color_gray_7,13) );

        // Reserves a 60dp-wide icon slot so the avatar lines up across the section.
        int size = QMUIDisplayHelper.dp2px(getContext(), 60);
        QMUIGroupListView.newSection(getContext())
                .setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMiddleSeparatorInset(QMUIDisplayHelper.dp2px(getContext(), 16), 0)
                .addItemView(itemSubAccount, null)
                .addItemView(item2, null)
                .addTo(mGroupListView1);

    }

    /**
     * Builds the settings section. The four switch rows toggle stored flags directly. The four
     * chevron rows share one click listener that dispatches on the view ids set below.
     */
    private void initGroupListView2(){

      if(getContext() == null){ popBackStack(); return; }
      if(mGroupListView2!=null) mGroupListView2.removeAllViews();

        itemSyncSns = mGroupListView2.createItemView("同步开关");
        itemSyncSns.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);
        if(aSub.getSync()==1){
          itemSyncSns.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(),R.drawable.ic_baseline_toggle_on_24));
        }else{
          itemSyncSns.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(),R.drawable.ic_baseline_toggle_off_24));
        }
        // The listener ignores isChecked and flips according to aSub.getSync(). The on/off look
        // comes from swapping the button drawable, so the stored value, not the switch's checked
        // state, is what the user sees.
        itemSyncSns.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

              // While a version error message is cached, toggling only shows the version warning
              // and leaves sync unchanged.
              if(!TextUtils.isEmpty(Common.CACHE_WX_VERSION_ERR_MESSAGE)){

                isCkWechatVersion();

              }else{

                // Turning sync off updates aSub, the database row and the sync-working flag
                // together. Turning it on does the same with 1, but only when the accessibility
                // permission is on.
                if(aSub.getSync()==1){
                  TIpUtil.tipFail("同步已关闭",getContext());
                  aSub.setSync(0);
                  LinkDAO.updateSyncById(aSub.getId(),0);
                  SHARED.PUT_SYNC_ISWORKING(0);
                  itemSyncSns.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(),R.drawable.ic_baseline_toggle_off_24));
                }else{
                  if( !PermissionUtil.getInstance().isAccessibilitySettingsOn() ){
                    TIpUtil.tipFailMin(3000, "请先开启辅助权限", getContext());
                  }else{
                    TIpUtil.tipSuccess("已开启",getContext());
                    aSub.setSync(1);
                    LinkDAO.updateSyncById(aSub.getId(),1);
                    SHARED.PUT_SYNC_ISWORKING(1);
                    itemSyncSns.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(),R.drawable.ic_baseline_toggle_on_24));
                  }

                }

              }

            }
        });

      QMUICommonListItemView items2 = mGroupListView2.createItemView("朋友圈防折叠");
      items2.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);
      if(SHARED.GET_LONGTEXT_ANTI()){
        items2.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(),R.drawable.ic_baseline_check_60));
      }else{
        items2.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(),R.drawable.ic_baseline_close_24));
      }
      // Like the sync switch, this flips the stored long-text flag rather than reading isChecked.
      items2.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // Turning off needs no checks. Turning on requires this input method to be both
            // enabled and the current default. Otherwise the user is sent to input method settings
            // or shown the picker, and the flag stays off.
            if(SHARED.GET_LONGTEXT_ANTI()){
              SHARED.PUT_LONGTEXT_ANTI(false);
              LinkDAO.updateAnti(aSub.getId(),0);
              items2.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(),R.drawable.ic_baseline_close_24));
            }else{

              //获取是否启用了同步输入法
              if(!InputMethodUtil.imeIsEnabled(getContext())){
                TIpUtil.normalDialog("","防折叠功能需要使用同步输入法,现在去开启吗",false,"放弃","开启",getContext(), new SInterface() {
                  @Override public void ok(String result) {
                    if(!result.equals("1")) return;
                    Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                    startActivity(intent);
                  }
                });
              }else{

                //检测是否使用了同步输入法
                if(InputMethodUtil.imeIsDefault(getContext())){
                  SHARED.PUT_LONGTEXT_ANTI(true);
                  items2.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(),R.drawable.ic_baseline_check_60));
                  LinkDAO.updateAnti(aSub.getId(),1);
                  TIpUtil.tipSuccess("已开启",getContext());
                }else{
                  TIpUtil.normalDialog("","请将手机当前默认输入法切换成同步输入法",false,"取消","切换",getContext(), new SInterface() {
                    @Override public void ok(String result) {

                      if(!result.equals("1")) return;
                      InputMethodManager imm = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
                      imm.showInputMethodPicker();
                    }
                  });
                }
              }

            }
          }
        });


      QMUICommonListItemView items3 = mGroupListView2.createItemView("自动清理手机相册");
      items3.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);
      if(SHARED.GET_DEL_ALBUM()){
        items3.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(),R.drawable.ic_baseline_check_60));
      }else{
        items3.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(),R.drawable.ic_baseline_close_24));
      }
      // A plain toggle of the stored flag, with no database write and no precondition.
      items3.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if(SHARED.GET_DEL_ALBUM()){
              SHARED.PUT_DEL_ALBUM(false);
              items3.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(),R.drawable.ic_baseline_close_24));
            }else{
              SHARED.PUT_DEL_ALBUM(true);
              items3.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(),R.drawable.ic_baseline_check_60));
              TIpUtil.tipSuccess("已开启",getContext());
            }

          }
        });


      QMUICommonListItemView items4 = mGroupListView2.createItemView("同步评论");
      items4.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);
      if(SHARED.GET_SYNC_COMMENT()){
        items4.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(),R.drawable.ic_baseline_check_60));
      }else{
        items4.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(),R.drawable.ic_baseline_close_24));
      }
      // A plain toggle of the stored comment-sync flag, handled the same way as the album row.
      items4.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if(SHARED.GET_SYNC_COMMENT()){
              SHARED.PUT_SYNC_COMMENT(false);
              items4.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(),R.drawable.ic_baseline_close_24));
            }else{
              SHARED.PUT_SYNC_COMMENT(true);
              items4.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(),R.drawable.ic_baseline_check_60));
              TIpUtil.tipSuccess("已开启",getContext());
            }

          }
        });

        itemOutTimeClear = mGroupListView2.createItemView("超时清理");
        itemOutTimeClear.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        itemOutTimeClear.setOrientation(QMUICommonListItemView.HORIZONTAL);
        // Shows the stored hour count with the hour unit appended. showOutTimeClearDialog reads
        // this text back to preselect the matching item.
        itemOutTimeClear.setDetailText(SHARED.GET_REMOVE_HOUR_BEFORE_TASK_LIST()+"小时");
        // The ids 3 to 6 are what the shared click listener below dispatches on.
        itemOutTimeClear.setId(3);

        itemAlias = mGroupListView2.createItemView("设置别名");
        itemAlias.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        itemAlias.setOrientation(QMUICommonListItemView.HORIZONTAL);
        itemAlias.setDetailText(aSub.getAccountname());
        itemAlias.setId(4);

        itemGapMin = mGroupListView2.createItemView("每条同步间隔时间");
        itemGapMin.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        itemGapMin.setOrientation(QMUICommonListItemView.HORIZONTAL);
      // With a stored gap of 0 no detail text is set, and the gap dialog then starts on "无".
      if( SHARED.GET_SYNC_GAP_TIMING() >0 ){
        itemGapMin.setDetailText(SHARED.GET_SYNC_GAP_TIMING()+"分钟");
      }
        itemGapMin.setId(5);


      QMUICommonListItemView items5 = mGroupListView2.createItemView("图片自动加水印");
      items5.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
      items5.setId(6);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only QMUICommonListItemView rows are dispatched. Ids 3, 4 and 5 open dialogs,
                // and id 6 opens AddMarkFragment.
                if (v instanceof QMUICommonListItemView) {
                    int id = ((QMUICommonListItemView) v).getId();
                    if (id == 3) { showOutTimeClearDialog();
                    } else if (id == 4) { editSubAccountAlias();
                    } else if (id == 5) { showGapTimingSingleChoiceDialog();
                    } else if (id == 6) {
                      AddMarkFragment addMarkFragment = new AddMarkFragment();
                      startFragment(addMarkFragment);
                    }
                }

            }
        };

        // Only the chevron rows get the click listener. The switch rows react only through their
        // own change listeners.
        QMUIGroupListView.newSection(getContext())
                .setMiddleSeparatorInset(QMUIDisplayHelper.dp2px(getContext(), 16), 0)
                .addItemView(itemSyncSns, null)
                .addItemView(items2, null)
                .addItemView(items3, null)
                .addItemView(items4, null)
                .addItemView(itemOutTimeClear, listener)
                .addItemView(itemAlias, listener)
                .addItemView(itemGapMin, listener)
                .addItemView(items5, listener)
                .addTo(mGroupListView2);

    }


    /**
     * Opens a text dialog prefilled with the current alias. On confirm, non-empty text is trimmed
     * and written to LinkDAO, the row's detail text and aSub. Empty text just closes the dialog.
     */
    private void editSubAccountAlias(){

      QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getContext());
      builder.setTitle("别名")
              .setPlaceholder("设置别名(例如: 1号微信)")
              .setDefaultText(aSub.getAccountname())
              .setInputType(InputType.TYPE_CLASS_TEXT)
              .addAction("取消", new QMUIDialogAction.ActionListener() {
                @Override public void onClick(QMUIDialog dialog, int index) {
                  dialog.dismiss();
                }
              })
              .addAction("确定", new QMUIDialogAction.ActionListener() {
                @Override public void onClick(QMUIDialog dialog, int index) {
                  CharSequence text = builder.getEditText().getText();
                  if(!TextUtils.isEmpty(text) && !text.equals(aSub.getAccountname())){
                    if (text.length() > 0) {
                      LinkDAO.editSubAccountAlias(text.toString().trim(),aSub.getId());
                      itemAlias.setDetailText(text.toString().trim());
                      aSub.setAccountname(text.toString().trim());
                      dialog.dismiss();
                    } else {
                      GoLog.makeToast("请输入一个别名");
                    }
                  }else{
                    dialog.dismiss();
                  }
                }
              })
              .create(R.style.QMUI_Dialog).show();


    }

    /**
     * Non-VIP users get a failure tip and no dialog.
     */
    private void showGapTimingSingleChoiceDialog() {
      if( Common.isVip!=1){  TIpUtil.tipFail("仅VIP会员支持!",getContext());return; }

        // 33 entries: "无" at index 0, then minute values from 1 to 120. The loop bound below
        // equals this count.
        final String[] items = new String[]{"无",
          "1分钟","2分钟","3分钟","4分钟","5分钟","6分钟","7分钟","8分钟","9分钟",
          "10分钟","12分钟","14分钟","15分钟","16分钟","18分钟","20分钟","22分钟","24分钟","25分钟",
          "26分钟","28分钟","30分钟","32分钟","34分钟","35分钟","38分钟","40分钟","45分钟","50分钟",
          "60分钟","90分钟","120分钟"
        };
        int gapIndex = 0;
      if( SHARED.GET_SYNC_GAP_TIMING() >0 ){
        for (int i = 0; i < 33; i++) {
          String s = items[i];
          // The preselected index comes from matching the row's current detail text, not the
          // stored number. A stored 11 has no entry, so the index stays 0.
          if (itemGapMin.getDetailText().toString().equals(s)) {
            gapIndex = i;
            break;
          }
        }
      }
        new QMUIDialog.CheckableDialogBuilder(getActivity())
                .setCheckedIndex(gapIndex)
                .addItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        itemGapMin.setDetailText(items[which]);
                        // Index 0 stores 0. Any other choice strips the minute unit and parses the
                        // rest, for example index 13, "15分钟", becomes "15" and stores 15.
                        if(which==0){
                          SHARED.PUT_SYNC_GAP_TIMING(0);
                        }else{
                          String setMin = items[which].replace("分钟","");
                          if(CommonUtil.isNumeric(setMin)){
                            int setIntMin = Integer.parseInt(setMin);
                            SHARED.PUT_SYNC_GAP_TIMING(setIntMin);
                          }
                        }
                        dialog.dismiss();
                        TIpUtil.tipSuccess("已设置",getContext());
                    }
                })
                .create(TIpUtil.mCurrentDialogStyle).show();
    }


    /**
     * Offers 19 hour choices, 1 through 18 and then 48. The choice is saved through
     * SHARED.PUT_REMOVE_HOUR_BEFORE_TASK_LIST and shown as the row's detail text.
     */
    private void showOutTimeClearDialog() {
        final String[] items = new String[]{
          "1小时","2小时","3小时","4小时","5小时",
          "6小时","7小时","8小时","9小时","10小时","11小时",
          "12小时","13小时","14小时","15小时","16小时",
          "17小时","18小时","48小时"};
        int checkedIndex = 0;
      // With a stored value of 0 or less the scan is skipped, so "1小时" is preselected.
      if( SHARED.GET_REMOVE_HOUR_BEFORE_TASK_LIST() >0 ){
        for (int i = 0; i < 19; i++) {
          String s = items[i];
          if (itemOutTimeClear.getDetailText().toString().equals(s)) {
            checkedIndex = i;
            break;
          }
        }
      }


        new QMUIDialog.CheckableDialogBuilder(getActivity())
                .setCheckedIndex(checkedIndex)
                .addItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        itemOutTimeClear.setDetailText(items[which]);
                        // Stripping the hour unit leaves the number, for example "48小时" becomes
                        // 48, which is stored as the hour count.
                        String setHour = items[which].replace("小时","");
                        if(CommonUtil.isNumeric(setHour)){
                          int setIntHour = Integer.parseInt(setHour);
                          SHARED.PUT_REMOVE_HOUR_BEFORE_TASK_LIST(setIntHour);
                        }
                        dialog.dismiss();
                        TIpUtil.tipSuccess("已设置",getContext());
                    }
                })
                .create(TIpUtil.mCurrentDialogStyle).show();
    }


    /**
     * Attaches the unbind handler. After confirmation it sets isswitch and sync to 0 on aSub, then
     * sends them through the same subAccountBind call used for binding.
     */
    private void unBindWeChat() {


      txt_unbind.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              TIpUtil.normalDialog("","确定要解除关联吗?",false,"取消","确定",getContext(), new SInterface() {
                @Override
                public void ok(String result) {
                  if(!result.equals("1")) return;
                  showTipDialog("请稍候.");

                  aSub.setIsswitch(0);//是否开启;
                  aSub.setSync(0);
                  LinkDAO.subAccountBind(aSub, aSub.getNikename(), aSub.getRemarkname(), aSub.getProdid(),
                      aSub.getIsswitch(), aSub.getId(), aSub.getAvatar(), aSub.getSync(), new CommonInterface() {
                        @Override public void Success(String code) {

                          tDialog.dismiss();
                          TIpUtil.tipSuccessMin(4000, "已解除", getContext());
                          GoLog.sMessage(TAG,"解除了'"+aSub.getNikename() + "'关联");
                          InitDAO.checkVersionUpdate(BindFragment.class);
                          // After two seconds the layout is rebuilt and the fragment leaves the
                          // back stack, so the user returns to the previous screen.
                          new Handler().postDelayed(new Runnable() {
                            public void run() {
                              initLayoutView();
                              popBackStack();
                            }
                          }, 2000);


                        }

                        // On failure the loading dialog closes, the stored account is taken back and
                        // the message is shown.
                        @Override public void Failure(String msg) {
                          tDialog.dismiss();
                          aSub = SHARED.GET_SUB_ACCOUNT();
                          TIpUtil.tipFailMin(4000, msg, getContext());
                        }
                      });
                }
              });
          }
      });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilding here means the sections reflect the stored accounts each time the fragment
        // becomes visible, including on return from child fragments.
        initLayoutView();
    }


    private void initTopBar() {

        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindFragment.this.popBackStack();
            }
        });

        mTopBar.setTitle("绑定跟圈微信");
    }



    /**
     * Uses the scale transition when this fragment is pushed or popped.
     */
    @Override public QMUIFragment.TransitionConfig onFetchTransitionConfig() {
        return SCALE_TRANSITION_CONFIG;
    }


    @Override public void onDestroy() {
        super.onDestroy();
        MListener.getInstance().unRegisterListener(BindFragment.this);
    }


    /**
     * 显示版本问题
     */
    private void isCkWechatVersion(){

        // Called with 0 here and with 1 in onCreateView.
        AnalyzerDAO.getInstance().updateCheckAnalyzer(0);

        if(!TextUtils.isEmpty(Common.CACHE_WX_VERSION_ERR_MESSAGE)){

          //存在版本问题要取消按钮
          if(itemSyncSns !=null) itemSyncSns.getSwitch().setChecked(false);
          // 重新获取一次应用配置
          InitDAO.initAppConfig();
          TIpUtil.normalDialog("下载微信",Common.CACHE_WX_VERSION_ERR_MESSAGE,false,"取消","确定",getContext(), new SInterface() {
            @Override
            public void ok(String result) {

              if(!result.equals("1")) return;

              Intent intent = new Intent(Intent.ACTION_VIEW);
              // On confirm, the download URL from the stored app config is opened with a view
              // intent.
              Uri content_url = Uri.parse(SHARED.GET_APPCONFIG().getWeChatApkDownUrl());

              intent.setData(content_url);
              startActivity(intent);

            }
          });

        }

    }

    /**
     * Flag 1 is accepted when the sender's simple class name matches this class. Flags 500, 501
     * and 30 require the exact same Class. For 500 and 501, the accessibility layer first performs
     * a back action, and the handler runs one second later with the message.
     */
    @Override
    public void callback(Class cls, int flag, String msg) {

      if( cls.getSimpleName().equals(getClass().getSimpleName())&& flag==1){

          initLayoutView();
      }else if( cls.equals(getClass())&& flag==500){
        //找到了微信信息
        GoLog.v(TAG,"FLAG 500");
        AccessibilityCenter.getInstance().getCallBack().goBackPerformGlobalAction();
        new Handler().postDelayed(new Runnable() {
            public void run() {
              ckWechatSuccess(msg);
            }
         }, 1000);
      }

      if( cls.equals(getClass())&& flag==501){
        //检测微信状态失败
        GoLog.r(TAG,"FLAG 501");
        AccessibilityCenter.getInstance().getCallBack().goBackPerformGlobalAction();
        new Handler().postDelayed(new Runnable() {
          public void run() {
            ckWechatFailed(msg);
          }
        }, 1000);

      }

      // Flag 30 only closes the loading tip, if one was ever created.
      if( cls.equals(getClass())&& flag==30){
        if(tDialog!=null){
          tDialog.dismiss();
        }
      }

    }


}
