/*
 * Guides the user through enabling this input method and making it the default, with two step
 * buttons that open the system input-method settings or picker. Each resume re-reads both states
 * through InputMethodUtil and restyles the steps. Once the method is default, the page closes
 * unless it was opened with a non-empty "tag" argument that has not been cleared. While it exists
 * the fragment is registered with MListener, and a callback of type 999 addressed to it triggers a
 * delayed refresh.
 */
package com.talvodor.inputmethod.home.me;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import butterknife.ButterKnife;

import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.base.BaseFragment;
import com.talvodor.inputmethod.ime.util.InputMethodUtil;
import com.talvodor.inputmethod.listener.IListener;
import com.talvodor.inputmethod.listener.MListener;
import com.talvodor.inputmethod.util.GoLog;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

//设置第三方输入法
public class KeyBoardSetFragment extends BaseFragment implements IListener {
    private final Class TAG = getClass();
    /**
     * Non-empty means the page stays open after the method becomes default; tapping either step
     * clears it.
     */
    String tag="";//判断调用设置页面的方式

    QMUIRoundButton btn_fast_go;

    Button btn_ime_step1;
    Button btn_ime_step2;


    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.panel_select_keyboard, null);
        ButterKnife.bind(this, root);
        MListener.getInstance().regListener(this);

        // getArguments() must be non-null here. A non-empty tag relabels the bottom button and
        // keeps doAfterImeDefault from popping.
        tag = getArguments().getString("tag");
        if(!TextUtils.isEmpty(tag))
            btn_fast_go.setText("关闭");

        btn_ime_step1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing tag means that when the user comes back and the method is default, the
                // next refresh closes this page.
                tag="";
                startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
            }
        });

        btn_ime_step2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tag="";

                // The picker is used only once the method is enabled; an unenabled method sends
                // the user to the settings list instead.
                if(InputMethodUtil.imeIsEnabled(getContext())){
                    InputMethodManager inputMethodManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showInputMethodPicker();
                }else{
                    startActivity( new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
                }
            }
        });

        btn_fast_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popBackStack();
            }
        });


        return root;
    }

    boolean isDefault;
    private void refreshImeSteps(){
        // Guards the delayed callback refresh, which can run after the fragment has detached.
        if(getContext()==null)return;
        if(InputMethodUtil.imeIsEnabled(getContext())) {
            btn_ime_step1.setBackground(getResources().getDrawable(R.drawable.biankuang_gray2));
            btn_ime_step1.setTextColor(getResources().getColor(R.color.qmui_config_color_gray_3));
            btn_ime_step1.setText("第一步. 勾选同步输入法     \u221A");
        }else {
            btn_ime_step1.setBackground(getResources().getDrawable(R.drawable.biankuang_tip_pink));
            btn_ime_step1.setTextColor(getResources().getColor(R.color.qmui_config_color_white));
            btn_ime_step1.setText("第一步. 勾选同步输入法     \uFE65");
        }


        // Kept in a field so the delayed callback can skip refreshing once the method is default.
        isDefault = InputMethodUtil.imeIsDefault(getContext());
        GoLog.s(TAG,"isDefault: +"+isDefault);

        if(isDefault){
            btn_ime_step2.setBackground(getResources().getDrawable(R.drawable.biankuang_gray2));
            btn_ime_step2.setTextColor(getResources().getColor(R.color.qmui_config_color_gray_3));
            btn_ime_step2.setText("第二步. 启用同步输入法     \u221A");
            // With an empty tag this pops the fragment, so opening it without a tag while already
            // default closes it on the first resume.
            doAfterImeDefault();
        }else{
            btn_ime_step2.setBackground(getResources().getDrawable(R.drawable.biankuang_tip_pink));
            btn_ime_step2.setTextColor(getResources().getColor(R.color.qmui_config_color_white));
            btn_ime_step2.setText("第二步. 启用同步输入法     \uFE65");
        }
    }


    @Override
    public QMUIFragment.TransitionConfig onFetchTransitionConfig() {
        return SCALE_TRANSITION_CONFIG;
    }


    private void doAfterImeDefault() {
         if(TextUtils.isEmpty(tag))//关闭页面
            popBackStack();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        MListener.getInstance().unRegisterListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        GoLog.v(TAG,"----------- onResume -----------");
        refreshImeSteps();
    }


    @Override
    public void callback(Class clazz, int cType, String value) {
        // Handles only callbacks whose class simple name matches this fragment's and whose type is
        // 999; for example, this class with type 1 is ignored. After 200 ms it refreshes, and
        // shows the wait toast, only if the method was not yet default.
        if(getClass().getSimpleName().equals(clazz.getSimpleName()) && cType == 999){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!isDefault){
                        GoLog.makeToast("请稍候.");
                        refreshImeSteps();
                    }
                }
            },200);
        }
    }
}
