/*
 * Shows a customer-service contact page in one of two panels: a QR-code panel whose image can be
 * saved into the phone's gallery, or an email panel with copy and VIP buttons. onCreateView binds
 * the views, sets up the top bar and picks the panel from the cached app info's service flag and
 * then the VIP state. In the QR panel, the save button checks storage permission, hides itself and
 * calls downloadUrl. The download callback stores the file in saveFile. Later clicks and a delayed
 * check read saveFile to decide whether to download again and whether to show the saved tip.
 */
package com.talvodor.inputmethod.home.me;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.talvodor.inputmethod.MainApplication;
import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.accessibility.util.DownloadUtil;
import com.talvodor.inputmethod.base.BaseFragment;
import com.talvodor.inputmethod.db.InitDAO;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.home.vip.VipFragment;
import com.talvodor.inputmethod.listener.SInterface;
import com.talvodor.inputmethod.util.Common;
import com.talvodor.inputmethod.util.CommonUtil;
import com.talvodor.inputmethod.util.FileUtil;
import com.talvodor.inputmethod.util.GoLog;
import com.talvodor.inputmethod.util.SpanUtil;
import com.talvodor.inputmethod.util.TIpUtil;
import com.talvodor.inputmethod.util.WordUtil;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.io.File;

public class ContactFragment extends BaseFragment {
    private Class TAG = getClass();

    QMUITopBarLayout mTopBar;
    QMUIRoundButton btn_yaoqin_shared_sns;
    ImageView img_yaoqin_qcode;

    ScrollView lyt_Contact1;
    LinearLayout lyt_Contact2;
    TextView tv_Contact_email;
    TextView tv_Contact_vip;
    QMUIRoundButton btn_Contact_OpenVIP;
    QMUIRoundButton btn_Contact_Copy;

    /**
     * Default contact email, replaced in initEmailService when the cached app info carries a
     * non-empty service email.
     */
    private String email = "service@support.example";
    /**
     * URL of the QR image, set in initWeChatService and reused by the save button so the
     * downloaded file is the image being displayed.
     */
    private String spath= "";

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.panel_layout_contact, null);
        ButterKnife.bind(this, root);
        initTopBar();

        // Common.CACHE_APPINFO must be non-null here, as it is dereferenced without a check. A
        // service flag of 1 forces the QR panel whatever the VIP state. Otherwise isVip of 1 or -1
        // shows the QR panel and any other value, such as 0, shows the email panel.
        if(Common.CACHE_APPINFO.getOpenServiceWechat()==1){//强制二维码
            initWeChatService();
        }else{
            if(Common.isVip==1 || Common.isVip==-1){
                initWeChatService();
            }else{
                initEmailService();
            }
        }

        return root;
    }

    private void initWeChatService(){
        lyt_Contact1.setVisibility(View.VISIBLE);
        lyt_Contact2.setVisibility(View.GONE);


        String img = Common.CACHE_APPINFO.getUrlContact();

        // An empty contact URL falls back to a fixed image under SHARED.GET_API_IMGURL(); any
        // non-empty URL is used unchanged.
        spath = TextUtils.isEmpty(img)?SHARED.GET_API_IMGURL()+"/res/qiyewx500.png":img;
        GoLog.r(TAG,"UrlContact:"+spath);

        // Glide is given the application context, so the image load is not tied to this fragment's
        // lifecycle.
        Glide.with(MainApplication.getContext()).load(spath).into(img_yaoqin_qcode);
        img_yaoqin_qcode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long-pressing the QR image runs the save button's click handler, so it gets the
                // same permission and download flow; returning false leaves the long press
                // unconsumed.
                btn_yaoqin_shared_sns.callOnClick();
                return false;
            }
        });

        btn_yaoqin_shared_sns.setText("保存到手机相册");
        btn_yaoqin_shared_sns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // saveFile stays null until a download succeeds, so once the image is saved,
                // further clicks skip both the permission check and the download. Without the
                // permission only the request is made, and the user taps again after granting it.
                if(saveFile==null){
                    if (!CommonUtil.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        openPermissions();
                    }else{
                        btn_yaoqin_shared_sns.setVisibility(View.GONE);
                        downloadUrl(spath);
                    }
                }


                // The 600 ms delay gives the download time to finish before saveFile is read. If
                // the file is still null then, this click shows no tip.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(saveFile!=null){
                            btn_yaoqin_shared_sns.setText("已保存到相册");
                            TIpUtil.tipSuccessMin(15000,"已保存,打开微信扫一扫\n从相册选取二维码", getContext());
                        }
                    }
                },600);

            }
        });
    }

    private void initEmailService(){
        lyt_Contact1.setVisibility(View.GONE);
        lyt_Contact2.setVisibility(View.VISIBLE);
        if(Common.CACHE_APPINFO!=null && !TextUtils.isEmpty(Common.CACHE_APPINFO.getServiceEmail())){
            email = Common.CACHE_APPINFO.getServiceEmail();
        }
        tv_Contact_email.setText(SpanUtil.getSpanBlock("客服邮箱\n",email));
        tv_Contact_vip.setText("VIP会员");

        btn_Contact_OpenVIP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The VIP button only reports the logged-out state. For a logged-in user it shows
                // a dialog and opens VipFragment only when the dialog returns "1"; any other value
                // just closes it.
                if(!InitDAO.isLogin()){
                    TIpUtil.tipFailMin(2000,"未登录!", getContext());
                }else{
                    TIpUtil.normalDialog("提示", "没有权限,请开通会员!",
                            false,"放弃", "开通",
                            getContext(), new SInterface() {
                                @Override
                                public void ok(String value) {
                                    if(!value.equals("1"))return;
                                    VipFragment vipFragment = new VipFragment();
                                    startFragment(vipFragment);
                                }
                            });
                }
            }
        });

        btn_Contact_Copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the current email, which is the cached service email when one was set and
                // the default otherwise.
                WordUtil.copyText(email);
                GoLog.makeToast("邮箱已复制");
                btn_Contact_Copy.setText("已复制");
            }
        });
    }




    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle("客服中心");
    }


    @Override
    public QMUIFragment.TransitionConfig onFetchTransitionConfig() {
        return SCALE_TRANSITION_CONFIG;
    }



    /**
     * Downloaded QR image, where null means not yet saved. The download callback writes it; the
     * save button's click and its delayed check read it.
     */
    private File saveFile;
    /**
     * On success, records the file and has FileUtil add it to the gallery. On failure, re-shows
     * the hidden save button and shows a failure tip. Progress updates are ignored.
     */
    public void downloadUrl(String url) {
        DownloadUtil.get().download(url, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {

                saveFile=file;
                FileUtil.updateGallery(file);
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed(Exception e) {
                // 下载失败：在主线程提示，并重新显示保存按钮以便重试
                btn_yaoqin_shared_sns.post(new Runnable() {
                    @Override
                    public void run() {
                        btn_yaoqin_shared_sns.setVisibility(View.VISIBLE);
                        TIpUtil.tipFail("下载失败", getContext());
                    }
                });
            }

        });

    }

    private static final int REQUEST_CODE = 0; // 请求码
    // 所需要申请的权限数组
    private String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Does nothing below API 23 or when write permission is already granted. If the system asks
     * for a rationale, a non-cancelable dialog explains the need and requests the permissions on
     * confirm, while cancelling only shows a toast. Otherwise the read and write permissions are
     * requested at once.
     */
    private void openPermissions(){
        // 判断是否需要向用户解释申请的权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // true:申请权限被拒绝过，返回false不再提示权限申请弹框
            // false:权限没有被拒绝过或者不在提醒
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new AlertDialog.Builder(getContext())
                        .setCancelable(false)
                        .setMessage("应用需要存储权限来保存二维码图片！")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(getContext(), "点击了取消按钮", Toast.LENGTH_LONG)
                                        .show();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(getActivity(),
                                        PERMISSIONS_STORAGE, REQUEST_CODE);
                            }
                        }).show();

            } else {
                // 第一次请求授权
                ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_STORAGE,
                        REQUEST_CODE);
            }

        }
    }

    /**
     * Only results with REQUEST_CODE are handled, and only the first entry, matching
     * READ_EXTERNAL_STORAGE in PERMISSIONS_STORAGE order, is checked. An empty result counts as a
     * denial and shows the failure tip. A grant starts nothing; the save runs on the next tap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//允许
            } else {
                TIpUtil.tipFail("您拒绝了选择图片权限", getContext());
            }
        }

    }


}
