/*
 * Checks whether this app's own input method is enabled and set as the default, and if not, opens
 * a dialog that offers a way to fix it. ckImeStatus tests the enabled list first, then the default
 * setting. It returns true only when both hold, and false whenever a dialog is shown; the user's
 * choice in that dialog does not change the value returned. Both checks compare the package part
 * of an IME id, the text before "/", with the app's package name.
 */
package com.talvodor.inputmethod.ime.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.talvodor.inputmethod.listener.SInterface;
import com.talvodor.inputmethod.util.TIpUtil;

import java.util.List;

public class InputMethodUtil {
    private static final String TAG = InputMethodUtil.class.getSimpleName();

    public static boolean ckImeStatus(final Context mContext) {
        if (imeIsEnabled(mContext)) {
            if (!imeIsDefault(mContext)) {
                TIpUtil.normalDialog("", "请先将手机当前默认输入法切换成同步输入法", false, "取消", "切换", mContext, new SInterface() {
                    @Override
                    public void ok(String value) {
                        // Only the value "1" opens the system input method picker; any other value
                        // does nothing.
                        if (!value.equals("1")) return;
                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showInputMethodPicker();
                    }
                });
                return false;
            }
            return true;
        } else {
            TIpUtil.normalDialog("", "需要开启同步输入法\n现在去开启吗", false, "放弃", "开启", mContext, new SInterface() {
                @Override
                public void ok(String value) {
                    if (!value.equals("1")) return;
                    Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                    mContext.startActivity(intent);
                }
            });
            return false;
        }
    }

    /**
     * 判断某个输入法是否为系统默认输入法
     */
    public static boolean imeIsDefault(Context context) {
        return context.getPackageName().equals(getDefaultInputMethodPkgName(context));
    }

    /**
     * 判断某个输入法是否启用
     */
    public static boolean imeIsEnabled(Context context) {
        List<InputMethodInfo> imeList = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).getEnabledInputMethodList();
        for (InputMethodInfo imeInfo : imeList) {
            imeInfo.loadLabel(context.getPackageManager());
            // An IME id has the form package/service, so "pkg.name/.Svc" gives "pkg.name".
            String pkgName = imeInfo.getId().split("/")[0];
            if (context.getPackageName().equals(pkgName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前默认输入法包名
     */
    private static String getDefaultInputMethodPkgName(Context context) {
        // A missing or empty setting becomes "". That can never equal the app's non-empty package
        // name, so imeIsDefault returns false.
        String str = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        if (!TextUtils.isEmpty(str)) {
            str = str.split("/")[0];
        } else {
            str = "";
        }
        return str;
    }

}
