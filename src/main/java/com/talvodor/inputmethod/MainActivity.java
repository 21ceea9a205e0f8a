package com.talvodor.inputmethod;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talvodor.inputmethod.base.BaseFragment;
import com.talvodor.inputmethod.db.InitDAO;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.home.HomeFragment;
import com.talvodor.inputmethod.home.util.WebViewFixFragment;
import com.talvodor.inputmethod.listener.IListener;
import com.talvodor.inputmethod.listener.MListener;
import com.talvodor.inputmethod.util.AppUpdate;
import com.talvodor.inputmethod.util.Common;
import com.talvodor.inputmethod.util.GoLog;
import com.talvodor.inputmethod.util.TIpUtil;

/**
 * Holds the pages: HomeFragment first, and every page that BaseFragment.startFragment pushes on
 * top of it. Handles the broadcasts sent to MainActivity.
 */
public class MainActivity extends AppCompatActivity implements IListener {
    private static final int REQUEST_STORAGE = 70;
    private HomeFragment homeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SHARED.PUT_APP_OPEN_COUNT(SHARED.GET_APP_OPEN_COUNT() + 1);
        // The launcher cleared every listener; the application's comes back with this screen.
        MListener.getInstance().regListener((IListener) getApplication());
        MListener.getInstance().regListener(this);
        InitDAO.initAppConfig();
        showHome();
    }

    /** A new HomeFragment as the only page, so that every tab reads the login state again. */
    private void showHome() {
        FragmentManager manager = getSupportFragmentManager();
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        homeFragment = new HomeFragment();
        manager.beginTransaction().replace(R.id.main_container, homeFragment).commitAllowingStateLoss();
    }

    private void startFragment(BaseFragment fragment) {
        homeFragment.startFragment(fragment);
    }

    @Override
    public void callback(Class cls, int type, String msg) {
        if (!MainActivity.class.equals(cls)) return;
        switch (type) {
            case 5:
                new AppUpdate(this, false);
                break;
            case 6:
                showHome();
                break;
            case 50:
                TIpUtil.pushPopDialog(this);
                break;
            case 51:
                Common.WEBVIEWURL = msg;
                startFragment(new WebViewFixFragment());
                break;
            case 52:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(msg)));
                break;
            case 53:
                try {
                    startFragment((BaseFragment) Class.forName(msg).newInstance());
                } catch (Exception e) {
                    GoLog.r(getClass(), "没有页面:" + msg);
                }
                break;
            case 70:
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE) {
            SHARED.PUT_IS_WRITE_EXTERNAL_STORAGE(grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
        // Pages that asked through the activity get the answer too.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        MListener.getInstance().unRegisterListener(this);
        super.onDestroy();
    }
}
