package com.ixdevel.mwsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

/**
 * @Description: 权限工具
 */

public class PermissionHelper {

    /**
     * 请求权限
     * @param activity 上下文
     * @param permissions 权限数组
     * @param requestCode 请求码
     */
    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        // Below Android 6.0 permissions are granted at install, so no request is made and no
        // permission result callback follows.
        if (isBuildVersion23()) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * 权限是否已经授权 GRANTED---授权  DENIED---拒绝
     * @param context 上下文
     * @param permission 权限
     * @return true---授权  false---拒绝
     */
    public static boolean hasPermission(Context context, String permission) {
        // targetSdkVersion或系统版本低于23时直接跳过权限检查
        if (isTargetSdkVersion23(context) && isBuildVersion23()) {
            // Only PERMISSION_GRANTED counts as granted; any other check result returns false.
            return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        // When the app targets below 23 or runs below 6.0, the permission is reported as granted
        // without a runtime check.
        return true;
    }

    /**
     * Target SDK Version 23 or larger
     * @param context 上下文
     * @return true---targetSdkVersion大于等于23或无法获取
     */
    public static boolean isTargetSdkVersion23(Context context) {
        // A null context or null application info falls through to true, as if the target were 23
        // or higher.
        if (context != null && context.getApplicationInfo() != null) {
            return context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M;
        }
        return true;
    }

    /**
     * 是否有Phone权限
     * @param context 上下文
     * @return true---有权限  false---无权限
     */
    public static boolean hasPhonePermission(Context context) {
        return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 版本是否大于等于Android 6.0
     * @return true---大于等于Android 6.0
     */
    public static boolean isBuildVersion23() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
