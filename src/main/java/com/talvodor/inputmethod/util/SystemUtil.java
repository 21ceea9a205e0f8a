package com.talvodor.inputmethod.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.talvodor.inputmethod.MainApplication;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.entity.Tlogs;

import java.util.Locale;

/**
 * Facts about the device and the installed apps, and the request log that many API calls send.
 */
public class SystemUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The version name of an installed package, "" when it is not installed. */
    public static String getLocalVersionName(String packageName) {
        PackageInfo info = getPackageInfo(packageName);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The version code of an installed package, -1 when it is not installed. */
    public static int getLocalVersionCode(String packageName) {
        PackageInfo info = getPackageInfo(packageName);
        return info == null ? -1 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(String packageName) {
        try {
            return MainApplication.getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The request log: who asks (mobile), what for (desc, extra) and from which device and app. */
    public static Tlogs getTlog(String mobile, String desc, String extra) {
        String packageName = MainApplication.getContext().getPackageName();
        Tlogs tlog = new Tlogs();
        tlog.setMobile(mobile);
        tlog.setLdesc(desc);
        tlog.setPhrase(extra);
        tlog.setDevicedid(SHARED.GET_DEVICEID());
        tlog.setCtime(System.currentTimeMillis());
        tlog.setAppname(Common.CACHE_APP_NAME);
        tlog.setWxversioncode(getLocalVersionCode(Common.pkNameWx));
        tlog.setWxversionname(getLocalVersionName(Common.pkNameWx));
        tlog.setDeviceBrand(getDeviceBrand());
        tlog.setSystemModel(getSystemModel());
        tlog.setSystemLanguage(Locale.getDefault().getLanguage());
        tlog.setSystemVersion(getSystemVersion());
        tlog.setIsAccessSet(PermissionUtil.getInstance().isAccessibilitySettingsOn() ? 1 : 0);
        tlog.setIsFloatWin(PermissionUtil.getInstance().checkPermission(MainApplication.getContext()) ? 1 : 0);
        tlog.setAppversioncode(getLocalVersionCode(packageName));
        tlog.setAppsersionname(getLocalVersionName(packageName));
        return tlog;
    }
}
