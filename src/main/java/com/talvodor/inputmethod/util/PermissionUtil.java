package com.talvodor.inputmethod.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.talvodor.inputmethod.MainApplication;

/**
 * The overlay (float ball) and accessibility permissions, and the system pages that grant them.
 */
public class PermissionUtil {
    private static final PermissionUtil instance = new PermissionUtil();

    public static PermissionUtil getInstance() {
        return instance;
    }

    /** Whether the app may draw over other apps (the float ball). */
    public boolean checkPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /** Whether this app's accessibility service is switched on in the system settings. */
    public boolean isAccessibilitySettingsOn() {
        Context context = MainApplication.getContext();
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return services != null && services.contains(context.getPackageName() + "/");
    }

    /** The system page of this app, where its permissions are set. */
    public void toAppPermissionPage(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The system page that grants the overlay permission. */
    public void applyPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
