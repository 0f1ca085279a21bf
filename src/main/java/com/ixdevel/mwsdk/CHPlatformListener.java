/*
 * Callbacks the game implements; SdkEventManager passes each result through to them.
 */
package com.ixdevel.mwsdk;

/**
 * @Description: 游戏实现的结果回调
 */
public interface CHPlatformListener {

    void onLoginResult(LoginResult result);

    void onPayResult(PayResult result);

    void onLogout();
}
