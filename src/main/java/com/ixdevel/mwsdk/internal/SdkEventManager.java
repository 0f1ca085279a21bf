/*
 * Routes results to the game and the game's lifecycle to the library. The result methods call the
 * CHPlatformListener that CHPlatform.init supplies, with no null check, so a result arriving
 * before init throws. Lifecycle calls go to the held adapter, which ignores them until
 * setActivityCallback replaces it.
 */
package com.ixdevel.mwsdk.internal;

import com.ixdevel.mwsdk.CHPlatformListener;
import com.ixdevel.mwsdk.LoginResult;
import com.ixdevel.mwsdk.PayResult;

/**
 * @Description: 把SDK的结果交给游戏, 把游戏的生命周期交给SDK
 */
public class SdkEventManager {

    private CHPlatformListener listener;
    private ActivityCallbackAdapter activityCallback = new ActivityCallbackAdapter();

    public void setListener(CHPlatformListener listener) {
        this.listener = listener;
    }

    public ActivityCallbackAdapter getActivityCallback() {
        return activityCallback;
    }

    public void setActivityCallback(ActivityCallbackAdapter activityCallback) {
        this.activityCallback = activityCallback;
    }

    public void onLoginResult(LoginResult result) {
        // The loading dialog is closed before the game hears the result, on success and failure
        // alike; SdkTestBase checks that it is no longer showing.
        LoadingDialog.stop();
        listener.onLoginResult(result);
    }

    public void onPayResult(PayResult result) {
        listener.onPayResult(result);
    }

    public void onLogout() {
        listener.onLogout();
    }
}
