/*
 * Reports whether the app may open screens from the background, as 0 for not allowed, 1 for
 * allowed or 2 for unknown. The device brand string picks the check: two brand names go through a
 * reflective AppOpsManager query, a third goes through a query on a vendor content provider, and
 * any other brand returns 2 without checking anything.
 */
package com.talvodor.inputmethod.home.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.talvodor.inputmethod.util.SystemUtil;

public class BackPopUtil {
    /**
     * 检测是否开启了后台弹出界面的权限 0-未开启 1-已开启 2-未知
     *
     * @param ctx
     */
    public static int isBackPopPermission(Context ctx) {
        // Lowercased substring matching, so brand strings differing in case or carrying extra text
        // still match.
        String brand = SystemUtil.getDeviceBrand().toLowerCase();
        if (brand.contains("xiaomi") || brand.contains("redmi")) {
            return canMiUiBackgroundStart(ctx) ? 1 : 0;
        } else if (brand.contains("vivo")) {
            return canVivoBackgroundStart(ctx);
        }
        return 2;
    }

    /**
     * 检测小米 MIUI 是否允许后台打开界面
     */
    private static boolean canMiUiBackgroundStart(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            int op = 10021;
            // The int-code overload of checkOpNoThrow is called through reflection; a missing
            // method, refused access or a failed unboxing is caught and reported as not allowed.
            int mode = (int) ops.getClass().getMethod("checkOpNoThrow", new Class[]{Integer.TYPE, Integer.TYPE, String.class}).invoke(ops, new Object[]{op, android.os.Process.myUid(), context.getPackageName()});
            // Only MODE_ALLOWED counts; ignored, errored or default modes all give false.
            return AppOpsManager.MODE_ALLOWED == mode;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 检测Vivo后台弹出界面权限
     *
     * @param ctx
     */
    public static int canVivoBackgroundStart(Context ctx) {
        // vivo 弹出后台界面判断
        String pkgname = ctx.getPackageName();
        Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity");
        String selection = "pkgname = ?";
        String[] selectionArgs = new String[]{pkgname};
        Cursor cursor = null;
        try {
            // Asks for rows whose pkgname equals this app's package; having any row gives 1, and
            // no column values are read.
            cursor = ctx.getContentResolver().query(uri, null, selection, selectionArgs, null);
            // A null cursor or a thrown error also ends in 0, so for this brand the caller never
            // receives 2.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    cursor.close();
                    return 1;
                }
                cursor.close();
                return 0;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return 0;
    }
}
