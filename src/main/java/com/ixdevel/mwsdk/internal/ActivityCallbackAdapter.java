/*
 * No-op base for the lifecycle hooks that CHPlatform forwards through SdkEventManager; a subclass
 * overrides only the hooks it needs, and any hook left alone drops the call.
 */
package com.ixdevel.mwsdk.internal;

import android.app.Activity;
import android.content.Intent;

/**
 * @Description: 游戏Activity生命周期回调, 默认不处理
 */
public class ActivityCallbackAdapter {

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
