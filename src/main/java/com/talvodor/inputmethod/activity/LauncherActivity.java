package com.talvodor.inputmethod.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talvodor.inputmethod.MainActivity;
import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.db.InitDAO;
import com.talvodor.inputmethod.ime.util.InputMethodUtil;
import com.talvodor.inputmethod.listener.IListener;
import com.talvodor.inputmethod.listener.MListener;
import com.talvodor.inputmethod.util.GoLog;
import com.qmuiteam.qmui.arch.QMUILatestVisit;

/**
 * Start screen that walks the user through enabling the input method and making it the default,
 * then moves on.
 */
public class LauncherActivity extends Activity implements IListener {
    Button btn_ime_step1,btn_ime_step2;
    boolean isDefault;
    LinearLayout lly_launcher;
    private Class TAG = getClass();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_launcher);
        // Listeners left by earlier screens are cleared so that only this screen gets callbacks.
        MListener.getInstance().unAllRegisterListener();

        btn_ime_step1= findViewById(R.id.btn_ime_step1);
        btn_ime_step2= findViewById(R.id.btn_ime_step2);
        lly_launcher= findViewById(R.id.lly_launcher);
        lly_launcher.setVisibility(View.VISIBLE);
        // When the launcher is opened again while the task already exists, this extra copy closes
        // so the screen already shown stays on top.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        btn_ime_step1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
            }
        });
        btn_ime_step2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is only useful once the input method is enabled; before that the user
                // is sent to the settings.
                if (InputMethodUtil.imeIsEnabled(LauncherActivity.this)){
                    InputMethodManager imeManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imeManager.showInputMethodPicker();
                }else {
                    startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
                }
            }
        });

        InitDAO.addLogs("启动","同步输入启动页");
    }

    /**
     * Updates both steps from the current state. When the input method is already the default,
     * this screen moves on and closes.
     */
    private void refreshImeSteps(){
        if (InputMethodUtil.imeIsEnabled(LauncherActivity.this)){
            btn_ime_step1.setText("已选择");
            btn_ime_step1.setBackground(getResources().getDrawable(R.drawable.biankuang_tip_gray));
        }else{
            btn_ime_step1.setText("1. 选择同步输入法");
            btn_ime_step1.setBackground(getResources().getDrawable(R.drawable.biankuang_tip_pink));
        }

        isDefault=InputMethodUtil.imeIsDefault(LauncherActivity.this);
        GoLog.s(TAG,"isDefault: +" + isDefault);
        if (isDefault){
            btn_ime_step2.setText("已启用");
            btn_ime_step2.setBackground(getResources().getDrawable(R.drawable.biankuang_tip_gray));
            doAfterImeDefault();
        }else{
            // The listener is only registered while the input method is not the default, so
            // callback 999 can check again.
            MListener.getInstance().unAllRegisterListener();
            MListener.getInstance().regListener(this);
            btn_ime_step2.setText("2. 启用同步输入法");
            btn_ime_step2.setBackground(getResources().getDrawable(R.drawable.biankuang_tip_pink));
        }
    }

    private void doAfterImeDefault(){
        // Resumes the last page visited, or MainActivity when there is none.
        Intent latestVisit = QMUILatestVisit.intentOfLatestVisit(this);
        if (latestVisit == null) {
            latestVisit = new Intent(this, MainActivity.class);
        }
        startActivity(latestVisit);
        finish();
    }

    /**
     * Checked on every resume because the user changes these options in system settings and then
     * comes back here.
     */
    @Override
    public void onResume() {
        super.onResume();
        GoLog.v(TAG,"----------- onResume -----------");
        refreshImeSteps();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MListener.getInstance().unRegisterListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void callback(Class cls, int type, String s) {
        // Only messages addressed to this class by simple name are handled.
        if (getClass().getSimpleName().equals(cls.getSimpleName())) {
            switch (type) {
                case 999:
                    // The check runs after 200 ms, and only while the input method is still not
                    // the default.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (!isDefault){
                                GoLog.makeToast("请稍候.");
                                refreshImeSteps();
                            }
                        }
                    }, 200);
                    break;
            }
        }
    }
}
