/*
 * Entry point the game calls, held as one shared instance. init stores the Activity and the game's
 * listener, calls YSdk's initSDK, and then calls CHMWPermissionFinish at once if
 * PermissionHelper's check passes, or requests READ_PHONE_STATE and defers that call to
 * onRequestPermissionsResult. login, logout and pay pass straight to YSdk. The Activity lifecycle
 * methods forward to whichever ActivityCallbackAdapter the SdkEventManager holds. init must run
 * before anything reads getContext, such as HttpClient building its server URL.
 */
package com.ixdevel.mwsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.ixdevel.mwsdk.internal.SdkEventManager;

/**
 * @Description: 游戏接入入口
 */
public class CHPlatform {

    /**
     * Only a permission result with this code ends the permission flow; InitTest checks that code
     * + 1 is forwarded but does not.
     */
    private static final int PERMISSION_REQUEST_CODE = 1001;
    /**
     * Created lazily by getInstance, then kept for the life of the process, so the stored context
     * and listener outlive any one Activity.
     */
    private static CHPlatform instance;

    /**
     * Created once with the platform; init only swaps the listener inside it, so the same manager
     * and its activity callback survive repeated init calls.
     */
    private final SdkEventManager sdkEventManager = new SdkEventManager();
    /**
     * The Activity last passed to init, and null before that.
     */
    private Activity context;

    /**
     * The first call creates the instance and every later call returns that same one.
     */
    public static CHPlatform getInstance() {
        if (instance == null) {
            instance = new CHPlatform();
        }
        return instance;
    }

    // 初始化; YSDK itself starts once the READ_PHONE_STATE request has been answered
    public void init(Activity activity, CHPlatformListener listener) {
        context = activity;
        sdkEventManager.setListener(listener);
        // initSDK runs before the permission check on both paths; only CHMWPermissionFinish waits
        // for the permission answer.
        YSdk.getInstance().initSDK();
        if (PermissionHelper.hasPhonePermission(activity)) {
            YSdk.getInstance().CHMWPermissionFinish();
        } else {
            PermissionHelper.requestPermission(activity,
                    new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST_CODE);
        }
    }

    public void login() {
        YSdk.getInstance().login();
    }

    public void logout() {
        YSdk.getInstance().logout();
    }

    public void pay(PayParams params) {
        YSdk.getInstance().pay(params);
    }

    public void onCreate(Activity activity) {
        // The default ActivityCallbackAdapter ignores every hook, so until another adapter is set
        // these forwards have no effect.
        sdkEventManager.getActivityCallback().onCreate(activity);
    }

    public void onResume(Activity activity) {
        sdkEventManager.getActivityCallback().onResume(activity);
    }

    public void onStop(Activity activity) {
        sdkEventManager.getActivityCallback().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        sdkEventManager.getActivityCallback().onDestroy(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        sdkEventManager.getActivityCallback().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        sdkEventManager.getActivityCallback().onNewIntent(intent);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every result is forwarded first, whatever its request code, and only then is the code
        // compared.
        sdkEventManager.getActivityCallback()
                .onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted or denied, the permission flow has ended.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            YSdk.getInstance().CHMWPermissionFinish();
        }
    }

    /**
     * Returns the single manager, so callers can set a different ActivityCallbackAdapter or
     * deliver results through it.
     */
    public SdkEventManager getSdkEventManager() {
        return sdkEventManager;
    }

    public Activity getContext() {
        return context;
    }
}
